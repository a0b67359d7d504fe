package com.lanridor.marathavivaha;

/**
 * The terms and conditions page, shown the way AboutUs shows its page.
 */
public class Terms extends AboutUs {

    public Terms() {
        title = "Terms and Conditions";
        page = "terms.html";
    }
}
