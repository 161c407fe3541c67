/*
 * Supplies the home screen's six tabs: a top-lists page followed by five movie-list pages, each
 * built for its own data source. Titles and fragments are both chosen by position. Reporting every
 * page as changed makes the pager rebuild all pages whenever notifyDataSetChanged is called.
 */
package com.dortavan.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norronix.R;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    private FragmentActivity activity;

    public HomePagerAdapter(FragmentManager fm, FragmentActivity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions outside 0 to 5, or a null activity, give an empty title.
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
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return TopListsFragment.newInstance();
            case 1:
                return MovieListFragment.newInstance(MovieListFragment.DataSource.TRENDING);
            case 2:
                return MovieListFragment.newInstance(MovieListFragment.DataSource.IN_THEATERS);
            case 3:
                return MovieListFragment.newInstance(MovieListFragment.DataSource.COMING_SOON);
            case 4:
                return MovieListFragment.newInstance(MovieListFragment.DataSource.DVD_RELEASES);
            case 5:
                return MovieListFragment.newInstance(MovieListFragment.DataSource.UPCOMING_DVD);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 6;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
