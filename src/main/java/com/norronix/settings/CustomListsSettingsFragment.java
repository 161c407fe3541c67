/*
 * Settings page that lists the stored custom lists, each with a switch that records whether that
 * list is hidden, plus a switch that orders the lists by name. Both kinds of switch save the
 * change and post ListEvents.ActionEvent. This fragment subscribes to that event and calls
 * refreshLists, so the rows are rebuilt in the current order and state. Preferences and the
 * EventBus subscription are set up only when the host is SettingsActivity, and onDestroy
 * unregisters.
 */
package com.norronix.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.events.ListEvents;
import com.norronix.utils.Prefs;
import com.dordabex.apihelper.api.trakt.entities.CustomList;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomListsSettingsFragment extends PreferenceFragment {


    private SettingsActivity settingsActivity;

    private PreferenceCategory listsCategory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Uses a black background for the AMOLED theme, and otherwise the theme's card background
        // colour.
        view.setBackgroundColor(Prefs.isThemeAmoled(view.getContext()) ? Color.BLACK : ContextCompat.getColor(view.getContext(), MovieMateApp.resolveThemeResourceId(getActivity(), R.attr.cardViewBackgroundColor)));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.settings_fragment_manage_custom_lists);
        // All setup below needs settingsActivity for strings and as the context for new
        // preferences, so another host gets only the static XML.
        if (getActivity() != null && getActivity() instanceof SettingsActivity) {
            settingsActivity = (SettingsActivity) getActivity();
            setupSortPreference();
        }
    }

    private void setupSortPreference() {
        if (settingsActivity == null) {
            return;
        }
        EventBus.getDefault().register(this);

        final SwitchPreference sortPreference = (SwitchPreference) findPreference(settingsActivity.getString(R.string.settings_key_trakt_sort_custom_lists));
        listsCategory = (PreferenceCategory) findPreference(settingsActivity.getString(R.string.settings_key_visibility_per_custom_list));

        sortPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // During the change callback isChecked still holds the old state, so its negation
                // is the new one: an unchecked switch tapped stores true.
                Prefs.setTraktSortCustomLists(settingsActivity, !sortPreference.isChecked());
                // The event reaches onMessageEvent here, and refreshLists redraws the rows in the
                // new order.
                EventBus.getDefault().post(new ListEvents.ActionEvent());
                sortPreference.setChecked(!sortPreference.isChecked());
                return true;
            }
        });

        refreshLists();
    }

    public void refreshLists() {
        if (listsCategory == null) {
            return;
        }
        // The category is emptied first so that a rebuild does not stack a second set of rows on
        // the old ones.
        listsCategory.removeAll();

        final Realm realm = Realm.getDefaultInstance();

        RealmResults<CustomList> q;
        // With sorting on, lists come back in ascending name order; otherwise they keep the
        // default order of the Realm query.
        if (Prefs.isTraktSortCustomLists(MovieMateApp.getAppContext())) {
            q = realm.where(CustomList.class).sort("name", Sort.ASCENDING).findAll();
        } else {
            q = realm.where(CustomList.class).findAll();
        }

        for (final CustomList customList : q) {
            final SwitchPreference listPreference = new SwitchPreference(settingsActivity);
            // A checked switch means the list is hidden.
            listPreference.setChecked(customList.isHidden());
            listPreference.setTitle(customList.getName());
            listPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Writes to a Realm object are made inside executeTransaction.
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Writes only when the row's title still matches this list's name; the
                            // negated isChecked is the new hidden value, as the note below says.
                            if (listPreference.getTitle().equals(customList.getName())) {
                                //note !isChecked => isChecked is old value
                                customList.setHidden(!listPreference.isChecked());
                            }
                        }
                    });
                    EventBus.getDefault().post(new ListEvents.ActionEvent());
                    return true;
                }
            });
            listsCategory.addPreference(listPreference);

        }
        realm.close();
        // With no custom lists the empty category is taken off the screen so no bare header shows.
        if(listsCategory!=null && listsCategory.getPreferenceCount() == 0){
            //none list
            getPreferenceScreen().removePreference(listsCategory);
        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListEvents.ActionEvent event) {
        refreshLists();
    }
}
