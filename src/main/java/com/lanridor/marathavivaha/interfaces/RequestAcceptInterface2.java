package com.lanridor.marathavivaha.interfaces;

import android.view.View;

/**
 * profile_id and requestId are both Strings, so passing them in the wrong order is not caught at
 * compile time.
 */
public interface  RequestAcceptInterface2 {
    void itemClicked(View view, int position, String profile_id, String requestId);
}
