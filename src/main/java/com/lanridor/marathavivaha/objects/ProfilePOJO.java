/*
 * Serializable holder for a full profile, with mostly String fields plus a few Booleans and one
 * int.
 */
package com.lanridor.marathavivaha.objects;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime-computed id changes whenever fields change, and
 * older serialized instances then fail to load.
 */
public class ProfilePOJO implements Serializable {
    public String photo_path;
    public String profile_id;
    public String mobile_no;
    public String email;
    public String marriage_type;
    public String age;
    public String photo;
    public String gender;
    public String caste;
    public String subCast;
    public String job_type;
    public String other_education;
    public String self_state;
    public String self_city;
    public String gotra;
    public String aadhar_card_no;
    public String s_name;
    public String s_dob;
    public String s_born_time;
    public String s_born_city;
    public String sister;
    public String sisterQualification;
    public String p_father_name;
    public String p_father_job;
    public String p_mother_maiden_name;
    public String p_mother_job;
    public String mothers_home_town;
    public String otherSirName;
    public String fathers_home_town;
    public String skinTone;
    public String s_designation;
    public String s_bloodGroup;
    public String brother;
    public String brotherQualification;
    public String mamasName;
    public String mamasContact;
    public String unclename;
    public String unclecontactno;
    public String agentCode;
    public String s_education;
    public String s_address;
    public String taluka;
    public String village;
    public String exp_education;
    public String exp_age;
    public String exp_marride_status;
    public String exp_height;
    public String lastvisited_date;
    /**
     * Not transient, so it is written out whenever an instance is serialized.
     */
    public String password;
    public String member_id;
    public String p_contact_no;
    public String exp_other;
    public String aadhCardFrontName;
    public String aadhCardBackName;
    public String s_income;
    public String s_job;
    public String is_view_count;
    public String is_paid;
    public String s_job_city;
    public String code;
    public String registration_date;
    /**
     * Boxed, so an unset value is null, not false.
     */
    public Boolean photoPathAvailable;


    public String Native_Place;
    public String favourite_status;
    /**
     * Kept apart from the favourite_status string; nothing here keeps the two in step.
     */
    public Boolean favouriteSelected;
    public String mangalDosh;
    public String rashi;
    public String nakshtra;
    public String gana;
    public String nadhi;
    public String charan;
    public String yoni;
    public String warg;
    public String devak;
    public String s_height;
    /**
     * The only int field: it defaults to 0, where every other field defaults to null.
     */
    public int photo_count;
    public String s_expectation;
}
