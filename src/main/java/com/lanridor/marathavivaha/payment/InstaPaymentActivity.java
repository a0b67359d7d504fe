package com.lanridor.marathavivaha.payment;

/**
 * The Instamojo payment screen: the same flow as the PayU one in MainActivity.
 */
public class InstaPaymentActivity extends MainActivity {
}
