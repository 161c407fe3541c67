package com.dordabex.apihelper.api;

/**
 * Constants the library and its callers share: the "no id / no score" marker and the kinds of item,
 * list, hidden section, comment order and show progress that its Trakt and TMDb calls take.
 */
public class Values {

    /**
     * Marks an id or a score that is not known.
     */
    public static final int INVALID_ID = -1;

    public enum ITEM {
        MOVIE, SHOW, SEASON, EPISODE
    }

    /**
     * The user lists a synced item can come from.
     */
    public enum DATASOURCE {
        RATED, WATCHLIST, WATCHEDLIST, COLLECTION
    }

    public enum HIDDEN_SECTION {
        CALENDAR, PROGRESS_COLLECTED, PROGRESS_WATCHED, RECOMMENDATIONS
    }

    /**
     * Sent to Trakt in lower case as the comments' sort order.
     */
    public enum COMMENTS_SORT {
        NEWEST, LIKES
    }

    public enum PROGRESS {
        WATCHED, COLLECTED
    }
}
