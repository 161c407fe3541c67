/*
 * Receives the result of a rating dialog: a chosen rating or cancellation.
 */
package com.norronix.rating;

import com.dordabex.apihelper.api.trakt.entities.Movie;

public interface RatingCallback {

    void onRated(Movie movie, int rating);

    void onCancel();
}
