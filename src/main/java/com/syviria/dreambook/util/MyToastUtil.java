package com.syviria.dreambook.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a toast for a chosen time instead of the platform's short or long one.
 */
public class MyToastUtil {

	/** A toast is shown again this often (ms) while the time is not over, as one lasts at most 3.5 s. */
	private static final int SHOW_INTERVAL = 3000;

	/**
	 * Shows the toast at once and cancels it after duration milliseconds. Must be called on the
	 * main thread.
	 */
	public static void showMyToast(final Toast toast, int duration) {
		Handler handler = new Handler(Looper.getMainLooper());
		toast.show();
		for (int delay = SHOW_INTERVAL; delay < duration; delay += SHOW_INTERVAL) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					toast.show();
				}
			}, delay);
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, duration);
	}
}
