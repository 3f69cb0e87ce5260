package com.garrezo.TextOnPhoto;

import static org.junit.Assert.assertNotNull;

import com.daimajia.slider.library.SliderLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void opensWithSliderAndButtons() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.slider));
        assertNotNull(activity.findViewById(R.id.img_textart));
    }
}
