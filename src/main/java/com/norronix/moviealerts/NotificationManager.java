/*
 * Lazily creates one shared NotificationManagerImpl on the first getInstance call and returns that
 * same object on every later call.
 */
package com.norronix.moviealerts;

public class NotificationManager {
    private static NotificationManagerImpl mNotificationManagerImpl;

    private NotificationManager() {
    }

    public static NotificationManagerImpl getInstance() {
        if (mNotificationManagerImpl == null){
            mNotificationManagerImpl = new NotificationManagerImpl();
        }
        return mNotificationManagerImpl;
    }
}
