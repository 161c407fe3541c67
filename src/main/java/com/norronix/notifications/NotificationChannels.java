/*
 * Registers the two notification channels the app posts on, with the ids NEW_MOVIE and
 * IMAGE_DOWNLOAD that the notification builders reuse.
 */
package com.norronix.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.norronix.utils.AppUtils;

public class NotificationChannels {

    public static final String NEW_MOVIE = "new_movie";
    public static final String IMAGE_DOWNLOAD = "images_download";

    public static void createChannels(Context context) {
        // Notification channels exist only from Android O on, so older versions return without
        // creating anything.
        if (!AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.O))
            return;

        // channels for movie releases and finished image downloads
        NotificationManager manager = getNotificationManager(context);

        NotificationChannel newMovie = new NotificationChannel(NEW_MOVIE, "Movie releases", NotificationManager.IMPORTANCE_DEFAULT);
        newMovie.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        manager.createNotificationChannel(newMovie);

        // Minimum importance keeps download-complete notices silent and out of the status bar.
        NotificationChannel imageDownloadChannel = new NotificationChannel(IMAGE_DOWNLOAD, "Download complete", NotificationManager.IMPORTANCE_MIN);
        imageDownloadChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        manager.createNotificationChannel(imageDownloadChannel);

    }

    public static NotificationManager getNotificationManager(Context context) {
        // Returns null for a null context instead of throwing.
        if (context == null) {
            return null;
        }
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
