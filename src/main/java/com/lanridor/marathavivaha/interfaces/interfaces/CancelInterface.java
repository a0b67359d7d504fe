/*
 * Click callback carrying profile_id then request_id; both are Strings, so swapping them still
 * compiles.
 */
package com.lanridor.marathavivaha.interfaces.interfaces;

import android.view.View;

public interface CancelInterface {
    void itemClicked(View view, int position, String profile_id, String request_id);
}
