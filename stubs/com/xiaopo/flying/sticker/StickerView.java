package com.xiaopo.flying.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.File;
import java.util.List;

import unnamed.BaseSticker;
import unnamed.StickerIcon;

// SKELETON: issue 3 fills this in.
public class StickerView extends FrameLayout {
    public interface a {
        void a(BaseSticker sticker);
        void b(BaseSticker sticker);
        void c(BaseSticker sticker);
        void d(BaseSticker sticker);
        void e(BaseSticker sticker);
        void f(BaseSticker sticker);
        void g(BaseSticker sticker);
        void h(BaseSticker sticker);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void e(BaseSticker sticker) {
    }

    public void e() {
    }

    public void c(BaseSticker sticker) {
    }

    public BaseSticker getCurrentSticker() {
        return null;
    }

    public int getStickerCount() {
        return 0;
    }

    public void setIcons(List<StickerIcon> icons) {
    }

    public void a(boolean locked) {
    }

    public void b(boolean constrained) {
    }

    public void a(File file) {
    }

    public void a(a listener) {
    }
}
