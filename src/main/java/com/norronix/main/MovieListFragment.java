/*
 * Shows one of five movie lists in the grid provided by the inherited list fragment, chosen by the
 * ListSource stored in its arguments. loadMovies either reuses the list cached in the
 * MovieListManager singleton for that source or requests it from Trakt or TMDb. Each branch of its
 * switch, including every request callback, ends in onViewReady, which updates the empty state and
 * hands the movies to the adapter. The three paged sources merge later pages into the loaded list,
 * while the two Trakt list sources replace it in one go. Pull to refresh forces a new request, and
 * list-change events refresh the badges on the shown movies.
 */
package com.norronix.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

import com.norronix.api.TraktUpdatedManager;
import com.norronix.events.ListEvents;
import com.norronix.MovieListManager;
import com.norronix.utils.AppUtils;
import com.dordabex.apihelper.api.Values;
import com.dordabex.apihelper.api.tmdb.TmdbApi;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.TraktItem;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * Standard fragment that displays a grid of movie objects.
 */
public class MovieListFragment extends com.norronix.utils.MovieListFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Available list types.
     */
    public enum ListSource {
        TRENDING, IN_THEATERS, COMING_SOON, DVD_RELEASES, UPCOMING_DVD,
    }

    /**
     * Null until onLoadArguments receives arguments; while it is null, loadMovies returns at once.
     */
    private ListSource source;

    /**
     * Return a new {@link MovieListFragment} for the specified list type.
     */
    public static Fragment newInstance(ListSource source) {
        // The "dataSource" key must match the one read in onLoadArguments. The enum is stored as a
        // Serializable, so it comes back when the fragment is recreated from its arguments.
        MovieListFragment f = new MovieListFragment();
        Bundle args = new Bundle();
        args.putSerializable("dataSource", source);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void onLoadArguments(Bundle args) {
        if (args != null) {
            source = (ListSource) args.get("dataSource");
            // Only the in-theaters list turns on selectable; the other sources keep the inherited
            // value.
            if (source == ListSource.IN_THEATERS) {
                selectable = true;
            }
        }
    }

    @Override
    protected void loadFromCache() {
        // Nothing is loaded here. This only turns on further-page loading for the three sources
        // whose requests take the page number. The two Trakt list sources fetch a whole list per
        // request and leave the inherited flags as they are.
        if (source == ListSource.TRENDING
                || source == ListSource.IN_THEATERS
                || source == ListSource.COMING_SOON) {
            canLoadMore = true;
            autoLoadMore = true;
        }
    }

    /**
     * A request is made when fromCache is true or the cache slot for the source is empty;
     * otherwise the cached list is shown at once. Each source reads and writes one fixed MovieListManager
     * slot: TRENDING uses popular, IN_THEATERS anticipated, COMING_SOON trending, DVD_RELEASES box
     * office and UPCOMING_DVD recommended. The getter and setter in each case must stay on the
     * same slot.
     */
    @Override
    protected void loadMovies(boolean fromCache) {
        if (activity == null || source == null) {
            // nothing to do if not attached or no list type set
            return;
        }

        // Cancelling first keeps only the newest request running, for example when a refresh
        // arrives while page 2 is still loading.
        if (call != null && !call.isCanceled()) {
            // cancel any ongoing call
            call.cancel();
        }

        // execute a call to fetch movies based on list selected
        switch (source) {
            case TRENDING:
                // loading is set and updateEmptyState is called before the request, so the view
                // shows the loading state while the request runs. Each request asks for up to 30
                // movies of the current page.
                if (fromCache || MovieListManager.getInstance().getPopularMovies().isEmpty()) {
                    loading = true;
                    updateEmptyState();
                    call = TraktApi.getInstance().getTrendingMovies(page, 30,
                            new TraktApi.ApiResultCallback<List<Movie>>() {
                                @Override
                                public void onResult(Response response,
                                                     boolean success, List<Movie> movies) {
                                    loading = false;
                                    if (success && movies != null) {
                                        // Page 1 replaces the list. Later pages append only movies
                                        // that the list does not already contain, as judged by
                                        // Movie.equals. For example, if page 2 returns 30 movies
                                        // and 2 are already shown, 28 are added. The merged list
                                        // is then written back to the same cache slot.
                                        if (page == 1) {
                                            MovieListFragment.this.movies = movies;
                                        } else {
                                            for (Movie movie : movies) {
                                                if (!MovieListFragment.this.movies.contains(movie)) {
                                                    MovieListFragment.this.movies.add(movie);
                                                }
                                            }
                                        }
                                        MovieListManager.getInstance().setPopularMovies(MovieListFragment.this.movies);
                                    }
                                    // This runs on failure too, so the loading state clears and
                                    // the current movies stay shown.
                                    onViewReady();
                                }
                            });
                    break;
                } else {
                    // Cached branch: no request is made, and the slot's list is shown at once with
                    // loading off.
                    movies = MovieListManager.getInstance().getPopularMovies();
                    loading = false;
                    onViewReady();
                    break;
                }
            case IN_THEATERS:
                if (fromCache || MovieListManager.getInstance().getAnticipatedMovies().isEmpty()) {
                    loading = true;
                    updateEmptyState();
                    // Same page handling as TRENDING, but the data comes from TMDb's now-playing
                    // request.
                    call = TmdbApi.getInstance().getNowPlaying(page, "us",
                            new TmdbApi.ApiResultCallback<List<Movie>>() {
                                @Override
                                public void onResult(Response response, boolean success,
                                                     List<Movie> movies) {
                                    loading = false;
                                    if (success && movies != null) {
                                        if (page == 1) {
                                            MovieListFragment.this.movies = movies;
                                        } else {
                                            for (Movie movie : movies) {
                                                if (!MovieListFragment.this.movies.contains(movie)) {
                                                    MovieListFragment.this.movies.add(movie);
                                                }
                                            }
                                        }
                                        MovieListManager.getInstance().setAnticipatedMovies(MovieListFragment.this.movies);
                                    }
                                    onViewReady();
                                }
                            });
                    break;
                } else {
                    movies = MovieListManager.getInstance().getAnticipatedMovies();
                    loading = false;
                    onViewReady();
                    break;
                }
            case COMING_SOON:
                if (fromCache || MovieListManager.getInstance().getTrendingMovies().isEmpty()) {
                    loading = true;
                    updateEmptyState();
                    // Same page handling again, this time from TMDb's upcoming request.
                    call = TmdbApi.getInstance().getUpcoming(page, "us",
                            new TmdbApi.ApiResultCallback<List<Movie>>() {
                                @Override
                                public void onResult(Response response, boolean success,
                                                     List<Movie> movies) {
                                    loading = false;
                                    if (success && movies != null) {
                                        if (page == 1) {
                                            MovieListFragment.this.movies = movies;
                                        } else {
                                            for (Movie movie : movies) {
                                                if (!MovieListFragment.this.movies.contains(movie)) {
                                                    MovieListFragment.this.movies.add(movie);
                                                }
                                            }
                                        }
                                        MovieListManager.getInstance().setTrendingMovies(MovieListFragment.this.movies);
                                    }
                                    onViewReady();
                                }
                            });
                    break;
                } else {
                    movies = MovieListManager.getInstance().getTrendingMovies();
                    loading = false;
                    onViewReady();
                    break;
                }
            case DVD_RELEASES:
                if (fromCache || MovieListManager.getInstance().getBoxOfficeMovies().isEmpty()) {
                    loading = true;
                    updateEmptyState();
                    // Fetches a whole Trakt list in one request with no page number, so the result
                    // always replaces the loaded movies instead of merging with them.
                    call = TraktApi.getInstance().getTraktListItems(false, "sampleuser", "dvds1",
                            Values.ITEM.MOVIE, false, new TraktApi.ApiResultCallback<List<TraktItem>>() {
                                @Override
                                public void onResult(Response response, boolean success, List<TraktItem> items) {
                                    loading = false;
                                    if (success && items != null) {
                                        // Clears the current list in place and then keeps only
                                        // items that are Movie instances; any other TraktItem is
                                        // dropped. When the request fails, the old list is left
                                        // untouched.
                                        movies.clear();
                                        for (TraktItem item : items) {
                                            if (item instanceof Movie) {
                                                movies.add((Movie) item);
                                            }
                                        }
                                        MovieListManager.getInstance().setBoxOfficeMovies(movies);
                                    }
                                    onViewReady();
                                }
                            });
                    break;
                } else {
                    movies = MovieListManager.getInstance().getBoxOfficeMovies();
                    loading = false;
                    onViewReady();
                    break;
                }
            case UPCOMING_DVD:
                if (fromCache || MovieListManager.getInstance().getRecommendedMovies().isEmpty()) {
                    loading = true;
                    updateEmptyState();
                    // Same flow as DVD_RELEASES, with a different list name and the recommended
                    // slot.
                    call = TraktApi.getInstance().getTraktListItems(false, "sampleuser", "dvds2",
                            Values.ITEM.MOVIE, false, new TraktApi.ApiResultCallback<List<TraktItem>>() {
                                @Override
                                public void onResult(Response response, boolean success, List<TraktItem> items) {
                                    loading = false;
                                    if (success && items != null) {
                                        movies.clear();
                                        for (TraktItem item : items) {
                                            if (item instanceof Movie) {
                                                movies.add((Movie) item);
                                            }
                                        }
                                        MovieListManager.getInstance().setRecommendedMovies(movies);
                                    }
                                    onViewReady();
                                }
                            });
                } else {
                    movies = MovieListManager.getInstance().getRecommendedMovies();
                    loading = false;
                    onViewReady();
                }
                // In this case a single break after the if/else serves both branches.
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Passing true forces a network request even when the cache slot already holds movies.
        loadMovies(true);
        // Also asks for the last-activities data to be reloaded, separately from the list request.
        TraktUpdatedManager.getInstance().forceLoadLastActivities();
    }

    @Override
    protected void onViewReady() {
        // Runs after each load, failed ones included, so the empty view and the adapter follow the
        // current movies field.
        updateEmptyState();
        adapter.setMovies(movies);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(ListEvents.ListChangedEvent event) {
        // re-check the loaded movies after a list change, then refresh the grid
        if (movies != null) {
            // Events are delivered on an EventBus background thread. Badges are recomputed
            // asynchronously for the loaded movies, and the callback only redraws the grid; it
            // ignores the list it receives.
            AppUtils.updateBadgesAsync(activity, movies, new ListEvents.ListCallback() {
                @Override
                public void onListUpdated(List<Movie> movies) {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
