/*
 * Turns off the shifting animation of a bottom navigation bar by using reflection to set the menu
 * view's private "mShiftingMode" flag to false. It then forces every item to show its label and
 * re-applies each item's own checked state so that the item redraws. If the field is missing, the
 * exception is swallowed before any item is touched, and the bar keeps its default behaviour.
 */
package com.lanridor.marathavivaha.customview;

import android.annotation.SuppressLint;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import java.lang.reflect.Field;

public class BottomNavigationViewHelper {

    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView view) {
        // Takes the first child of the navigation view as its menu view; each item is then reached
        // as a child of that menu view.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Accessibility is turned back off once the write is done, so the change is limited to
            // this one boolean.
            shiftingMode.setAccessible(false);
              for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                // set once again checked value, so view will be updated
                  item.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
                item.setChecked(item.getItemData().isChecked());
              }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
    }




}
