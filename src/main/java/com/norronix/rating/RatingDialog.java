/*
 * Shows a dialog for rating a movie with a RatingBar. On save, it sends the rating to Trakt
 * through UserListsManager and shows a success or failure message. The dialog's views sit in
 * static fields shared by the click and touch listeners; they are set after the dialog is shown
 * and cleared when it is dismissed. The caller's RatingCallback hears of a save or a cancel, and
 * on save it is called right after the request starts, not when it finishes.
 */
package com.norronix.rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norronix.MovieListManager;
import com.norronix.userlists.UserListsManager;
import com.norronix.utils.Prefs;
import com.norronix.utils.AppUtils;
import com.norronix.utils.Navigation;
import com.norronix.R;
import com.dordabex.apihelper.api.trakt.TraktApi;
import com.dordabex.apihelper.api.trakt.entities.Movie;
import com.dordabex.apihelper.api.trakt.entities.SyncResponse;

import retrofit2.Response;

public class RatingDialog {


    /**
     * Views of the most recently shown dialog; showing a second dialog overwrites them.
     */
    private static TextView ratingValue;
    private static TextView ratingDescription;
    private static RatingBar ratingBar;

    public static void show(final Activity activity, final Movie movie, final RatingCallback callback) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AlertDialog.Builder buildRateDialog = new AlertDialog.Builder(activity);

        buildRateDialog.setView(inflater.inflate(R.layout.rate_dialog, null))
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Without a session, no rating is sent and no callback fires. The user is
                        // sent to the Trakt sign-in prompt instead.
                        if (!MovieListManager.getInstance().isLoggedIn()) {
                            Navigation.openJoinTrakt(activity);
                            return;
                        }

                        // Read from the static field, so this is the bar of the most recently
                        // shown dialog.
                        int rating = ratingBar.getProgress();
                        UserListsManager.getInstance().addRating(activity, movie, rating, new TraktApi.ApiResultCallback() {
                            @Override
                            public void onResult(Response response, boolean success, Object result) {

                                handleSyncResult(response, success, (SyncResponse) result);
                            }

                            public void handleSyncResult(Response response, boolean success, SyncResponse result) {
                                AppUtils.showResultMessage(activity, success);
                            }
                        });

                        // Check if movie is in watched, else check preference for automatically adding movies when ratting
                        if (!movie.isInWatchedlist() && Prefs.isTraktMarkAsSeen(activity) && rating > 0) {
                            UserListsManager.getInstance().addToWatchedList(activity, movie, null);
                        }
                        if (callback != null) {
                            // Fires without waiting for the rating request to complete.
                            callback.onRated(movie, rating);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (callback != null) {
                            callback.onCancel();
                        }
                    }
                });

        buildRateDialog.create();

        AlertDialog aboutDialog = buildRateDialog.show();
        // Views are looked up after show(), once the dialog has built its content.
        ratingValue = (TextView) aboutDialog.findViewById(R.id.tvRating);
        ratingDescription = (TextView) aboutDialog.findViewById(R.id.tvRatingDescription);
        ratingBar = (RatingBar) aboutDialog.findViewById(R.id.movieRatingBar);
        final RatingBar shownBar = ratingBar;
        aboutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the shared fields only if they still belong to this dialog, so dismissing
                // an older dialog leaves a newer one's views in place.
                if (ratingBar == shownBar) {
                    ratingValue = null;
                    ratingDescription = null;
                    ratingBar = null;
                }
            }
        });

        // An existing rating above zero is preselected. Otherwise the bar starts at 10 with the
        // description for 10, and the value label keeps its layout text.
        if (movie != null && movie.getUserRating() > 0) {
            ratingBar.setProgress(movie.getUserRating());
            ratingValue.setText(String.valueOf(movie.getUserRating()));
            ratingDescription.setText(activity.getString(AppUtils.getRatingDescriptionResId(movie.getUserRating())));
        } else {
            ratingBar.setProgress(10);
            ratingDescription.setText(activity.getString(AppUtils.getRatingDescriptionResId(10)));
        }

        ratingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int progress = ratingBar.getProgress();
                // A progress of zero or less shows the unrate label and blanks the description.
                if (progress <= 0) {
                    ratingValue.setText(activity.getString(R.string.unrate));
                    ratingDescription.setText("");
                } else {
                    ratingValue.setText(String.valueOf(progress));
                    ratingDescription.setText(activity.getString(AppUtils.getRatingDescriptionResId(progress)));
                }
                // Returning false lets the RatingBar handle the touch as well, so dragging still
                // changes the rating.
                return false;
            }
        });

    }
}
