/*
 * Serializable holder for a stored profile record, with almost every field a public String that
 * defaults to null.
 */
package com.lanridor.marathavivaha.objects;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java derives one from the class shape, so adding or removing
 * fields changes it and breaks reading of earlier serialized copies.
 */
public class ProfileDbPOJO implements Serializable {
    public String member_id;
    public String gender;
    public String profile_id;
    public String photo;
    public String dob;
    public String height;
    public String education;
    public String designation;
    public String mobile_no;
    public String age;
    public String self_income;
    public String p_name;
    public String p_job;
    public String p_address;
    public String p_income;
    public String p_city;
    public String p_kule;
    public String s_name;
    public String s_job;
    public String s_address;
    public String s_income;
    public String u_name;
    public String u_contact_no;

    public String s_dob;
    public String s_height;
    public String s_education;
    public String s_designation;
    public String s_age;
    public String s_expectation;
    public String s_city;
    public String born_time;
    public String born_place;
    /**
     * Kept alongside member_id and profile_id as its own field; none of the three is derived from
     * the others.
     */
    public String database_id;
    public String self_job;
    public String self_name;

    public String image;
    public String matromonial_contact_no;
    public String s_born_place;
    public String s_born_time;
    public String u_city;
    public String u_kule;
    public String notes;

    /**
     * Stored separately from notes as plain text, with no date type or format enforced.
     */
    public String notesDate;
    /**
     * Boxed Boolean that starts as null rather than false, so callers must check for null before
     * unboxing.
     */
    public Boolean favouriteSelected;
}
