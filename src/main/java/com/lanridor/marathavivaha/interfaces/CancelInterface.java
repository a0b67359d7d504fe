package com.lanridor.marathavivaha.interfaces;

import android.view.View;

/**
 * member_id and status are both Strings, so swapping them still compiles. Callers must keep
 * this order.
 */
public interface CancelInterface {
    void itemClicked(View view, int position, String member_id, String status);
}
