/*
 * Supplies one UserListFragment per top list held by the MovieListManager singleton, with the
 * count following the size of that list. Because it returns POSITION_NONE, notifyDataSetChanged
 * recreates every page. Each page gets the same "top lists" title.
 */
package com.norronix.charts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.norronix.MovieListManager;
import com.norronix.R;
import com.norronix.userlists.UserListFragment;
import com.dordabex.apihelper.api.metapi.entities.MetapiTopList;
import com.dordabex.apihelper.api.trakt.entities.CustomList;

public class ChartsPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentActivity activity;

    public ChartsPagerAdapter(FragmentManager fm, FragmentActivity activity) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every fragment as stale, so a data-set change rebuilds all pages rather than
        // keeping the old ones.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if(activity == null) return new String();
        return activity.getString(R.string.top_lists);
    }

    @Override
    public Fragment getItem(int position) {

        MetapiTopList toplist = MovieListManager.getInstance().getTopLists().get(position);

        UserListFragment fragment = null;
        if(toplist != null) {
            String description = null;
            // A description is passed only when the top list asks for one: its own text first,
            // otherwise the description of the custom list stored under the same slug, and
            // otherwise null.
            if (toplist.showDescription()) {
                if (!TextUtils.isEmpty(toplist.getDescription())) {
                    description = toplist.getDescription();
                } else {
                    CustomList customList = MovieListManager.getInstance().getCustomListMap().get(toplist.getSlug());
                    if (customList != null) {
                        description = customList.getDescription();
                    }
                }
            }
            fragment = UserListFragment.newInstance(UserListFragment.ListSource.CUSTOM_LISTS, toplist.getUser(), toplist.getSlug(), toplist.getTitle(), description, toplist.showDescription(), toplist.getShowNumbers());
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return MovieListManager.getInstance().getTopLists().size();
    }

}
