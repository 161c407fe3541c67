/*
 * Supplies the six tabs of the main screen. getPageTitle and getItem map positions 0 to 5 in the
 * same order: top lists, then the trending, in-theaters, coming-soon, DVD-releases and
 * upcoming-DVD movie lists. As a FragmentStatePagerAdapter it creates fragments on demand and
 * saves the state of pages it drops.
 */
package com.norronix.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.norronix.R;

/**
 * ViewPager adapter to supply fragments for the main Activity.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Used only to resolve tab titles; when it is null, every title is an empty string.
     */
    private FragmentActivity activity;

    public MainPagerAdapter(FragmentManager fm, FragmentActivity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (activity == null) {
            return new String();
        }

        switch (position) {
            case 0:
                return activity.getString(R.string.top_lists);
            case 1:
                return activity.getString(R.string.trending);
            case 2:
                return activity.getString(R.string.in_theaters);
            case 3:
                return activity.getString(R.string.coming_soon);
            case 4:
                return activity.getString(R.string.dvd_releases);
            case 5:
                return activity.getString(R.string.upcoming_dvds);
            default:
                return new String();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases in getPageTitle and getItem; a position above 5 gets an empty title
        // and a null fragment.
        return 6;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return TopListsFragment.newInstance();
            case 1:
                return MovieListFragment.newInstance(MovieListFragment.ListSource.TRENDING);
            case 2:
                return MovieListFragment.newInstance(MovieListFragment.ListSource.IN_THEATERS);
            case 3:
                return MovieListFragment.newInstance(MovieListFragment.ListSource.COMING_SOON);
            case 4:
                return MovieListFragment.newInstance(MovieListFragment.ListSource.DVD_RELEASES);
            case 5:
                return MovieListFragment.newInstance(MovieListFragment.ListSource.UPCOMING_DVD);
            default:
                return null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every existing page as stale, so notifyDataSetChanged recreates all fragments.
        // MainActivity relies on this when the view mode changes.
        return PagerAdapter.POSITION_NONE;
    }
}
