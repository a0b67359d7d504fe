/*
 * Plain holder pairing an integer image reference with name and id strings.
 */
package com.lanridor.marathavivaha.imageclasses;

public class PaymentModeObject {
    public int imagId;
    public String name,id;

}
