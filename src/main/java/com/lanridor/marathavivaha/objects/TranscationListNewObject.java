/*
 * Holder for one package transaction's amount, mode, type, id and paid date, all as strings.
 */
package com.lanridor.marathavivaha.objects;

public class TranscationListNewObject {
    public String packge_amount;
    public String package_transaction_mode;
    public String package_type;
    public String package_transaction_id;
    public String packge_paid_date;
}
