/*
 * Event types about the user's movie lists, plus a callback; AppUtils.updateBadgesAsync hands
 * onListUpdated the same list it was given, on the main thread, once the badges are set.
 */
package com.norronix.events;

import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.List;

public class ListEvents {

    public static class ListChangedEvent {
    }

    public static class ListUpdatedEvent {

        public ListUpdatedEvent(Movie movie) {
            this.movie = movie;
        }

        public Movie movie;
    }

    public static class ActionEvent {
    }

    public static class MovieUpdateEvent {
        public MovieUpdateEvent(Movie movie) {
            this.movie = movie;
        }

        public Movie movie;
    }

    public static class ListSelectedEvent {
        /**
         * The slug is stored as given, with no check for null or empty.
         */
        public ListSelectedEvent(String slug) {
            this.slug = slug;
        }

        public String slug;
    }

    public interface ListCallback {
        void onListUpdated(List<Movie> movies);
    }
}
