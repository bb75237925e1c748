package com.syviria.dreambook.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.syviria.dreambook.view.widget.WaveView;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates a WaveView: the wave moves sideways without end and the water rises to the progress.
 * Drives the view's properties "waveShiftRatio" and "waterLevelRatio" (both 0 to 1) by name.
 */
public class WaveHelper {

	private static final long SHIFT_DURATION = 1000;
	private static final long LEVEL_DURATION = 800;

	private final WaveView mWaveView;
	private AnimatorSet mAnimatorSet;
	private float mLevel = 0f;
	/** The water level reached by the last start(), where the next one begins. */
	private float mShownLevel = 0f;

	public WaveHelper(WaveView waveView) {
		mWaveView = waveView;
	}

	/**
	 * Progress as a percentage, 0 to 100.
	 */
	public void setProgress(int percent) {
		setProgress(percent / 100f);
	}

	/**
	 * Progress as a ratio, 0 to 1. Takes effect at the next start().
	 */
	public void setProgress(float ratio) {
		mLevel = Math.max(0f, Math.min(1f, ratio));
	}

	/**
	 * Cancels any running animation and starts again from the current water level to the
	 * progress.
	 */
	public void start() {
		cancel();
		List<Animator> animators = new ArrayList<Animator>();
		ObjectAnimator shift = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
		shift.setRepeatCount(ValueAnimator.INFINITE);
		shift.setDuration(SHIFT_DURATION);
		shift.setInterpolator(new LinearInterpolator());
		animators.add(shift);
		ObjectAnimator level = ObjectAnimator.ofFloat(mWaveView, "waterLevelRatio", mShownLevel, mLevel);
		level.setDuration(LEVEL_DURATION);
		animators.add(level);
		mShownLevel = mLevel;
		mAnimatorSet = new AnimatorSet();
		mAnimatorSet.playTogether(animators);
		mAnimatorSet.start();
	}

	public void cancel() {
		if (mAnimatorSet != null) {
			mAnimatorSet.end();
			mAnimatorSet = null;
		}
	}
}
