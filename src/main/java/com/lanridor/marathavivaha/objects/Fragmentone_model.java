/*
 * Mutable row holder for one member summary, with every field a public String that starts as null.
 */
package com.lanridor.marathavivaha.objects;

public class Fragmentone_model {
    public String member_name;
    public String profile_id;
    public String age;
    public String job;
    public String image;
    public String jobcity;
    public String height;
    public String education;
    public String marital_status;

    /**
     * Field names are case-sensitive, so Member_id and member_id would be different keys to
     * anything that matches by name.
     */
    public String Member_id;

    public String UserStatus;
}
