/*
 * Navigation entry holding a label, an icon reference, an id and a heading flag, all set once by
 * the constructor.
 */
package com.lanridor.marathavivaha.objects;

public class NavData {
    public String name;
    public int icon, id;
    /**
     * Boxed Boolean: if null is passed, using it directly in a condition throws
     * NullPointerException on unboxing.
     */
    public Boolean isHeading;

    /**
     * Arguments run id, name, icon, then isHeading, which is not the order the fields are declared
     * in.
     */
    public NavData(int id,String name,int icon, Boolean isHeading){
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.isHeading = isHeading;
    }
}
