/*
 * Supplies Comparator implementations that order Movie objects by list date, user rating,
 * sort-formatted title or release date. Each compare method casts both arguments to Movie and
 * passes them to a typed method. That typed method catches any exception and reports the pair as
 * equal, so a missing date or title does not abort a sort. Results are ascending: older dates,
 * lower ratings and earlier titles come first.
 */
package com.norronix.utils;

import com.norronix.MovieMateApp;
import com.norronix.userlists.UserListFragment;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.Comparator;

public class MovieComparators {

    public static class ListTypeComparator implements Comparator {
        @Override
        public int compare(Object p1, Object p2) {
            // The cast sits outside the try block, so a non-Movie argument throws
            // ClassCastException instead of returning 0.
            Movie movie1 = (Movie) p1;
            Movie movie2 = (Movie) p2;

            return compareByListType(movie1, movie2);
        }

        /**
         * Chooses which timestamp compareByListType reads; it is fixed when the comparator is
         * built.
         */
        private UserListFragment.ListSource listSource;

        public ListTypeComparator(UserListFragment.ListSource listSource) {
            super();
            this.listSource = listSource;
        }

        public int compareByListType(Movie movie1, Movie movie2) {
            try {

                // Watchlist and custom lists both sort by the listed-at time. Any other list
                // source returns 0, so a stable sort keeps the existing order. A null timestamp on
                // the first movie makes the call throw, and the catch turns that into 0.
                switch (listSource) {
                    case WATCHLIST:
                    case CUSTOM_LISTS:
                        return movie1.getListedAt().compareTo(movie2.getListedAt());
                    case WATCHEDLIST:
                        return movie1.getLastWatchedAt().compareTo(movie2.getLastWatchedAt());
                    case COLLECTION:
                        return movie1.getCollectedAt().compareTo(movie2.getCollectedAt());
                    case RATED:
                        return movie1.getRatedAt().compareTo(movie2.getRatedAt());
                    default:
                        return 0;
                }
            } catch (Exception e) {
                return 0;
            }
        }
    }

    public static class UserRatingComparator implements Comparator {
        @Override
        public int compare(Object p1, Object p2) {
            Movie movie1 = (Movie) p1;
            Movie movie2 = (Movie) p2;

            return compareUserRating(movie1, movie2);
        }

        /**
         * Compares ratings numerically; 3 against 8 gives a negative result, so the lower rating
         * sorts first.
         */
        public int compareUserRating(Movie movie1, Movie movie2) {
            try {
                int userRating1 = movie1.getUserRating();
                int userRating2 = movie2.getUserRating();

                return Integer.valueOf(userRating1).compareTo(userRating2);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    public static class TitleComparator implements Comparator {
        @Override
        public int compare(Object p1, Object p2) {
            Movie movie1 = (Movie) p1;
            Movie movie2 = (Movie) p2;

            return compareTitle(movie1, movie2);
        }

        public int compareTitle(Movie movie1, Movie movie2) {
            try {
                // Both titles go through AppUtils.formatTitleForSort with the application context,
                // so the sort form is compared rather than the raw title.
                String movie1Title = AppUtils.formatTitleForSort(MovieMateApp.getAppContext(), movie1.getTitle());
                String movie2Title = AppUtils.formatTitleForSort(MovieMateApp.getAppContext(), movie2.getTitle());

                // A null formatted title sorts before any non-null one, and two nulls count as
                // equal.
                if (movie1Title == null || movie2Title == null)
                    return movie1Title == null ? (movie2Title == null ? 0 : -1) : 1;
                return movie1Title.compareTo(movie2Title);
            } catch (Exception e) {
                return 0;
            }
        }
    }

    public static class ReleasedComparator implements Comparator {
        @Override
        public int compare(Object p1, Object p2) {
            Movie movie1 = (Movie) p1;
            Movie movie2 = (Movie) p2;

            return compareReleased(movie1, movie2);
        }

        public int compareReleased(Movie movie1, Movie movie2) {
            try {
                // A movie without a release date comes after the dated ones.
                if (movie1.getReleased() == null || movie2.getReleased() == null)
                    return movie1.getReleased() == null ? (movie2.getReleased() == null ? 0 : 1) : -1;
                // When both dates are present, the order is ascending, with the earliest release
                // first.
                return movie1.getReleased().compareTo(movie2.getReleased());
            } catch (Exception e) {
                return 0;
            }
        }
    }

}
