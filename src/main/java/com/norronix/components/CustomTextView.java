/*
 * A text view that multiplies its size by a scale stored as text in preferences, and can blur its
 * glyphs with a mask filter.
 */
package com.norronix.components;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.norronix.utils.Prefs;

public class CustomTextView extends AppCompatTextView{

    private boolean blurEnabled = false;

    public CustomTextView(Context context) {
        super(context);
        applyTextScale(context);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyTextScale(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTextScale(context);
    }

    private void applyTextScale(Context context){
        // The layout editor skips scaling, so previews show the unscaled size.
        if(isInEditMode()) return;

        float scale = 1f;
        try {
            // A value such as "1.2" turns 14 px into 16.8 px; anything unparsable keeps the factor
            // at 1.
            scale = Float.parseFloat(Prefs.getTextSize(context));
        } catch (Exception ex){
            // keep default scale
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * scale);
    }

    public void enableBlur () {
        setMaxLines(30);
        // Software layers are used because BlurMaskFilter is not drawn on hardware-accelerated
        // layers.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The blur radius is a third of the text size, so 30 px text blurs with a 10 px radius.
        float radius = getTextSize() / 3;
        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        getPaint().setMaskFilter(filter);
        blurEnabled = true;
    }

    public void disableBlur () {
        setMaxLines(30);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        getPaint().setMaskFilter(null);
        blurEnabled = false;
    }

    public boolean isBlurEnabled(){
        return blurEnabled;
    }
}
