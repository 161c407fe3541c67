/*
 * Shows the appearance settings screen: image and text size, language, default tab, theme colour,
 * grid columns, fullscreen, animations and movie year. setupPreferences loads parallel value and
 * label arrays from resources and sets each summary from the stored value. It then attaches change
 * listeners that rewrite summaries from the incoming value. Changes to image size, grid columns,
 * fullscreen and show-year post PersonDetails.FlagHolder(false) on EventBus. A language change
 * applies the new locale immediately. Everything is wired only when the host is SettingsActivity2.
 */
package com.dortavan.settings;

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

import com.dortavan.MovieApp;
import com.dortavan.events.PersonDetails;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.Navigation;
import com.norronix.R;

import org.greenrobot.eventbus.EventBus;

public class UiSettingsFragment extends PreferenceFragment {

    /**
     * Parallel arrays: imageSizeKeys[i] is the stored value whose label is imageSizeLabels[i]; the
     * text-size and language pairs work the same way.
     */
    protected String[] imageSizeKeys;
    protected String[] imageSizeLabels;
    protected String[] textSizeKeys;
    protected String[] textSizeLabels;
    protected String[] languageLabels;
    protected String[] languageCodes;
    /**
     * Indexed by default-tab id after updateDefaultTabSummary remaps the higher ids.
     */
    protected String[] defaultTabNames;

    protected Preference imageSizePreference;
    protected Preference textSizePreference;
    protected Preference languagePreference;
    protected Preference defaultTabPreference;

    /**
     * Set only when hosted by SettingsActivity2; setupPreferences does nothing while it is null.
     */
    private SettingsActivity2 activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = super.onCreateView(inflater, container, savedInstanceState);

        result.setBackgroundColor(AppPreferences.isThemeAmoled(result.getContext()) ?
                Color.BLACK : ContextCompat.getColor(result.getContext(), MovieApp.resolveThemeResourceId(getActivity(), R.attr.cardViewBackgroundColor)));

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings_fragment_ui);

        if (getActivity() != null && getActivity() instanceof SettingsActivity2) {
            activity = (SettingsActivity2) getActivity();
            setupPreferences();
        }
    }

    private void setupPreferences(){
        if (activity == null) return;

        imageSizeKeys = getResources().getStringArray(R.array.ImageSize2);
        imageSizeLabels = getResources().getStringArray(R.array.ImageSize);
        textSizeKeys = getResources().getStringArray(R.array.TextSize2);
        textSizeLabels = getResources().getStringArray(R.array.TextSize);
        languageLabels = getResources().getStringArray(R.array.languages_text);
        languageCodes = getResources().getStringArray(R.array.languages_codes);
        defaultTabNames = getResources().getStringArray(R.array.dafault_tab_names);

        imageSizePreference = findPreference(getString(R.string.settings_key_image_size));
        textSizePreference =findPreference(getString(R.string.settings_key_text_size));
        languagePreference = findPreference(getString(R.string.settings_key_language));
        defaultTabPreference = findPreference(getString(R.string.settings_key_default_tab));

        // Seeds each summary from the stored value so the screen shows the current settings before
        // any change.
        updateTextSizeSummary(AppPreferences.getTextSize(activity));
        updateImageSizeSummary(AppPreferences.getImageSize(activity));
        updateDefaultTabSummary(AppPreferences.getDefaultTab(activity));
        updateLanguageSummary(AppPreferences.getLanguage(activity));

        Preference themeColor = findPreference(getString(R.string.settings_key_theme_color));
        themeColor.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(Navigation.PreferenceDialogIntents.colorPickerPreferenceIntent(activity));
                return true;
            }
        });

        // Change listeners run before the new value is stored, so summaries are built from
        // newValue rather than read back from AppPreferences; returning true lets the value be
        // saved.
        imageSizePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                updateImageSizeSummary(newValue.toString());
                // Only image size, both grid column counts, fullscreen and show-year post
                // FlagHolder(false); text size and language changes do not.
                EventBus.getDefault().post(new PersonDetails.FlagHolder(false));
                return true;
            }
        });

        textSizePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                updateTextSizeSummary(newValue.toString());
                return true;
            }

        });

        languagePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                updateLanguageSummary(newValue.toString());
                // The new locale is applied at once, with true passed as the third argument of
                // MovieUtils.applyLocale.
                MovieUtils.applyLocale(activity, newValue.toString(), true);
                return true;
            }

        });

        defaultTabPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // parseIntSafe turns the incoming string into the tab id that picks the summary.
                updateDefaultTabSummary(AppPreferences.parseIntSafe(newValue.toString()));
                return true;
            }
        });

        final Preference gridColsPortrait = findPreference(getString(R.string.settings_key_grid_portrait));
        // Grid column summaries show the stored number itself, for example 3, with no label
        // lookup.
        gridColsPortrait.setSummary(String.valueOf(AppPreferences.getGridColumnsPortrait(activity)));
        gridColsPortrait.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                gridColsPortrait.setSummary(newValue.toString());
                EventBus.getDefault().post(new PersonDetails.FlagHolder(false));
                return true;
            }
        });

        final Preference gridColsLandscape = findPreference(getString(R.string.settings_key_grid_landscape));
        gridColsLandscape.setSummary(String.valueOf(AppPreferences.getGridColumnsLandscape(activity)));
        gridColsLandscape.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                gridColsLandscape.setSummary(newValue.toString());
                EventBus.getDefault().post(new PersonDetails.FlagHolder(false));
                return true;
            }
        });

        findPreference(getString(R.string.settings_key_fullscreen)).setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                EventBus.getDefault().post(new PersonDetails.FlagHolder(false));
                return true;
            }
        });

        Preference animations = findPreference(getString(R.string.settings_key_animations));
        // On releases before Lollipop the animations preference is removed from the "appUi"
        // category, so those devices never show it.
        if (!MovieUtils.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP) && animations != null){
            PreferenceCategory category = (PreferenceCategory) findPreference("appUi");
            category.removePreference(animations);
        }

        Preference showYear = findPreference(getString(R.string.settings_key_show_movie_year));
        showYear.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                EventBus.getDefault().post(new PersonDetails.FlagHolder(false));
                return true;
            }
        });

    }

    /**
     * Compares every key case-insensitively and shows the label at the matching index; for keys
     * {a, b}, the value "B" shows imageSizeLabels[1]. An empty value is ignored, and with no match
     * the summary stays as it was.
     */
    private void updateImageSizeSummary(String text){
        if (imageSizePreference != null && !TextUtils.isEmpty(text) && imageSizeKeys != null) {
            for(int i = 0; i < imageSizeKeys.length; i++){
                if (imageSizeKeys[i].equalsIgnoreCase(text)){
                    imageSizePreference.setSummary(imageSizeLabels[i]);
                }
            }
        }
    }

    /**
     * Same lookup as the image size summary, over the text-size key and label arrays.
     */
    private void updateTextSizeSummary(String text){
        if (textSizePreference != null && !TextUtils.isEmpty(text) && textSizeKeys != null) {
            for(int i = 0; i < textSizeKeys.length; i++){
                if (textSizeKeys[i].equalsIgnoreCase(text)){
                    textSizePreference.setSummary(textSizeLabels[i]);
                }
            }
        }

    }

    /**
     * Unlike the size lookups, this one does not skip an empty code; an unmatched code leaves the
     * summary unchanged.
     */
    private void updateLanguageSummary(String text){
        if (languagePreference != null && languageCodes != null) {
            for(int i = 0; i < languageCodes.length; i++){
                if (languageCodes[i].equalsIgnoreCase(text)){
                    languagePreference.setSummary(languageLabels[i]);
                }
            }
        }

    }

    /**
     * Ids below 20 index the names array directly, so id 2 shows defaultTabNames[2], while id 22
     * becomes 8 and shows defaultTabNames[8].
     */
    private void updateDefaultTabSummary(int tabId){
        if (defaultTabPreference != null && defaultTabNames != null) {
            if (tabId >= 20 && tabId < 25){
                // ids 20-24 map to entries 6-10 of the names array
                tabId = tabId - 14;
            }
            defaultTabPreference.setSummary(defaultTabNames[tabId]);
        }
    }

}
