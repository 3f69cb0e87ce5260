/*
 * Shows text in the bundled Roboto Medium face. The font is applied after the base constructor has
 * read the XML attributes, so it wins over any typeface or font family declared there.
 */
package com.garrezo.TextOnPhoto.CustomUIControl;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomTextViewRobotoMedium extends AppCompatTextView {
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

    private void applyRobotoMediumFont() {
        // Each construction reads the asset again, so a screen full of these views loads the font
        // once per view.
        Typeface robotoRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
        setTypeface(robotoRegular);
    }
}
