package com.syviria.dreambook.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Caches objects in the app's private files, one file per name, by Java serialisation. The
 * objects (and the elements of saved lists) must be Serializable.
 */
public class FileKit {

	/**
	 * Writes the object under the name, replacing what was there. A failure is logged and leaves
	 * no file behind.
	 */
	public static void save(Context context, Object object, String name) {
		ObjectOutputStream out = null;
		try {
			out = new ObjectOutputStream(new FileOutputStream(getFile(context, name)));
			out.writeObject(object);
		} catch (Exception e) {
			Log.e("DreamBook", "FileKit save " + name + " error");
			close(out);
			getFile(context, name).delete();
		} finally {
			close(out);
		}
	}

	/**
	 * The object saved under the name, or null when there is none or it cannot be read.
	 */
	public static Object getObject(Context context, String name) {
		File file = getFile(context, name);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			return in.readObject();
		} catch (Exception e) {
			Log.e("DreamBook", "FileKit read " + name + " error");
			return null;
		} finally {
			close(in);
		}
	}

	public static void remove(Context context, String name) {
		getFile(context, name).delete();
	}

	private static File getFile(Context context, String name) {
		return new File(context.getFilesDir(), name);
	}

	private static void close(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				// nothing left to do
			}
		}
	}
}
