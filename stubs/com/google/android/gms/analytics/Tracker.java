/*
 * Stand-in for Google Play Services Analytics' Tracker: accepts the screen name and the hits the
 * app sends, and sends nothing anywhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    Tracker() {
    }

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> params) {
    }
}
