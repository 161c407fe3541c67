/*
 * Builds and posts new-release notifications on the NEW_MOVIE channel. One movie gets a single
 * notification, with a big picture when an image is given, and several movies get one inbox-style
 * notification listing a title and release date for each. Both kinds use notification id 105, so
 * each post replaces the previous one, and a tap opens NotificationsActivity. Errors while
 * building or posting are caught and printed rather than thrown to the caller.
 */
package com.norronix.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;

import com.norronix.R;
import com.dordabex.apihelper.api.trakt.entities.Movie;

import java.util.List;

public class MovieNotifier {

    private NotificationManager notificationManager;

    /**
     * Does nothing for a null context, a null list or an empty list. A list of size 1 takes the
     * single path with no image, and any larger list takes the inbox path.
     */
    public void showNotifications(Context context, List<Movie> movies) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (context != null && movies != null && !movies.isEmpty()) {
            if (movies.size() == 1) {
                showSingleNotification(context, movies.get(0), null);
            } else {
                showInboxNotification(context, movies);
            }
        }
    }

    private void showInboxNotification(Context context, List<Movie> movies) {
        try {
            // Create the notification's builder
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannels.NEW_MOVIE)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(movies.size() + " " + context.getString(R.string.notifications_new_movies))
                    .setLights(Color.WHITE, 1000, 1000)
                    .setContentInfo(movies.size() + "")
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification))
                    .setSmallIcon(R.drawable.ic_notification);
            // The content text and big title use movies.size(), so the count includes movies that
            // get no line below for lack of a release date.
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            for (Movie movie : movies) {
                // A movie without a release date gets no line; the other movies are still listed.
                if (movie.getReleased() == null)
                    continue;
                // Dates are shown as the day, the abbreviated month name and the four-digit year.
                org.joda.time.format.DateTimeFormatter formatter = org.joda.time.format.DateTimeFormat.forPattern("d MMM, yyyy");
                String released = movie.getReleased().toString(formatter);
                inboxStyle.addLine(movie.getTitle() + " - " +
                        released);
                inboxStyle.setSummaryText("");
                inboxStyle.setBigContentTitle(movies.size() + " " + context.getString(R.string.notifications_new_movies));
            }
            builder.setStyle(inboxStyle);
            // CLEAR_TOP with SINGLE_TOP reuses a NotificationsActivity already at the top of the
            // task instead of stacking another one.
            Intent intent = new Intent(context, NotificationsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            Notification n = builder.build();

            n.contentIntent = pendingIntent;

            // FLAG_AUTO_CANCEL removes the notification once it is tapped.
            n.flags |= Notification.FLAG_AUTO_CANCEL;

            // Get an instance of the Notification manager

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Build the notification and issues it with notification manager.
            notificationManager.notify(105, n);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showSingleNotification(Context context, Movie movie, Bitmap image) {
        try {
            // A movie with no release date gets no notification at all, since its date is the
            // notification text.
            if (movie.getReleased() == null)
                return;
            org.joda.time.format.DateTimeFormatter formatter = org.joda.time.format.DateTimeFormat.forPattern("d MMM, yyyy");
            String released = movie.getReleased().toString(formatter);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NotificationChannels.NEW_MOVIE)
                    .setContentTitle(movie.getTitle())
                    .setContentText(released)
                    .setLights(Color.WHITE, 1000, 1000)
                    .setSmallIcon(R.drawable.ic_notification);

            // Without an image, the notification stays in the default style showing only the title
            // and date.
            if (image != null) {
                NotificationCompat.BigPictureStyle bigPicStyle = new NotificationCompat.BigPictureStyle();
                bigPicStyle.bigPicture(image);
                bigPicStyle.setBigContentTitle(movie.getTitle());
                bigPicStyle.setSummaryText(released);
                builder.setStyle(bigPicStyle);
            }

            Intent intent = new Intent(context, NotificationsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

            Notification n = builder.build();

            n.contentIntent = pendingIntent;

            n.flags |= Notification.FLAG_AUTO_CANCEL;

            // Get an instance of the Notification manager

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            // Build the notification and issues it with notification manager.
            notificationManager.notify(105, n);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Public entry for one movie with an optional image; a null image gives the plain style.
     */
    public void showMovieNotification(Context context, Movie movie, Bitmap image) {
        showSingleNotification(context, movie, image);
    }

}
