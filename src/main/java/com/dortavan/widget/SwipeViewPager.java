/*
 * ViewPager that ignores touches until setSwipeEnabled(true). While disabled, both touch overrides
 * return false, so the pager neither intercepts nor consumes touches and swipes do not change the
 * page. swipeEnabled defaults to false.
 */
package com.dortavan.widget;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * Implementation of the ViewPager class to disable swiping.
 */
public class SwipeViewPager extends ViewPager {

    private boolean swipeEnabled;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    protected SwipeViewPager() {
        super(null);
    }
}
