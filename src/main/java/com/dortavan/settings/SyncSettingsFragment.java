/*
 * Shows the sync settings screen, with rows for Trakt sign-in, a forced sync and custom-list
 * management. onCreate inflates the preferences and, only when hosted by SettingsActivity2, calls
 * setupPreferences. setupPreferences attaches the click listeners, registers with EventBus and
 * fills in the sign-in row. PersonDetails.Spacer and Marker events refresh that row through
 * updateSignInPreference, and onDestroy unregisters from EventBus.
 */
package com.dortavan.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dortavan.MovieApp;
import com.dortavan.MovieRepository;
import com.dortavan.api.TraktUpdatedManager;
import com.dortavan.events.PersonDetails;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.Navigation;
import com.norronix.R;
import com.dordabex.apihelper.api.trakt.TraktPreferences;
import com.dordabex.apihelper.api.trakt.entities.CustomList;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SyncSettingsFragment extends PreferenceFragment {

    /**
     * Set only when the host is a SettingsActivity2; setupPreferences returns at once while it is
     * null.
     */
    private SettingsActivity2 activity;
    private Preference signInPreference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        // The AMOLED theme gets a pure black background; other themes use the colour behind the
        // cardViewBackgroundColor theme attribute.
        result.setBackgroundColor(AppPreferences.isThemeAmoled(result.getContext()) ?
                Color.BLACK : ContextCompat.getColor(result.getContext(), MovieApp.resolveThemeResourceId(getActivity(), R.attr.cardViewBackgroundColor)));

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_fragment_sync);

        if (getActivity() != null && getActivity() instanceof SettingsActivity2) {
            activity = (SettingsActivity2) getActivity();
            setupPreferences();
        }
    }

    private void setupPreferences(){
        if (activity == null) return;
        // Registered here so that Spacer and Marker events refresh the sign-in row.
        EventBus.getDefault().register(this);

        signInPreference = findPreference(getString(R.string.settings_key_trakt_signin));
        Preference forceSync = findPreference(getString(R.string.settings_key_trakt_force_sync));
        final Preference manageLists = findPreference(activity.getString(R.string.settings_key_trakt_manage_custom_lists));

        signInPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // A signed-in user opens the settings screen from Navigation; anyone else is sent
                // to the Trakt authorize screen.
                if (MovieRepository.getInstance().isAuthenticated()) {
                    Intent intent = Navigation.createSettingsIntent((Context) activity);
                    activity.startActivity(intent);

                } else {
                    //open authorize screen
                    Navigation.openTraktAuthorize(activity);
                }
                return true;
            }
        });
        forceSync.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (MovieRepository.getInstance().isAuthenticated()) {
                    //Sync trakt
                    Toast.makeText(activity,
                            activity.getString(R.string.sync_in_progress),
                            Toast.LENGTH_SHORT).show();
                    // Clears the stored last activities, runs a transaction that passes
                    // CustomList.class to realm.b, closes the Realm opened here, and then asks
                    // TraktUpdatedManager to load the last activities again.
                    TraktPreferences.resetLastActivities(activity);
                    Realm realm = Realm.getDefaultInstance();
                    realm.a(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.b(CustomList.class);
                        }

                    });
                    // Each getDefaultInstance call has to be matched by close, or this Realm
                    // instance stays open.
                    realm.close();
                    TraktUpdatedManager.getInstance().forceLoadLastActivities();

                } else {
                    //open authorize screen
                    Navigation.openTraktAuthorize(activity);
                }
                return true;
            }

        });

        manageLists.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The preference's own title becomes the title of the fragment shown by the host
                // activity.
                activity.showFragment(new CustomListsSettingsFragment(), manageLists.getTitle().toString());
                return true;
            }
        });

        updateSignInPreference();


    }

    private void updateSignInPreference(){
        // With stored settings the row shows the user's username, otherwise the sign-in prompt; in
        // both cases the summary is the Trakt label.
        if (MovieRepository.getInstance().getSettings() != null) {
            signInPreference.setTitle(MovieRepository.getInstance().getSettings().getUser().getUsername());
            signInPreference.setSummary(getString(R.string.traktv));
        } else {
            signInPreference.setTitle(getString(R.string.sign_in));
            signInPreference.setSummary(getString(R.string.traktv));
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonDetails.Spacer spacer) {
        updateSignInPreference();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonDetails.Marker marker) {
        updateSignInPreference();
    }
}
