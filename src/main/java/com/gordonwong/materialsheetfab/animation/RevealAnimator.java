/*
 * Runs a circular reveal on a target view together with a background colour fade, either growing
 * the target out of a smaller view (show) or shrinking it back toward it (hide). adjustPosition,
 * when it is called before show or hide, moves the target so that one of its edges lines up with
 * the view it slides from, and records which side was aligned. getCenterY then uses that vertical
 * alignment to place the centre of the reveal. Each show or hide starts the reveal and the colour
 * animator at the same moment and gives the caller's callback to the longer of the two. On API 21+
 * the platform circular reveal is used, and on older versions the backport library's.
 */
package com.gordonwong.materialsheetfab.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.gordonwong.materialsheetfab.alignment.HorizontalAlignment;
import com.gordonwong.materialsheetfab.alignment.VerticalAlignment;

import java.lang.reflect.Method;

public class RevealAnimator {

    /**
     * Shared by both the reveal and the colour animation.
     */
    private Interpolator interpolator;
    private View target;
    // Background colours: centerX is used when shown, centerY when hidden
    private int centerX;
    private int centerY;
    /**
     * LEFT and UP until adjustPosition records otherwise.
     */
    private HorizontalAlignment horizontalAlignment;
    private VerticalAlignment verticalAlignment;
    /**
     * CardView targets are coloured through setCardBackgroundColor, looked up by reflection; any
     * other view is coloured through setBackgroundColor.
     */
    private boolean isCardView;
    private Method cardColorSetter;

    public RevealAnimator(View target, int centerX, int centerY, Interpolator interpolator) {
        this.target = target;
        this.centerX = centerX;
        this.centerY = centerY;
        this.interpolator = interpolator;
        horizontalAlignment = HorizontalAlignment.LEFT;
        verticalAlignment = VerticalAlignment.UP;

        // Exact class-name match, so a subclass of CardView has a different name and is coloured
        // like a plain view.
        isCardView = target.getClass().getName().equals("android.support.v7.widget.CardView");
        if (isCardView) {
            Method setColor;
            // If the lookup fails, the setter stays null and colour updates on the card are
            // skipped.
            try {
                setColor = target.getClass().getDeclaredMethod("setCardBackgroundColor", int.class);
            } catch (Exception e) {
                setColor = null;
            }
            cardColorSetter = setColor;
        }
    }

    /**
     * Compares the on-screen bounds of the target with those of slideFromView. The right-edge
     * difference is checked first: if it is no larger than the target's x, the target moves left
     * by that difference plus its right margin and is marked LEFT; otherwise a nonzero left-edge
     * difference within x moves it and marks it RIGHT. The vertical axis works the same way, with
     * bottom checked before top, giving UP or DOWN. A zero difference on an axis leaves both the
     * position and the alignment on that axis unchanged. Example: target right edge 900, source
     * right edge 850 and x 300 give a difference of 50, so x becomes 250 minus the right margin.
     */
    public void adjustPosition(View slideFromView) {
        int[] start = new int[2];
        slideFromView.getLocationOnScreen(start);

        int[] end = new int[2];
        target.getLocationOnScreen(end);


        int leftMarginDiff = end[0] - start[0];
        int rightMarginDiff = end[0] + target.getWidth() - (start[0] + slideFromView.getWidth());
        int topMarginDiff = end[1] - start[1];
        int downMarginDiff = (end[1] + target.getHeight()) - (start[1] + slideFromView.getHeight());

        // The target's layout params must carry margins, or this cast throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) target.getLayoutParams();

        if (rightMarginDiff != 0) {
            if (rightMarginDiff <= target.getX()) {
                target.setX(target.getX() - rightMarginDiff - layoutParams.rightMargin);
                horizontalAlignment = HorizontalAlignment.LEFT;
            } else if (leftMarginDiff != 0 && leftMarginDiff <= target.getX()) {
                target.setX(target.getX() - leftMarginDiff + layoutParams.leftMargin);
                horizontalAlignment = HorizontalAlignment.RIGHT;
            }
        }

        if (downMarginDiff != 0) {
            if (downMarginDiff <= target.getY()) {
                target.setY(target.getY() - downMarginDiff - layoutParams.bottomMargin);
                verticalAlignment = VerticalAlignment.UP;
            } else if (topMarginDiff != 0 && topMarginDiff <= target.getY()) {
                target.setY(target.getY() - topMarginDiff + layoutParams.topMargin);
                verticalAlignment = VerticalAlignment.DOWN;
            }
        }
    }

    /**
     * Animate from FAB (center) to sheet (no center).
     */
    public void show(View size, long revealDuration, long endDelay, AnimationCallback callback) {
        // The target is made visible first so it can be drawn while the circle grows. The radius
        // runs from half the larger side of size up to the target's larger side, and the colour
        // goes from centerY to centerX.
        target.setVisibility(View.VISIBLE);
        animateReveal(size, getViewRadius(size), getFabRadius(), revealDuration, centerY, centerX, endDelay,
                callback);

    }

    /**
     * Animate from sheet (no center) to FAB (center).
     */
    public void hide(View size, long revealDuration, long endDelay, AnimationCallback callback) {
        // The radii and the colours run in reverse compared with show. This method does not hide
        // the target when the animation ends; setVisibility is there for that.
        animateReveal(size, getFabRadius(), getViewRadius(size), revealDuration, centerX, centerY,
                endDelay, callback);

    }

    /**
     * endDelay serves as the duration of the colour animation. Both animations start together;
     * the callback's onStart comes from the one that runs longer.
     */
    protected void animateReveal(View size, float startRadius, float endRadius,
                                 long duration, int color1, int color2,
                                 long endDelay, AnimationCallback callback) {
        AnimationCallback revealAnimator = null, colorAnimator = null;

        // Just to run the callback once
        if (duration >= endDelay) {
            revealAnimator = callback;
        } else {
            colorAnimator = callback;
        }

        // The reveal is centred on the target's horizontal middle and on a point near its lower or
        // upper fifth, taken from getCenterY.
        animateCircularReveal(target, getCenterX(), getCenterY(size),
                startRadius, endRadius, duration, interpolator, revealAnimator);

        animateColor(target, color1, color2, endDelay, interpolator, colorAnimator);
    }

    protected void animateCircularReveal(View target, int centerX, int centerY, float startRadius,
                                         float endRadius, long duration, Interpolator interpolator,
                                         final AnimationCallback callback) {

        // The platform ViewAnimationUtils expects a centre relative to the view, so the target's x
        // and y are subtracted from the parent-space centre.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Normal method for lollipop and higher
            Animator anim = ViewAnimationUtils.createCircularReveal(target, (int) (centerX - target.getX()),
                    (int) (centerY - target.getY()), startRadius, endRadius);
            anim.setDuration(duration);
            anim.setInterpolator(interpolator);

            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (callback != null) {
                        callback.onEnd();
                    }
                }
            });

            anim.start();
        } else {
            // Circular reveal backport for pre lollipop
            io.codetail.animation.SupportAnimator anim = io.codetail.animation.ViewAnimationUtils.createCircularReveal(target, centerX, centerY, startRadius, endRadius);
            // The backport takes an int duration, so the long value is cast.
            anim.setDuration((int) duration);
            anim.setInterpolator(interpolator);

            anim.addListener(new io.codetail.animation.SupportAnimator.SimpleAnimatorListener() {
                @Override
                public void onAnimationStart() {
                    if (callback != null) {
                        callback.onStart();
                    }
                }

                @Override
                public void onAnimationEnd() {
                    if (callback != null) {
                        callback.onEnd();
                    }
                }
            });

            anim.start();
        }

    }

    protected void animateColor(final View target, int color1, int color2, long duration,
                                Interpolator interpolator, final AnimationCallback callback) {
        // ArgbEvaluator interpolates each colour channel separately, so the background passes
        // through in-between colours.
        ValueAnimator anim = ValueAnimator.ofObject(new ArgbEvaluator(), color1, color2);
        anim.setDuration(duration);
        anim.setInterpolator(interpolator);

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (callback != null) {
                    callback.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onEnd();
                }
            }
        });

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // On each frame a CardView target gets the colour through the reflected setter,
                // and any exception from that call is swallowed, leaving the previous colour in
                // place; any other view gets setBackgroundColor.
                Integer color = (Integer) valueAnimator.getAnimatedValue();
                if (isCardView) {
                    if (cardColorSetter != null) {
                        try {
                            cardColorSetter.invoke(RevealAnimator.this.target, color);
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    target.setBackgroundColor(color);
                }
            }
        });

        anim.start();
    }

    public void setVisibility(int visibility) {
        target.setVisibility(visibility);
    }

    public boolean isVisible() {
        return target.getVisibility() == View.VISIBLE;
    }

    /**
     * Horizontal centre in the parent's coordinates: x plus half the width, truncated to an int.
     * For example, x 100 and width 301 give 100 + 150 = 250.
     */
    public int getCenterX() {
        return (int) (target.getX() + (target.getWidth() / 2));
    }

    /**
     * With UP alignment the point sits four fifths of the way down the target, raised by half the
     * child's height; with DOWN it sits one fifth down, lowered by half the child's height.
     * Example: y 0, height 500 and a child of height 100 give 400 - 50 = 350 for UP and 100 + 50 =
     * 150 for DOWN.
     */
    public int getCenterY(View childView) {
        if (verticalAlignment == VerticalAlignment.UP) {
            return (int) (target.getY() + target.getHeight() * 4 / 5 - childView.getHeight() / 2);
        } else {
            return (int) (target.getY() + target.getHeight() / 5 + childView.getHeight() / 2);
        }
    }

    /**
     * Uses the target's larger side in full, whereas getViewRadius halves the larger side of the
     * other view.
     */
    protected float getFabRadius() {
        return Math.max(target.getWidth(), target.getHeight());
    }

    /**
     * The division is done on ints before widening to float, so sizes of 101 by 60 give 50.0, not
     * 50.5.
     */
    protected float getViewRadius(View size) {
        return Math.max(size.getWidth(), size.getHeight()) / 2;
    }

    public HorizontalAlignment getHorizontalAlignment() {
        // Holds the horizontal result of the last adjustPosition, or LEFT if it never ran.
        return horizontalAlignment;
    }
}
