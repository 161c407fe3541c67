/*
 * Shows one of five movie feeds chosen by a DataSource argument. Each feed is cached in the
 * MovieRepository singleton, and the network is used only when that cache is empty or a reload is
 * forced. newInstance stores the source in the fragment arguments and readArguments reads it back.
 * loadMovies then picks the request by source: TraktApi for the trending and list feeds, TmdbApi
 * for the upcoming and now-playing ones. Every request callback clears isLoading, writes
 * successful results to the repository and calls initAdapter, which updates visibility and hands
 * the movies list to the adapter.
 */
package com.dortavan.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;

import com.dortavan.api.TraktUpdatedManager;
import com.dortavan.MovieRepository;
import com.dortavan.events.MovieWrappers;
import com.dortavan.utils.MovieUtils;
import com.dordabex.apihelper.api.Values;
import com.dordabex.apihelper.api.tmdb.TmdbApi;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.TraktItem;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class MovieListFragment extends com.dortavan.utils.MovieListFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Each value selects one request and one MovieRepository cache slot in loadMovies; IN_THEATERS
     * also turns on compact rows in readArguments.
     */
    public enum DataSource { TRENDING, IN_THEATERS, COMING_SOON, DVD_RELEASES, UPCOMING_DVD }

    /**
     * Stays null until readArguments finds a value; while it is null, loadMovies returns without
     * doing anything.
     */
    private DataSource dataSource;

    public static Fragment newInstance(DataSource dataSource) {
        Bundle args = new Bundle();
        // The key "dataSource" must match the one readArguments reads back, or the fragment ends
        // up with no source and loads nothing.
        args.putSerializable("dataSource", dataSource);
        final Fragment fragment = new MovieListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void readArguments(Bundle args) {
        // With no arguments the source stays null; IN_THEATERS is the only source that sets
        // compact.
        if(args != null) {
            dataSource = (DataSource) args.get("dataSource");
            if(dataSource == DataSource.IN_THEATERS) {
                compact = true;
            }
        }
    }

    @Override
    protected void loadInitial() {
        // Only these three feeds switch auto-loading on; the two list-based feeds leave both flags
        // untouched.
        if(dataSource == DataSource.TRENDING ||
                dataSource == DataSource.IN_THEATERS ||
                dataSource == DataSource.COMING_SOON) {

            autoLoadActive = true;
            autoLoadEnabled = true;
        }
    }

    @Override
    protected void loadMovies(boolean forceReload) {
        // Without an activity or a source there is nothing to load into or nothing to request.
        if(activity == null || dataSource == null) return;

        // A still-running request is cancelled first, so call only ever refers to the newest
        // request of this fragment.
        if(call != null && !call.isCanceled()) {
            call.cancel();
        }

        switch(dataSource) {
            case TRENDING:
                // A non-empty cached list is reused unless the caller forces a reload, so coming
                // back to this feed costs no request; a forced reload or an empty cache goes to
                // the network for the current page.
                if(!forceReload && !MovieRepository.getInstance().getPopularMovies().isEmpty()) {
                    movies = MovieRepository.getInstance().getPopularMovies();
                    isLoading = false;
                    initAdapter();
                }
                else {
                    // isLoading is set before updateVisibility so the loading state is shown while
                    // the request runs.
                    isLoading = true;
                    updateVisibility();

                    // Requests the current page with 30 movies per page.
                    call = TraktApi.getInstance().getTrendingMovies(page, 30, new TraktApi.ApiResultCallback<List<Movie>>() {
                        @Override
                        public void onResult(Response response, boolean isSuccess, List<Movie> result) {
                            // Cleared on failure too, so a failed request still ends the loading
                            // state through initAdapter below.
                            isLoading = false;

                            if(isSuccess && result != null) {
                                // Page 1 replaces the list, and later pages append only movies not
                                // already present, as judged by Movie.equals through contains. For
                                // example, if page 2 returns A and B and the list already holds B,
                                // only A is added.
                                if(page == 1) {
                                    movies = result;
                                } else {
                                    for(Movie movie : result) {
                                        if(!movies.contains(movie)) {
                                            movies.add(movie);
                                        }
                                    }
                                }

                                // The merged list is written back, so the cache holds every page
                                // loaded so far.
                                MovieRepository.getInstance().setPopularMovies(movies);
                            }

                            // Runs on success and failure alike; after a failure the previously
                            // shown movies stay in the adapter.
                            initAdapter();
                        }
                    });
                }
                break;

            case COMING_SOON:
                // Same cache-or-fetch pattern as TRENDING, using the repository slot named
                // TrendingMovies and the TmdbApi upcoming request.
                if(!forceReload && !MovieRepository.getInstance().getTrendingMovies().isEmpty()) {
                    movies = MovieRepository.getInstance().getTrendingMovies();
                    isLoading = false;
                    initAdapter();
                }
                else {
                    isLoading = true;
                    updateVisibility();

                    call = TmdbApi.getInstance().getUpcoming(page, "us", new TmdbApi.ApiResultCallback<List<Movie>>() {
                        @Override
                        public void onResult(Response response, boolean isSuccess, List<Movie> result) {
                            isLoading = false;

                            if(isSuccess && result != null) {
                                if (page == 1) {
                                    movies = result;
                                } else {
                                    for (Movie movie : result) {
                                        if (!movies.contains(movie)) {
                                            movies.add(movie);
                                        }
                                    }
                                }

                                MovieRepository.getInstance().setTrendingMovies(movies);
                            }

                            initAdapter();
                        }
                    });
                }
                break;

            case IN_THEATERS:
                // Same pattern again, using the AnticipatedMovies slot and the now-playing
                // request.
                if(!forceReload && !MovieRepository.getInstance().getAnticipatedMovies().isEmpty()) {
                    movies = MovieRepository.getInstance().getAnticipatedMovies();
                    isLoading = false;
                    initAdapter();
                }
                else {
                    isLoading = true;
                    updateVisibility();
                    
                    call = TmdbApi.getInstance().getNowPlaying(page, "us", new TmdbApi.ApiResultCallback<List<Movie>>() {
                        @Override
                        public void onResult(Response response, boolean isSuccess, List<Movie> result) {
                            isLoading = false;

                            if(isSuccess && result != null) {
                                if (page == 1) {
                                    movies = result;
                                } else {
                                    for (Movie movie : result) {
                                        if (!movies.contains(movie)) {
                                            movies.add(movie);
                                        }
                                    }
                                }

                                MovieRepository.getInstance().setAnticipatedMovies(movies);
                            }

                            initAdapter();
                        }
                    });
                }
                break;

            case DVD_RELEASES:
                if(!forceReload && !MovieRepository.getInstance().getRecommendedMovies().isEmpty()) {
                    movies = MovieRepository.getInstance().getRecommendedMovies();
                    isLoading = false;
                    initAdapter();
                }
                else {
                    isLoading = true;
                    updateVisibility();
                    
                    // Fetches a fixed named list instead of a paged feed, so page plays no part
                    // here and the whole list is rebuilt on each result.
                    call = TraktApi.getInstance().getTraktListItems(false, "sample_user", "dvds1", Values.ITEM.MOVIE, false, new TraktApi.ApiResultCallback<List<TraktItem>>() {
                        @Override
                        public void onResult(Response response, boolean isSuccess, List<TraktItem> result) {
                            isLoading = false;

                            if(isSuccess && result != null) {
                                // The list is cleared and refilled rather than merged, and items
                                // that are not Movie instances are dropped.
                                movies.clear();
                                for(TraktItem traktItem : result) {
                                    if(traktItem instanceof Movie) {
                                        Movie movie = (Movie) traktItem;
                                        movies.add(movie);
                                    }
                                }

                                MovieRepository.getInstance().setRecommendedMovies(movies);
                            }

                            initAdapter();
                        }
                    });

                }
                break;

            case UPCOMING_DVD:
                // Same list-based pattern as DVD_RELEASES, reading a second named list into the
                // BoxOfficeMovies slot.
                if(!forceReload && !MovieRepository.getInstance().getBoxOfficeMovies().isEmpty()) {
                    movies = MovieRepository.getInstance().getBoxOfficeMovies();
                    isLoading = false;
                    initAdapter();
                }
                else {
                    isLoading = true;
                    updateVisibility();

                    call = TraktApi.getInstance().getTraktListItems(false, "sample_user", "dvds2", Values.ITEM.MOVIE, false, new TraktApi.ApiResultCallback<List<TraktItem>>() {
                        @Override
                        public void onResult(Response response, boolean isSuccess, List<TraktItem> result) {
                            isLoading = false;

                            if(isSuccess && result != null) {
                                movies.clear();
                                for(TraktItem traktItem : result) {
                                    if(traktItem instanceof Movie) {
                                        Movie movie = (Movie) traktItem;
                                        movies.add(movie);
                                    }
                                }

                                MovieRepository.getInstance().setBoxOfficeMovies(movies);
                            }

                            initAdapter();
                        }
                    });
                }
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Passing true skips the cached list, so the current source is always fetched again; Trakt
        // last-activity data is reloaded alongside it.
        loadMovies(true);
        TraktUpdatedManager.getInstance().forceLoadLastActivities();
    }

    @Override
    protected void initAdapter() {
        // Visibility is updated before the adapter gets the list, using the isLoading value the
        // caller has just set.
        updateVisibility();
        adapter.setMovies(movies);
    }

    /**
     * EventBus delivers this on a background thread. When user data changes, badges on the
     * already-loaded movies are recomputed and then every row is redrawn; if no list exists yet,
     * nothing happens.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(MovieWrappers.UserDataChangedEvent event) {
        if(movies != null) {
            MovieUtils.updateBadgesAsync(activity, movies, new MovieWrappers.MoviesCallback() {
                @Override
                public void onMoviesLoaded(List<Movie> result) {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
