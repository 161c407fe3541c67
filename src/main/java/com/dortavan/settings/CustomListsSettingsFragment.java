/*
 * Shows a settings screen with one switch that turns alphabetical sorting of Trakt custom lists on
 * or off, and one switch per stored CustomList that marks it hidden. onCreate inflates the XML.
 * Only when the host is SettingsActivity2 does setupSortSwitch register with EventBus, wire the
 * sort switch and build the list switches. Both kinds of switch post an EmptyHolder event after
 * writing; onMessageEvent receives it on the main thread and calls refreshCustomLists, which
 * rebuilds every list switch from the database. The Realm instance those switches read from is
 * kept in a field until the next refresh or onDestroy closes it.
 */
package com.dortavan.settings;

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

import com.dortavan.MovieApp;
import com.dortavan.events.MovieWrappers;
import com.dortavan.utils.AppPreferences;
import com.norronix.R;
import com.dordabex.apihelper.api.trakt.entities.CustomList;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomListsSettingsFragment extends PreferenceFragment {

    private SettingsActivity2 settingsActivity;
    private PreferenceCategory customListsCategory;
    /**
     * Realm that owns the CustomList objects captured by the current list switches; it is replaced
     * on each refresh and closed in onDestroy.
     */
    private Realm realm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // set correct background
        view.setBackgroundColor(AppPreferences.isThemeAmoled(view.getContext()) ?
                Color.BLACK : ContextCompat.getColor(view.getContext(),
                MovieApp.resolveThemeResourceId(getActivity(), R.attr.cardViewBackgroundColor)));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_fragment_manage_custom_lists);

        if (getActivity() != null && getActivity() instanceof SettingsActivity2) {
            settingsActivity = (SettingsActivity2) getActivity();
            setupSortSwitch();

        }
    }

    private void setupSortSwitch() {
        if (settingsActivity == null) {
            return;
        }

        // Registration happens only on this path, so EmptyHolder events, including those posted by
        // the switches below, reach onMessageEvent only when setup ran.
        EventBus.getDefault().register(this);

        final SwitchPreference sortSwitch = (SwitchPreference) findPreference(settingsActivity.getString(R.string.settings_key_trakt_sort_custom_lists));
        customListsCategory = (PreferenceCategory) findPreference(settingsActivity.getString(R.string.settings_key_visibility_per_custom_list));

        sortSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object value) {
                // Stores the inverse of the current checked state, which is the state the switch
                // is moving to; for example, a checked switch stores false. The event posted next
                // makes refreshCustomLists rebuild the lists in the new order.
                AppPreferences.setTraktSortCustomLists(settingsActivity, !sortSwitch.isChecked());
                EventBus.getDefault().post(new MovieWrappers.EmptyHolder());
                sortSwitch.setChecked(!sortSwitch.isChecked());
                return true;
            }
        });

        refreshCustomLists();
    }

    public void refreshCustomLists() {

        if (customListsCategory == null) {
            return;
        }

        // Clears the switches from the previous build so a refresh never shows a list twice.
        customListsCategory.removeAll();

        final Realm realm = Realm.getDefaultInstance();
        // Kept open while the switches exist; the previous instance is released here.
        if (this.realm != null) {
            this.realm.close();
        }
        this.realm = realm;
        // The query sorts by name in ascending order when the setting is on; otherwise it uses
        // Realm's default order.
        RealmResults<CustomList> customLists = AppPreferences.isTraktSortCustomLists(MovieApp.getAppContext()) ?
                realm.where(CustomList.class).sort("name", Sort.ASCENDING).findAll() :
                realm.where(CustomList.class).findAll();
        for (final CustomList customList : customLists) {
            final SwitchPreference hiddenSwitch = new SwitchPreference(settingsActivity);
            hiddenSwitch.setChecked(customList.isHidden());
            hiddenSwitch.setTitle(customList.getName());
            hiddenSwitch.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            // Writes only while the switch title still equals the list's current
                            // name.
                            if (hiddenSwitch.getTitle().equals(customList.getName())) {
                                // During the change callback the switch still holds its old state,
                                // so negating it stores the new one; for example, tapping an
                                // unchecked switch sets hidden to true.
                                customList.setHidden(!hiddenSwitch.isChecked());
                            }
                        }
                    });
                    // Triggers a rebuild from the database, so every switch shows the stored
                    // flags.
                    EventBus.getDefault().post(new MovieWrappers.EmptyHolder());
                    return true;
                }
            });
            customListsCategory.addPreference(hiddenSwitch);
        }

        // With no stored lists, the empty category is taken off the screen rather than shown as a
        // bare heading.
        if (customListsCategory != null && customListsCategory.getPreferenceCount() == 0) {
            getPreferenceScreen().removePreference(customListsCategory);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Releases the instance kept by the last refresh; setting the field to null prevents a
        // second close.
        if (realm != null) {
            realm.close();
            realm = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieWrappers.EmptyHolder emptyHolder) {
        refreshCustomLists();
    }
}
