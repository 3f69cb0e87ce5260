package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

// SKELETON: issue 3 fills this in.
public class UCrop {
    public static UCrop of(Uri source, Uri destination) {
        return new UCrop();
    }

    public UCrop withOptions(Options options) {
        return this;
    }

    public void start(Activity activity) {
    }

    public static Uri getOutput(Intent intent) {
        return null;
    }

    public static class Options {
        public void setFreeStyleCropEnabled(boolean enabled) {
        }

        public void setToolbarColor(int color) {
        }

        public void setStatusBarColor(int color) {
        }

        public void setActiveWidgetColor(int color) {
        }
    }
}
