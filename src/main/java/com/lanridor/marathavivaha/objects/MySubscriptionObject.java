/*
 * Holder for subscription and package payment details; amounts, dates and counts are all kept as
 * raw strings.
 */
package com.lanridor.marathavivaha.objects;

public class MySubscriptionObject {
    public String amount;
    public String transaction_mode;
    public String no_of_listing;
    public String type;
    public String paid_date;
    public String transaction_id;
    public String expiry_date;
    /**
     * Held as text, so arithmetic first needs parsing, and Integer.parseInt throws on null or
     * non-numeric values.
     */
    public String num_of_remaining_days;
    public String package_type;
    public String viewer_count;
    /**
     * The packge_ fields use the same names and spelling as those in TranscationListNewObject.
     */
    public String packge_amount;
    public String package_transaction_id;
    public String packge_paid_date;
    public String package_transaction_mode;
}
