/*
 * Supplies the movie profile's four tabs to a view pager: Overview, People, Reviews and Showtimes.
 * getPageTitle and getItem use the same position order, and getCount fixes the number of pages at
 * four. Titles are read from string resources through the activity handed in at construction.
 */
package com.norronix.movieprofile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norronix.R;

/**
 * Description : MovieProfilePagerAdapter Class that extends FragmentStatePagerAdapter.
 */
public class MovieProfilePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Used only to look up tab title strings; when it is null, every title is an empty string.
     */
    private FragmentActivity activity;

    public MovieProfilePagerAdapter(FragmentManager fm, FragmentActivity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (activity == null)
            return new String();
        // Positions 0 to 3 must stay in the same order as the cases in getItem, so each title sits
        // over its own fragment.
        switch (position) {
            case 0:
                return activity.getString(R.string.overview);
            case 1:
                return activity.getString(R.string.people);
            case 2:
                return activity.getString(R.string.review_top);
            case 3:
                return activity.getString(R.string.showtimes);
            default:
                return new String();
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 3 matches no case and returns null.
        MovieProfileTabFragment fragment = null;
        switch (position) {
            case 0:
                fragment = OverviewFragment.newInstance();
                break;
            case 1:
                fragment = CastFragment.newInstance();
                break;
            case 2:
                fragment = ReviewsFragment.newInstance();
                break;
            case 3:
                fragment = ShowtimesFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every existing page as removed whenever notifyDataSetChanged runs,
        // so the pager rebuilds all four fragments instead of reusing them.
        return POSITION_NONE;
    }
}
