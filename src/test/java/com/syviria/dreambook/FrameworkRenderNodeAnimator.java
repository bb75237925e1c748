package com.syviria.dreambook;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.animation.RenderNodeAnimator;
import android.view.Choreographer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowRenderNodeAnimatorR;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's shadow of RenderNodeAnimator (a circular reveal's, say) under native graphics, named in
 * robolectric.properties so the start command and the tests both use it; legacy graphics keep Robolectric's
 * ShadowRenderNodeAnimatorR. The framework's code and the native animator run, and the animator finishes as a device's
 * render thread finishes it: on the main looper's frame once its time has passed, or at once when ended. Robolectric's
 * native shadow has no render thread that would.
 */
@Implements(value = RenderNodeAnimator.class, isInAndroidSdk = false, callNativeMethodsByDefault = true,
        shadowPicker = FrameworkRenderNodeAnimator.Picker.class)
public class FrameworkRenderNodeAnimator {

    @RealObject
    private RenderNodeAnimator realObject;

    @Implementation
    protected void doStart() {
        Framework animator = reflector(Framework.class, realObject);
        animator.doStart();
        // the native animator waits out a start delay the main thread did not
        long time = realObject.getDuration() + (animator.getUiThreadHandlesDelay() ? 0 : realObject.getStartDelay());
        Choreographer.getInstance().postFrameCallbackDelayed(frameTimeNanos -> realObject.end(), time);
    }

    @Implementation
    protected void end() {
        Framework animator = reflector(Framework.class, realObject);
        animator.end();
        if (realObject.isRunning()) {
            animator.onFinished();
        }
    }

    @ForType(RenderNodeAnimator.class)
    interface Framework {

        @Direct
        void doStart();

        @Direct
        void end();

        void onFinished();

        @Accessor("mUiThreadHandlesDelay")
        boolean getUiThreadHandlesDelay();
    }

    public static final class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowRenderNodeAnimatorR.class, FrameworkRenderNodeAnimator.class);
        }
    }
}
