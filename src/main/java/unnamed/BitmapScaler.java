package unnamed;

import android.graphics.Bitmap;

// SKELETON: issue 3 fills this in.
public class BitmapScaler {
    private static final BitmapScaler instance = new BitmapScaler();

    public static BitmapScaler getInstance() {
        return instance;
    }

    public Bitmap loadScaledBitmap(String path) {
        return null;
    }
}
