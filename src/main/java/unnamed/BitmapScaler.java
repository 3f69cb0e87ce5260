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
     * The picture at path, decoded to fit a square of the screen's longer side.
     */
    public Bitmap loadScaledBitmap(String path) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        int screen = Math.max(metrics.widthPixels, metrics.heightPixels);
        return loadScaledBitmap(path, screen, screen);
    }

    /**
     * The picture at path, decoded at the largest power-of-two reduction whose sides fit width x
     * height; null when it is not a picture.
     */
    public Bitmap loadScaledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / options.inSampleSize > width || options.outHeight / options.inSampleSize > height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
