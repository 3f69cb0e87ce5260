package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.ImageFilter;

// SKELETON: issue 5 fills this in.
public class GPUImageView extends FrameLayout {
    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
    }

    public void setImage(Bitmap bitmap) {
    }

    public void setFilter(ImageFilter filter) {
    }

    public void requestRender() {
    }

    public Bitmap capture() throws InterruptedException {
        return null;
    }
}
