/*
 * Supplies one PhotoFragment per ImageItem in the list it shares with GalleryActivity, passing
 * each its position and the start page.
 */
package com.norronix.gallery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalleryPagerAdapter extends FragmentStatePagerAdapter {

    private List<ImageItem>items = new ArrayList<>();
    private FragmentActivity activity;
    private int startPage;

    public GalleryPagerAdapter(FragmentManager fm, FragmentActivity activity, List<ImageItem> items,
                               int startPage) {
        super(fm);
        this.activity = activity;
        this.items = items;
        this.startPage = startPage;
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoFragment.newInstance(items.get(position), position, startPage);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, so images appended to the
        // shared list appear.
        return POSITION_NONE;
    }
}
