/*
 * Shows movie search results from the TMDb API for one query and language, which arrive as
 * fragment arguments. loadMovies starts a paged search. onSearchResult replaces or extends the
 * list and turns auto-loading off after the last page, and initAdapter hands the list to the
 * adapter. If the activity's intent has a non-empty query and is marked as handled, and exactly
 * one movie comes back, that movie's details open directly.
 */
package com.dortavan.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;

import com.dortavan.utils.MovieListFragment;
import com.dortavan.utils.Navigation;
import com.dordabex.apihelper.api.tmdb.TmdbApi;
import com.dordabex.apihelper.api.tmdb.entities.MovieResults;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class MovieSearchFragment extends MovieListFragment implements SwipeRefreshLayout.OnRefreshListener {

    private String language;
    private String query;

    public static Fragment newInstance(String query, String language) {
        MovieSearchFragment fragment = new MovieSearchFragment();
        Bundle arguments = new Bundle();

        // Empty values are left out, so readArguments leaves the matching field null.
        if (!TextUtils.isEmpty(query)) {
            arguments.putSerializable("query", query);
        }

        if (!TextUtils.isEmpty(language)) {
            arguments.putSerializable("language", language);
        }

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    protected void readArguments(Bundle args) {
        if (args != null) {
            if (args.containsKey("query")) {
                query = (String) args.get("query");
            }
            if (args.containsKey("language")) {
                language = (String) args.get("language");
            }
        }
    }

    @Override
    protected void loadInitial() {
        // Only switches auto-loading on; no request is started here.
        autoLoadActive = true;
        autoLoadEnabled = true;
    }

    @Override
    protected void loadMovies(boolean forceReload) {

        if (activity == null) return;


        // Cancels an unfinished earlier request before a new one replaces it in call.
        if (call != null && !call.isCanceled()) call.cancel();

        // With an empty query, no request is made; the list is reset to empty and loading is
        // marked finished.
        if (!TextUtils.isEmpty(query)) {
            if (autoLoadActive) {

                isLoading = true;

                call = TmdbApi.getInstance().searchMovies(page, query, language, new TmdbApi.ApiResultCallback() {
                    @Override
                    public void onResult(Response response, boolean success, Object result) {
                        MovieSearchFragment.this.onSearchResult(response, success, result);
                    }
                });
            }

        } else {

            isLoading = false;
            movies = new ArrayList<>();
        }

        initAdapter();
    }

    private void onSearchResult(Response response, boolean success, Object result) {

        if (success && result != null) {
            MovieResults moviesResults = (MovieResults) result;

            List<Movie> newMovies = moviesResults.getMovies();

            // Page 1 replaces the list; later pages append to it.
            if (page == 1) {
                movies = newMovies;
            } else {
                movies.addAll(newMovies);
            }

            // Example: page 3 of 3 turns auto-loading off, so no further page is requested.
            if (moviesResults.getPage() >= moviesResults.getTotalPage()) {
                autoLoadActive = false;
            }

            if (activity != null) {
                Intent i = activity.getIntent();

                // The query extra is blanked once it has been checked. A single result therefore
                // opens its details only for the first response after the intent arrives.
                if (i != null && i.hasExtra("query") && i.hasExtra("queryHandled") && !TextUtils.isEmpty(i.getStringExtra("query"))) {
                    i.putExtra("query", "");
                    if (movies != null && movies.size() == 1) {
                        Navigation.openMovieDetails(activity, movies.get(0), new ArrayList());
                    }
                }
            }
        }

        // Also reached on failure, so loading always ends and the adapter is refreshed.
        isLoading = false;

        initAdapter();
    }

    @Override
    protected void initAdapter() {
        updateVisibility();
        adapter.setItems(movies);
    }
}
