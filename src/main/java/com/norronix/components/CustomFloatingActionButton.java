/*
 * A FloatingActionButton that implements the material-sheet AnimatedFab contract. show moves the
 * button to a target translation and, when it was not visible, scales it up from 0 around its
 * pivot shifted by that translation. hide scales it down around its current shifted pivot and
 * leaves it INVISIBLE, so it keeps its layout space. Every animation lasts 200 ms and uses the
 * msf_interpolator resource.
 */
package com.norronix.components;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;

import com.gordonwong.materialsheetfab.AnimatedFab;
import com.norronix.R;

public class CustomFloatingActionButton extends FloatingActionButton implements AnimatedFab {

    public CustomFloatingActionButton(Context context) {
        super(context);
    }

    public CustomFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void show() {
        // Showing without arguments returns the button to its untranslated place.
        show(0 /* translationX */, 0 /* translationY */);
    }

    @Override
    public void show(float translationX, float translationY) {
        animateTranslation(translationX, translationY);

        if (getVisibility() != VISIBLE) {
            ScaleAnimation scaleAnimation;
            // The pivot moves with the translation; a pivot of (28, 28) with translation (-100, 0)
            // scales around (-72, 28).
            float animatedPivotX = getPivotX() + translationX;
            float animatedPivotY = getPivotY() + translationY;
            // If either shifted coordinate is exactly 0, scaling falls back to the view's center,
            // given as 0.5 of its own size.
            if (animatedPivotX != 0.0 && animatedPivotY != 0.0) {
                scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, animatedPivotX,
                        animatedPivotY);
            } else {
                scaleAnimation = new ScaleAnimation(0f, 1f, 0f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            }
            scaleAnimation.setDuration(200);
            scaleAnimation.setInterpolator(getInterpolator());
            startAnimation(scaleAnimation);
        }
        // Visibility is set to VISIBLE even when no scale animation ran, so repeated calls only
        // move the button.
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        if (getVisibility() == VISIBLE) {
            // The scale-down pivot includes the current translation, so the button shrinks toward
            // where it is drawn now.
            float animatedPivotX = getPivotX() + getTranslationX();
            float animatedPivotY = getPivotY() + getTranslationY();
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f,
                    animatedPivotX, animatedPivotY);
            scaleAnimation.setDuration(200);
            scaleAnimation.setInterpolator(getInterpolator());
            startAnimation(scaleAnimation);
        }
        setVisibility(INVISIBLE);
    }

    private void animateTranslation(float translationX, float translationY) {
        animate()
                .setInterpolator(getInterpolator())
                .setDuration(200)
                .translationX(translationX)
                .translationY(translationY);
    }

    private Interpolator getInterpolator() {
        return AnimationUtils.loadInterpolator(getContext(),
                R.interpolator.msf_interpolator);
    }
}
