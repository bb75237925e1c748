package com.syviria.dreambook.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.syviria.dreambook.R;
import com.syviria.dreambook.view.widget.SlidingLayout;

/**
 * Base of the activities that close with a swipe to the right. The subclass layout is put into
 * content_view of slide_layout; sliding it fully out finishes the activity.
 */
public abstract class SlidingActivity extends AppCompatActivity implements SlidingLayout.SlidingListener {

	/**
	 * True while the activity is visible (between onStart and onStop). Server responses that
	 * arrive while it is false are ignored by the subclasses.
	 */
	protected boolean mVisible;

	/**
	 * The preview under the sliding content; it moves in from a third of the screen width.
	 */
	private View mPreview;
	private float mInitOffset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mInitOffset = -1.0f / 3f * dm.widthPixels;
	}

	@Override
	public void setContentView(int layoutResID) {
		setSlidingContent(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		setSlidingContent(view);
	}

	private void setSlidingContent(View view) {
		super.setContentView(R.layout.slide_layout);
		mPreview = findViewById(R.id.iv_preview);
		FrameLayout contentView = (FrameLayout) findViewById(R.id.content_view);
		contentView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		SlidingLayout slidingLayout = (SlidingLayout) findViewById(R.id.slide_layout);
		slidingLayout.setShadowResource(R.drawable.sliding_back_shadow);
		slidingLayout.setSlidingListener(this);
	}

	@Override
	public void onPanelSlide(View panel, float slideOffset) {
		// Offsets of 0 or less leave the preview alone; a full slide closes the activity.
		if (slideOffset <= 0) {
			return;
		}
		if (slideOffset < 1) {
			mPreview.setTranslationX(mInitOffset * (1 - slideOffset));
		} else {
			mPreview.setTranslationX(0);
			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		mVisible = true;
	}

	@Override
	protected void onStop() {
		mVisible = false;
		super.onStop();
	}
}
