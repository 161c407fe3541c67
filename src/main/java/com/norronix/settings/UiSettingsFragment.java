/*
 * Sets up the appearance settings screen: image and text size, language, default tab, theme
 * colour, grid column counts, fullscreen, animations and movie year. When the host is a
 * SettingsActivity, setupPreferences loads paired value and label string arrays, fills each list
 * row's summary from the value stored in Prefs, and attaches change listeners that refresh the
 * summary for the new value. Several changes post a RefreshEvent on the default EventBus, and a
 * language change also applies the new locale through AppUtils. The summary helpers map a stored
 * value to its label by position in the matching arrays.
 */
package com.norronix.settings;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.events.AppEvents;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;

import org.greenrobot.eventbus.EventBus;

public class UiSettingsFragment extends PreferenceFragment {
    /**
     * Each label array pairs by index with its value or code array, so languageLabels[i] is shown
     * for languageCodes[i]; each pair must match in length and order.
     */
    protected String[] languageLabels;
    protected String[] languageCodes;
    protected String[] imageSizeValues;
    protected String[] imageSizeLabels;
    protected String[] textSizeValues;
    protected String[] textSizeLabels;
    protected String[] defaultTabNames;

    /**
     * Set in setupPreferences; the summary helpers check them for null because they stay null when
     * the host is not a SettingsActivity.
     */
    protected Preference imageSizePreference;
    protected Preference textSizePreference;
    protected Preference languagePreference;
    protected Preference defaultTabPreference;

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
        addPreferencesFromResource(R.xml.settings_fragment_ui);

        if (getActivity() != null && getActivity() instanceof SettingsActivity) {
            activity = (SettingsActivity) getActivity();
            setupPreferences();
        }
    }

    private void setupPreferences() {
        if (activity == null) return;

        // Arrays are loaded before the summaries are set, since each helper does nothing while its
        // arrays are still null.
        imageSizeValues = getResources().getStringArray(R.array.ImageSize2);
        imageSizeLabels = getResources().getStringArray(R.array.ImageSize);

        textSizeValues = getResources().getStringArray(R.array.TextSize2);
        textSizeLabels = getResources().getStringArray(R.array.TextSize);

        languageLabels = getResources().getStringArray(R.array.languages_text);
        languageCodes = getResources().getStringArray(R.array.languages_codes);

        defaultTabNames = getResources().getStringArray(R.array.dafault_tab_names);

        imageSizePreference = findPreference(getString(R.string.settings_key_image_size));
        textSizePreference = findPreference(getString(R.string.settings_key_text_size));
        languagePreference = findPreference(getString(R.string.settings_key_language));
        defaultTabPreference = findPreference(getString(R.string.settings_key_default_tab));

        // Initial summaries come from Prefs, before any change listener is attached.
        setTextSizeSummary(Prefs.getTextSize(activity));
        setImageSizeSummary(Prefs.getImageSize(activity));
        setDefaultTabSummary(Prefs.getDefaultTab(activity));
        setLanguageSummary(Prefs.getLanguage(activity));

        findPreference(getString(R.string.settings_key_theme_color)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The colour picker is started without asking for a result, so nothing here reacts
                // to its outcome.
                startActivity(Navigation.SettingsDialogIntents.colorPickerDialogIntent(activity));
                return true;
            }
        });

        // A change listener runs before the new value is stored, so each summary is built from
        // newValue rather than from Prefs; returning true accepts the value.
        imageSizePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                setImageSizeSummary(newValue.toString());

                // Image size, grid counts, fullscreen and movie year changes post
                // RefreshEvent(false); text size, language and default tab changes do not.
                EventBus.getDefault().post(new AppEvents.RefreshEvent(false));
                return true;
            }
        });

        textSizePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                setTextSizeSummary(newValue.toString());
                return true;
            }
        });

        languagePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                // The summary is set before the locale change, so it shows the chosen language's
                // label from the arrays already loaded.
                setLanguageSummary(newValue.toString());
                AppUtils.changeLocale(activity, newValue.toString(), true);
                return true;
            }
        });

        defaultTabPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The list hands over a string, so it is parsed to an int tab id before the name
                // lookup.
                setDefaultTabSummary(Prefs.parseIntOrZero(newValue.toString()));
                return true;
            }
        });

        final Preference gridPortraitPreference = findPreference(getString(R.string.settings_key_grid_portrait));
        // The summary shows the current column count as plain number text and is replaced by the
        // raw new value on each change.
        gridPortraitPreference.setSummary(String.valueOf(Prefs.getGridColumnsPortrait(activity)));
        gridPortraitPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                gridPortraitPreference.setSummary(newValue.toString());
                EventBus.getDefault().post(new AppEvents.RefreshEvent(false));
                return true;
            }
        });

        final Preference gridLandscapePreference = findPreference(getString(R.string.settings_key_grid_landscape));
        gridLandscapePreference.setSummary(String.valueOf(Prefs.getGridColumnsLandscape(activity)));
        gridLandscapePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {

                gridLandscapePreference.setSummary(newValue.toString());
                EventBus.getDefault().post(new AppEvents.RefreshEvent(false));
                return true;
            }
        });

        findPreference(getString(R.string.settings_key_fullscreen)).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                EventBus.getDefault().post(new AppEvents.RefreshEvent(false));
                return true;
            }
        });

        Preference animationPreference = findPreference(getString(R.string.settings_key_animations));
        // Below Lollipop the animations row is removed from the "appUi" category, so it never
        // shows on those versions.
        if (!AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP) && animationPreference != null) {
            PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference("appUi");
            preferenceCategory.removePreference(animationPreference);
        }

        findPreference(getString(R.string.settings_key_show_movie_year)).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                EventBus.getDefault().post(new AppEvents.RefreshEvent(false));
                return true;
            }
        });
    }

    private void setImageSizeSummary(String value) {
        // Linear, case-insensitive scan; an empty value or one that matches no entry leaves the
        // summary unchanged. A value equal to imageSizeValues[2] shows imageSizeLabels[2].
        if (imageSizePreference != null && !TextUtils.isEmpty(value) && imageSizeValues != null) {
            for (int i = 0; i < imageSizeValues.length; i++) {
                if (imageSizeValues[i].equalsIgnoreCase(value)) {
                    imageSizePreference.setSummary(imageSizeLabels[i]);
                }
            }
        }
    }

    private void setTextSizeSummary(String value) {
        // Same lookup as the image size helper, over the text size value and label arrays.
        if (textSizePreference != null && !TextUtils.isEmpty(value) && textSizeValues != null) {
            for (int i = 0; i < textSizeValues.length; i++) {
                if (textSizeValues[i].equalsIgnoreCase(value)) {
                    textSizePreference.setSummary(textSizeLabels[i]);
                }
            }
        }
    }

    private void setLanguageSummary(String value) {
        // Unlike the size helpers there is no empty check; a null value matches no code, because
        // equalsIgnoreCase returns false for null, and the summary stays unchanged.
        if (languagePreference != null && languageCodes != null) {
            for (int i = 0; i < languageCodes.length; i++) {
                if (languageCodes[i].equalsIgnoreCase(value)) {
                    languagePreference.setSummary(languageLabels[i]);
                }
            }
        }
    }

    private void setDefaultTabSummary(int tab) {
        if (defaultTabPreference != null && defaultTabNames != null) {
            // tab ids 20..24 map to entries 6..10 of the names array
            if (tab >= 20 && tab < 25) {
                tab = tab - 14;
            }
            defaultTabPreference.setSummary(defaultTabNames[tab]);
        }
    }
}
