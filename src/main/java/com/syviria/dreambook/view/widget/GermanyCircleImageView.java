package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round book cover of the read-through player, turned by an ObjectAnimator on "rotation"
 * while audio plays. The drawable stays the BitmapDrawable that was set, so getDrawable() can be
 * cast back to BitmapDrawable.
 */
public class GermanyCircleImageView extends CircleImageView {

    public GermanyCircleImageView(Context context) {
        super(context);
    }

    public GermanyCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GermanyCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
