/*
 * Runs the Trakt sync settings screen: the sign-in row, a forced resync and an entry into custom
 * list management. When the host is a SettingsActivity, setupPreferences registers the fragment on
 * the default EventBus, attaches the row actions and fills the sign-in row from MovieListManager.
 * Account-change and logout events, delivered on the main thread, refresh that row, and onDestroy
 * unregisters the fragment from the bus. Forcing a sync resets the saved last-activity state and
 * deletes every stored CustomList before asking TraktUpdatedManager to load last activities again.
 */
package com.norronix.settings;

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

import com.norronix.MovieMateApp;
import com.norronix.MovieListManager;
import com.norronix.R;
import com.norronix.api.TraktUpdatedManager;
import com.norronix.events.AppEvents;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;
import com.dordabex.apihelper.api.trakt.TraktPreferences;
import com.dordabex.apihelper.api.trakt.entities.CustomList;

import io.realm.Realm;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SyncSettingsFragment extends PreferenceFragment {

    private SettingsActivity activity;
    /**
     * Kept as a field because the event handlers rewrite its title long after setup has finished.
     */
    private Preference signInPreference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        rootView.setBackgroundColor(Prefs.isThemeAmoled(rootView.getContext()) ? Color.BLACK :
                ContextCompat.getColor(rootView.getContext(),
                        MovieMateApp.resolveThemeResourceId(getActivity(), R.attr.cardViewBackgroundColor)));
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_fragment_sync);

        if (getActivity() != null && getActivity() instanceof SettingsActivity) {
            activity = (SettingsActivity) getActivity();
            setupPreferences();
        }
    }

    private void setupPreferences() {
        if (activity == null) return;

        // Registration happens only here, so the fragment receives account and logout events only
        // when hosted by a SettingsActivity.
        EventBus.getDefault().register(this);

        signInPreference = findPreference(getString(R.string.settings_key_trakt_signin));
        Preference settingForceSync = findPreference(getString(R.string.settings_key_trakt_force_sync));
        final Preference manageListsPreference = findPreference(activity.getString(R.string.settings_key_trakt_manage_custom_lists));

        // All three rows are used without null checks, so their keys must exist in
        // settings_fragment_sync.
        signInPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Signed in opens the profile screen; signed out starts Trakt authorization
                // instead.
                if (MovieListManager.getInstance().isLoggedIn()) {
                    Intent intent = Navigation.profileIntent((Context) activity);
                    activity.startActivity(intent);
                } else {
                    Navigation.openTraktAuthorization(activity);
                }
                return true;
            }
        });


        settingForceSync.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (MovieListManager.getInstance().isLoggedIn()) {
                    Toast.makeText(activity, activity.getString(R.string.sync_in_progress), Toast.LENGTH_SHORT).show();
                    // The saved last-activity state is reset before the lists are deleted and the
                    // reload is requested, so the reload starts from reset state.
                    TraktPreferences.resetLastActivities(activity);
                    // getDefaultInstance opens a Realm reference on this thread that must be
                    // closed; the transaction runs synchronously, so closing right after it is in
                    // order.
                    Realm realm = Realm.getDefaultInstance();
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm transactionRealm) {
                            transactionRealm.delete(CustomList.class);
                        }
                    });
                    realm.close();
                    TraktUpdatedManager.getInstance().forceLoadLastActivities();
                } else {
                    Navigation.openTraktAuthorization(activity);
                }
                return true;
            }
        });

        manageListsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens the custom lists screen inside the host activity, reusing this row's title
                // as the screen's title.
                activity.showFragment(new CustomListsSettingsFragment(), manageListsPreference.getTitle().toString());
                return true;
            }
        });

        // show sign-in status
        updateSignInPreference();
    }

    /**
     * Non-null settings count as signed in: the title becomes the Trakt username, otherwise the
     * sign-in prompt; the summary is the same in both cases.
     */
    private void updateSignInPreference() {
        if (MovieListManager.getInstance().getSettings() != null) {
            signInPreference.setTitle(MovieListManager.getInstance().getSettings().getUser().getUsername());
            signInPreference.setSummary(getString(R.string.traktv));
        } else {
            signInPreference.setTitle(getString(R.string.sign_in));
            signInPreference.setSummary(getString(R.string.traktv));
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the fragment is torn down so no later event reaches a destroyed
        // fragment's preferences.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Both handlers run on the main thread because they change preference views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvents.AccountChangedEvent event) {
        updateSignInPreference();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvents.LogoutEvent event) {
        updateSignInPreference();
    }
}
