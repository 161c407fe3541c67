package com.norronix.movieprofile;

import com.norronix.BaseFragment;

/**
 * Description : MovieProfileTabFragment Class that extends BaseFragment.
 */
public abstract class MovieProfileTabFragment extends BaseFragment {

    public abstract void setThemeColor(int themeColor);

    /**
     * Returns true when the fragment consumed the back press.
     */
    public abstract boolean handleBackPress();

}
