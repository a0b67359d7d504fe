/*
 * Serializable bundle of payment request fields, all kept as public strings.
 */
package com.lanridor.marathavivaha.objects;

import java.io.Serializable;

public class PaymentDataPOJO implements Serializable{
    /**
     * A fixed id keeps the serialized form readable after compatible edits to the class.
     */
    private static final long serialVersionUID = 1L;

    public String email,phone,firstname,productinfo,paymentTypeId,amount,surl,furl,txnid;
}
