package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.ArrayList;

// SKELETON: issue 6 fills this in.
public class ImagePagerAdapter extends PagerAdapter {
    public ImagePagerAdapter(Context context, Activity activity, ArrayList<String> paths) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
