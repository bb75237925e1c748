/*
 * Passes every touch on to its children as usual and, at most once per second, calls the attached
 * fragment's startNavgationTimer.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.syviria.dreambook.fragment.CurriculumScheduleReadFragment;

public class ScheduleLinearLayout extends LinearLayout {
	
	private CurriculumScheduleReadFragment mFragment;
	private final int DELAY_TIME = 1000;
	
	private long mTime = 0;


	public ScheduleLinearLayout(Context context) {
		super(context);
	}

	public ScheduleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScheduleLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setCurriculumScheduleReadFragment(CurriculumScheduleReadFragment fragment){
		this.mFragment = fragment;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		long currentTime = System.currentTimeMillis();
		// mTime starts at 0, so the first touch always triggers the call, and events within 1000
		// ms of the last call are skipped. mFragment is used without a check, so it must be set
		// before any touch arrives.
		if (currentTime - mTime > DELAY_TIME) {
			mFragment.startNavgationTimer();
			mTime = currentTime;
		}
		return super.dispatchTouchEvent(ev);
	}
}
