/*
 * Shows text in the bundled Roboto Regular face. Every constructor sets the typeface only after
 * the base constructor has applied attributes and styles, so it overrides any font chosen in
 * layout XML.
 */
package com.garrezo.TextOnPhoto.CustomUIControl;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomTextViewRobotoRegular extends AppCompatTextView {
    public CustomTextViewRobotoRegular(Context context) {
        super(context);
        applyRobotoRegularFont();
    }

    public CustomTextViewRobotoRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRobotoRegularFont();
    }

    public CustomTextViewRobotoRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyRobotoRegularFont();
    }

    private void applyRobotoRegularFont() {
        // The Typeface is created anew for each instance from the app's assets rather than shared
        // across views.
        Typeface robotoRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        setTypeface(robotoRegular);
    }
}
