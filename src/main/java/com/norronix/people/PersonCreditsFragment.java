/*
 * Lists the movies a person worked on, as actor or as crew depending on the Role argument, with
 * the newest release first. It plugs into MovieListFragment: onLoadArguments reads the role and
 * person id, loadMovies starts one TMDb credits request, and onViewReady redraws the list both
 * before and after that request answers. The call, loading, movies and adapter fields it uses are
 * not declared in this class.
 */
package com.norronix.people;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.norronix.utils.MovieComparators;
import com.norronix.utils.MovieListFragment;
import com.dordabex.apihelper.api.tmdb.TmdbApi;
import com.dordabex.apihelper.api.tmdb.entities.Person;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.Collections;
import java.util.List;

import retrofit2.Response;

public class PersonCreditsFragment extends MovieListFragment {

    private Role role;
    private long personId;

    public static Fragment newInstance(Role role, Person person) {
        PersonCreditsFragment fragment = new PersonCreditsFragment();
        Bundle args = new Bundle();
        // The role is stored under the "dataSource" key, which onLoadArguments reads back.
        args.putSerializable("dataSource", role);
        args.putSerializable("id", person.getId());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onLoadArguments(Bundle args) {
        if (args != null) {
            if (args.containsKey("dataSource"))
                role = (Role) args.get("dataSource");
            if (args.containsKey("id"))
                personId = (long) args.get("id");
        }
    }

    @Override
    protected void loadMovies(boolean refresh) {
        // No request is made without an activity or a role.
        if (activity == null || role == null) return;
        // Cancel any pending request
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        loading = true;
        // A boolean tells the API whether to fetch acting credits or crew credits.
        boolean isActor = role == Role.ACTOR;
        call = TmdbApi.getInstance().getPersonMovieCredits(isActor, personId, new TmdbApi.ApiResultCallback<List<Movie>>() {
            @Override
            public void onResult(Response raw_response, boolean success, List<Movie> result) {
                onMoviesLoaded(raw_response, success, result);
            }

            public void onMoviesLoaded(Response raw_response, boolean success, List<Movie> result) {
                loading = false;
                // On failure the previous movie list stays in place.
                if (success && result != null) {
                    movies = result;
                }
                onViewReady();
            }
        });
        // Redraws at once with the current list, before the response arrives.
        onViewReady();
    }

    @Override
    protected void onViewReady() {
        updateEmptyState();
        try {
            // The reversed release comparator puts the latest releases first. Any exception thrown
            // while sorting is ignored, and the list is shown in whatever order it is left in.
            Collections.sort(movies, Collections.<Movie>reverseOrder(new MovieComparators.ReleasedComparator()));
        } catch (Exception e) { }
        adapter.setMovies(movies);
    }

    @Override
    protected void loadFromCache() {

    }

    public enum Role {
        ACTOR, CREW
    }

}
