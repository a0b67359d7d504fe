/*
 * Holder for one push notification's message, title, date and id.
 */
package com.lanridor.marathavivaha.objects;

public class NotificationObject {
    public String push_message;
    public String push_title;
    public String dateadded;
    public String push_id;
}
