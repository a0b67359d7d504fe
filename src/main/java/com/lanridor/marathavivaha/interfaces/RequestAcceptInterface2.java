package com.lanridor.marathavivaha.interfaces;

import android.view.View;

/**
 * member_id and status are both Strings, so passing them in the wrong order is not caught at
 * compile time.
 */
public interface  RequestAcceptInterface2 {
    void itemClicked(View view, int position, String member_id, String status);
}
