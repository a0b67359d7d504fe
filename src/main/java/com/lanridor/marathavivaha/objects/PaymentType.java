/*
 * Holder for one payment option, with its amounts and discount flag kept as strings.
 */
package com.lanridor.marathavivaha.objects;

public class PaymentType {
    public String amount_id;
    public String actual_amount;
    public String pay_amount;
    /**
     * This flag is a String, not a boolean, so callers must compare it by its text value.
     */
    public String is_discount;
    public String discount;
    public String status;
    public String payment_title;
    public String description;
    public String type;
}
