/*
 * Text view that blurs its glyphs by putting a BlurMaskFilter on its paint, and records whether
 * blur is on.
 */
package com.dortavan.widget;

import android.graphics.BlurMaskFilter;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

public class BlurredTextView extends AppCompatTextView {

    private boolean blurred;

    public void enableBlur() {
        setMaxLines(30);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The blur radius scales with text size; for example, 30 px text gives a 10 px radius.
        float radius = getTextSize() / 3;
        BlurMaskFilter filter = new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL);
        getPaint().setMaskFilter(filter);
        blurred = true;
    }

    public void disableBlur() {
        setMaxLines(30);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        getPaint().setMaskFilter(null);
        blurred = false;
    }

    public boolean isBlurred() {
        return blurred;
    }

    protected BlurredTextView() {
        super(null);
    }
}
