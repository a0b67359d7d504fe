/*
 * Click callback carrying the position, then member_id and status; both are Strings, so the order
 * is not checked.
 */
package com.lanridor.marathavivaha.interfaces;

import android.view.View;

public interface RequestRejectInterface {
    void itemClicked(View view, int position, String member_id, String status);
}
