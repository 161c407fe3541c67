/*
 * Supplies the two pages of a person's profile, both MoviesFragment instances: position 0 lists
 * films as actor and position 1 as crew. Each page gets the activity's intent extras with
 * "as_actor" set for its role. When a listener was set through setTabHolderScrollingContent before
 * the page is built, the page is also stored in mScrollTabHolders under its position and given
 * that listener.
 */
package com.norronix.peopleprofile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;

import com.norronix.R;
import com.norronix.baseprofile.ScrollTabHolder;
import com.norronix.baseprofile.ScrollTabHolderFragment;

public class PeopleProfileViewPager extends FragmentStatePagerAdapter {

    private final PeopleProfileActivity mActivity;
    private ScrollTabHolder mListener;
    private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;

    public PeopleProfileViewPager(FragmentManager fm, FragmentActivity context) {
        super(fm);
        mActivity = (PeopleProfileActivity) context;
        mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
    }

    public void setTabHolderScrollingContent(ScrollTabHolder listener) {
        mListener = listener;
    }

    public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
        return mScrollTabHolders;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages instead of
        // keeping the existing fragments.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Any position other than 0 or 1 gets an empty title.
        String title = "";
        switch (position) {
            case 0:
                title = mActivity.getString(R.string.as_actor);
                break;
            case 1:
                title = mActivity.getString(R.string.as_crew);
                break;
        }
        return title;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment f = null;
        // These extras carry the "person" id that MoviesFragment reads; only the role flag is
        // added here.
        final Bundle bundle = mActivity.getIntent().getExtras();
        switch (position) {
            case 0:
                f = new MoviesFragment();
                bundle.putBoolean("as_actor", true);
                break;
            case 1:
                f = new MoviesFragment();
                bundle.putBoolean("as_actor", false);
                break;

        }

        // Pages built before a listener is set are neither registered nor linked to it, so
        // setTabHolderScrollingContent must be called first.
        if (mListener != null && f instanceof ScrollTabHolderFragment) {
            mScrollTabHolders.put(position, (ScrollTabHolderFragment) f);
            ((ScrollTabHolderFragment) f).setScrollTabHolder(mListener);
        }

        f.setArguments(bundle);

        return f;
    }


}
