/*
 * Stand-in for material-sheet-fab's animation callback, which the served 1.2.1 AAR lacks: told when
 * RevealAnimator's animation starts and ends.
 */
package com.gordonwong.materialsheetfab.animation;

public interface AnimationCallback {
    void onStart();

    void onEnd();
}
