/*
 * Click callback that passes the clicked view and its position to the listener.
 */
package com.lanridor.marathavivaha.interfaces;

import android.view.View;

public interface ViewprofileClicklistner {
    void itemClicked(View view, int position);
}
