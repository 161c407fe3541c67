package com.norronix.ratings;

import com.norronix.components.Movie;

/**
 * Callbacks from RateMoviesDialog. The rating is the raw bar progress, where 0 means unrated.
 */
public interface IRateMovies {

    /**
     * Called when the user clicks Save Button.
     */
    void onClickRate(Movie movie, int rating);

    /**
     * Called when the user clicks Cancel Button.
     */
    void onClickCancelRate();
}
