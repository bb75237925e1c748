package com.syviria.dreambook.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.syviria.dreambook.view.dialog.PauseUnityDialog;
import com.syviria.dreambook.view.widget.UnityLayer;

/**
 * Shows a panorama in the Unity view with an eye-safety rest: after a stretch of viewing the
 * Unity player is paused and PauseUnityDialog counts down the rest, then resumes it.
 */
public class PanoramaSafetyActivity extends AppCompatActivity {
	/**
	 * Viewing time before each rest, and the rest in seconds.
	 */
	private static final long VIEW_MILLIS = 3 * 60 * 1000;
	private static final int REST_SECONDS = 10;
	private UnityLayer mUnityPlayer;
	private Handler mHandler = new Handler();

	private Runnable mRestRunnable = new Runnable() {
		@Override
		public void run() {
			mUnityPlayer.pause();
			PauseUnityDialog.newInstance(REST_SECONDS).show(getSupportFragmentManager(), "pause_unity");
			// The dialog resumes the player when its countdown ends; the next rest follows after
			// another viewing stretch.
			mHandler.postDelayed(this, VIEW_MILLIS + (REST_SECONDS + 1) * 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout contentView = new FrameLayout(this);
		setContentView(contentView);
		mUnityPlayer = new UnityLayer(this);
		mUnityPlayer.init(mUnityPlayer.getSettings().getInt("gles_mode", 1), false);
		View playerView = mUnityPlayer.getView();
		contentView.addView(playerView);
		playerView.requestFocus();
		mUnityPlayer.windowFocusChanged(true);
	}

	public UnityLayer getUnityPlayer() {
		return mUnityPlayer;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mUnityPlayer.resume();
		mHandler.postDelayed(mRestRunnable, VIEW_MILLIS);
	}

	@Override
	protected void onPause() {
		mHandler.removeCallbacks(mRestRunnable);
		mUnityPlayer.pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mUnityPlayer.quit();
		super.onDestroy();
	}
}
