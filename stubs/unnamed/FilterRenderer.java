package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

// SKELETON: issue 5 fills this in.
public class FilterRenderer {
    public FilterRenderer(Context context) {
    }

    public void setFilter(ImageFilter filter) {
    }

    public Bitmap getFilteredBitmap(Bitmap bitmap) {
        return bitmap;
    }
}
