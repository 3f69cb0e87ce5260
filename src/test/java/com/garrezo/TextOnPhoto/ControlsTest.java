/*
 * Robolectric tests, run with native graphics, for three custom views. The Roboto text views must
 * render with their matching bundled font, and the custom tab layout must mirror a pager's titles.
 * The custom page must stamp its pen only after pen mode is switched on. Fonts are compared by the
 * measured width of a sample string, and the page by the alpha of pixels drawn into a 400x400
 * bitmap.
 */
package com.garrezo.TextOnPhoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garrezo.TextOnPhoto.CustomUIControl.CustomTextViewRobotoBlack;
import com.garrezo.TextOnPhoto.CustomUIControl.CustomTextViewRobotoMedium;
import com.garrezo.TextOnPhoto.CustomUIControl.CustomTextViewRobotoRegular;
import com.garrezo.TextOnPhoto.util.CustomPage;
import com.garrezo.TextOnPhoto.view.CustomTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {
    /**
     * Every view here is built on the app theme rather than on the bare application context.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /**
     * Typefaces are compared indirectly: the same text at size 40 measures the same width only
     * when glyph metrics match, so equal widths stand for equal fonts.
     */
    private float width(Typeface typeface) {
        Paint paint = new Paint();
        paint.setTextSize(40);
        paint.setTypeface(typeface);
        return paint.measureText("Hello World");
    }

    @Test
    public void robotoControlsShowTheirFonts() {
        TextView[] views = {new CustomTextViewRobotoBlack(context), new CustomTextViewRobotoMedium(context),
                new CustomTextViewRobotoRegular(context)};
        String[] fonts = {"Black", "Medium", "Regular"};
        for (int i = 0; i < 3; i++) {
            Typeface expected = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-" + fonts[i] + ".ttf");
            // The font name is the assertion message, so a failure says which view is wrong; the
            // 0.01 tolerance absorbs float rounding.
            assertEquals(fonts[i], width(expected), width(views[i].getTypeface()), 0.01);
        }
        // Without this check the loop could pass trivially: Black and Regular must measure
        // differently, or the width comparison cannot tell fonts apart.
        assertNotEquals(width(views[0].getTypeface()), width(views[2].getTypeface()), 0.01);
    }

    @Test
    public void tabLayoutKeepsThePagersTabs() {
        ViewPager pager = new ViewPager(context);
        // A minimal adapter with two pages titled "Tab0" and "Tab1"; it supplies only a count, an
        // identity check and titles.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() { return 2; }
            public boolean isViewFromObject(View view, Object object) { return view == object; }
            public CharSequence getPageTitle(int position) { return "Tab" + position; }
        });
        CustomTabLayout tabs = new CustomTabLayout(context);
        tabs.setupWithViewPager(pager);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Tab1", tabs.getTabAt(1).getText());
    }

    private int alphaAt(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The unsigned shift keeps only the top byte of the ARGB pixel, its alpha, in the range 0
        // to 255.
        return bitmap.getPixel(x, y) >>> 24;
    }

    @Test
    public void pageStampsOnlyInPenMode() {
        CustomPage page = new CustomPage(context);
        page.layout(0, 0, 400, 400);
        page.setPenArray(R.drawable.magic_brush1);
        // A single ACTION_UP at (20, 20), replayed unchanged after pen mode is switched on.
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 20, 20, 0);
        assertFalse(page.onTouchEvent(up));
        assertEquals(0, alphaAt(page, 55, 55));
        page.setPenModeSelected(true);
        assertTrue(page.onTouchEvent(up));
        // After the stamp, the pixel at (55, 55) is opaque and the pixel at (15, 15) stays clear,
        // so the stamp covers the first point but not the second.
        assertEquals(255, alphaAt(page, 55, 55));
        assertEquals(0, alphaAt(page, 15, 15));
    }
}
