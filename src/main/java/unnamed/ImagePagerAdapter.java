package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One full-screen picture per path, decoded down to the screen's size.
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final Context context;
    private final Activity activity;
    private final ArrayList<String> paths;

    public ImagePagerAdapter(Context context, Activity activity, ArrayList<String> paths) {
        this.context = context;
        this.activity = activity;
        this.paths = paths;
    }

    /**
     * Decodes the file at the largest power-of-two reduction that stays at least width x height;
     * null when it is not a picture.
     */
    public static Bitmap decode(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ImageView image = new ImageView(context);
        image.setImageBitmap(decode(paths.get(position), metrics.widthPixels, metrics.heightPixels));
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Pages are rebuilt after notifyDataSetChanged, so they show the list as it is then.
        return POSITION_NONE;
    }
}
