/*
 * An EditText that renders its text in fonts loaded from the app's assets. Each constructor
 * applies the light font through init. The two-argument setTypeface override ignores the typeface
 * it is passed and picks one of two asset fonts from the style alone.
 */
package com.lanridor.marathavivaha.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditView extends EditText {

    public MyEditView(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        init();
    }

    public MyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyEditView(Context context) {
        super(context);
        init();
    }

    private void init() {
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
        setTypeface(tf);
    }

    @Override
    public void setTypeface(Typeface typeface, int style) {


        // Both fonts are loaded from assets again on each call, and the typeface argument is never
        // used.
        Typeface light = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
        Typeface bold = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Roboto-Regular.ttf");

        // Only an exact BOLD (1) selects the regular-weight font. BOLD_ITALIC (3), ITALIC (2) and
        // NORMAL (0) all fall through to the light font.
        if (style == Typeface.BOLD) {
            super.setTypeface(bold);
        } else {
            super.setTypeface(light);
        }
    }


}
