package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stands in for the GPUImage OpenGL renderer, which can't run here: it keeps the filter and hands
 * back the picture as it is.
 */
public class FilterRenderer {
    private ImageFilter filter;

    public FilterRenderer(Context context) {
    }

    public void setFilter(ImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap getFilteredBitmap(Bitmap bitmap) {
        return bitmap;
    }
}
