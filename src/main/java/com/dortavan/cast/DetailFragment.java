/*
 * Base type for detail pages that accept a theme color and may consume back presses.
 */
package com.dortavan.cast;

import com.dortavan.BaseFragment;

public abstract class DetailFragment extends BaseFragment {

    public abstract void setThemeColor(int themeColor);

    public abstract boolean handleBackPress();

}
