/*
 * Holder for basic user details plus a success field, all public strings.
 */
package com.lanridor.marathavivaha.objects;

public class UserPOJO {
    public String profile_id;
    public String name;
    public String gender;
    public String profilePic;
    /**
     * Kept as a String, so it must be compared by text.
     */
    public String success;
    public String mobile_no;
}
