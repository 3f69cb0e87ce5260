package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Decodes pictures too big to show whole.
 */
public class BitmapScaler {
    private static final BitmapScaler instance = new BitmapScaler();

    public static BitmapScaler getInstance() {
        return instance;
    }

    /**
     * The picture at path, decoded at the largest power-of-two reduction whose sides both fit the
     * screen's longer side.
     */
    public Bitmap loadScaledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int screen = Math.max(metrics.widthPixels, metrics.heightPixels);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > screen) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
