/*
 * Shows movies from TMDB discover queries filtered by a from-year, a to-year and a genre, paged in
 * as the user scrolls. onActivityCreated fills the genre and year lists, then setupViews wires the
 * RecyclerView, the swipe refresh and three spinners and makes the first request. Every load goes
 * through loadMovies, which cancels the previous call and stamps a generation number so only the
 * newest callback reaches onMoviesLoaded; updateViews then pushes movies and the loading state to
 * the UI. The scroll listener, spinners, refresh and EventBus handlers share page, hasMorePages,
 * loading and movies, and each resets them before a new first-page load.
 */
package com.norronix.discover;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norronix.BaseFragment;
import com.norronix.R;
import com.norronix.adapters.MovieListAdapter;
import com.norronix.components.spinner.SimpleSpinnerAdapter;
import com.norronix.events.AppEvents;
import com.norronix.events.ListEvents;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Prefs;
import com.norronix.utils.ThemeUtils;
import com.dordabex.apihelper.api.tmdb.TmdbApi;
import com.dordabex.apihelper.api.tmdb.entities.MovieResults;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

public class DiscoverFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private Spinner yearFromSpinner, yearToSpinner, genreSpinner;
    private MovieListAdapter movieAdapter;
    private RecyclerView recyclerView;
    /**
     * The request in flight; it is cancelled whenever a newer load starts.
     */
    private Call pendingCall;
    /**
     * Incremented by each loadMovies call. A callback whose captured value no longer matches is
     * dropped, so a slow older response cannot overwrite newer results.
     */
    private int loadGeneration;
    private RecyclerView.LayoutManager layoutManager;
    private TextView noResultsView;
    private SwipeRefreshLayout refreshLayout;
    private ArrayList<String> years = new ArrayList<>();
    private ArrayList<Pair<Integer, String>> genres = new ArrayList<>();
    /**
     * These positions index into years, which counts down from 2025, so 20 selects 2005 and 8
     * selects 2017; genrePosition 0 is the "Any" entry.
     */
    private int yearFromPosition = 20, yearToPosition = 8, genrePosition = 0, page = 1, firstVisiblePosition;
    /**
     * loading stops the scroll listener from firing another page request while one is pending.
     * showWatched false hides movies the user has already watched, rated or listed.
     */
    private boolean hasMorePages = true, loading = false,  showWatched = true;
    private List<Movie> movies = new ArrayList<>();
    /**
     * How many items from the end of the list the next page is requested.
     */
    private int prefetchThreshold = 5;
    // Loads the next page once the list is scrolled close to its end
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!hasMorePages) {
                return;
            }
            int visibleCount = recyclerView.getChildCount();
            int totalCount = layoutManager.getItemCount();
            if (layoutManager instanceof GridLayoutManager) {
                firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
            // For example, with 20 items, 6 attached children and the first visible item at
            // position 10: 20 - 6 = 14, which is at most 10 + 5 = 15, so the next page is
            // requested. If that request fails, onMoviesLoaded rolls page back.
            if (!loading && (totalCount - visibleCount) <= (firstVisiblePosition + prefetchThreshold)) {
                page++;
                loadMovies();
            }
        }
    };

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable  Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discover_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity != null) {
            populateGenres();
            years.clear();
            // Builds 126 year strings, newest first. The spinner positions index this list, so its
            // order must match the defaults in yearFromPosition and yearToPosition.
            for (int year = 2025; year >= 1900; year--) years.add(String.valueOf(year));
            setupViews();
        }
    }

    private void setupViews() {
        if (view == null) {
            return;
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        noResultsView = (TextView) view.findViewById(R.id.noresults);

        if (Prefs.isThemeAmoled(activity)) {
            if (noResultsView != null) {
                noResultsView.setBackgroundColor(Color.BLACK);
            }
        }

        recyclerView.setHasFixedSize(true);
        // Starts with one column; the adapter gets this same manager so updateColumns can change
        // it when the view mode changes.
        layoutManager = new GridLayoutManager(activity, 1);
        recyclerView.setLayoutManager(layoutManager);
        movieAdapter = new MovieListAdapter(realm, activity, recyclerView, layoutManager);
        recyclerView.setAdapter(movieAdapter);
        recyclerView.addOnScrollListener(scrollListener);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ThemeUtils.getThemeColor((Context) activity));
        ((LinearLayout)view.findViewById(R.id.ll_picker_wrapper)).setBackgroundColor(ThemeUtils.getThemeColor((Context) activity));

        yearFromSpinner = (Spinner)view.findViewById(R.id.spinner_year_1);
        yearToSpinner = (Spinner)view.findViewById(R.id.spinner_year_2);
        genreSpinner = (Spinner)view.findViewById(R.id.spinner_genre);

        // Both year spinners share one adapter over the same list, so a given position means the
        // same year in either spinner.
        SimpleSpinnerAdapter yearsAdapter = new SimpleSpinnerAdapter(activity);
        yearsAdapter.setItems(years);
        yearFromSpinner.setAdapter(yearsAdapter);
        yearToSpinner.setAdapter(yearsAdapter);
        yearFromSpinner.setSelection(yearFromPosition);
        yearToSpinner.setSelection(yearToPosition);

        ArrayList genreNames = new ArrayList();
        for (Pair<Integer, String> g : genres) genreNames.add(g.second);
        SimpleSpinnerAdapter genreAdapter = new SimpleSpinnerAdapter(activity);
        genreAdapter.setItems(genreNames);
        genreSpinner.setAdapter(genreAdapter);

        yearFromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection resets paging and clears the list, but a request is made only when
                // the position differs from the stored one, so re-reporting the current choice
                // does not reload.
                page = 1;
                hasMorePages = true;
                movies.clear();
                if (yearFromPosition != position) {
                    loadMovies();
                }
                yearFromPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        yearToSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                page = 1;
                hasMorePages = true;
                movies.clear();
                if (yearToPosition != position) {
                    loadMovies();
                }
                yearToPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        genreSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                page = 1;
                hasMorePages = true;
                movies.clear();
                if (genrePosition != position){
                    loadMovies();
                }
                genrePosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // Initial load for the default selections; the listeners above skip loading while the
        // position is unchanged.
        loadMovies();
    }

    private void loadMovies() {
        if (activity == null) return;
        // Cancelling and bumping the generation together mean that only the response from this
        // call is applied.
        if (pendingCall != null && !pendingCall.isCanceled()) pendingCall.cancel();
        final int generation = ++loadGeneration;
        loading = true;
        // Once the last page has arrived, no request is made and only the views are refreshed.
        if (hasMorePages) {
            try {
                // Spinner positions are mapped back to years and a TMDB genre id. A failure here,
                // such as getSelectedItemPosition returning -1 when nothing is selected, lands in
                // the catch, which clears loading.
                int year1 = Integer.parseInt(years.get(yearFromSpinner.getSelectedItemPosition()));
                int year2 = Integer.parseInt(years.get(yearToSpinner.getSelectedItemPosition()));
                int genreId = genres.get(genreSpinner.getSelectedItemPosition()).first;
                pendingCall = TmdbApi.getInstance().discoverMovies(year1, year2, genreId, page,
                        new TmdbApi.ApiResultCallback<MovieResults>() {
                            @Override
                            public void onResult(Response response, boolean wasSuccess, MovieResults movieResults) {
                                if (generation == loadGeneration) {
                                    onMoviesLoaded(response, wasSuccess, movieResults);
                                }
                            }
                        });
            } catch (Exception e) {
                loading = false;
            }
        }
        updateViews();
    }

    private void onMoviesLoaded(Response response, boolean wasSuccess, MovieResults movieResults) {
        if (wasSuccess && movieResults != null) {
            List<Movie> movieResultList = movieResults.getMovies();
            // Page one replaces the list and later pages append to it; the spinner and refresh
            // handlers also clear it beforehand.
            if (page == 1) movies.clear();
            for (Movie result : movieResultList) {
                // With showWatched false, a movie is kept only if it is not in the watched list,
                // has no positive user rating and is not in the watchlist.
                if (showWatched) movies.add(result);
                else if (!result.isInWatchedlist() && result.getUserRating() <= 0 && !result.isInWatchlist()) movies.add(result);
            }
            // When the response's page reaches its total, hasMorePages turns false and the scroll
            // listener stops asking for more.
            if (movieResults.getPage() >= movieResults.getTotalPage()) hasMorePages = false;
        } else if (page > 1) {
            // A failed later page rolls page back, so the next scroll requests the same page
            // again; a failed first page leaves the list as it is.
            page--;
        }
        loading = false;
        updateViews();
    }

    private void updateViews() {
        updateLoadingState();
        movieAdapter.setMovies(movies);
    }

    private void updateLoadingState() {
        // While loading with an empty list, only the refresh indicator shows. Once loading ends,
        // an empty list shows the no-results text instead.
        if (loading) {
            if (movies.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
            noResultsView.setVisibility(View.GONE);
            // setRefreshing is posted to the layout's queue instead of being called directly, so
            // it runs after the current UI pass.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() { refreshLayout.setRefreshing(true); }
            });
        } else {
            if (movies.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                noResultsView.setVisibility(View.VISIBLE);
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() { refreshLayout.setRefreshing(false); }
                });
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                noResultsView.setVisibility(View.GONE);
                refreshLayout.post(new Runnable() {
                    @Override
                    public void run() { refreshLayout.setRefreshing(false); }
                });
            }
        }
    }

    @Override
    public void onRefresh() {
        // Called both by the swipe gesture and by the watched filter event; resetting paging makes
        // the next response replace the list.
        hasMorePages = true;
        page = 1;
        movies.clear();
        loadMovies();
    }

    private void populateGenres() {
        genres.clear();
        // Index 0 maps to id 0, labelled Any. The list order is the genre spinner order, so
        // genrePosition and the selected position index this list.
        genres.add(new Pair<Integer, String>(0, "Any"));
        genres.add(new Pair<Integer, String>(28, "Action"));
        genres.add(new Pair<Integer, String>(12, "Adventure"));
        genres.add(new Pair<Integer, String>(16, "Animation"));
        genres.add(new Pair<Integer, String>(35, "Comedy"));
        genres.add(new Pair<Integer, String>(80, "Crime"));
        genres.add(new Pair<Integer, String>(99, "Documentary"));
        genres.add(new Pair<Integer, String>(18, "Drama"));
        genres.add(new Pair<Integer, String>(10751, "Family"));
        genres.add(new Pair<Integer, String>(14, "Fantasy"));
        genres.add(new Pair<Integer, String>(10769, "Foreign"));
        genres.add(new Pair<Integer, String>(36, "History"));
        genres.add(new Pair<Integer, String>(27, "Horror"));
        genres.add(new Pair<Integer, String>(10402, "Music"));
        genres.add(new Pair<Integer, String>(9648, "Mystery"));
        genres.add(new Pair<Integer, String>(10749, "Romance"));
        genres.add(new Pair<Integer, String>(878, "Science Fiction"));
        genres.add(new Pair<Integer, String>(10770, "TV Movie"));
        genres.add(new Pair<Integer, String>(53, "Thriller"));
        genres.add(new Pair<Integer, String>(10752, "War"));
        genres.add(new Pair<Integer, String>(37, "Western"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvents.ViewModeChangedEvent event) {
        // The adapter adjusts the shared layout manager's columns for the new view mode before the
        // list is re-bound.
        if (movieAdapter != null) movieAdapter.updateColumns(layoutManager);
        updateViews();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AppEvents.WatchedFilterEvent event) {
        // A reload from page one is needed because the filter is applied as results arrive, not to
        // movies already held.
        showWatched = event.showWatched;
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ListEvents.ListUpdatedEvent event) {
        if (movies != null) {
            // The badges for the held movies are updated through AppUtils, and the adapter redraws
            // all rows once the callback fires.
            AppUtils.updateBadgesAsync(activity, movies, new ListEvents.ListCallback() {
                @Override
                public void onListUpdated(List<Movie> movies) {
                    movieAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
