/*
 * Mutable holder for profile details, all public String fields that start as null.
 */
package com.lanridor.marathavivaha.objects;

public class RegProfilePOJO {
    public String profile_id;
    public String name;
    public String gender;
    public String mobile_no;
    public String kule;
    public String matromonial_contact_no;
    public String address;
    public String city;
    public String image;
    public String dob;
    /**
     * Spelled birth_palce; any code that matches fields by name must use exactly this spelling.
     */
    public String birth_palce;
    public String time;
    public String height;
    public String education;
    public String jobs;

    public String parents_name;
    public String uncle_name;
    public String expectations;
}
