package unnamed;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

// Stands in for the sticker library (not served): written from its callers (MainActivity).
public class ImageSticker extends BaseSticker {
    private final Drawable drawable;

    public ImageSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
    }

    @Override
    protected BaseSticker newCopy() {
        // The copy shares this Drawable; BaseSticker.copy then copies matrix and flip.
        return new ImageSticker(drawable);
    }
}
