/*
 * A TextView whose constructors apply Typeface.DEFAULT. It overrides the style-based setTypeface
 * so that both branches pass Typeface.DEFAULT to the superclass, discarding both the given
 * typeface and the style.
 */
package com.lanridor.marathavivaha.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {

    public MyTextView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        init();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        Typeface tf = Typeface.DEFAULT;
        setTypeface(tf);
    }

    @Override
    public void setTypeface(Typeface typeface, int style) {


        Typeface light    = Typeface.DEFAULT;
        Typeface bold     = Typeface.DEFAULT;

        // Both variables hold Typeface.DEFAULT, so a BOLD (1) request renders exactly like any
        // other style.
        if (style == Typeface.BOLD) {
            super.setTypeface(bold);
        } else {
            super.setTypeface(light);
        }
    }


}
