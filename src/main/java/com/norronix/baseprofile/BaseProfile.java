/*
 * Gives profile screens a header that slides up with page scrolling. setActionBar puts two
 * theme-coloured drawables, both fully transparent at first, behind the toolbar and the tab strip.
 * setupViewPager styles the strip and, after layout, works out how far the header may rise, then
 * shrinks the pager and moves it below the header. Pages report scrolling through the
 * ScrollTabHolder onScroll overloads, and only the page now shown moves the pager and KenBurnsView
 * header and calls the subclass's updateActionBarBackground. Call setActionBar before
 * setupViewPager so the strip gets the shared drawable. mTabsIndicator, mPager and mHeaderHeight
 * are never assigned in this class.
 */
package com.norronix.baseprofile;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.google.analytics.tracking.android.EasyTracker;
import com.norronix.BaseToolbarActivity;
import com.norronix.R;
import com.norronix.custom.KenBurnsView;
import com.norronix.custom.ParallaxImageView;
import com.norronix.utils.ThemesManager;
import com.norronix.utils.Utils;
import com.norronix.utils.Values;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.pagerSlidingTabStrip.PagerSlidingTabStrip;

/**
 * Base profile Activity
 */
public abstract class BaseProfile extends BaseToolbarActivity implements ScrollTabHolder {

    protected ParallaxImageView mPosterFanArt;
    protected KenBurnsView mHeader;

    protected int mAlpha = Values.INVALID_ID;
    protected Toolbar mToolbar;
    protected ViewPager mPager;
    /**
     * Most negative translation the header may take, so it stops with the toolbar and tab strip
     * still showing below it; with a 600 px header, a 112 px toolbar and a 96 px strip it is -600
     * + 112 + 96 = -392.
     */
    protected int mMinHeaderTranslation;
    /**
     * Header height in pixels, which is also the pager's resting translation; onScroll adds the
     * header translation to it to keep the pager directly below the header.
     */
    protected int mHeaderHeight;
    protected EasyTracker easyTracker = null;
    protected PagerSlidingTabStrip mTabsIndicator;
    protected Drawable mActionBarBackgroundDrawable;
    protected Drawable mIndicatorBackgroundDrawable;

    /**
     * True during the 300 ms window that animateDown or animateUp opens; a delayed runnable clears
     * it, not an animator listener.
     */
    private boolean isAnimatingFABMenu = false;

    protected void setActionBar() {
        mToolbar = (Toolbar) findViewById(R.id.my_toolbar);

        mIndicatorBackgroundDrawable = new ColorDrawable(ThemesManager.getThemeColor(this));
        mActionBarBackgroundDrawable = new ColorDrawable(ThemesManager.getThemeColor(this));

        // Empty drawables
        mActionBarBackgroundDrawable.setAlpha(0);
        mIndicatorBackgroundDrawable.setAlpha(0);

        Utils.setBackgroundDrawable(mToolbar, mActionBarBackgroundDrawable);

        setSupportActionBar(mToolbar);

        // The toolbar view and the action bar get the same drawable instance, so one setAlpha on
        // mActionBarBackgroundDrawable shows in both.
        getSupportActionBar().setBackgroundDrawable(mActionBarBackgroundDrawable);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // From API 17, each drawable's invalidation goes to a callback that sets it again as its
        // view's background, so alpha changes are redrawn.
        if (Utils.hasMinimunSDK(17)) {
            mActionBarBackgroundDrawable.setCallback(mDrawableActionBarCallback);
            mIndicatorBackgroundDrawable.setCallback(mDrawableIndicatorCallback);
        }
    }

    protected void setupViewPager(ViewPager.OnPageChangeListener onPageChangeListener) {

        mTabsIndicator.setIndicatorColor(mActivity.getResources().getColor(R.color.white));
        mTabsIndicator.setTextColor(mActivity.getResources().getColor(R.color.white));
        mTabsIndicator.setTextSize((int) Utils.convertDpToPixel(mActivity, 13));
        mTabsIndicator.setBackgroundColor(ThemesManager.getThemeColor(mActivity));
        mTabsIndicator.setIndicatorHeight((int) Utils.convertDpToPixel(mActivity, 4));
        mTabsIndicator.setIndicatorColorResource(R.color.white);
        mTabsIndicator.setDividerColor(mActivity.getResources().getColor(R.color.transparent));
        mTabsIndicator.setSecondaryTextColor(mActivity.getResources().getColor(R.color.white_60_opacity));

        // Replaces the solid theme colour set above with the transparent shared drawable, so the
        // strip starts out invisible like the toolbar; setBackground only exists from API 16.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mTabsIndicator.setBackground(mIndicatorBackgroundDrawable);
        } else {
            mTabsIndicator.setBackgroundDrawable(mIndicatorBackgroundDrawable);
        }

        // The caller's page listener goes to the strip, not straight to the pager.
        mTabsIndicator.setOnPageChangeListener(onPageChangeListener);

        // Posted so it runs after layout, once the toolbar, strip and pager have measured heights;
        // read any earlier, they could still be 0.
        mPager.post(new Runnable() {

            @Override
            public void run() {

                mMinHeaderTranslation = -mHeaderHeight + getSupportActionBar().getHeight()
                        + mTabsIndicator.getHeight();

                // Makes the pager shorter by the toolbar and strip heights so it fills the space
                // left when the header is fully collapsed; a 1800 px pager with a 112 px toolbar
                // and a 96 px strip becomes 1592 px.
                final int newHeight = mPager.getHeight() - (getSupportActionBar().getHeight() + mTabsIndicator.getHeight());
                mPager.getLayoutParams().height = newHeight;

                // Puts the pager right below the uncollapsed header.
                ViewHelper.setTranslationY(mPager, mHeaderHeight);

                // Starts the postponed shared-element enter transition only now, when the sizes
                // are final; the call needs API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mActivity.startPostponedEnterTransition();
                }
            }
        });
    }

    /**
     * Slides the view 160 dp down over 300 ms, then hides it with GONE after that same delay, so
     * it vanishes only once the slide has finished.
     */
    protected void animateDown(final View view) {
        ObjectAnimator.ofFloat(view, "translationY",
                new float[]{
                        (int) Utils.convertDpToPixel(mActivity, 160)
                }
        ).setDuration(300).start();

        isAnimatingFABMenu = true;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
                isAnimatingFABMenu = false;
            }
        }, 300);
    }

    /**
     * Makes the view visible before it slides back to translation 0, or the slide could not be
     * seen.
     */
    protected void animateUp(final View view) {
        view.setVisibility(View.VISIBLE);

        isAnimatingFABMenu = true;
        ObjectAnimator.ofFloat(view, "translationY",
                new float[]{
                        0
                }
        ).setDuration(300).start();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                isAnimatingFABMenu = false;
            }
        }, 300);
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount, final int pagePosition) {
        // Only the page now shown may move the shared header, so off-screen lists cannot move it
        // out of step.
        if (mPager.getCurrentItem() == pagePosition) {

            mPager.post(new Runnable() {

                @Override
                public void run() {
                    // Scroll offset in pixels, worked out from the list and its first visible
                    // item, read when the posted runnable runs.
                    final int scrollY = Utils.getScrollY(mActivity, view, firstVisibleItem);
                    // The header follows the scroll up but stops at mMinHeaderTranslation; with a
                    // minimum of -392, scrollY 150 gives -150 and scrollY 500 gives -392.
                    final int headerTranslation = Math.max(-scrollY, mMinHeaderTranslation);

                    // The pager sits at header height plus the header translation; a 600 px header
                    // at -150 puts the pager at 450.
                    ViewHelper.setTranslationY(mPager, mHeaderHeight + headerTranslation);
                    ViewHelper.setTranslationY(mHeader, headerTranslation);

                    updateActionBarBackground();
                }

            });

        }
    }

    @Override
    public void onScroll(final ScrollView view, final int l, final int t, final int oldl, final int oldt, final int pagePosition) {
        if (mPager.getCurrentItem() == pagePosition) {
            mPager.post(new Runnable() {

                @Override
                public void run() {
                    // Same clamp as the list overload, but the offset is read straight from the
                    // ScrollView when the runnable runs.
                    final int headerTranslation = Math.max(-view.getScrollY(), mMinHeaderTranslation);

                    ViewHelper.setTranslationY(mPager, mHeaderHeight + headerTranslation);
                    ViewHelper.setTranslationY(mHeader, headerTranslation);

                    updateActionBarBackground();
                }

            });
        }

    }

    @Override
    public void adjustScroll(int scrollHeight, int headerTranslation) {

    }

    protected abstract void setupUiComponents();

    /**
     * Called on the UI thread after every header move from either onScroll overload.
     */
    protected abstract void updateActionBarBackground();

    /**
     * Sets the action bar drawable again as the toolbar background each time it invalidates; the
     * scheduling methods have nothing to do, since a ColorDrawable does not animate.
     */
    private Drawable.Callback mDrawableActionBarCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            Utils.setBackgroundDrawable(mToolbar, mActionBarBackgroundDrawable);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {

        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {

        }
    };

    private Drawable.Callback mDrawableIndicatorCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            // The strip may still be null if the drawable invalidates before a subclass assigns
            // it.
            if (mTabsIndicator != null) {
                Utils.setBackgroundDrawable(mTabsIndicator, who);
            }
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {

        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {

        }
    };

    /*
   * Helper function
   */
    protected static float clamp(float value, float max, float min) {
        // The parameter named max is the lower bound and min the upper one: clamp(5, 0, 3) gives
        // max(min(5, 3), 0) = 3.
        return Math.max(Math.min(value, min), max);
    }


    public ViewPager getPager() {
        return mPager;
    }
}
