package com.norronix.components.registry;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the screen that registered last (the list details screen) and lets a caller open it only
 * while no registered screen is still showing, so a second tap does not stack a second copy.
 */
public class ComponentsRegistry {

    private static ComponentsRegistry instance;

    /**
     * Weak, so a closed screen is never kept alive by the registry.
     */
    private WeakReference<Activity> registered;

    public static synchronized ComponentsRegistry getInstance() {
        if (instance == null)
            instance = new ComponentsRegistry();
        return instance;
    }

    public void register(Activity activity) {
        registered = new WeakReference<>(activity);
    }

    /**
     * Calls onComplete at once unless the calling activity is gone or finishing, or a registered
     * screen is still open (not finishing).
     */
    public void show(Activity activity, ComponentCallback callback) {
        if (activity == null || activity.isFinishing() || callback == null) {
            return;
        }
        Activity open = registered != null ? registered.get() : null;
        if (open != null && !open.isFinishing() && !open.isDestroyed()) {
            return;
        }
        callback.onComplete();
    }
}
