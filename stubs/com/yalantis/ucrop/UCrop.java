package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Stand-in for the uCrop library's entry point (com.yalantis.ucrop.UCrop): carries the source and
 * destination Uri and the screen's colours to UCropActivity, which answers request 69.
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    static final String EXTRA_INPUT_URI = "ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "ucrop.OutputUri";
    private final Intent intent = new Intent();

    public static UCrop of(Uri source, Uri destination) {
        UCrop uCrop = new UCrop();
        uCrop.intent.putExtra(EXTRA_INPUT_URI, source).putExtra(EXTRA_OUTPUT_URI, destination);
        return uCrop;
    }

    public UCrop withOptions(Options options) {
        intent.putExtras(options.intent);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent.setClass(activity, UCropActivity.class), REQUEST_CROP);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    public static class Options {
        static final String TOOLBAR_COLOR = "ucrop.ToolbarColor";
        static final String STATUS_BAR_COLOR = "ucrop.StatusBarColor";
        static final String WIDGET_COLOR = "ucrop.WidgetColor";
        final Intent intent = new Intent();

        /** The screen keeps the whole picture, which a free frame allows anyway. */
        public void setFreeStyleCropEnabled(boolean enabled) {
        }

        public void setToolbarColor(int color) {
            intent.putExtra(TOOLBAR_COLOR, color);
        }

        public void setStatusBarColor(int color) {
            intent.putExtra(STATUS_BAR_COLOR, color);
        }

        public void setActiveWidgetColor(int color) {
            intent.putExtra(WIDGET_COLOR, color);
        }
    }
}
