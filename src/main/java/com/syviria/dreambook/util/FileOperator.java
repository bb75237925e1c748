package com.syviria.dreambook.util;

import android.text.TextUtils;

import com.syviria.dreambook.constant.MXRConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

/**
 * File and folder work on local paths: create, copy, move, delete, read, measure and (un)zip
 * through zip4j.
 */
public class FileOperator {

	/** Below this much free space (bytes) under the app folder nothing more can be downloaded. */
	private static final long MIN_DISK_SPACE = 50L * 1024 * 1024;
	/** Below this much free space (bytes) the user is asked to clear the cache. */
	private static final long LOW_DISK_SPACE = 200L * 1024 * 1024;
	private static final int BUFFER_SIZE = 8192;

	public static boolean isFileExist(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	/**
	 * Creates the folder and any missing parents.
	 */
	public static void newFolder(String path) {
		new File(path).mkdirs();
	}

	/**
	 * Creates an empty file, and its folders, unless it exists.
	 */
	public static void newFile(String path) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		file.createNewFile();
	}

	/**
	 * Creates the file holding content unless it exists; an existing file is left as it is.
	 */
	public static void newFile(String path, String content) throws IOException {
		if (!new File(path).exists()) {
			writeFile(path, content);
		}
	}

	/**
	 * Writes content to the file, creating it when needed and replacing what it held.
	 */
	public static void newFileIfNeeded(String path, String content) throws IOException {
		writeFile(path, content);
	}

	private static void writeFile(String path, String content) throws IOException {
		newFile(path);
		OutputStream out = new FileOutputStream(path);
		try {
			out.write(content.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}

	/**
	 * The whole file as UTF-8 text, or null when it is missing or cannot be read.
	 */
	public static String getStringFromFilePath(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int read = 0;
				while (read < data.length) {
					int count = in.read(data, read, data.length - read);
					if (count < 0) {
						break;
					}
					read += count;
				}
				return new String(data, 0, read, StandardCharsets.UTF_8);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * The name after the last '/', for example "a/b/res.zip" gives "res.zip".
	 */
	public static String getFileNameByPath(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static boolean isZipFile(String path) {
		return path != null && path.toLowerCase().endsWith(".zip");
	}

	/**
	 * The .zip files directly in the folder; empty when there are none or the folder is missing.
	 */
	public static File[] listZipFiles(String folderPath) {
		File[] files = new File(folderPath).listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				return file.isFile() && isZipFile(file.getName());
			}
		});
		return files == null ? new File[0] : files;
	}

	/**
	 * Copies one file, creating the target's folders; an existing target is replaced.
	 */
	public static void copyFile(String oldPath, String newPath) throws IOException {
		newFile(newPath);
		InputStream in = new FileInputStream(oldPath);
		OutputStream out = null;
		try {
			out = new FileOutputStream(newPath);
			byte[] buffer = new byte[BUFFER_SIZE];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			in.close();
			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Copies a folder's content into the target folder, subfolders included. A file as source is
	 * copied into the target folder under its own name.
	 */
	public static void copyFolder(String oldPath, String newPath) throws IOException {
		File source = new File(oldPath);
		newFolder(newPath);
		if (source.isFile()) {
			copyFile(oldPath, newPath + File.separator + source.getName());
			return;
		}
		File[] children = source.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				copyFolder(child.getPath(), newPath + File.separator + child.getName());
			} else {
				copyFile(child.getPath(), newPath + File.separator + child.getName());
			}
		}
	}

	/**
	 * Moves everything in the source folder into the target folder and removes the source. Files
	 * are renamed where possible and copied otherwise.
	 */
	public static void moveDirectory(String oldPath, String newPath) throws IOException {
		File source = new File(oldPath);
		File[] children = source.listFiles();
		if (children == null) {
			return;
		}
		newFolder(newPath);
		for (File child : children) {
			File target = new File(newPath, child.getName());
			if (child.isDirectory()) {
				moveDirectory(child.getPath(), target.getPath());
			} else if (!child.renameTo(target)) {
				copyFile(child.getPath(), target.getPath());
				child.delete();
			}
		}
		source.delete();
	}

	public static void delFile(String path) {
		if (!TextUtils.isEmpty(path)) {
			new File(path).delete();
		}
	}

	/**
	 * Deletes everything inside the folder and keeps the folder.
	 */
	public static void delAllFile(String path) {
		File[] children = new File(path).listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
	}

	/**
	 * Deletes the folder with everything in it.
	 */
	public static void delAllFolder(String path) {
		delete(new File(path));
	}

	/**
	 * Deletes the folder with everything in it.
	 */
	public static void delFolder(String path) {
		delAllFolder(path);
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/**
	 * Bytes taken by the file, or by all files under the folder.
	 */
	public static long getDirectoryAndFileSize(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.isFile() ? file.length() : 0;
		}
		long size = 0;
		for (File child : children) {
			size += getDirectoryAndFileSize(child);
		}
		return size;
	}

	/**
	 * MD5 of the file's bytes as 32 lower-case hex digits, or null when it cannot be read.
	 */
	public static String getFileMD5(File file) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[BUFFER_SIZE];
				int count;
				while ((count = in.read(buffer)) != -1) {
					digest.update(buffer, 0, count);
				}
			} finally {
				in.close();
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * True when too little space is left under the app folder to store a book.
	 */
	public static boolean isOutOfDiskSpace() {
		return getFreeSpace() < MIN_DISK_SPACE;
	}

	/**
	 * True when space under the app folder runs low and the cache should be cleared.
	 */
	public static boolean isOutOfSpace() {
		return getFreeSpace() < LOW_DISK_SPACE;
	}

	/**
	 * Usable bytes on the volume of the app folder, measured at its nearest existing parent.
	 */
	private static long getFreeSpace() {
		File file = new File(MXRConstant.APP_ROOT_PATH);
		while (file != null && !file.exists()) {
			file = file.getParentFile();
		}
		return file == null ? 0 : file.getUsableSpace();
	}

	/**
	 * Extracts the whole archive into the folder. False when the archive cannot be read.
	 */
	public static boolean unzip(File zipFile, String destPath) {
		try {
			new ZipFile(zipFile).extractAll(destPath);
			return true;
		} catch (ZipException e) {
			return false;
		}
	}

	/**
	 * Extracts the whole archive into the folder, reading entry names in the given charset (for
	 * example "GBK" for archives made on Chinese Windows).
	 */
	public static void unzip(String zipPath, String destPath, String charset) throws ZipException {
		ZipFile zip = new ZipFile(zipPath);
		zip.setFileNameCharset(charset);
		zip.extractAll(destPath);
	}

	/**
	 * Packs a file or a folder into a new archive, deflated. For a folder, isCreateDir keeps the
	 * folder itself as the root entry. A non-empty password encrypts the entries. False when the
	 * archive cannot be written.
	 */
	public static boolean zip(String srcPath, String zipPath, boolean isCreateDir, String password) {
		ZipParameters parameters = new ZipParameters();
		parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
		parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);
		if (!TextUtils.isEmpty(password)) {
			parameters.setEncryptFiles(true);
			parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
			parameters.setPassword(password);
		}
		try {
			ZipFile zip = new ZipFile(zipPath);
			File source = new File(srcPath);
			if (source.isDirectory()) {
				parameters.setIncludeRootFolder(isCreateDir);
				zip.addFolder(source, parameters);
			} else {
				zip.addFile(source, parameters);
			}
			return true;
		} catch (ZipException e) {
			return false;
		}
	}
}
