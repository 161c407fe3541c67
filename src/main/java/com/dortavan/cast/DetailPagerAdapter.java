/*
 * Supplies the four tabs of the movie detail pager, pairing each position from 0 to 3 with a
 * fragment built by its newInstance factory and a title string from the activity's resources.
 * FragmentStatePagerAdapter calls getItem when a page is needed.
 */
package com.dortavan.cast;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norronix.R;

public class DetailPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentActivity activity;

    public DetailPagerAdapter(FragmentManager fm, FragmentActivity fragmentActivity) {
        super(fm);
        activity = fragmentActivity;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without an activity no resource can be read, so an empty title is returned; positions
        // outside 0 to 3 fall through to the same empty title.
        if (activity == null) {
            return new String();
        }
        switch (position)
        {
            case 0:
                return activity.getString(R.string.overview);
            case 1:
                return activity.getString(R.string.people);
            case 2:
                return activity.getString(R.string.review_top);
            case 3:
                return activity.getString(R.string.showtimes);
        }
        return new String();
    }

    @Override
    public Fragment getItem(final int position) {
        // Positions outside 0 to 3 leave this null; the switch cases must stay in step with
        // getCount and getPageTitle.
        Fragment fragment = null;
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
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed page count; adding a tab needs matching cases in getItem and getPageTitle.
        return 4;
    }

    // Forces the pages to be recreated whenever the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
