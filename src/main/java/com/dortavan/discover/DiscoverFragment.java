/*
 * Shows a paged list of movies filtered by a year range and a genre chosen in three spinners,
 * fetched through TmdbApi.discoverMovies. Spinner changes, pull-to-refresh and the watched toggle
 * event reset paging to page 1 and call loadMovies, and scrolling near the end raises page and
 * calls it again. Each request takes a new requestId token, and its callback is ignored unless it
 * is still the latest; accepted results go through addResults, which filters, appends and ends
 * paging. The page, loading, hasMorePages and movies fields tie these paths together, and
 * updateLoadingState turns them into list, empty-view and refresh-indicator visibility.
 */
package com.dortavan.discover;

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

import com.dortavan.BaseFragment;
import com.dortavan.adapters.MovieListAdapter;
import com.dortavan.events.MovieWrappers;
import com.dortavan.events.PersonDetails;
import com.dortavan.utils.AppPreferences;
import com.dortavan.utils.MovieUtils;
import com.dortavan.utils.ThemeColors;
import com.dortavan.widget.spinner.GenreYearAdapter;
import com.norronix.R;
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
    private MovieListAdapter adapter;
    private Call movieCall;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView noResultsView;
    private Spinner yearFromSpinner, yearToSpinner, genreSpinner;
    /**
     * Year labels run from 2025 down to 1900, so spinner position p stands for year 2025 - p.
     */
    private ArrayList<String> yearItems = new ArrayList<>();
    private ArrayList<Pair<Integer, String>> genreItems = new ArrayList<>();
    /**
     * Positions index yearItems: 2025 - 20 gives 2005, and for the upper bound 2025 - 8 gives
     * 2017.
     */
    private int yearFromPosition = 20; // default 2005
    private int yearToPosition = 8; // default 2017
    private int genrePosition = 0;
    private int page = 1;
    /**
     * Set false once a response reports its page at or past the total; the scroll listener then
     * stops paging until a reset sets it true again.
     */
    private boolean hasMorePages = true;
    /**
     * True while a request is outstanding; the scroll listener checks it so one scroll burst
     * raises page only once.
     */
    private boolean loading = false;
    /**
     * Raised for each request sent; a callback whose captured token differs from it has been
     * superseded and is dropped.
     */
    private int requestId = 0;
    private boolean includeWatched = true;
    private List<Movie> movies = new ArrayList<>();
    private int prefetchThreshold = 5;
    private int firstVisiblePosition;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (!hasMorePages) return;
            int childCount = recyclerView.getChildCount();
            int itemCount = layoutManager.getItemCount();
            if (layoutManager instanceof GridLayoutManager) {
                firstVisiblePosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                firstVisiblePosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }
            // Loads more when the item count less the children on screen is within
            // prefetchThreshold of the first visible position. With 40 items, 10 children and the
            // first visible at 25, 30 <= 25 + 5, so page is raised and the next page requested; at
            // position 24 it waits.
            if (!loading && (itemCount - childCount) <= (firstVisiblePosition + prefetchThreshold)) {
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
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discover_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.activity == null) return;
        populateGenres();
        yearItems.clear();
        int currentYear = 2025;
        int startYear = 1900;
        for (int year = currentYear; year >= startYear; year--) {
            yearItems.add(String.valueOf(year));
        }
        // Genres and years must be filled before setupViews, which hands both lists to spinner
        // adapters and then starts the first load that reads them.
        setupViews();
    }

    private void setupViews() {
        if (this.view == null) return;
        recyclerView = (RecyclerView) this.view.findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) this.view.findViewById(R.id.refresh_layout);
        noResultsView = (TextView) this.view.findViewById(R.id.noresults);
        if (AppPreferences.isThemeAmoled(this.activity) && noResultsView != null) {
            noResultsView.setBackgroundColor(-16777216);
        }
        recyclerView.setHasFixedSize(true);
        // Starts with one column; the Filler event handler later passes this same layout manager
        // to adapter.updateColumns when the grid preference changes.
        layoutManager = new GridLayoutManager(this.activity, 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MovieListAdapter(this.realm, this.activity, recyclerView, layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(ThemeColors.getThemeColor(this.activity));

        LinearLayout pickerWrapper = (LinearLayout) this.view.findViewById(R.id.ll_picker_wrapper);
        pickerWrapper.setBackgroundColor(ThemeColors.getThemeColor(this.activity));
        // Year From
        yearFromSpinner = (Spinner) this.view.findViewById(R.id.spinner_year_1);
        // Year To
        yearToSpinner = (Spinner) this.view.findViewById(R.id.spinner_year_2);
        // Genre
        genreSpinner = (Spinner) this.view.findViewById(R.id.spinner_genre);

        // Both year spinners share one adapter
        GenreYearAdapter yearAdapter = new GenreYearAdapter(this.activity);
        yearAdapter.setItems(yearItems);
        yearFromSpinner.setAdapter(yearAdapter);
        yearToSpinner.setAdapter(yearAdapter);

        // Selections are set before the listeners are attached, and each listener compares against
        // the stored position, so a callback reporting the position already held starts no second
        // request alongside the load at the end of this method.
        yearFromSpinner.setSelection(yearFromPosition);
        yearToSpinner.setSelection(yearToPosition);
        // Prepare genre names list
        ArrayList<String> genreNames = new ArrayList<>();
        for (Pair<Integer, String> pair : genreItems) {
            genreNames.add(pair.second);
        }

        GenreYearAdapter genreAdapter = new GenreYearAdapter(this.activity);
        genreAdapter.setItems(genreNames);
        genreSpinner.setAdapter(genreAdapter);

        // Any new choice restarts paging at page 1 with an empty list; loadMovies reads all three
        // spinners' current selections, so storing the position afterwards does not change the
        // request.
        yearFromSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                page = 1;
                hasMorePages = true;
                movies.clear();
                if (yearFromPosition != position) {
                    loadMovies();
                }
                yearFromPosition = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        yearToSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                page = 1;
                hasMorePages = true;
                movies.clear();
                if (yearToPosition != position) {
                    loadMovies();
                }
                yearToPosition = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        genreSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                page = 1;
                hasMorePages = true;
                movies.clear();
                if (genrePosition != position) {
                    loadMovies();
                }
                genrePosition = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The initial load runs only once every spinner has an adapter and a selection, since
        // loadMovies reads their selected positions.
        loadMovies();
    }

    private void loadMovies() {
        if (this.activity == null) return;
        if (movieCall != null && !movieCall.isCanceled()) {
            movieCall.cancel();
        }
        // Set before the request so updateLoadingState shows the refresh indicator and the scroll
        // listener holds off further pages.
        loading = true;
        if (hasMorePages) {
            try {
                // Selected positions index the lists built in onActivityCreated; with the
                // defaults, positions 20 and 8 give yearFrom 2005 and yearTo 2017.
                int yearFrom = Integer.parseInt(yearItems.get(yearFromSpinner.getSelectedItemPosition()));
                int yearTo = Integer.parseInt(yearItems.get(yearToSpinner.getSelectedItemPosition()));
                // The genre id, not its label, is sent; position 0 sends 0 for the Any entry.
                int genreId = genreItems.get(genreSpinner.getSelectedItemPosition()).first;
                TmdbApi api = TmdbApi.getInstance();
                // Captured per request; if another load starts before this response arrives,
                // requestId has moved on and the result is discarded.
                final int requestToken = ++requestId;
                api.discoverMovies(yearFrom, yearTo, genreId, page, new TmdbApi.ApiResultCallback() {
                    @Override
                    public void onResult(Response response, boolean success, Object data) {
                        // Only the latest request may update the list.
                        if (requestToken != requestId) return;
                        addResults(response, success, (MovieResults) data);
                    }
                });
            } catch (Exception e) {
                // A failed parse, an index such as -1 when nothing is selected, or an error
                // starting the call ends the loading state so the view falls back to the list or
                // the empty message.
                loading = false;
            }
        }
        updateLoadingState();
    }

    private void addResults(Response response, boolean success, MovieResults results) {
        if (success && results != null) {
            List<Movie> tmpMovies = results.getMovies();
            // Page 1 replaces the list so no items from before a reset survive; later pages
            // append.
            if (page == 1) {
                movies.clear();
            }
            for (Movie movie : tmpMovies) {
                if (includeWatched) {
                    movies.add(movie);
                } else if (!movie.isInWatchedlist() && movie.getUserRating() <= 0 && !movie.isInWatchlist()) {
                    movies.add(movie);
                }
            }
            // For example, page 3 of 3 ends paging, while page 2 of 3 leaves it on.
            if (results.getPage() >= results.getTotalPage()) {
                hasMorePages = false;
            }
        } else if (page > 1) {
            // The failed page is requested again on the next scroll.
            page--;
        }
        // Cleared on success and on failure alike, so a failed page does not block the scroll
        // listener from retrying.
        loading = false;
        refreshAdapter();
    }

    private void refreshAdapter() {
        updateLoadingState();
        adapter.setMovies(movies);
    }

    private void updateLoadingState() {
        // While loading, the list stays visible only if it already holds movies, as when a later
        // page is being fetched.
        if (loading) {
            if (movies.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
            }
            noResultsView.setVisibility(View.GONE);
            // The refresh indicator is changed through post, so the change runs on the main thread
            // after the work already queued for the layout.
            refreshLayout.post(new Runnable() {
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        } else {
            if (movies.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                noResultsView.setVisibility(View.VISIBLE);
                refreshLayout.post(new Runnable() {
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                noResultsView.setVisibility(View.GONE);
                refreshLayout.post(new Runnable() {
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                });
            }
        }
    }

    /**
     * Resets paging and empties the list before loading; the watched toggle handler reuses this
     * path.
     */
    public void onRefresh() {
        hasMorePages = true;
        page = 1;
        movies.clear();
        loadMovies();
    }

    private void populateGenres() {
        genreItems.clear();
        // Each pair holds the id sent as the genre filter and the label shown; list order is the
        // spinner order, so index 0 is Any with id 0.
        genreItems.add(new Pair<Integer, String>(0, "Any"));
        genreItems.add(new Pair<Integer, String>(28, "Action"));
        genreItems.add(new Pair<Integer, String>(12, "Adventure"));
        genreItems.add(new Pair<Integer, String>(16, "Animation"));
        genreItems.add(new Pair<Integer, String>(35, "Comedy"));
        genreItems.add(new Pair<Integer, String>(80, "Crime"));
        genreItems.add(new Pair<Integer, String>(99, "Documentary"));
        genreItems.add(new Pair<Integer, String>(18, "Drama"));
        genreItems.add(new Pair<Integer, String>(10751, "Family"));
        genreItems.add(new Pair<Integer, String>(14, "Fantasy"));
        genreItems.add(new Pair<Integer, String>(10769, "Foreign"));
        genreItems.add(new Pair<Integer, String>(36, "History"));
        genreItems.add(new Pair<Integer, String>(27, "Horror"));
        genreItems.add(new Pair<Integer, String>(10402, "Music"));
        genreItems.add(new Pair<Integer, String>(9648, "Mystery"));
        genreItems.add(new Pair<Integer, String>(10749, "Romance"));
        genreItems.add(new Pair<Integer, String>(878, "Science Fiction"));
        genreItems.add(new Pair<Integer, String>(10770, "TV Movie"));
        genreItems.add(new Pair<Integer, String>(53, "Thriller"));
        genreItems.add(new Pair<Integer, String>(10752, "War"));
        genreItems.add(new Pair<Integer, String>(37, "Western"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonDetails.Filler filler) {
        if (adapter != null) {
            adapter.updateColumns(layoutManager);
        }
        refreshAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PersonDetails.ToggleHolder toggle) {
        // The flag only changes which movies addResults keeps, so the list is reloaded from page 1
        // to apply it.
        this.includeWatched = toggle.flag;
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MovieWrappers.MovieItem movieItem) {
        if (movies != null) {
            // Badges are updated for the whole current list in the background, and once the
            // callback runs the adapter is told that every item may have changed.
            MovieUtils.updateBadgesAsync(this.activity, movies, new MovieWrappers.MoviesCallback() {
                @Override
                public void onMoviesLoaded(List<Movie> result) {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

}
