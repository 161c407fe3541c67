package com.norronix.components.registry;

/**
 * Told by ComponentsRegistry.show when the caller may go on and open its screen.
 */
public interface ComponentCallback {
    void onComplete();
}
