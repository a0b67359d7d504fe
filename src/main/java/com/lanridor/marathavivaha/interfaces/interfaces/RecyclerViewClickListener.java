/*
 * Click callback with view and position; it is a distinct type from the same-named interface one
 * package up, so the two are not interchangeable.
 */
package com.lanridor.marathavivaha.interfaces.interfaces;

import android.view.View;

public interface RecyclerViewClickListener {
    public void itemClicked(View view, int position);
}
