/*
 * Runs a looping wobble rotation on registered views. It keeps one ObjectAnimator per view in a
 * map and a separate list of the animators started through start. Pausing ends the animators but
 * leaves them in that list, so restartAll can start them again; stop and stopAll also remove them
 * from the list. isStart reports whether the list is non-empty. A view must be added before start,
 * remove or canMove is called for it.
 */
package com.syviria.dreambook.util;

import android.view.View;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GucButtonAnimator {

    public static final long DURATION = 3000;
    private HashMap<View, ObjectAnimator> mAnimations = new HashMap<View, ObjectAnimator>();
    private ArrayList<ObjectAnimator> mRunningAnimator = new ArrayList<ObjectAnimator>();

    private ObjectAnimator createObjectAnimator(View v) {
        // The 21 values give 20 linear segments over 3000 ms, 150 ms each. That makes five full
        // right-left swings per cycle, and repeat count -1 loops the cycle forever.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "rotation", new float[]{0, 30, 0, -30, 0, 30, 0, -30, 0, 30, 0, -30, 0, 30, 0, -30, 0, 30, 0, -30, 0});
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(DURATION);
        objectAnimator.setRepeatCount(-1);
        return objectAnimator;
    }

    public void addViews(ArrayList<View> views) {
        for (View v : views) {
            mAnimations.put(v, createObjectAnimator(v));
        }
    }

    public void addView(View v) {
        mAnimations.put(v, createObjectAnimator(v));
    }

    public void remove(View v) {
        stop(mAnimations.get(v));
        mAnimations.remove(v);
    }

    public void startAll() {
        for (Map.Entry<View, ObjectAnimator> entry : mAnimations.entrySet()) {
            start(entry.getValue());
        }
    }

    public void start(View v) {
        start(mAnimations.get(v));
    }

    private void start(ObjectAnimator o) {
        if (!mRunningAnimator.contains(o)) {
            mRunningAnimator.add(o);
        }
        // The isStarted/isRunning guard stops a second start call from restarting an animator that
        // is already mid-swing.
        if (!o.isStarted() && !o.isRunning()) {
            o.start();
        }
    }

    public void restartAll() {
        for (ObjectAnimator o : mRunningAnimator) {
            restart(o);
        }
    }

    private void restart(ObjectAnimator o) {
        if (!o.isStarted() && !o.isRunning()) {
            o.start();
        }
    }

    public void pauseAll() {
        for (Map.Entry<View, ObjectAnimator> entry : mAnimations.entrySet()) {
            pause(entry.getValue());
        }
    }

    /**
     * end jumps the animator to its last value, 0 degrees, so a paused view rests upright instead
     * of freezing at an angle.
     */
    private void pause(ObjectAnimator o) {
        if (o.isStarted() || o.isRunning()) {
            o.end();
        }
    }

    public void stopAll() {
        for (Map.Entry<View, ObjectAnimator> entry : mAnimations.entrySet()) {
            stop(entry.getValue());
        }
        mRunningAnimator.clear();
    }

    private void stop(ObjectAnimator o) {
        mRunningAnimator.remove(o);
        if (o.isStarted() || o.isRunning()) {
            o.end();
        }
    }

    public void removeAll() {
        stopAll();
        mAnimations.clear();
    }

    public boolean isStart() {
        return !mRunningAnimator.isEmpty();
    }

    public boolean canMove(View view){
        ObjectAnimator animator = mAnimations.get(view);
        return animator.isStarted() || animator.isRunning();
    }
}
