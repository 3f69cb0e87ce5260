/*
 * TabLayout that can restyle its tabs once it is linked to a ViewPager. setupWithViewPager first
 * lets TabLayout build the tabs; then, only when the typeface field is non-null, it removes them,
 * adds one tab per adapter page titled with getPageTitle, and sets that typeface in bold on each
 * tab's text view.
 */
package com.garrezo.TextOnPhoto.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

public class CustomTabLayout extends TabLayout {

    private Typeface typeface ;
    public CustomTabLayout(Context context) {
        super(context);
        init();
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Log.w("AAA","AAA");
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        super.setupWithViewPager(viewPager);

        if(typeface!=null){
            // Rebuild the tabs from the adapter's page titles
            removeAllTabs();
            ViewGroup tabStrip = (ViewGroup)
                    this.getChildAt(0);
            PagerAdapter viewPagerAdapter =
                    viewPager.getAdapter();

            int tabCount = viewPagerAdapter.getCount();
            for(int i = 0; i < tabCount; i++) {
                addTab(newTab().setText(viewPagerAdapter.getPageTitle(i)));
               // The code takes child 0 as the strip holding one view per tab and expects child 1
               // of each tab view to be an AppCompatTextView; if TabLayout's internal layout
               // differs, the casts throw ClassCastException.
               ViewGroup   tabViewGroup = (ViewGroup) tabStrip.getChildAt(i);

                // Call and set the font.
                AppCompatTextView tabView = (AppCompatTextView) tabViewGroup.getChildAt(1);
                tabView.setTypeface(typeface,1);
            }
        }
    }
}
