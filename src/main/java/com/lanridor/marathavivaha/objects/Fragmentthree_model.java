/*
 * Mutable row holder for one member summary, with every field a public String that starts as null.
 */
package com.lanridor.marathavivaha.objects;

public class Fragmentthree_model {
    public String member_name;
    public String profile_idt;
    public String aget;
    public String imaget;
    public String jobt;
    public String jobcityt;
    public String heightt;
    public String educationt;
    public String marital_statust;
    /**
     * Independent of imaget; setting one leaves the other null.
     */
    public String image;
    public String fevouiret_status;
    public String Member_idt;
    public String UserStatust;
}
