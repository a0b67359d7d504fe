package com.lanridor.marathavivaha.payment.gateway;

import com.lanridor.marathavivaha.objects.PaymentDataPOJO;

/**
 * Stands in for the Instamojo and PayU payment gateways (billing services that can't be had here).
 * It answers unpaid: no payment goes through.
 */
public class PaymentGatewayStandIn {

    /** Set only by test code to make the gateway answer paid. */
    public static boolean answerPaid = false;

    /** Returns true when the payment went through. */
    public static boolean pay(PaymentDataPOJO payment) {
        return answerPaid;
    }
}
