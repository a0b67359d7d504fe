/*
 * Click callback that passes the clicked view and its position to the listener.
 */
package com.lanridor.marathavivaha.interfaces.interfaces;

import android.view.View;

public interface BusinesslistClicklistner {
    void itemClicked(View view, int position);
}
