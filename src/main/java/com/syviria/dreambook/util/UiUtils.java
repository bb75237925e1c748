package com.syviria.dreambook.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;

import com.syviria.dreambook.MainApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * App-wide access to the application context, its resources and the main thread.
 */
public class UiUtils {

	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	public static Context getContext() {
		return MainApplication.getApplication();
	}

	public static Resources getResources() {
		return getContext().getResources();
	}

	/**
	 * Runs the task at once when called on the main thread, otherwise posts it there.
	 */
	public static void runOnUiThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
		} else {
			sMainHandler.post(runnable);
		}
	}

	/**
	 * Paths of the pictures (.jpg, .jpeg, .png) and recorded videos (.mp4) directly in the folder,
	 * sorted by name (the AR reader names them by date and time, so the newest comes last); empty
	 * when the folder does not exist.
	 */
	public static ArrayList<String> searchPicture(String folderPath) {
		ArrayList<String> pictures = new ArrayList<String>();
		File[] files = new File(folderPath).listFiles();
		if (files == null) {
			return pictures;
		}
		Arrays.sort(files);
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".mp4"))) {
				pictures.add(file.getAbsolutePath());
			}
		}
		return pictures;
	}
}
