/*
 * Reuses RoundedImageView's drawing and supplies only the radius, which closes the rounded corners
 * into a circle.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ImageView whose bitmap is centre-cropped into a circle (avatars).
 */
public class CircleImageView extends RoundedImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Half the shorter side, e.g. 40 for a 100 by 80 view, so the corners on the short side meet.
     */
    @Override
    protected float getCornerRadius(float width, float height) {
        return Math.min(width, height) / 2f;
    }
}
