/*
 * Shows one page of movie search results and fills it from a paged TMDB search. newInstance packs
 * the query and language into the arguments, and onLoadArguments reads them back into fields. Each
 * loadMovies cancels any request still pending and asks TmdbApi for the current page.
 * handleResponse either replaces the list or appends to it, stops paging after the last page, and
 * then calls onViewReady, which pushes the list to the adapter. If the launching intent carries a
 * query that SearchActivity marked as handled and the search returns exactly one movie, that
 * movie's profile opens directly.
 */
package com.norronix.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.norronix.utils.MovieListFragment;
import com.norronix.utils.Navigation;
import com.dordabex.apihelper.api.tmdb.TmdbApi;
import com.dordabex.apihelper.api.tmdb.entities.MovieResults;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MovieSearchFragment extends MovieListFragment implements SwipeRefreshLayout.OnRefreshListener {
    private String query;
    private String language;

    /**
     * An empty or null query or language is left out of the bundle, so the matching field stays
     * null and loadMovies shows an empty list instead of searching.
     */
    public static Fragment newInstance(String query, String language) {
        MovieSearchFragment fragment = new MovieSearchFragment();
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(query)) {
            bundle.putSerializable("query", query);
        }
        if (!TextUtils.isEmpty(language)) {
            bundle.putSerializable("language", language);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onLoadArguments(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("query")) {
                query = (String) bundle.get("query");
            }
            if (bundle.containsKey("language")) {
                language = (String) bundle.get("language");
            }
        }
    }
    @Override
    protected void loadFromCache() {
        canLoadMore = true;
        autoLoadMore = true;
    }
    @Override
    protected void loadMovies(final boolean refreshUI) {
        if (activity == null) {
            return;
        }
        // Only one request runs at a time; cancelling the older one keeps a late page from a
        // previous query from being merged into the current list.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        if (!TextUtils.isEmpty(query)) {
            // canLoadMore is false once the last page has arrived, so no call is made, but
            // onViewReady below still redraws the current list.
            if (canLoadMore) {
                loading = true;
                call = TmdbApi.getInstance().searchMovies(page, query, language, new TmdbApi.ApiResultCallback() {
                    @Override
                    public void onResult(Response response, boolean success, Object data) {
                        handleResponse(response, success, data);
                    }
                });
            }
        } else {
            //no search query let loaded movies be empty
            loading = false;
            movies = new ArrayList<>();
        }
        // Runs at once, even while a request is pending, so the empty state and adapter show what
        // is already loaded; handleResponse calls it again when data arrives.
        onViewReady();
    }

    private void handleResponse(Response response, boolean success, Object data) {
        if (success) {
            if (data != null) {
                final MovieResults results = (MovieResults) data;
                List<Movie> mo = results.getMovies();
                // Page 1 means a fresh search, so its results replace the list; later pages are
                // appended to it.
                if (page == 1) {
                    movies = mo;
                } else {
                    movies.addAll(mo);
                }
                // For example, page 3 of 3 gives 3 >= 3, so no more pages are requested.
                if (results.getPage() >= results.getTotalPage()) {
                    canLoadMore = false;
                }

                if (activity != null) {
                    Intent intent = activity.getIntent();
                    // "queryHandled" is set by SearchActivity when it replays the intent's query,
                    // and the query is then blanked, so on later pages the non-empty check fails
                    // and the auto-open happens only once.
                    if (intent != null && intent.hasExtra("query") && intent.hasExtra("queryHandled") && !TextUtils.isEmpty(intent.getStringExtra("query"))) {
                        intent.putExtra("query", "");
                        if (movies != null && movies.size() == 1) {
                            Navigation.openMovieProfile(activity, movies.get(0),new ArrayList<>());
                        }
                    }
                }
            }
        }
        // Reached on failure too, so the loading flag is cleared and the view is redrawn whatever
        // the outcome.
        loading = false;
        onViewReady();
    }

    @Override
    protected void onViewReady() {
        updateEmptyState();
        adapter.setMovies(movies);
    }
}
