/*
 * Builds the top-level settings screen. It records an analytics screen view, tints the category
 * icons with the theme's icon color and opens sub-screens through SettingsActivity2.showFragment.
 * onCreate calls setupPreferences only when the host is SettingsActivity2, and only after the
 * tracker is assigned, because the buy-pro handler sends events through it. setupPreferences also
 * reads a one-shot open_promo_code extra from the host intent to open the promo code dialog at
 * once. It removes the buy-pro category when MovieUtils.shouldHideAds returns true.
 */
package com.dortavan.settings;

import android.content.Context;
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
import com.dortavan.MovieApp;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.Navigation;
import com.dortavan.widget.DialogEditPreference;
import com.norronix.R;

public class MainSettingsFragment extends PreferenceFragment {

    private SettingsActivity2 settingsActivity;
    /**
     * Copied from the host intent's extra in setupPreferences; it is true only when the screen was
     * started in order to show the promo code dialog.
     */
    private boolean openPromoCode;
    /**
     * Obtained from MovieApp in onCreate; it stays null when the host is not SettingsActivity2.
     */
    protected Tracker tracker;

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
        addPreferencesFromResource(R.xml.settings_fragment);

        if (getActivity() != null && getActivity() instanceof SettingsActivity2) {
            settingsActivity = (SettingsActivity2) getActivity();
            tracker = ((MovieApp) settingsActivity.getApplication()).getTracker();
            tracker.setScreenName(getClass().getSimpleName());
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            setupPreferences();
        }
    }

    private void setupPreferences() {
        if (settingsActivity == null) {
            return;
        }

        // Each key must exist in R.xml.settings_fragment, because the results are used below
        // without null checks.
        final Preference uiCategory = findPreference(getString(R.string.settings_user_interface_category));
        final Preference traktPreference = findPreference(getString(R.string.traktv));
        final Preference notificationsPreference = findPreference(getString(R.string.notifications));
        final Preference otherPreference = findPreference(getString(R.string.settings_other_category));
        final Preference feedbackPreference = findPreference(getString(R.string.settings_feedback_category));

        openPromoCode = false;
        if (settingsActivity.getIntent() != null) {
            // The extra is reset to false straight after it is read, so recreating this fragment
            // under the same intent does not open the promo dialog again.
            openPromoCode = settingsActivity.getIntent().getBooleanExtra("open_promo_code", false);
            settingsActivity.getIntent().putExtra("open_promo_code", false);
        }

        // A single color, resolved from the theme's fabSheetIconColor attribute, tints all five
        // icons.
        int iconColor = ContextCompat.getColor(settingsActivity, MovieApp.resolveThemeResourceId(settingsActivity, R.attr.fabSheetIconColor));
        uiCategory.setIcon(MovieUtils.tintDrawable(settingsActivity, R.drawable.ic_action_person_dark, iconColor));
        traktPreference.setIcon(MovieUtils.tintDrawable(settingsActivity, R.drawable.ic_action_refresh_dark, iconColor));
        notificationsPreference.setIcon(MovieUtils.tintDrawable(settingsActivity, R.drawable.ic_action_alarms_dark, iconColor));
        otherPreference.setIcon(MovieUtils.tintDrawable(settingsActivity, R.drawable.ic_action_about_dark, iconColor));
        feedbackPreference.setIcon(MovieUtils.tintDrawable(settingsActivity, R.drawable.ic_contact_mail_dark, iconColor));

        uiCategory.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Each sub-screen is shown with the tapped item's title text, which showFragment
                // receives alongside the new fragment.
                settingsActivity.showFragment(new UiSettingsFragment(), uiCategory.getTitle().toString());
                return true;
            }
        });

        traktPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                settingsActivity.showFragment(new SyncSettingsFragment(), traktPreference.getTitle().toString());
                return true;
            }
        });

        feedbackPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Navigation.sendFeedbackEmail((Context) settingsActivity);
                return true;
            }
        });

        otherPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                settingsActivity.showFragment(new OthersSettingsFragment(), otherPreference.getTitle().toString());
                return true;
            }
        });

        notificationsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                settingsActivity.showFragment(new NotificationSettingsFragment(), notificationsPreference.getTitle().toString());
                return true;
            }
        });

        // When ads are hidden, the whole buy-pro category is removed; otherwise its item logs a
        // "Buy full version" analytics event and opens the pro store listing.
        if (MovieUtils.shouldHideAds()) {
            getPreferenceScreen().removePreference(
                    (PreferenceCategory) findPreference(getString(R.string.settings_key_buy_pro_category)));
        } else {
            // Buy pro
            findPreference(getString(R.string.settings_key_buy_pro)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("Buy full version").setAction("Settings").build());
                    Navigation.MarketLauncher.openProStoreListing(settingsActivity);
                    return true;
                }
            });
        }

        // Promo code
        DialogEditPreference promoCodePreference = (DialogEditPreference) findPreference(getString(R.string.settings_key_promo_code));
        // Opened from code when the host intent asked for it.
        if (openPromoCode) {
            promoCodePreference.openDialog();
        }
        if (promoCodePreference != null) {
            promoCodePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Reports the click as handled.
                    return true;
                }
            });

            promoCodePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object value) {
                    // A null value is rejected, so nothing is stored.
                    if (value == null) {
                        return false;
                    }

                    value.toString();

                    // When offline, a toast informs the user and the value is accepted; when
                    // online the listener returns false, and the preference does not store the
                    // entered code.
                    if (!MovieUtils.isNetworkAvailable(settingsActivity)) {
                        Toast.makeText(settingsActivity, R.string.youOffline, Toast.LENGTH_LONG).show();
                        return true;
                    }

                    return false;
                }
            });
        }
    }

}
