/*
 * Registers the app's notification channels on API level 26 and above and hands callers the system
 * notification manager. It creates the "new_movie" channel, which NotificationHelper posts to, at
 * default importance. It creates the "images_download" channel at minimum importance. Both
 * channels are fully visible on the lock screen.
 */
package com.dortavan.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.dortavan.utils.MovieUtils;

public class NotificationChannels {

    public static void createNotificationChannels(Context context) {
        // Notification channels exist only from API 26; on lower levels nothing is registered.
        if (MovieUtils.isApiLevelAtLeast(26)) {
            NotificationManager manager = getNotificationManager(context);

            NotificationChannel channel = new NotificationChannel("new_movie",
                    "Movie releases",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            manager.createNotificationChannel(channel);

            NotificationChannel downloadChannel = new NotificationChannel("images_download",
                    "Download complete",
                    NotificationManager.IMPORTANCE_MIN);
            downloadChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

            manager.createNotificationChannel(downloadChannel);
        }
    }

    public static NotificationManager getNotificationManager(Context context) {
        // A null context yields a null manager instead of an exception.
        if (context == null) {
            return null;
        }

        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
