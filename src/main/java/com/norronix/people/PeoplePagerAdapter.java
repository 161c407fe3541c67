/*
 * Supplies a three-page tab pager for one person: page 0 shows the biography, page 1 the acting
 * credits and page 2 the crew credits. Every page is built from the same Person passed to the
 * constructor. Page titles come from the activity's string resources, so when the activity is null
 * every title is an empty string.
 */
package com.norronix.people;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.norronix.R;
import com.dordabex.apihelper.api.tmdb.entities.Person;

public class PeoplePagerAdapter extends FragmentStatePagerAdapter {

    private FragmentActivity activity;
    private Person person;

    public PeoplePagerAdapter(FragmentManager fm, FragmentActivity activity, Person person) {
        super(fm);
        this.activity = activity;
        this.person = person;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (activity == null) return new String();
        switch (position) {
            case 0:
                return activity.getString(R.string.bio_tab);
            case 1:
                return activity.getString(R.string.as_actor);
            case 2:
                return activity.getString(R.string.as_crew);
            default:
                return new String();
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return PersonBioFragment.newInstance(person);
            case 1:
                return PersonCreditsFragment.newInstance(PersonCreditsFragment.Role.ACTOR, person);
            case 2:
                return PersonCreditsFragment.newInstance(PersonCreditsFragment.Role.CREW, person);
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // This count must match the cases in getPageTitle and getItem; any position above 2 gives
        // an empty title and a null fragment.
        return 3;
    }

    // Makes every page get recreated when the data set changes.
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
