package com.dortavan.events;

import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.List;

/**
 * Plain holders for movie-list data. Fields are public and mutable, and the constructors store
 * what they are given as is, with no null check.
 */
public class MovieWrappers {

    public static class Placeholder {
    }

    public static class MovieItem {

        public MovieItem(Movie movie) {
            this.movie = movie;
        }

        public Movie movie;
    }

    public static class EmptyHolder {
    }

    public static class MovieHolder {
        public MovieHolder(Movie movie) {
            this.movie = movie;
        }

        public Movie movie;
    }

    public static class TextHolder {
        public TextHolder(String text) {
            this.text = text;
        }

        public String text;
    }

    /**
     * Receives the movies once loaded; the list is handed over exactly as the caller passes it.
     */
    public interface MoviesCallback {
        void onMoviesLoaded(List<Movie> movies);
    }
}
