/*
 * Supplies one pager page per top list in MovieRepository and reads the repository on every call,
 * so the page count, titles and fragments follow whatever it currently holds. Each page is a
 * UserListFragment built from the list's user, slug, title and options. Because getItemPosition
 * always returns POSITION_NONE, every page is rebuilt whenever notifyDataSetChanged is called.
 */
package com.dortavan.toplist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.dortavan.MovieRepository;
import com.dortavan.lists.UserListFragment;
import com.norronix.R;
import com.dordabex.apihelper.api.metapi.entities.MetapiTopList;
import com.dordabex.apihelper.api.trakt.entities.CustomList;

public class TopListsPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentActivity activity;

    public TopListsPagerAdapter(FragmentManager fm, FragmentActivity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no activity the title is an empty string; a list whose title is empty falls back to
        // the top_lists string.
        if (activity == null) {
            return new String();
        }

        MetapiTopList topList = MovieRepository.getInstance().getTopLists().get(position);
        if (topList != null && !TextUtils.isEmpty(topList.getTitle())) {
            return topList.getTitle();
        }
        return activity.getString(R.string.top_lists);
    }

    @Override
    public Fragment getItem(int position) {
        MetapiTopList topList = MovieRepository.getInstance().getTopLists().get(position);
        if (topList != null) {
            String description = null;
            // A description is passed only when the list asks for one: first the list's own text,
            // else the description of the custom list stored under the same slug, else null.
            if (topList.showDescription()) {
                if (!TextUtils.isEmpty(topList.getDescription())) {
                    description = topList.getDescription();
                } else {
                    CustomList customList = MovieRepository.getInstance().getCustomListMap().get(topList.getSlug());
                    if (customList != null) {
                        description = customList.getDescription();
                    }
                }
            }
            return UserListFragment.newListInstanceWithOptions(UserListFragment.ListSource.CUSTOM_LISTS, topList.getUser(), topList.getSlug(), topList.getTitle(), description, topList.showDescription(), topList.getShowNumbers());
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return MovieRepository.getInstance().getTopLists().size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
