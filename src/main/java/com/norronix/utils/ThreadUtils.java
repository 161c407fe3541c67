package com.norronix.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Utilities for dealing with threads.
 */

public class ThreadUtils {
    /**
     * Runs given runnable on main thread.
     */
    public static void runOnMainThread(Runnable runnable) {
        // The runnable is posted even from the main thread, so it never runs inline.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * Runs given runnable once on a timer thread after the delay, then stops the timer.
     */
    public static void runDelayed(final Runnable runnable, final int milliseconds) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runnable.run();
                // Each call creates its own Timer thread. Cancelling after the single run lets
                // that thread end.
                timer.cancel();
            }
        }, milliseconds);
    }
}
