/*
 * Supplies the pages of a swipeable list screen: first the built-in movie lists, then one page per
 * custom list from MovieRepository, looked up with the stored v instance. The base page count is
 * fixed in the constructor from the repository's login state, and getCount adds the number of
 * custom lists to it. Titles and fragments are built on demand from current repository data.
 * Because getItemPosition always returns POSITION_NONE, each notifyDataSetChanged makes the pager
 * rebuild every page.
 */
package com.dortavan.lists;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.dortavan.MovieRepository;
import com.norronix.R;
import com.dordabex.apihelper.api.trakt.entities.CustomList;

import io.realm.v;

import java.util.List;

public class ListPagerAdapter extends FragmentStatePagerAdapter {
    private v realm;
    private FragmentActivity activity;
    /**
     * Set once in the constructor: 4 when the repository reports an authenticated user, 3
     * otherwise. A later login or logout is not reflected until a new adapter is built.
     */
    private int pageCount = 0;

    public ListPagerAdapter(v realm, FragmentManager fm, FragmentActivity activity) {
        super(fm);
        this.realm = realm;
        this.activity = activity;
        if(MovieRepository.getInstance().isAuthenticated()) {
            pageCount = 4;
        } else {
            pageCount = 3;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // String resources cannot be resolved without an activity, so an empty title is returned.
        if(activity == null) {
            return new String();
        }
        switch (position) {
            case 0:
              // The count is read at call time, so a title shows the list size as it was when the
              // pager last asked for titles.
              return activity.getString(R.string.watched)
                      + " (" + MovieRepository.getInstance().getWatched().size() + ")";
            case 1:
              return activity.getString(R.string.to_see_list)
                      + " (" + MovieRepository.getInstance().getWatchlist().size() + ")";
            case 2:
              return activity.getString(R.string.rated)
                      + " (" + MovieRepository.getInstance().getFavorites().size() + ")";
            case 3:
              return activity.getString(R.string.collection)
                      + " (" + MovieRepository.getInstance().getCollection().size() + ")";
            // Position 4 is the first custom-list slot (index 4 - 4 = 0). With no custom lists, a
            // generic heading is returned rather than indexing an empty list.
            case 4: {
              List<CustomList> customLists = MovieRepository.getInstance().getCustomLists(realm);
              if(customLists.isEmpty()) {
                    return activity.getString(R.string.custom_lists);
              } else {
                  return customLists.get(position - 4).getName();
              }
            }
            default:
              // Positions after 4 map to custom-list index position - 4. For example, position 6
              // is the third custom list, at index 2.
              return MovieRepository.getInstance().getCustomLists(realm).get(position - 4).getName();
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return UserListFragment.newInstance(UserListFragment.ListSource.WATCHEDLIST);
            case 1:
                return UserListFragment.newInstance(UserListFragment.ListSource.WATCHLIST);
            case 2:
                return UserListFragment.newInstance(UserListFragment.ListSource.RATED);
            case 3:
                return UserListFragment.newInstance(UserListFragment.ListSource.COLLECTION);
            default:
                // For custom-list pages, a fragment is built from the list's slug, name,
                // description and display-numbers flag, with owner "me". When there are no custom
                // lists, null is returned.
                if(!MovieRepository.getInstance().getCustomLists(realm).isEmpty()) {
                    CustomList customList = MovieRepository.getInstance().getCustomLists(realm).get(position - 4);
                    return UserListFragment.newListInstance(UserListFragment.ListSource.CUSTOM_LISTS,
                            "me", customList.getIds().getSlug(), customList.getName(),
                            customList.getDescription(),
                            customList.isDisplayNumbers());
                }
                return null;
        }
    }

    @Override
    public int getCount() {
        // Total pages are the base count plus the number of custom lists. For example, an
        // authenticated user with 2 custom lists gets 4 + 2 = 6 pages.
        List<CustomList> customLists = MovieRepository.getInstance().getCustomLists(realm);
        if(customLists.isEmpty()) {
            return pageCount;
        }

        return pageCount + customLists.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // FragmentStatePagerAdapter treats every page as stale, so after notifyDataSetChanged it
        // destroys each fragment and recreates it through getItem.
        return POSITION_NONE;
    }

}
