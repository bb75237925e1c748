// Stand-in for CircularReveal 2.x (io.codetail, jitpack only): on API 21+ the framework's circular
// reveal needs no clipping parent, so this is a plain FrameLayout.
package io.codetail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RevealFrameLayout extends FrameLayout {

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
