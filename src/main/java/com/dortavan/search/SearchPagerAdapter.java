/*
 * Supplies the two search tabs, movies and people, each built for the current query. The movie tab
 * also gets a language taken from preferences, or from the device locale when none is saved.
 */
package com.dortavan.search;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.dortavan.people.PeopleFragment;
import com.dortavan.utils.AppPreferences;
import com.norronix.R;

import java.util.Locale;

public class SearchPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentActivity activity;
    private String query;
    private String language;

    public SearchPagerAdapter(FragmentManager fm, FragmentActivity activity) {
        super(fm);
        this.activity = activity;

        language = AppPreferences.getLanguage(this.activity);
        // Example: with no saved language on a device set to English, the language is "en".
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
    }

    public void setQuery(String query) {
        this.query = query;
        // Together with getItemPosition, this makes the pager rebuild both fragments with the new
        // query.
        this.notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (activity == null) return new String();

        switch (position) {
            case 0:
                return activity.getString(R.string.movies);
            case 1:
                return activity.getString(R.string.people);
            default:
                return null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return MovieSearchFragment.newInstance(query, language);
            case 1:
                return PeopleFragment.newSearchInstance(query);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone forces each one to be recreated through getItem on every
        // data change.
        return FragmentStatePagerAdapter.POSITION_NONE;
    }
}
