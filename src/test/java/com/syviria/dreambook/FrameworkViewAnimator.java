package com.syviria.dreambook;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's shadow of ViewAnimator (named in robolectric.properties, so the start command and the tests both use it):
 * it has no methods of its own, so the framework's ViewAnimator code runs, as on a device. Robolectric's own
 * ShadowViewAnimator keeps a displayed child apart from the framework's field, which ViewSwitcher.getNextView reads, so
 * a switcher always filled the same child and never started its in-animation (Robolectric issue 3319).
 */
@Implements(ViewAnimator.class)
public class FrameworkViewAnimator extends ShadowViewGroup {
}
