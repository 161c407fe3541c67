/*
 * Supplies the fragments and tab titles for the user-lists pager. The fixed pages come first:
 * watched, watchlist and rated, plus the collection when logged in. One page follows for each
 * custom list that MovieListManager returns for the given realm. The login state is read once in
 * the constructor to set pageCount. getPageTitle and getItem map each pager position to a list
 * index, where 0 to 3 are the fixed lists and 4 and up are custom lists, and index 3 is skipped
 * when logged out.
 */
package com.norronix.userlists;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norronix.MovieListManager;
import com.norronix.R;
import com.dordabex.apihelper.api.trakt.entities.CustomList;

import io.realm.Realm;

import java.util.List;

public class UserListsPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentActivity activity;
    /**
     * Number of fixed pages: 4 when logged in, 3 otherwise.
     */
    private int pageCount = 0;
    private Realm realm;

    public UserListsPagerAdapter(Realm realm, FragmentManager fm, FragmentActivity activity) {
        super(fm);

        this.realm = realm;

        this.activity = activity;

        if (MovieListManager.getInstance().isLoggedIn()) {
            pageCount = 4;
        } else {
            pageCount = 3;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (activity == null) {
            // Without an activity there are no string resources, so the title is empty.
            return new String();
        }

        // Logged out, pageCount is 3, so position 3 becomes 4 and shows the first custom list;
        // logged in, position 4 stays 4, and the custom list index is position - 4 = 0.
        if (position >= pageCount) {
            position += 4 - pageCount;
        }

        // Custom lists follow the four fixed list pages
        switch (position) {
            case 0:
                // Each fixed page title is the list name followed by the list size in parentheses.
                return activity.getString(R.string.watched) + " (" + MovieListManager.getInstance().getWatchedList().size() + ")";
            case 1:
                return activity.getString(R.string.to_see_list) + " (" + MovieListManager.getInstance().getWatchlist().size() + ")";
            case 2:
                return activity.getString(R.string.rated) + " (" + MovieListManager.getInstance().getFavorites().size() + ")";
            case 3:
                return activity.getString(R.string.collection) + " (" + MovieListManager.getInstance().getCollection().size() + ")";
            case 4:
                List<CustomList> customListList = MovieListManager.getInstance().getCustomLists(realm);

                // With no custom lists, the generic custom-lists label is used instead of a list
                // name.
                if (customListList.isEmpty()) {
                    return activity.getString(R.string.custom_lists);
                }

                CustomList customList = customListList.get(position - 4);

                return customList.getName();
            default:
                List<CustomList> customListList1 = MovieListManager.getInstance().getCustomLists(realm);
                CustomList customList1 = customListList1.get(position - 4);

                return customList1.getName();
        }
    }

    @Override
    public Fragment getItem(int position) {
        UserListFragment userListFragment = null;

        if (position >= pageCount) {
            position += 4 - pageCount;
        }

        switch (position) {
            case 0:
                userListFragment = UserListFragment.newInstance(UserListFragment.ListSource.WATCHEDLIST);
                break;
            case 1:
                userListFragment = UserListFragment.newInstance(UserListFragment.ListSource.WATCHLIST);
                break;
            case 2:
                userListFragment = UserListFragment.newInstance(UserListFragment.ListSource.RATED);
                break;
            case 3:
                userListFragment = UserListFragment.newInstance(UserListFragment.ListSource.COLLECTION);
                break;
            default:
                // With no stored custom lists no fragment is built, and this method returns null.
                if (!MovieListManager.getInstance().getCustomLists(realm).isEmpty()) {
                    List<CustomList> customListList = MovieListManager.getInstance().getCustomLists(realm);
                    CustomList customList = customListList.get(position - 4);
                    // Custom-list fragments get "me", the list slug, name, description and
                    // number-display flag from the stored CustomList.
                    userListFragment = UserListFragment.newInstance(
                            UserListFragment.ListSource.CUSTOM_LISTS, "me", customList.getIds().getSlug(),
                            customList.getName(),
                            customList.getDescription(),
                            customList.isDisplayNumbers());

                    break;
                }
        }

        return userListFragment;
    }

    @Override
    public int getCount() {
        // The custom lists are read again on every call, so the count follows additions and
        // deletions; logged in with 2 custom lists, this gives 4 + 2 = 6 pages.
        List<CustomList> customLists = MovieListManager.getInstance().getCustomLists(realm);

        if (customLists.isEmpty()) {
            return pageCount;
        }

        return pageCount + customLists.size();
    }

    // Forces all pages to be recreated on notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        // Adding or removing a custom list can change which list a position shows, so no fragment
        // is kept at its old position.
        return POSITION_NONE;
    }
}
