package com.garrezo.TextOnPhoto.CustomUIControl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import unnamed.BaseTextView;

public class CustomTextViewRobotoMedium extends BaseTextView {
    public CustomTextViewRobotoMedium(Context context) {
        super(context);
        applyRobotoMediumFont();
    }

    public CustomTextViewRobotoMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRobotoMediumFont();
    }

    public CustomTextViewRobotoMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyRobotoMediumFont();
    }

    /**
     * Called from every constructor after super(), so the Roboto Medium font is applied whether
     * the view is created in code or inflated from XML.
     */
    private void applyRobotoMediumFont() {
        Typeface robotoRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
        setTypeface(robotoRegular);
    }
}
