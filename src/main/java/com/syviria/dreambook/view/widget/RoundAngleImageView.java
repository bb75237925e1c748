package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Book covers and banners with rounded corners; the drawing is RoundedImageView's.
 */
public class RoundAngleImageView extends RoundedImageView {

    public RoundAngleImageView(Context context) {
        super(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
