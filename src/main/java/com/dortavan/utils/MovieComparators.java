/*
 * Supplies Movie comparators for sorting lists: by a sort-formatted title, by the released value,
 * by user rating, and by a timestamp that depends on which list the movies came from. Each
 * comparator's compare delegates to a public helper that wraps the comparison in a try block. Any
 * exception, including a null field on either movie, makes that pair compare as equal (0) instead
 * of aborting the sort.
 */
package com.dortavan.utils;

import com.dortavan.MovieApp;
import com.dortavan.lists.UserListFragment.ListSource;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.Comparator;

public class MovieComparators {

    public static class TitleComparator implements Comparator<Movie> {
        @Override
        public int compare(Movie each1, Movie each2) {
            return compareTitles(each1, each2);
        }

        public int compareTitles(Movie each1, Movie each2) {
            int result = 0;
            try {
                // Both titles pass through MovieUtils.formatTitleForSort with the application
                // context before String.compareTo, so the order follows the formatted strings, not
                // the raw titles, and is case-sensitive.
                result = MovieUtils.formatTitleForSort(MovieApp.getAppContext(), each1.getTitle()).compareTo(MovieUtils.formatTitleForSort(MovieApp.getAppContext(), each2.getTitle()));
            } catch (Exception ex) {

            }
            return result;
        }
    }

    public static class ReleasedComparator implements Comparator<Movie> {
        @Override
        public int compare(Movie each1, Movie each2) {
            return compareReleased(each1, each2);
        }

        public int compareReleased(Movie each1, Movie each2) {
            int result = 0;
            try {
                // A null getReleased() on the first movie throws NullPointerException here, which
                // the catch turns into 0.
                result = each1.getReleased().a(each2.getReleased());
            } catch (Exception ex) {

            }
            return result;
        }
    }

    public static class MovieSortComparator implements Comparator<Movie> {
        /**
         * Chooses which per-list timestamp compareMovies reads; it is fixed at construction.
         */
        private ListSource sortOrder;

        public MovieSortComparator(ListSource sortOrder) {
            this.sortOrder = sortOrder;
        }

        @Override
        public int compare(Movie each1, Movie each2) {
            return compareMovies(each1, each2);
        }

        public int compareMovies(Movie each1, Movie each2) {
            int result = 0;
            try {
                // Switching on a null sortOrder throws NullPointerException, which lands in the
                // catch and yields 0 for every pair.
                switch (sortOrder) {
                    case RATED:
                        result = each1.getRatedAt().a(each2.getRatedAt());
                        break;
                    case WATCHLIST:
                        result = each1.getListedAt().a(each2.getListedAt());
                        break;
                    case COLLECTION:
                        result = each1.getCollectedAt().a(each2.getCollectedAt());
                        break;
                    case WATCHEDLIST:
                        result = each1.getLastWatchedAt().a(each2.getLastWatchedAt());
                        break;
                    case CUSTOM_LISTS:
                        // Custom lists sort by the same listed-at value as the watchlist.
                        result = each1.getListedAt().a(each2.getListedAt());
                        break;
                    // Any other ListSource value makes every pair equal.
                    default:
                        result = 0;
                }
            } catch (Exception ignored) {
                result = 0;
            }
            return result;
        }
    }

    public static class UserRatingComparator implements Comparator<Movie> {
        @Override
        public int compare(Movie each1, Movie each2) {
            return compareUserRatings(each1, each2);
        }

        public int compareUserRatings(Movie each1, Movie each2) {
            int result = 0;
            try {
                int userRating1 = each1.getUserRating();
                int userRating2 = each2.getUserRating();
                // Boxing the first rating and comparing gives ascending order: 7 against 9 returns
                // a negative number, so movies rated 0 sort before rated ones.
                result = Integer.valueOf(userRating1).compareTo(userRating2);
            } catch (Exception ex) {

            }
            return result;
        }
    }
}
