/*
 * Shows text in the bundled Roboto Black face. Each constructor calls the base constructor first
 * and only then sets the typeface, so this asset font replaces any typeface or font family given
 * through XML attributes or styles.
 */
package com.garrezo.TextOnPhoto.CustomUIControl;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomTextViewRobotoBlack extends AppCompatTextView {
    public CustomTextViewRobotoBlack(Context context) {
        super(context);
        applyRobotoBlackFont();
    }

    public CustomTextViewRobotoBlack(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyRobotoBlackFont();
    }

    public CustomTextViewRobotoBlack(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyRobotoBlackFont();
    }

    private void applyRobotoBlackFont() {
        // A new Typeface is loaded from the asset for every instance; nothing here shares it
        // between views.
        Typeface robotoRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Black.ttf");
        setTypeface(robotoRegular);
    }

}
