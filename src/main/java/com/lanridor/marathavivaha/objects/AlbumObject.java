/*
 * Holder pairing an image name with its id; both default to null.
 */
package com.lanridor.marathavivaha.objects;

public class AlbumObject {
    public String Image_Name;
    public String Image_Id;
}
