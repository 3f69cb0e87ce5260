/*
 * Serves fragments and tab titles to a view pager from two parallel lists that addFragment fills
 * in pairs, so position n maps to the n-th added fragment and its title.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the fragments added with addFragment, titled as given.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(AppCompatActivity activity) {
        super(activity.getSupportFragmentManager());
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the fragment list alone, which is enough because only addFragment
        // appends to either list, so both always have the same size.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
