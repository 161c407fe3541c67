/*
 * Lazily creates and hands out one shared MovieNotifier.
 */
package com.norronix.notifications;

public class NotificationHelperHolder {

    private static MovieNotifier instance;

    public static MovieNotifier getInstance() {
        if (instance == null) {
            instance = new MovieNotifier();
        }
        return instance;
    }
}
