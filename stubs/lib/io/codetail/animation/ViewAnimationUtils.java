// Stand-in for CircularReveal 2.x (io.codetail, jitpack only): hands on to the framework's
// android.view.ViewAnimationUtils, which every supported API level (21+) has.
package io.codetail.animation;

import android.animation.Animator;
import android.view.View;

public class ViewAnimationUtils {

    public static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius,
            float endRadius) {
        return android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
    }
}
