/*
 * Click callback with view and position; it is a separate type from the same-named interface in
 * the parent package.
 */
package com.lanridor.marathavivaha.interfaces.interfaces;

import android.view.View;

public interface ViewprofileClicklistner {
    void itemClicked(View view, int position);
}
