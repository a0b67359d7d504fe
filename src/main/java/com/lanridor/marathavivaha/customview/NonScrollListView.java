/*
 * A ListView that measures itself tall enough to hold every row, then copies that height into its
 * layout params. The parent sizes it to full height, so the list never needs to scroll itself.
 */
package com.lanridor.marathavivaha.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * Expands the list to its full height so that it does not scroll.
 */
public class NonScrollListView extends ListView {

    public NonScrollListView(Context context) {
        super(context);
    }

    public NonScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size that fits the 30-bit size field of a MeasureSpec,
        // since the top two bits hold the mode. With AT_MOST, the list measures all its rows
        // within that bound.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

        ViewGroup.LayoutParams params = getLayoutParams();
        // Storing the measured height in the layout params makes the parent lay the list out at
        // that full height instead of its declared one.
        params.height = getMeasuredHeight();
    }
}
