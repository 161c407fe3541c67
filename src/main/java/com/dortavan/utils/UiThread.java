/*
 * Helpers that run code on the main thread or after a delay.
 */
package com.dortavan.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

public class UiThread {

    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The runnable runs on the Timer's own background thread, not the UI thread. The delay is in
     * milliseconds, and cancel ends that thread after the single run.
     */
    public static void runDelayed(final Runnable runnable, int delay) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runnable.run();
                timer.cancel();
            }
        }, delay);
    }
}
