/*
 * Supplies the two search tabs, movies at position 0 and people at position 1, built from the
 * current query. setQuery stores the text and calls notifyDataSetChanged. Because getItemPosition
 * always returns POSITION_NONE, the pager then discards its fragments and asks getItem for new
 * ones with the new arguments. The language is read once at construction from Prefs; if it is
 * empty, the device locale's language is used instead, for example "en".
 */
package com.norronix.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.norronix.R;
import com.norronix.people.PeopleFragment;
import com.norronix.utils.Prefs;

import java.util.Locale;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {
    private String query;
    private FragmentActivity activity;
    private String language;

    public SearchPagerAdapter(FragmentManager fm, FragmentActivity activity) {
        super(fm);
        this.activity = activity;
        this.language = Prefs.getLanguage(activity);
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
    }

    public void setQuery(String query) {
        this.query = query;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (activity == null) {
            // Without an activity the titles cannot be resolved, so an empty title is returned.
            return new String();
        }
        switch (position) {
            case 0:
                return activity.getString(R.string.movies);
            case 1:
                return activity.getString(R.string.people);
        }
        return null;
    }

    public Fragment getItem(int i) {
        switch (i) {
            case 0:
                return MovieSearchFragment.newInstance(query,language);
            case 1:
             return PeopleFragment.newInstanceWithQuery(query);
        }
        return null;
    }

    /**
     * Fixed at two, so getItem and getPageTitle are only asked for positions 0 and 1.
     */
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every existing fragment as stale, so each notifyDataSetChanged rebuilds both tabs
        // with the latest query.
        return POSITION_NONE;
    }
}
