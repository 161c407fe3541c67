/*
 * Creates one NotificationHelper lazily on the first call and returns that same instance on every
 * later call.
 */
package com.dortavan.notifications;

public class NotificationHelperProvider {

    private static NotificationHelper instance;

    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }

        return instance;
    }
}
