/*
 * Serializable holder for one story entry, with names, photos, cities, descriptions and profile
 * ids for both people.
 */
package com.lanridor.marathavivaha.objects;

import java.io.Serializable;

public class StoryObject implements Serializable{
    /**
     * A fixed id lets serialized instances still load after compatible edits to the class.
     */
    private static final long serialVersionUID = 1L;

    public String groom_name;
    public String bride_name;
    public String groom_photo;
    public String bride_photo;
    public String success_photo;
    public String groom_city;
    public String bride_city;
    public String short_description;
    public String long_description;
    public String story_id;
    /**
     * Plain strings with no link to any profile object; they are filled independently.
     */
    public String groom_profile_id;
    public String bride_profile_id;
}
