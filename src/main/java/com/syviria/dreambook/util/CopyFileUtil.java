package com.syviria.dreambook.util;

import android.util.Log;

import com.syviria.dreambook.constant.MXRConstant;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Moves everything under the screenShot folder of APP_ROOT_PATH into SCREEN_SHOT_PATH. Each file
 * is copied on a pool thread and its source is deleted only after a successful copy.
 */
public class CopyFileUtil {

	private static ExecutorService mExecutors;

	// Source subfolders walked by startCopyFile; they are removed once their copies leave them empty.
	private static final Set<File> mSubDirs = Collections.synchronizedSet(new HashSet<File>());

	public static void copyFile() {

		final String strSource = MXRConstant.APP_ROOT_PATH + "screenShot" + File.separator;
		final String strTarget = MXRConstant.SCREEN_SHOT_PATH;

		File file = new File(strSource);
		if (!file.exists()) {
			return;
		}
		File[] files = file.listFiles();
		// A null listing gets past this check. startCopyFile then finds nothing to submit.
		if (files != null && files.length == 0) {
			return;
		}
		int cpuAccount = getNumCores();
		Log.e("cpuAccount", "" + cpuAccount);
		// The pool has twice the core count plus one threads, for example 9 for 4 cores. The first
		// call creates the pool that startCopyFile submits to; later calls reuse it.
		if (mExecutors == null) {
			mExecutors = Executors.newFixedThreadPool(cpuAccount * 2 + 1);
		}

		File initFile = new File(strTarget);
		if (!initFile.exists()) {
			initFile.mkdirs();
		}
		startCopyFile(file, strTarget);
	}
	
	/**
	 * Subdirectories are recreated under the target by name and walked on the calling thread. Only
	 * the copies themselves run on the pool.
	 */
	public static void startCopyFile(File file, final String finalTargetPath) {
		File[] files = file.listFiles();
		if (files != null) {
			for (final File childFile : files) {
				if (childFile.isDirectory()) {

					String newTarget = finalTargetPath + File.separator + childFile.getName();
					File tempFile = new File(newTarget);
					if (!tempFile.exists()) {
						tempFile.mkdirs();
					}
					mSubDirs.add(childFile);
					startCopyFile(childFile, newTarget);
					childFile.delete(); //删除原子文件夹
					
				}
				mExecutors.submit(new Runnable() {

					@Override
					public void run() {
						// The source is removed only when copy reported success, so a failed copy
						// leaves it in place.
						if (copy(childFile, finalTargetPath)) {
							childFile.delete();
							File dir = childFile.getParentFile();
							while (dir != null && mSubDirs.contains(dir) && dir.delete()) {
								dir = dir.getParentFile();
							}
						}
					}
				});

			}
		}
	}

	/**
	 * Writes to finalTargetPath/name, replacing any file already there. Any I/O failure returns
	 * false.
	 */
	private static boolean copy(File file, String finalTargetPath) {
		FileInputStream fin = null;
		FileOutputStream fout = null;
		FileChannel fcin = null;
		FileChannel fcout = null;
		try {
			fin = new FileInputStream(file.getAbsolutePath());
			fout = new FileOutputStream(finalTargetPath + File.separator + file.getName());
			fcin = fin.getChannel();
			fcout = fout.getChannel();
			fcin.transferTo(0, fcin.size(), fcout);
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fin != null)
					fin.close();
				if (fout != null)
					fout.close();
				if (fcin != null)
					fcin.close();
				if (fcout != null)
					fcout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * 删除目录下所有的文件
	 * 
	 * @param file
	 */
	public static void deleteDir(File file) {
		// Removes the contents recursively but keeps the given directory itself.
		File[] deleteFiles = file.listFiles();
		if (deleteFiles != null) {
			for (File deleteFile : deleteFiles) {
				if (deleteFile.isDirectory()) {
					deleteDir(deleteFile);
				}
				deleteFile.delete();
			}
		}
	}

	/**
	 * Gets the number of cores available in this device, across all processors.
	 * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
	 * 
	 * @return The number of cores, or 1 if failed to get result
	 */
	private static int getNumCores() {
		// Private Class to display only CPU devices in the directory listing
		class CpuFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				// Check if filename is "cpu", followed by a single digit number
				if (Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}
				return false;
			}
		}

		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuFilter());

			// Return the number of cores (virtual CPU devices)
			return files != null ? files.length : 1;
		} catch (Exception e) {
			e.printStackTrace();
			// Default to return 1 core
			return 1;
		}
	}

}
