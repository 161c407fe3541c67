/*
 * Supplies the three tabs of a person's profile: biography, credits as actor and credits as crew,
 * each built from the same Person. Titles come from string resources and need the activity, and
 * getItem makes a new fragment for each position.
 */
package com.dortavan.people;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.norronix.R;
import com.dordabex.apihelper.api.tmdb.entities.Person;

/**
 * Person profile fragment tabs
 */
public class PersonPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentActivity activity;
    private Person person;

    public PersonPagerAdapter(FragmentManager fm, FragmentActivity activity, Person person) {
        super(fm);
        this.activity = activity;
        this.person = person;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without an activity no string resources can be read, so every title is empty.
        if (activity == null) {
            return new String();
        }

        switch (position) {
            case 0:
                return activity.getString(R.string.bio_tab);
            case 1:
                return activity.getString(R.string.as_actor);
            case 2:
                return activity.getString(R.string.as_crew);
        }

        return new String();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return com.dortavan.people.PersonBioFragment.newInstance(person);
            case 1:
                return com.dortavan.people.PersonCreditsFragment.newInstance(PersonCreditsFragment.Role.ACTOR, person);
            case 2:
                return com.dortavan.people.PersonCreditsFragment.newInstance(PersonCreditsFragment.Role.CREW, person);
        }

        // Positions outside 0–2 get null, and getCount keeps the pager inside that range.
        return null;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so
        // all the tabs are rebuilt.
        return POSITION_NONE;
    }
}
