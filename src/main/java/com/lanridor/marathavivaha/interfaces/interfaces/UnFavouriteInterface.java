/*
 * Click callback carrying a position plus id and type strings, in that order.
 */
package com.lanridor.marathavivaha.interfaces.interfaces;

import android.view.View;

public interface UnFavouriteInterface {
    void itemClicked(View view, int position, String id, String type);
}
