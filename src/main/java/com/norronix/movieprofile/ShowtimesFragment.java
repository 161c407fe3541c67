/*
 * Shows, inside a movie profile, the theaters and showtimes for the movie on a chosen day near a
 * saved postal code and country, or a purchase banner when ads are enabled. onCreateView and
 * onActivityCreated take the same branch on AppUtils.adsDisabled, so the views wired up match the
 * inflated layout. setupViews binds the list, the day spinner and the location dialog. It then
 * draws any theaters already stored on the activity's movie and requests new ones only if that
 * list is empty. Every request goes through loadShowtimes, whose result is written back to the
 * activity's movie and drawn by refreshList, while loadingShowtimes and showtimesRequestId keep
 * overlapping requests apart.
 */
package com.norronix.movieprofile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.norronix.MovieMateApp;
import com.norronix.R;
import com.norronix.adapters.TheatersAdapter;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Navigation;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;
import com.dordabex.apihelper.api.metapi.Metapi;
import com.dordabex.apihelper.api.metapi.entities.Theater;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

/**
 * Movie profile tab that lists the showtimes of the movie at theaters near the configured location.
 */

public class ShowtimesFragment extends MovieProfileTabFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Takes no arguments; the movie comes from the hosting MovieProfileActivity in
     * onActivityCreated.
     */
    public static ShowtimesFragment newInstance() {
        ShowtimesFragment showtimesFragment = new ShowtimesFragment();
        return showtimesFragment;
    }

    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView.LayoutManager layoutManager;
    private TheatersAdapter showtimeAdapter;
    private TextView noResultsView;
    private Movie movie = new Movie();
    private List<Theater> theaters = new ArrayList<>();
    /**
     * Blocks a second unforced request while one is running; set before the request and cleared in
     * the callback of the latest request whether or not it succeeded.
     */
    private boolean loadingShowtimes = false;
    /**
     * Incremented for every request sent; a callback whose captured id differs from this value
     * belongs to an older request and is dropped.
     */
    private int showtimesRequestId = 0;
    private Spinner daySpinner;
    /**
     * Days from today of the showtimes to load, equal to the day spinner's position; 0 means
     * today.
     */
    private int selectedDayOffset;
    /**
     * The dialog inputs are set each time the location dialog opens and are read by its save
     * button.
     */
    private EditText postalCodeInput;
    private Spinner countrySpinner;
    private CheckBox hourFormatCheckBox;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a MovieProfileActivity supplies the movie; under any other host the tab keeps its
        // empty Movie and wires no views.
        if (getActivity() != null) {
            activity = getActivity();
            if (activity instanceof MovieProfileActivity) {
                movie = ((MovieProfileActivity) activity).getMovie();
                this.theaters = movie.getTheaters();
                // Must take the same branch as onCreateView, since each setup method looks up ids
                // that exist in only one of the two layouts.
                if (AppUtils.adsDisabled())
                    setupViews();
                else
                    setupBuyFullBanner();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (AppUtils.adsDisabled())
            return inflater.inflate(R.layout.showtimes_fragment, container, false);
        else
            return inflater.inflate(R.layout.showtimes_free_fragment, container, false);
    }

    private void setupBuyFullBanner() {
        if (view == null)
            return;
        TextView countries = view.findViewById(R.id.buyListCountries);
        View shopButton = view.findViewById(R.id.buttonBuyFullShowtimes);
        String[] countriesArray = activity.getResources().getStringArray(R.array.countries_array);
        // Joins the names with ", " and no trailing separator, so three names A, B, C give "A, B,
        // C".
        String countriesList = "";
        for (int i = 0; i < countriesArray.length; i++) {
            countriesList += countriesArray[i];
            if (i != (countriesArray.length-1))
                countriesList += ", ";
        }
        countries.setText(activity.getString(R.string.showtimes_available) + "\n" + countriesList);
        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the tap as an analytics event before opening the store page.
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Buy full version")
                        .setAction("Showtimes")
                        .build());
                Navigation.StoreLauncher.openPlayStore(activity);
            }
        });
    }

    private void setupViews() {
        if (view == null)
            return;
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        noResultsView = view.findViewById(R.id.noresults);
        if (Prefs.isThemeAmoled(activity) && noResultsView != null)
            noResultsView.setBackgroundColor(Color.BLACK);
        // The column count comes from resources chosen by orientation, so landscape and portrait
        // can show different numbers of cards.
        int columns;
        int orientation = activity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE)
            columns = activity.getResources().getInteger(R.integer.number_columns_land);
        else
            columns = activity.getResources().getInteger(R.integer.number_columns);
        layoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setHasFixedSize(true);
        showtimeAdapter = new TheatersAdapter(activity, recyclerView, layoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(showtimeAdapter);
        if (Prefs.isThemeAmoled(activity))
            recyclerView.setBackgroundColor(Color.BLACK);
        else
            recyclerView.setBackgroundColor(ContextCompat.getColor(activity, MovieMateApp.resolveThemeResourceId(activity, R.attr.cardViewBackgroundColor)));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor((Context) activity));
        view.findViewById(R.id.config_location).setOnClickListener(locationClickListener);

        if (Prefs.isThemeAmoled(activity)) {
            view.findViewById(R.id.config_location_background_wrapper).setBackgroundColor(Color.BLACK);
            view.findViewById(R.id.config_location_wrapper).setBackgroundColor(Color.BLACK);
        }
        initDaySpinner();
        TextView currentLocationText = view.findViewById(R.id.showtime_set_location);
        // The saved position indexes countries_array here, and loadShowtimes uses the same
        // position to index country_codes, so both arrays must stay in the same order.
        currentLocationText.setText(Prefs.getPostalCode(activity) + ", " +
                activity.getResources().getStringArray(R.array.countries_array)[Prefs.getPostalCodePosition(activity)]);
        noResultsView.setPadding(noResultsView.getPaddingLeft(), noResultsView.getPaddingTop(), noResultsView.getPaddingRight(),
                (int) AppUtils.convertDpToPixel(activity, 100));
        // Draws any theaters the movie already holds before requesting; loadShowtimes(false) then
        // returns early when that list is not empty.
        refreshList();
        loadShowtimes(false);
    }

    private void initDaySpinner() {
        daySpinner = view.findViewById(R.id.showtime_day);
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner also reports its initial selection. Because selectedDayOffset starts
                // at 0, that first call at position 0 triggers no reload, and only a real change
                // of day forces one.
                if (position != selectedDayOffset) {
                    selectedDayOffset = position;
                    loadShowtimes(true);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View viewContent = activity.getLayoutInflater().inflate(R.layout.location_dialog_fragment, null);
            builder.setView(viewContent);
            builder.setTitle(getString(R.string.configure_location))
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        // Saves the time format, postal code and country position to Prefs,
                        // updates the location label, then forces a reload so the new location
                        // applies at once.
                        public void onClick(DialogInterface dialog, int id) {
                            if (activity != null) {
                                Prefs.setUse24hFormat(activity, hourFormatCheckBox.isChecked());
                                Prefs.setPostalCode(activity, postalCodeInput.getText().toString());
                                Prefs.setPostalCodePosition(activity, countrySpinner.getSelectedItemPosition());
                                TextView currentLocationText = (TextView) view.findViewById(R.id.showtime_set_location);
                                String countryName = activity.getResources().getStringArray(R.array.countries_array)[countrySpinner.getSelectedItemPosition()];
                                currentLocationText.setText(postalCodeInput.getText() + ", " + countryName);
                                loadShowtimes(true);
                            }
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            builder.create();
            AlertDialog dialog = builder.show();

            // The dialog's views are looked up only after show(), once its content is attached;
            // the save button reads these fields later.
            postalCodeInput = dialog.findViewById(R.id.postal_code);
            countrySpinner = dialog.findViewById(R.id.spinner_countries);
            hourFormatCheckBox = dialog.findViewById(R.id.hour_format);

            // Prefills the inputs with the saved values, so saving without edits keeps them.
            postalCodeInput.setText(Prefs.getPostalCode(activity));
            countrySpinner.setSelection(Prefs.getPostalCodePosition(activity));
            hourFormatCheckBox.setChecked(Prefs.isUse24hFormat(activity));
        }
    };

    @Override
    public void onRefresh() {
        loadShowtimes(true);
    }

    /**
     * A forced load empties the list and clears the loading flag, so it starts a new request even
     * while one is running. An unforced load only refreshes visibility when a request is running,
     * the movie has no IMDb id, or theaters are already loaded.
     */
    private void loadShowtimes(boolean forceLoad) {
        if (forceLoad) {
            theaters.clear();
            loadingShowtimes = false;
        }
        if (loadingShowtimes || TextUtils.isEmpty(movie.getIds().getImdb()) ||
                !theaters.isEmpty()) {
            updateViewVisibility();
            return;
        }
        if (activity == null)
            return;

        loadingShowtimes = true;
        updateViewVisibility();

        Calendar now = Calendar.getInstance();
        now.add(Calendar.DATE, selectedDayOffset);
        Date currentDate = now.getTime();
        // Locale.US keeps the date in ASCII digits whatever the device locale; with
        // selectedDayOffset 2 the date sent is the day after tomorrow as yyyy-MM-dd.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = f.format(currentDate);
        // The API receives the hour format as the string "24" or "12".
        String use24hFormat = Prefs.isUse24hFormat(activity) ? "24" : "12";
        String countryCodes[] = activity.getResources().getStringArray(R.array.country_codes);
        String country = countryCodes[Prefs.getPostalCodePosition(activity)];
        String postalCode = Prefs.getPostalCode(activity);
        // Captured by the callback so that responses arriving after a newer request was sent can
        // be recognised.
        final int requestId = ++showtimesRequestId;
        Metapi.getInstance().getShowtimes(movie.getIds().getImdb(), date, postalCode, country, use24hFormat, new Metapi.ApiResultCallback<List<Theater>>() {
            @Override
            public void onResult(Response response, boolean success, List<Theater> result) {
                // A stale response leaves the flag and the list alone, since the newer request
                // still owns them.
                if (requestId != showtimesRequestId)
                    return;
                loadingShowtimes = false;
                // On failure theaters stays as it was, which is empty after a forced load, so the
                // no-results view appears.
                if (success) {
                    // Storing the result on the activity's movie lets a recreated tab show it from
                    // onActivityCreated without a new request.
                    theaters = result;
                    // Keep the loaded theaters on the activity's movie
                    ((MovieProfileActivity) activity).getMovie().setTheaters(theaters);
                }
                refreshList();
            }
        });
    }

    /**
     * Three states: while loading, the progress indicator shows and a non-empty list stays
     * visible; when idle with no theaters, the empty message shows; when idle with theaters, the
     * list shows.
     */
    private void updateViewVisibility() {
        if (loadingShowtimes) {
            //show progress, hide the list while it has no content
            if (theaters.isEmpty())
                recyclerView.setVisibility(View.GONE);
            else
                recyclerView.setVisibility(View.VISIBLE);
            noResultsView.setVisibility(View.GONE);
            // setRefreshing is queued with post rather than called directly, so the change runs on
            // the UI thread after the current pass.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        } else if (theaters.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            noResultsView.setVisibility(View.VISIBLE);
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noResultsView.setVisibility(View.GONE);
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Updates visibility first, then hands the current list to the adapter; setupViews must have
     * run, because showtimeAdapter is created there.
     */
    private void refreshList() {
        updateViewVisibility();
        showtimeAdapter.setTheaters(theaters);
    }

    /**
     * The accent color is not used by this tab.
     */
    @Override
    public void setThemeColor(int accentColor) {

    }

    /**
     * Returns false, so this tab does not consume the back press.
     */
    @Override
    public boolean handleBackPress() {
        return false;
    }
}
