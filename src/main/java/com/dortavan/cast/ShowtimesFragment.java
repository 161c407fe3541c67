/*
 * Shows the cinemas and showtimes for the movie of the hosting MovieProfileActivity2. When
 * MovieUtils.shouldHideAds is false, it shows a purchase prompt listing the supported countries
 * instead. Once the activity exists, setupViews builds the grid and controls, shows any theaters
 * the movie already carries, and calls loadShowtimes. loadShowtimes asks Metapi for a date, postal
 * code, country code and hour format, taken from the day spinner and stored preferences. The
 * fields loading, requestId and theaters are shared by the request path, its callback and
 * updateVisibility, which decides what is visible from loading and theaters. Pull to refresh,
 * picking a new day or saving a location each force a fresh request.
 */
package com.dortavan.cast;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.dortavan.MovieApp;
import com.dortavan.adapters.TheaterAdapter;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.Navigation;
import com.dortavan.utils.ThemeColors;
import com.norronix.R;
import com.dordabex.apihelper.api.metapi.Metapi;
import com.dordabex.apihelper.api.metapi.entities.Theater;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;

public class ShowtimesFragment extends DetailFragment implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView.LayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TheaterAdapter adapter;
    private TextView noResultsView;
    private List<Theater> theaters;
    private Movie movie;
    /**
     * Number of days after today to query; it is also the day spinner position, so position 0
     * means today.
     */
    private int dayOffset;
    private CheckBox hourFormatCheckBox;
    private EditText postalCodeInput;
    private Spinner countrySpinner;
    private Spinner daySpinner;
    /**
     * True while a request is outstanding; it stops loadShowtimes(false) from starting a second
     * one and makes updateVisibility run the refresh spinner.
     */
    private boolean loading = false;
    /**
     * Incremented on every forced reload; each callback compares it with the value captured at
     * request time and returns early if they differ, so a slow earlier reply cannot overwrite
     * newer results.
     */
    private int requestId = 0;

    /**
     * Starts with an empty movie and list so loadShowtimes and updateVisibility have non-null data
     * until onActivityCreated replaces them.
     */
    public ShowtimesFragment() {
        movie = new Movie();
        theaters = new ArrayList<>();
    }

    public static ShowtimesFragment newInstance() {
        return new ShowtimesFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The layout with the showtimes controls is used only when ads are hidden; otherwise the
        // free layout holds the purchase prompt that loadCountries fills.
        if (MovieUtils.shouldHideAds()) {
            return inflater.inflate(R.layout.showtimes_fragment, container, false);
        } else {
            return inflater.inflate(R.layout.showtimes_free_fragment, container, false);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getActivity() == null) {
            return;
        }

        activity = getActivity();

        // Only a MovieProfileActivity2 host supplies the movie; with any other host neither
        // setupViews nor loadCountries runs and the inflated layout is left unpopulated.
        if (activity instanceof MovieProfileActivity2) {
            movie = ((MovieProfileActivity2) activity).getMovie();
            // Theaters the movie already holds are reused, so loadShowtimes(false) later requests
            // nothing while that list is non-empty.
            theaters = movie.getTheaters();
            if (MovieUtils.shouldHideAds()) {
                setupViews();
            } else {
                loadCountries();
            }
        }
    }

    private void loadCountries() {
        if (view == null) {
            return;
        }

        TextView buyFullShowtimesListText = (TextView) view.findViewById(R.id.buyListCountries);
        View buyFullShowtimesButton = view.findViewById(R.id.buttonBuyFullShowtimes);

        String[] countries = activity.getResources().getStringArray(R.array.countries_array);

        String countriesText = "";

        // Joins the names with ", " between items and nothing after the last, e.g. {"A", "B", "C"}
        // becomes "A, B, C"; an empty array leaves an empty string.
        for (int i = 0; i < countries.length; i++) {
            String s = countries[i];
            countriesText += s;
            if (i != countries.length - 1) {
                countriesText += ", ";
            }

        }
        buyFullShowtimesListText.setText(activity.getString(R.string.showtimes_available) + "\n" + countriesText);

        buyFullShowtimesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the purchase tap as an analytics event before opening the store listing.
                tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Buy full version")
                        .setAction("Showtimes")
                        .build());

                Navigation.MarketLauncher.openProStoreListing(activity);
            }
        });
    }

    private void setupViews() {
        if (view == null) {
            return;
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout)view. findViewById(R.id.refresh_layout);
        noResultsView = (TextView)view. findViewById(R.id.noresults);

        // The layout must provide R.id.noresults, since the padding step further down uses
        // noResultsView without a null check.
        if(AppPreferences.isThemeAmoled(activity) && noResultsView != null){
            noResultsView.setBackgroundColor(Color.BLACK);
        }

        // The number of Columns
        int mColumns;

        // Check for landscape
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mColumns = activity.getResources().getInteger(R.integer.number_columns_land);
        } else {
            mColumns = activity.getResources().getInteger(R.integer.number_columns);
        }

        layoutManager = new StaggeredGridLayoutManager(mColumns, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setHasFixedSize(true);
        // The adapter receives the same layout manager instance that the RecyclerView is given
        // next.
        adapter = new TheaterAdapter(activity, recyclerView, layoutManager);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        if(AppPreferences.isThemeAmoled(activity)){
            recyclerView.setBackgroundColor(Color.BLACK);
        } else {
            recyclerView.setBackgroundColor(ContextCompat.getColor(activity, MovieApp.resolveThemeResourceId(activity, R.attr.cardViewBackgroundColor)));
        }

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ThemeColors.getThemeColor((Context) activity));

        View configLocationButton = view.findViewById(R.id.config_location);
        configLocationButton.setOnClickListener(configLocationListener);

        if(AppPreferences.isThemeAmoled(activity)){
            view.findViewById(R.id.config_location_background_wrapper).setBackgroundColor(Color.BLACK);
            view.findViewById(R.id.config_location_wrapper).setBackgroundColor(Color.BLACK);
        }

        daySpinner = (Spinner) view.findViewById(R.id.showtime_day);
        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reloads only on an actual change, so a selection equal to the current offset
                // starts no request.
                if (position != dayOffset) {
                    dayOffset = position;
                    loadShowtimes(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        TextView locationTextView = (TextView) view.findViewById(R.id.showtime_set_location);
        // The label joins the stored postal code and the country name at the stored spinner
        // position, which must be a valid index into countries_array.
        locationTextView.setText(AppPreferences.getPostalCode(activity) + ", " + activity.getResources().getStringArray(R.array.countries_array)[AppPreferences.getPostalCodePosition(activity)]);

        // Add bottom padding
        noResultsView.setPadding(noResultsView.getPaddingLeft(),
                noResultsView.getPaddingTop(),
                noResultsView.getPaddingRight(),
                (int) MovieUtils.dpToPx(activity, 100));

        // refreshList first shows whatever theaters are cached, and it needs the adapter created
        // above; loadShowtimes(false) then requests data only when that list is empty.
        refreshList();
        loadShowtimes(false);
    }

    // Dialog to configure the showtimes location
    private View.OnClickListener configLocationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Create AlertDialog to set postal code, country and hour format
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Inflate the Layout
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflated with a null parent because the dialog supplies its own container.
            builder.setView(inflater.inflate(R.layout.location_dialog_fragment, null));

            builder.setTitle(getString(R.string.configure_location))
                    .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (activity == null) {
                                return;
                            }
                            // loadShowtimes reads these three preferences back. The country is
                            // stored as a spinner position that indexes both countries_array and
                            // country_codes, so the two arrays must list countries in the same
                            // order.
                            AppPreferences.set24HourFormat(activity, hourFormatCheckBox.isChecked());
                            AppPreferences.setPostalCode(activity, postalCodeInput.getText().toString());
                            AppPreferences.setPostalCodePosition(activity, countrySpinner.getSelectedItemPosition());

                            TextView locationTextView = (TextView) view.findViewById(R.id.showtime_set_location);
                            String[] countries = activity.getResources().getStringArray(R.array.countries_array);
                            String countryName = countries[countrySpinner.getSelectedItemPosition()];
                            locationTextView.setText(postalCodeInput.getText() + ", " + countryName);

                            // Forces a new request, discarding the current results and any reply
                            // still pending.
                            loadShowtimes(true);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                        }
                    });
            // Create and show the AlertDialog
            builder.create();
            AlertDialog dialog = builder.show();

            // The dialog's views are looked up only after show(), once its content view exists;
            // the positive button handler reads these fields when tapped.
            postalCodeInput = (EditText) dialog.findViewById(R.id.postal_code);
            countrySpinner = (Spinner) dialog.findViewById(R.id.spinner_countries);
            hourFormatCheckBox = (CheckBox) dialog.findViewById(R.id.hour_format);

            // Set values
            postalCodeInput.setText(AppPreferences.getPostalCode(activity));
            countrySpinner.setSelection(AppPreferences.getPostalCodePosition(activity));
            hourFormatCheckBox.setChecked(AppPreferences.is24HourFormat(activity));
        }
    };

    /**
     * Starts a showtimes request only when none is pending, the movie has an IMDb id and no
     * theaters are held; forceUpdate first clears the list and invalidates pending replies so
     * those conditions can pass. Otherwise it only refreshes visibility: a movie without an IMDb
     * id ends with loading false and an empty list, which shows the no-results view.
     */
    private void loadShowtimes(boolean forceUpdate) {
        if (forceUpdate) {
            theaters.clear();
            // Clearing loading lets a forced reload start even while an older request is in
            // flight; the older reply is then ignored because of the requestId check.
            loading = false;
            requestId++;
        }

        if (!loading && !TextUtils.isEmpty(movie.getIds().getImdb()) && theaters.isEmpty()) {
            if (activity == null) {
                return;
            }

            loading = true;
            updateVisibility();

            Calendar calendar = Calendar.getInstance();
            // The query date is today plus dayOffset; Calendar.add carries past the end of a month
            // into the following month.
            calendar.add(Calendar.DAY_OF_MONTH, dayOffset);

            // Locale.US keeps the yyyy-MM-dd digits and separators in ASCII whatever the device
            // language is.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            String formattedDate = formatter.format(calendar.getTime());

            String hourFormat = AppPreferences.is24HourFormat(activity)
                    ? "24"
                    : "12";

            String[] countryCodes = activity.getResources().getStringArray(R.array.country_codes);
            // The stored country position picks the API country code from this parallel array.
            String countryCode = countryCodes[AppPreferences.getPostalCodePosition(activity)];

            String postalCode = AppPreferences.getPostalCode(activity);
            // Captures the current request id so the callback can tell whether it still belongs to
            // the latest request.
            final int request = requestId;

            Metapi.getInstance().getShowtimes(movie.getIds().getImdb(), formattedDate, postalCode, countryCode, hourFormat,
                    new Metapi.ApiResultCallback<List<Theater>>() {
                        @Override
                        public void onResult(Response response, boolean success, List<Theater> content) {
                            if (request != requestId) {
                                return;
                            }
                            // On failure theaters keeps its prior contents, which are empty after
                            // a forced reload, so refreshList shows the no-results view.
                            loading = false;

                            if (success) {
                                // The result is also stored on the activity's movie, so
                                // onActivityCreated picks it up from there later instead of
                                // fetching again.
                                theaters = content;
                                ((MovieProfileActivity2)activity).getMovie().setTheaters(theaters);
                            }

                            refreshList();
                        }
                    }
            );

        } else {
            updateVisibility();
        }
    }

    /**
     * While loading, the list is visible only if it has items, the no-results text is hidden and
     * the refresh spinner runs. When idle, either the list or the no-results text is shown,
     * depending on whether theaters is empty, and the spinner stops.
     */
    private void updateVisibility() {
        if (loading) {
            if (theaters.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }

            noResultsView.setVisibility(View.GONE);

            // setRefreshing is posted to the view's message queue instead of being called
            // directly, so it runs after the work already queued on that view.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        } else {
            if (theaters.isEmpty()) {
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
    }

    @Override
    public void setThemeColor(int color) {
        // Do nothing
    }

    /**
     * Returns false so this fragment never consumes the back press.
     */
    @Override
    public boolean handleBackPress() {
        return false;
    }

    /**
     * Requires that setupViews has already created the views and the adapter; visibility is
     * updated before the current list is handed to the adapter.
     */
    private void refreshList() {
        updateVisibility();
        adapter.setTheaters(theaters);
    }

    @Override
    public void onRefresh() {
        // Pull to refresh always forces a new request.
        loadShowtimes(true);
    }
}
