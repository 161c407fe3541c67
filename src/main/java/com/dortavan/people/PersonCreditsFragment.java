/*
 * Lists the movies a person is credited in, either as actor or as crew, depending on the Role it
 * was created with. newInstance stores the role and the id in the arguments, and readArguments
 * restores them. loadMovies fetches the whole list in one request, and loadInitial does nothing.
 * initAdapter runs once at once and again from the callback, and each time it sorts the shared
 * movies list in the reverse of ReleasedComparator's order before handing it to the adapter.
 */
package com.dortavan.people;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dortavan.utils.MovieComparators;
import com.dortavan.utils.MovieListFragment;
import com.dordabex.apihelper.api.tmdb.TmdbApi;
import com.dordabex.apihelper.api.tmdb.entities.Person;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.Collections;
import java.util.List;

import retrofit2.Response;

/**
 * Person profile: movie credits tab
 */
public class PersonCreditsFragment extends MovieListFragment {
    public enum Role {
        ACTOR,
        CREW
    }

    private long personId;
    private Role role;

    public static Fragment newInstance(Role role, Person person) {
        PersonCreditsFragment fragment = new PersonCreditsFragment();

        // pass required parameters
        Bundle args = new Bundle();
        // The keys dataSource and id must match the ones readArguments looks for.
        args.putSerializable("dataSource", role);
        args.putSerializable("id", person.getId());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void readArguments(Bundle args) {
        if (args != null) {
            if (args.containsKey("dataSource")) {
                role = (Role) args.get("dataSource");
            }
            if (args.containsKey("id")) {
                personId = (Long) args.get("id");
            }
        }
    }

    @Override
    protected void loadMovies(boolean loadMore) {
        // A missing role means no request is made.
        if (activity == null || role == null) {
            return;
        }

        // cancel current call
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }

        isLoading = true;
        // role == ACTOR asks for actor credits; any other role, here CREW, asks for crew credits.
        call = TmdbApi.getInstance().getPersonMovieCredits(role == Role.ACTOR, personId, new TmdbApi.ApiResultCallback<List<Movie>>() {
            @Override
            public void onResult(Response response, boolean success, List<Movie> movies) {
                isLoading = false;
                // On failure the previous movies list stays and is shown again.
                if (success && movies != null) {
                    PersonCreditsFragment.this.movies = movies;
                }
                initAdapter();
            }
        });

        // show the current state while loading
        initAdapter();
    }

    @Override
    protected void initAdapter() {
        updateVisibility();

        // sort list in reverse order
        try {
            // Sorting errors are swallowed, so the adapter still gets the list even if it is
            // unsorted or only partly sorted.
            Collections.sort(movies, Collections.reverseOrder(new MovieComparators.ReleasedComparator()));
        } catch (Exception e) {
            // ignore sorting errors
        }
        adapter.setMovies(movies);
    }

    @Override
    protected void loadInitial() {
        // not required
    }
}
