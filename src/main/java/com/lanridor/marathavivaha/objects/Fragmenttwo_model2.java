/*
 * Mutable row holder for one member summary, with every field a public String that starts as null.
 */
package com.lanridor.marathavivaha.objects;

public class Fragmenttwo_model2 {
    public String member_name;
    public String Profile_id;
    public String images;
    public String age;
    public String height;
    public String Marital_status;
    public String Job;
    public String Education;
    public String jobcity;
    public String userStatus;

    /**
     * Lower-case here while Profile_id above is capitalised; the names must be matched exactly as
     * written.
     */
    public String member_id;
}
