/*
 * Gives a ViewPager one ImageView per path. instantiateItem decodes the page's picture to fit the
 * screen, adds the view to the container and returns the view itself as the page key.
 * isViewFromObject then matches that key by identity, and destroyItem removes it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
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
    /**
     * The list is held, not copied, so changes made by its owner show up after
     * notifyDataSetChanged.
     */
    private final ArrayList<String> paths;

    public ImagePagerAdapter(Context context, Activity activity, ArrayList<String> paths) {
        this.context = context;
        this.activity = activity;
        this.paths = paths;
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
        // Display metrics are read for each page, so a page built after rotation uses the current
        // size.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        ImageView image = new ImageView(context);
        // For example, a 4000x3000 picture on a 1080x1920 screen is halved twice, to 1000x750, the
        // first size whose sides both fit.
        image.setImageBitmap(BitmapScaler.getInstance().loadScaledBitmap(paths.get(position), metrics.widthPixels, metrics.heightPixels));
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
