package com.lanridor.marathavivaha.interfaces;

import android.view.View;

/**
 * Both ids are Strings, so swapping profile_id and request_id still compiles. Callers must keep
 * this order.
 */
public interface CancelInterface {
    void itemClicked(View view, int position, String profile_id, String request_id);
}
