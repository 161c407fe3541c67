/*
 * Sets up the "other" settings screen. About opens a dialog and shows the app name with the
 * installed version as its summary, Rate opens the app's store listing, and the licenses item
 * starts LicensesActivity. All of this is set up only when the host is SettingsActivity2.
 */
package com.dortavan.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dortavan.MovieApp;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.Navigation;
import com.norronix.R;

public class OthersSettingsFragment extends PreferenceFragment {

    private SettingsActivity2 settingsActivity;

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
        addPreferencesFromResource(R.xml.settings_fragment_others);

        if (getActivity() != null && getActivity() instanceof SettingsActivity2) {
            settingsActivity = (SettingsActivity2) getActivity();
            setupOthersPreferences();
        }
    }

    private void setupOthersPreferences() {
        if (settingsActivity == null) {
            return;
        }

        // The about, rate and licenses keys must exist in R.xml.settings_fragment_others, because
        // each lookup is used without a null check.
        findPreference(getString(R.string.settings_key_about)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(settingsActivity);

                builder.setTitle(R.string.settings_about);
                builder.setMessage(R.string.msg3);
                // With a null listener, the Close button simply dismisses the dialog.
                builder.setNeutralButton(R.string.close, null);
                builder.show();
                return true;
            }
        });

        findPreference(getString(R.string.settings_key_rate)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Navigation.MarketLauncher.openAppStoreListing((Context) settingsActivity);
                return true;
            }
        });

        // Set the app version as summary for About
        Preference aboutPreference = findPreference(getString(R.string.settings_key_about));

        String version;
        // Any exception from the package lookup is swallowed, and the summary then keeps whatever
        // the XML defines.
        try {
            // Reads the installed package's versionName; for example, version 2.1 produces a
            // summary of the app name followed by " 2.1".
            version = settingsActivity.getPackageManager().getPackageInfo(settingsActivity.getPackageName(), 0).versionName;
            aboutPreference.setSummary(getString(R.string.app_name) + " " + version);
        } catch (Exception e) { }

        findPreference(getString(R.string.settings_key_open_souce_licenses)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent startingIntent = new Intent(settingsActivity, LicensesActivity.class);
                startActivity(startingIntent);
                return true;
            }
        });
    }

}
