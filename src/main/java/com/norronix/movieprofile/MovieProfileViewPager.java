/*
 * Pager adapter that supplies the four tabs of a movie profile screen. getItem builds a new
 * fragment for each position, stores it on the host activity so the activity can reach the live
 * tab, attaches the shared scroll listener when one has been set, and passes the activity's intent
 * extras on as arguments. destroyItem clears the matching activity reference before delegating to
 * the base class. setTabHolderScrollingContent has to be called before the pager first asks for
 * items, or the tabs created earlier never get the listener.
 */
package com.norronix.movieprofile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.ViewGroup;

import com.norronix.R;
import com.norronix.baseprofile.ScrollTabHolder;
import com.norronix.baseprofile.ScrollTabHolderFragment;

public class MovieProfileViewPager extends FragmentStatePagerAdapter {

    private final MovieProfileActivity mActivity;
    private ScrollTabHolder mListener;
    /**
     * Keyed by tab position. Entries are added in getItem only while a listener is set, and
     * destroyItem does not remove them.
     */
    private SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mTransition;

    public MovieProfileViewPager(FragmentManager fm,
                                 FragmentActivity activity) {
        super(fm);
        this.mFragmentManager = fm;
        this.mActivity = (MovieProfileActivity) activity;
        mScrollTabHolders = new SparseArrayCompat<>();
    }

    public void setTabHolderScrollingContent(ScrollTabHolder listener) {
        mListener = listener;
    }

    public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
        return mScrollTabHolders;
    }

    /**
     * POSITION_NONE makes the pager treat every page as changed on each notifyDataSetChanged, so
     * all tabs are destroyed and rebuilt through getItem.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String s = "";
        // Positions outside 0 to 3 get an empty title.
        switch (position) {
            case 0:
                s = mActivity.getString(R.string.overview);
                break;
            case 1:
                s = mActivity.getString(R.string.people);
                break;
            case 2:
                s = mActivity.getString(R.string.review_top);
                break;
            case 3:
                s = mActivity.getString(R.string.showtimes);
                break;
            default:
                break;
        }
        return s;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        // The cases cover positions 0 to 3, matching the count of 4 from getCount.
        switch (position) {
            case 0:
                f = new OverviewFragment();
                mActivity.setOverviewFragment((OverviewFragment) f);
                break;
            case 1:
                f = new PeopleFragment();
                // The other tabs are assigned straight to activity fields, while the overview tab
                // goes through a setter.
                mActivity.mPeopleFragment = (PeopleFragment) f;
                break;
            case 2:
                f = new ReviewsFragment();
                mActivity.mReviewsFragment = (ReviewsFragment) f;
                break;
            case 3:
                f = new ShowtimesFragment();
                mActivity.mShowtimesFragment = (ShowtimesFragment) f;
                break;
            default:
                break;
        }

        // A fragment created while mListener is still null is neither registered in
        // mScrollTabHolders nor given a scroll holder.
        if (mListener != null) {
            if (f instanceof ScrollTabHolderFragment) {
                mScrollTabHolders.put(position, (ScrollTabHolderFragment) f);
                ((ScrollTabHolderFragment) f).setScrollTabHolder(mListener);
            }
        }
        // Every tab receives the launching intent's extras as its arguments, so each one reads the
        // same movie data.
        Bundle args = mActivity.getIntent().getExtras();
        f.setArguments(args);

        return f;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Clearing the activity's reference here stops it from calling into a tab whose page is
        // being destroyed.
        Fragment mFragment = (Fragment) object;
        if(mFragment instanceof OverviewFragment){
            mActivity.setOverviewFragment(null);
        }else if(mFragment instanceof PeopleFragment){
            mActivity.mPeopleFragment = null;
        }else if(mFragment instanceof ReviewsFragment){
            mActivity.mReviewsFragment = null;
        }else if(mFragment instanceof ShowtimesFragment){
            mActivity.mShowtimesFragment = null;
        }
        mTransition = mFragmentManager.beginTransaction();
        mTransition.remove(mFragment);
        // If the base class throws while removing the page, the error is logged and otherwise
        // ignored.
        try {
            super.destroyItem(container, position, object);
        } catch (Exception e){
            Log.e("MovieProfileViewPager", "is not currently in the FragmentManager");
        }

    }


}
