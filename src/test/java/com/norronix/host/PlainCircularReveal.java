package com.norronix.host;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * For the start command's native graphics: no render thread runs a circular reveal here, so the
 * reveal is a plain value animator over its radius, which the host's animator scale ends at once.
 */
@Implements(ViewAnimationUtils.class)
public class PlainCircularReveal {

    @Implementation
    protected static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        return ValueAnimator.ofFloat(startRadius, endRadius);
    }
}
