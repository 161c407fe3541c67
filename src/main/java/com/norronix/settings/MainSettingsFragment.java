/*
 * Root settings page. It loads the preference XML and, when hosted by SettingsActivity, sends an
 * analytics screen view and wires each category entry. Most entries open a sub-page through
 * settingsActivity.showFragment with that entry's title, and the feedback entry starts an email.
 * The buy-pro category is removed when ads are disabled; otherwise tapping it logs an event and
 * opens the store. An "open_promo_code" flag on the launching intent opens the promo code dialog
 * and is reset on the intent. A change listener on the promo code field decides whether a new
 * value is kept.
 */
package com.norronix.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.components.EditTextPreference;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;

public class MainSettingsFragment extends PreferenceFragment {


    protected Tracker tracker;
    private SettingsActivity settingsActivity;
    private boolean openPromoCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Uses the same background rule as the other settings pages: black for AMOLED, otherwise
        // the theme's card colour.
        view.setBackgroundColor(Prefs.isThemeAmoled(view.getContext()) ? Color.BLACK : ContextCompat.getColor(view.getContext(), MovieMateApp.resolveThemeResourceId(getActivity(), R.attr.cardViewBackgroundColor)));
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_fragment);
        // Everything below relies on settingsActivity, so another host gets only the static XML
        // with no listeners or icons.
        if (getActivity() != null && (getActivity() instanceof SettingsActivity)) {
            settingsActivity = (SettingsActivity) getActivity();
            tracker = ((MovieMateApp) settingsActivity.getApplication()).getTracker();
            // The screen name is set before the hit is sent, so the view is recorded under this
            // class's simple name.
            this.tracker.setScreenName(this.getClass().getSimpleName());
            this.tracker.send(new HitBuilders.ScreenViewBuilder().build());
            setupPreferences();
        }
    }

    private void setupPreferences() {

        if (settingsActivity == null) {
            return;
        }

        // Entries are found by keys held in string resources, which must match the keys in the
        // settings XML.
        final Preference uiPreference = findPreference(getString(R.string.settings_user_interface_category));
        final Preference traktPreference = findPreference(getString(R.string.traktv));
        final Preference notificationsPreference = findPreference(getString(R.string.notifications));
        final Preference otherPreference = findPreference(getString(R.string.settings_other_category));
        final Preference feedbackPreference = findPreference(getString(R.string.settings_feedback_category));

        // The flag is read and then reset on the intent: an intent carrying true opens the dialog
        // now, and a later run of this setup on the same intent reads false.
        openPromoCode = false;
        if (settingsActivity.getIntent() != null) {
            openPromoCode = settingsActivity.getIntent().getBooleanExtra("open_promo_code", false);
            settingsActivity.getIntent().putExtra("open_promo_code", false);
        }
        // One theme-derived colour tints every category icon so they match the current theme.
        int color = ContextCompat.getColor(settingsActivity, MovieMateApp.resolveThemeResourceId(settingsActivity, R.attr.fabSheetIconColor));
        uiPreference.setIcon(AppUtils.tintDrawable(settingsActivity, R.drawable.ic_action_person_dark, color));
        traktPreference.setIcon(AppUtils.tintDrawable(settingsActivity, R.drawable.ic_action_refresh_dark, color));
        notificationsPreference.setIcon(AppUtils.tintDrawable(settingsActivity, R.drawable.ic_action_alarms_dark, color));

        otherPreference.setIcon(AppUtils.tintDrawable(settingsActivity, R.drawable.ic_action_about_dark, color));
        feedbackPreference.setIcon(AppUtils.tintDrawable(settingsActivity, R.drawable.ic_contact_mail_dark, color));

        // Each category entry opens its own sub-fragment and passes the entry's title along to
        // showFragment.
        uiPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                UiSettingsFragment newFragment = new UiSettingsFragment();
                settingsActivity.showFragment(newFragment, uiPreference.getTitle().toString());
                return true;
            }
        });
        traktPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SyncSettingsFragment newFragment = new SyncSettingsFragment();
                settingsActivity.showFragment(newFragment, traktPreference.getTitle().toString());

                return true;
            }
        });

        feedbackPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Navigation.sendFeedbackEmail(settingsActivity);
                return true;
            }
        });
        otherPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                OthersSettingsFragment newFragment = new OthersSettingsFragment();
                settingsActivity.showFragment(newFragment, otherPreference.getTitle().toString());

                return true;
            }
        });
        notificationsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                NotificationSettingsFragment newFragment = new NotificationSettingsFragment();
                settingsActivity.showFragment(newFragment, notificationsPreference.getTitle().toString());

                return true;
            }
        });
        // With ads disabled the whole buy-pro category is removed; otherwise its entry gets the
        // store listener.
        if (AppUtils.adsDisabled()) {
            getPreferenceScreen().removePreference((PreferenceCategory) findPreference(getString(R.string.settings_key_buy_pro_category)));
        } else {
            Preference buyPro = findPreference(getString(R.string.settings_key_buy_pro));
            buyPro.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The purchase click is logged before the store is opened.
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Buy full version").setAction("Settings").build());
                    Navigation.StoreLauncher.openPlayStore(settingsActivity);
                    return true;
                }
            });
        }


        EditTextPreference promoCode = (EditTextPreference) findPreference(getString(R.string.settings_key_promo_code));
        if (openPromoCode) {
            // The dialog is opened only when the intent asked for it.
            promoCode.openDialog();
            //open edittext
        }
        if (promoCode != null) {
            // Returning true marks the click as handled by this listener.
            promoCode.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    return true;
                }
            });

            promoCode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // A null value is rejected and nothing is stored.
                    if (newValue == null) {
                        return false;
                    }
                    newValue.toString();
                    // The return value decides whether the preference keeps the new value:
                    // offline, a toast appears and the value is kept (true); online, the listener
                    // returns false and the value is not stored.
                    if (!AppUtils.isNetworkAvailable(settingsActivity)) {
                        Toast.makeText(settingsActivity, R.string.youOffline, Toast.LENGTH_LONG).show();
                        return true;
                    }
                    return false;
                }
            });
        }
    }


}
