/*
 * Builds and posts release notifications on the "new_movie" channel; tapping one opens
 * NotificationsActivity2. showNotifications picks a single-movie notification for one movie and an
 * inbox summary for several. showMovieNotification builds the single form with an optional fan art
 * picture. Both forms post under the same notification id, so each new one replaces the one
 * showing, and any exception during building is printed and swallowed.
 */
package com.dortavan.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.norronix.R;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.List;

public class NotificationHelper {
    /**
     * Holds the system notification service; it is fetched again before each post.
     */
    private NotificationManager notificationManager;

    /*
     * If one movie, show a single movie notification
     * if many, an inbox notification
     * */
    public void showNotifications(Context context, List<Movie> movies) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Null or empty input posts nothing.
        if (context == null || movies == null || movies.isEmpty()) {
            return;
        }

        if (movies.size() == 1) {
            // Show single movie notification, without fanart
            buildMovieNotification(context, movies.get(0), null);
        } else {
            // Show inbox notification
            buildInboxNotification(context, movies);
        }
    }

    /*
    * Show inbox notification
    * */
    private void buildInboxNotification(Context context, List<Movie> movies) {
        try {
            NotificationCompat.InboxStyle inboxStyle;

            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(context, "new_movie")
                            .setContentTitle(context.getString(R.string.app_name))
                            .setContentText(movies.size() + " " + context.getString(R.string.notifications_new_movies))
                            .setLights(Color.WHITE, 1000, 1000)
                            .setContentInfo("" + movies.size())
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification))
                            .setSmallIcon(R.drawable.ic_notification);

            inboxStyle = new NotificationCompat.InboxStyle();

            org.a.a.d.b_2 formatter;
            String formattedReleased;

            // Each movie adds one line of title and formatted release date; a movie without a
            // release date ends the method, so the whole batch then gets no notification.
            for (Movie movie : movies) {
                if (movie.getReleased() == null) {
                    return;
                }

                formatter = org.a.a.d.a_2.a("d MMM, yyyy");
                formattedReleased = movie.getReleased().a(formatter);

                inboxStyle.addLine(movie.getTitle() + " - " + formattedReleased);
                inboxStyle.setSummaryText("");
                // The expanded title repeats the count, e.g. three movies give "3 " followed by
                // the new-movies string.
                inboxStyle.setBigContentTitle(movies.size() + " " + context.getString(R.string.notifications_new_movies));
            }

            builder.setStyle(inboxStyle);

            Intent notificationIntent = new Intent(context, NotificationsActivity2.class);
            // CLEAR_TOP together with SINGLE_TOP reuses an existing NotificationsActivity2 at the
            // top of its task instead of stacking another copy.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent intent = PendingIntent.getActivity(context, 0,
                    notificationIntent, 0);

            Notification notification = builder.build();
            notification.contentIntent = intent;
            // FLAG_AUTO_CANCEL removes the notification once the user taps it.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Id 105 is also used by buildMovieNotification, so whichever notification is posted
            // later replaces the one showing.
            notificationManager.notify(105, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without fan art the notification shows only the title and release text; with fan art, the
     * expanded view adds the picture, using the same title and text.
     */
    private void buildMovieNotification(Context context, Movie movie, @Nullable Bitmap fanart) {
        try {
            NotificationCompat.Builder builder;
            // Movies without a release date get no notification.
            if (movie.getReleased() == null) {
                return;
            }

            org.a.a.d.b_2 formatter = org.a.a.d.a_2.a("d MMM, yyyy");
            String formattedReleased = movie.getReleased().a(formatter);

            builder = new NotificationCompat.Builder(context, "new_movie")
                    .setContentTitle(movie.getTitle())
                    .setContentText(formattedReleased)
                    .setLights(Color.WHITE, 1000, 1000)
                    .setSmallIcon(R.drawable.ic_notification);

            if (fanart != null) {
                NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
                s.bigPicture(fanart);
                s.setBigContentTitle(movie.getTitle());
                s.setSummaryText(formattedReleased);
                builder.setStyle(s);
            }

            Intent notificationIntent = new Intent(context, NotificationsActivity2.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent intent = PendingIntent.getActivity(context, 0,
                    notificationIntent, 0);

            Notification notification = builder.build();
            notification.contentIntent = intent;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(105, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fanArt may be null, in which case the plain single-movie form is used.
     */
    public void showMovieNotification(Context context, Movie movie, Bitmap fanArt) {
        // Show notification with fanart for Only one movie
        buildMovieNotification(context, movie, fanArt);
    }
}
