/*
 * Callbacks that mark the start and end of a movie info download, plus an update hook.
 */
package com.norronix.movieprofile;

import com.norronix.components.Movie;

public interface IOnUpdateMovie {
    public void onStartMovieInfoDownload(Movie movie);

    public void onEndMovieInfoDownload(Movie movie);

    public void updateMovie(Movie movie);

}
