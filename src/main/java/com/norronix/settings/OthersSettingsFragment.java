/*
 * Builds the miscellaneous settings screen from an XML preference resource and attaches actions to
 * its about, rate and licences rows, but only when the host is a SettingsActivity. The about row
 * opens a dialog and also carries the app name with the installed version name as its summary. The
 * rate row hands off to Navigation.StoreLauncher, and the licences row starts LicencesActivity.
 */
package com.norronix.settings;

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

import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;

public class OthersSettingsFragment extends PreferenceFragment {
    private SettingsActivity activity;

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
        addPreferencesFromResource(R.xml.settings_fragment_others);

        if (getActivity() != null && getActivity() instanceof SettingsActivity) {
            activity = (SettingsActivity) getActivity();
            setupPreferences();
        }
    }

    private void setupPreferences() {
        if (activity == null) return;

        // Each findPreference result is used without a null check, so every key used here must
        // exist in settings_fragment_others. Returning true marks the click as handled.
        findPreference(getString(R.string.settings_key_about)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AlertDialog.Builder b = new AlertDialog.Builder(activity);
                b.setTitle(R.string.settings_about);
                b.setMessage(R.string.msg3);
                // The neutral button has no listener, so pressing it only dismisses the dialog.
                b.setNeutralButton(R.string.close, null);
                b.show();
                return true;
            }
        });

        findPreference(getString(R.string.settings_key_rate)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Navigation.StoreLauncher.openMarketListing((Context) activity);
                return true;
            }
        });

        // Same row as the about entry above; its summary becomes the app name, a space, then the
        // versionName that PackageManager reports for this package.
        Preference appVersionName = findPreference(getString(R.string.settings_key_about));
        try {
            // Any exception from the lookup, such as a missing package entry, is swallowed and
            // leaves the summary as the XML set it.
            appVersionName.setSummary(getString(R.string.app_name) + " " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
        } catch (Exception e) {
            // do nothing
        }

        findPreference(getString(R.string.settings_key_open_souce_licenses)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // An explicit intent to LicencesActivity, started from the fragment without asking
                // for a result.
                Intent i = new Intent(activity, LicencesActivity.class);
                startActivity(i);
                return true;
            }
        });
    }
}
