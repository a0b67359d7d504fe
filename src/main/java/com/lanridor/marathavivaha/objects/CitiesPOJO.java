/*
 * Holder linking a city name and id to its taluka name and id.
 */
package com.lanridor.marathavivaha.objects;

public class CitiesPOJO {
    public String city_name;
    public String city_id;
    public String taluka;
    public String taluka_id;
}
