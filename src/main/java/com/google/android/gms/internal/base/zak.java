package com.google.android.gms.internal.base;

import android.graphics.drawable.Drawable;

import unnamed.ii;

/**
 * Only fixes the type arguments to Object and Drawable and passes 10 up.
 */
public final class zak extends ii<Object, Drawable> {
    public zak() {
        super(10);
    }
}
