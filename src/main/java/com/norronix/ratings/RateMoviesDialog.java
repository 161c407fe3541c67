/*
 * Shows a modal rating dialog for a movie, prefilled with its current rating or 10, with a label
 * that follows the rating bar. Saving stores the bar's value on the movie and adds the movie to
 * favorites with that rating. It also marks the movie watched when the mark-as-seen preference is
 * on and the rating is above 0, logs an analytics event and calls onClickRate. Cancelling logs an
 * event and calls onClickCancelRate. The bar, label and tracker are static fields set on every
 * call, so the button listeners read whichever dialog was shown most recently.
 */
package com.norronix.ratings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.norronix.R;
import com.norronix.api.Favorites;
import com.norronix.components.Movie;
import com.norronix.utils.PreferencesUtils;
import com.norronix.utils.Utils;

public class RateMoviesDialog {
    private static RatingBar mRatingBar = null;
    private static TextView mTextRating = null;
    private static EasyTracker easyTracker = null;

    public static void showDialog(final Context context, final Movie movie, final IRateMovies
            interfaceRateMovies) {

        easyTracker = EasyTracker.getInstance(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View vista = inflater.inflate(R.layout.rate_movie_dialog_fragment, null);

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(vista)
                // Add action buttons
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Read at click time, so it holds the value the user left on the bar; 0
                        // means unrated.
                        int rating = mRatingBar.getProgress();
                        movie.setRatingAdvanced(rating);
                        Favorites.getInstance().addFavorite(movie, rating);

                        // A rating of 0 still saves the favorite entry but never marks the movie
                        // watched.
                        if (PreferencesUtils.getMarkAsSeenPreference(context) && rating > 0) {
                            Favorites.getInstance().addWatched(movie);
                        }

                        easyTracker.send(MapBuilder.createEvent("Rate movie",
                                "Rating; movie: " + movie.getTitle(),
                                "rating dialog confirm; rating: " + rating, null).build());
                        interfaceRateMovies.onClickRate(movie, rating);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        easyTracker.send(MapBuilder.createEvent("Rate movie", "Cancel Rating -> movie: " + movie.getTitle(), "rating dialog cancel", null).build());
                        interfaceRateMovies.onClickCancelRate();
                    }
                });
        builder.create();
        AlertDialog dialogDetails = builder.show();

        // Views are looked up only after show, once the dialog's content view exists.
        mTextRating = (TextView)dialogDetails.findViewById(R.id.tvRating);
        mRatingBar = (RatingBar)dialogDetails.findViewById(R.id.movieRatingBar);

        // A null movie or a rating of 0 or less opens at 10; a movie rated 7 opens at 7.
        if(movie!= null && movie.getRatingAdvanced()>0) {
            mRatingBar.setProgress(movie.getRatingAdvanced());
            mTextRating.setText(""+movie.getRatingAdvanced());
        }else{
            mRatingBar.setProgress(10);
            mTextRating.setText("10");
        }

		/*SDK < 11 colors*/
        if(!Utils.hasMinimunSDK(11)){
            mTextRating.setTextColor(context.getResources().getColor(R.color.white));
        }


        mRatingBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int progress = mRatingBar.getProgress();

                if (progress <= 0) {
                    mTextRating.setText(context.getString(R.string.unrate));
                } else {
                    mTextRating.setText("" + progress);
                }

                // Returning false leaves the touch to the bar itself; this listener runs before
                // the bar handles the event, so the label shows the progress as it was when the
                // event arrived.
                return false;
            }
        });
    }
}
