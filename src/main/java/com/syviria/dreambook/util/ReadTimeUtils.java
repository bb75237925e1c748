/*
 * Keeps a count per GUID in memory and persists the map as JSON at path + "/data/read_time.json".
 * read merges the file into the map and save overwrites the file with the whole map. Counts added
 * before read are overwritten for any GUID the file also holds.
 */
package com.syviria.dreambook.util;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ReadTimeUtils {

	private final String READ_TIME_FILE = "/data/read_time.json"; // 书本阅读时间文件
	private HashMap<String, Integer> mReadTimes = new HashMap<String, Integer>();
	private String mPath;
	
	public ReadTimeUtils(String path) {
		mPath = path + READ_TIME_FILE;
	}

	public boolean read() {
		if (mPath == null) {
			return false;
		}

		FileReader fr = null;
		try {
			File file = new File(mPath);
			if (!file.exists()) {
				return false;
			}
			fr = new FileReader(file);

			StringBuilder sb = new StringBuilder();
			char[] buf = new char[1024];
			int read = -1;
			while ((read = fr.read(buf)) >= 0) {
				sb.append(new String(buf, 0, read));
			}

			HashMap<String, Integer> readTimeMap = JSON.parseObject(
					sb.toString(), HashMap.class);
			if (readTimeMap != null) {
				// Merges rather than replaces: GUIDs only in memory keep their counts, and those
				// also in the file take the file's value.
				mReadTimes.putAll(readTimeMap);
			}
			// Returns true even when the text parses to null and nothing is merged; any exception
			// gives false.
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fr != null) {
				try {
					fr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	public boolean save() {
		if (mPath == null) {
			return false;
		}
		FileWriter fw = null;
		try {
			File file = new File(mPath);
			if (!file.exists()) {
				FileOperator.newFile(mPath);
			}
			// FileWriter truncates the file, so each save replaces the previous contents entirely.
			fw = new FileWriter(file);
			String json = JSON.toJSONString(mReadTimes);
			fw.write(json);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	public int addReadTime(String cartoonGuid) {
		int readTime = getReadTimeById(cartoonGuid);
		// 累积读取次数，上限999
		if(readTime < 999) {
			readTime++;
		}
		mReadTimes.put(cartoonGuid, readTime);
		return readTime;
	}

	public int getReadTimeById(String guid) {
		Integer readTime = mReadTimes.get(guid);
		if (readTime == null) {
			return 0;
		}
		return readTime;
	}

	/**
	 * The iterator runs over the live map, so removing through it drops the entry from the counts
	 * that save writes.
	 */
	public Iterator<Map.Entry<String, Integer>> iterator() {
		return mReadTimes.entrySet().iterator();
	}

}
