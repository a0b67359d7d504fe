/*
 * Callback that reports a click on a view together with its list position.
 */
package com.lanridor.marathavivaha.interfaces;

import android.view.View;

public interface RecyclerViewClickListener {
    public void itemClicked(View view, int position);
}
