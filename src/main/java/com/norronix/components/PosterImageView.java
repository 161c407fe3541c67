/*
 * An ImageView whose height follows its measured width at a ratio of 1.48.
 */
package com.norronix.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PosterImageView extends ImageView {

    public PosterImageView(Context context) {
        super(context);
    }

    public PosterImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PosterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // A width of 200 px yields a height of 296 px, and fractions are truncated by the int
        // cast.
        int height = (int) (width * 1.48f);
        setMeasuredDimension(width, height);
    }
}
