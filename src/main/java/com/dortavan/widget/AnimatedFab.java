/*
 * Floating action button that moves with a translation animation and appears or disappears with
 * 200 ms scale animations, all using the msf_interpolator resource. show() returns it to zero
 * offset. a(x, y) moves it to the given offset and scales it in only if it was not visible. hide()
 * scales it out around a pivot shifted by the current translation and leaves the view invisible.
 */
package com.dortavan.widget;

import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import com.norronix.R;

public class AnimatedFab extends FloatingActionButton implements com.gordonwong.materialsheetfab.a_2 {

    @Override
    public void show() {
        a(0f, 0f);
    }

    @Override
    public void a(float translationX, float translationY) {
        // Animate movement
        animateTranslation(translationX, translationY);

        // Animate the visibility
        if (getVisibility() != View.VISIBLE) {
            // The pivot is offset by the target translation; for example, pivot (28, 28) with
            // translation (100, 0) gives (128, 28).
            float pivotX = getPivotX() + translationX;
            float pivotY = getPivotY() + translationY;

            ScaleAnimation scaleAnimation;

            // Scale from the center of the FAB if pivots are 0
            if (pivotX != 0f && pivotY != 0f) {
                scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, pivotX, pivotY);
            } else {
                scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
            }
            scaleAnimation.setDuration(200);
            scaleAnimation.setInterpolator(getInterpolator());
            startAnimation(scaleAnimation);
        }
        // Visibility is set even when the button was already visible, in which case a() only moves
        // it.
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // Only animate if previously visible
        if (getVisibility() == View.VISIBLE) {
            float pivotX = getPivotX() + getTranslationX();
            float pivotY = getPivotY() + getTranslationY();
            ScaleAnimation scale = new ScaleAnimation(1f, 0f, 1f, 0f, pivotX, pivotY);
            scale.setDuration(200);
            scale.setInterpolator(getInterpolator());
            startAnimation(scale);
        }
        // INVISIBLE rather than GONE keeps the button's layout space, and it is set even when no
        // animation ran.
        setVisibility(View.INVISIBLE);
    }

    private void animateTranslation(float translationX, float translationY) {
        animate()
                .setInterpolator(getInterpolator())
                .setDuration(200)
                .translationX(translationX)
                .translationY(translationY);
    }

    private Interpolator getInterpolator() {
        // The interpolator is loaded from resources again on every call.
        return AnimationUtils.loadInterpolator(getContext(), R.interpolator.msf_interpolator);
    }

    protected AnimatedFab() {
        super(null);
    }
}
