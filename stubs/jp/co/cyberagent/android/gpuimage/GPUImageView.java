package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stands in for GPUImage's OpenGL view, which can't run here: it shows the picture unfiltered
 * (fitted, so in its ratio), keeps the filter, and capture() hands back the picture as shown.
 */
public class GPUImageView extends ImageView {
    public GPUImageFilter filter;
    private Bitmap bitmap;

    public GPUImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setRatio(float ratio) {
    }

    public void setImage(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void requestRender() {
        invalidate();
    }

    public Bitmap capture() throws InterruptedException {
        return bitmap;
    }
}
