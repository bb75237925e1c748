/*
 * Keeps one JSON manifest per book in the "BOOKS" shared preferences, keyed by barcode or book
 * guid, whose "fileList" array holds one entry per resource file with its name, MD5, size, type,
 * page "index" and download "fileState". A fresh manifest is fetched with getWebFileContent and
 * merged with the stored one by updateFileList, which then saves it. Other methods read or rewrite
 * single fields of that stored string, always parsing the whole string, changing it and writing it
 * back. The book readers join the manifest with the Book row from MXRDBManager into a ResBookInfo.
 * Common resources are also checked against a small JSON config file on disk, written by
 * saveCommonConfigFile and read by commonFileNeedUpdate.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.PreviewRes;
import com.syviria.dreambook.model.ResBookInfo;
import com.syviria.dreambook.model.ResFile;
import com.syviria.dreambook.util.db.MXRDBManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Declares no instance fields, so every instance behaves the same; all state lives in the shared
 * preferences file and in the common config files on disk.
 */
public class MXRFileListManager {
	/**
	 * Name of the preferences file; each key is a book barcode or guid and each value is that
	 * book's whole manifest as a JSON string.
	 */
	public static final String SHARED_PREF_BOOKS = "BOOKS";
	
	/**
	 * Values stored in a file entry's "fileState". NONE marks a file that counts as downloaded,
	 * which pageIsDownloaded tests for. NEED_UPDATE marks a file to fetch. Because optInt returns
	 * 0 for a missing key, an entry with no "fileState" reads as NEED_UPDATE.
	 */
	public class FileState{
		public static final int NONE = 1;
		public static final int NEED_UPDATE = 0;
	}
	
	/**
	 * @param filePath
	 * @return 下载过程中失败则返回null
	 */
	public String getWebFileContent(String filePath){
		HttpURLConnection con = null;
		InputStream netIn = null;
		String value = null;
		try {
			String urlString = "";
			// A path without a "?t=" parameter gets a string built from the current time appended;
			// a path that already has one is used unchanged.
			if (!filePath.contains("?t=")) {
	    		long timestamp = System.currentTimeMillis();	  
	    		String dateString = ARUtil.getInstance().getDateString(String.valueOf(timestamp));
	    		urlString = filePath +dateString;
			}else{
				urlString = filePath;
			}
			URL getUrl = new URL(urlString);
			con = (HttpURLConnection) getUrl.openConnection();
			// Only the connect timeout is set, at 15000 ms; a timeout or any other exception is
			// caught below and the method returns null.
			con.setConnectTimeout(15000);
			con.setRequestMethod("GET");
			// Any status other than 200 leaves value null, so the caller cannot tell a bad status
			// from a network failure.
			if (con.getResponseCode()== HttpURLConnection.HTTP_OK){
				netIn = con.getInputStream();
				// 开始解析stream,并产生包体
				value = MethodUtil.getInstance().getStreamContent(netIn);
			}
			// Returning here still runs the finally block, so the connection is dropped and the
			// stream closed on success too.
			return value;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(con != null){
				con.disconnect();
			}
			if(netIn != null){
				try {
					netIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}
	
	/**
	 * Replaces the whole manifest stored for the barcode. commit() writes synchronously, so a read
	 * straight after this call sees the new content.
	 */
	public void saveFileList(Context context, String barcode, String content){
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_BOOKS, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(barcode, content);
		editor.commit();
		MXRDebug.print(content);
	}
	
	/**
	 * After removal, isLoaded returns false for the barcode and the readers below get "" and
	 * return their defaults.
	 */
	public void removeFileList(Context context, String barcode){
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_BOOKS, Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor editor = sp.edit();
		editor.remove(barcode);
		editor.commit();
	}
	
	/**
	 * Merges a downloaded manifest with the stored one and saves the downloaded JSON. It returns
	 * false without saving when either string fails to parse or lacks "fileList"; an empty
	 * sharedContent also throws here. For each downloaded entry, the first stored entry with the
	 * same fileName decides the state. Example with downloaded {b.zip, a.zip(X)} and stored
	 * {a.zip(X, state 1)}: b.zip has no match and gets NEED_UPDATE (0), while a.zip has the same
	 * MD5 and keeps state 1.
	 */
	public boolean updateFileList(Context context, String sharedContent, String downloadContent, String barcode){
		try{
		 	JSONObject downloadJson = new JSONObject(downloadContent);
		 	JSONObject sharedJson = new JSONObject(sharedContent);
		 	JSONArray downloadFiles = downloadJson.getJSONArray("fileList");
		 	JSONArray sharedFiles = sharedJson.getJSONArray("fileList");
		 	// isRemoteFile starts true and a name match clears it. needUpdate is set when the MD5
		 	// differs and the file is not excused as an up-to-date common resource. Both are read
		 	// after the inner scan.
		 	boolean isRemoteFile = true;
		 	boolean needUpdate = false;
			for (int i = 0; i < downloadFiles.length(); i++) {
				JSONObject downItem = downloadFiles.getJSONObject(i);
				for (int j = 0; j < sharedFiles.length(); j++) {
						JSONObject shareItem = sharedFiles.getJSONObject(j);
						String downloadFileName = downItem.optString("fileName");
						String localFileName = shareItem.optString("fileName");
						// optString gives "" for a missing fileName, so two entries without names
						// count as the same file.
						if(downloadFileName.equals(localFileName)){
							isRemoteFile = false;
							// 判断fileMD5
							String downloadFileMD5 = downItem.optString("fileMD5");
							String localFileMD5 = shareItem.optString("fileMD5");
							if (!downloadFileMD5.equals(localFileMD5)) { //若fileMd5不同，则先验证是否需要更新通用资源
								// The ResFile is built from the downloaded fields only so that
								// commonFileNeedUpdate can look up and compare the config file on
								// disk.
								String fileId = downItem.optString("fileId");
								String version = downItem.optString("version");
								String publisher = downItem.optString("publisher");
								int fileType = downItem.optInt("fileType");
								ResFile resFile = new ResFile();
								resFile.setFileName(downloadFileName);
								resFile.setMd5(downloadFileMD5);
								resFile.setFileId(fileId);
								resFile.setVersion(version);
								resFile.setPublisher(publisher);
								resFile.setFileType(fileType);
								// An entry counts as common when either its publisher equals
								// PUBLISHER_COMMON or its fileType equals FILE_TYPE_COMMON.
								if(ResFile.PUBLISHER_COMMON.equals(resFile.getPublisher())||ResFile.FILE_TYPE_COMMON == resFile.getFileType()){
									if(commonFileNeedUpdate(resFile)){
										needUpdate = true;
									}else{
										// A common file whose on-disk config already records this
										// fileId and MD5 keeps its stored state, even though the
										// manifest MD5 changed.
										downItem.put("fileState", shareItem.optInt("fileState"));
									}
								}else{
									needUpdate = true;
								}
							}else{
								// 同步fileState
								downItem.put("fileState", shareItem.optInt("fileState"));
							}
							// Stops at the first stored entry with a matching name; later
							// duplicates in the stored list are never consulted.
							break;
						}
				}
				// The flags are reset to their start values only inside this branch, right after
				// NEED_UPDATE is written.
				if(isRemoteFile || needUpdate){
					downItem.put("fileState", FileState.NEED_UPDATE);
					isRemoteFile = true;
					needUpdate = false;
				}
			}
			// The downloaded JSON is what gets saved, so stored entries missing from it are
			// dropped and its book-level fields replace the stored ones.
			saveFileList(context, barcode, downloadJson.toString());
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Returns false only when the config file for input exists, is non-empty, and records the same
	 * fileId and MD5 as input. A missing, empty or unreadable file, or any mismatch, returns true.
	 */
	private boolean commonFileNeedUpdate(ResFile input){ //判断当前的input是否与本地文件一致，此处是针对通用资源状态判断，
		// 获取文件，如果本地文件不存在或读取失败，则返回true
		String configPath = MethodUtil.getInstance().getCommonConfigFilePath(input);
		FileInputStream configin = null;
		try{
			configin = new FileInputStream(configPath);
			byte[] buffer = new byte[1024];
			int readCount = 0;
			// The config is read in 1024-byte chunks until the end of the file, so the whole
			// JSON written by saveCommonConfigFile is parsed back here.
			ByteArrayOutputStream configBytes = new ByteArrayOutputStream();
			// Reads in 1024-byte chunks until read returns -1, collecting every byte before
			// parsing.
			while ((readCount = configin.read(buffer)) != -1) {
				configBytes.write(buffer, 0, readCount);
			}
			// An empty config file counts as needing an update, and it is not parsed.
			if (configBytes.size() == 0) {
				return true;
			}
			// Decodes with the platform default charset, the same one getBytes() uses when
			// saveCommonConfigFile writes the file.
			String configJson = configBytes.toString();
			ResFile configInfo = JSON.parseObject(configJson, ResFile.class);
			if (configInfo.getFileId().equals(input.getFileId())&&configInfo.getMd5().equals(input.getMd5())) {
				return false;
			}
			return true;
		} catch(FileNotFoundException fileError){ //不存在本地配置文件，或无通用文件
			fileError.printStackTrace();
		}catch(IOException ioError){
			ioError.printStackTrace();
		}finally{
			if (configin != null) {
				try {
					configin.close();
				} catch (IOException ioError) {
					ioError.printStackTrace();
				}
			}
		}
		// Reached only after one of the caught exceptions, so read failures are treated as needing
		// an update.
		return true;	
	}
	
	/**
	 * Writes the whole ResFile as fastjson JSON to the path that commonFileNeedUpdate reads later.
	 * Only fileId and MD5 are compared there. Errors are printed and not reported to the caller.
	 */
	public void saveCommonConfigFile(ResFile commonFile){
		String configPath = MethodUtil.getInstance().getCommonConfigFilePath(commonFile);
		FileOutputStream configout = null;
		String json = JSON.toJSONString(commonFile);
		try {
			// Called on the path before the output stream is opened.
			FileOperator.newFile(configPath);
			configout = new FileOutputStream(configPath);
			// A FileOutputStream opened without append truncates the file, so any earlier config
			// at this path is replaced.
			configout.write(json.getBytes());
		}catch (FileNotFoundException fileError){
			fileError.printStackTrace();
		}catch(IOException ioError){
			ioError.printStackTrace();
		}finally{
			if (configout != null) {
				try {
					configout.close();
				} catch (IOException ioError) {
					ioError.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Returns "" for an unknown barcode; callers test the result with TextUtils.isEmpty.
	 */
	public String getFileListContent(Context context, String barcode){
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_BOOKS, Context.MODE_MULTI_PROCESS);
		return sp.getString(barcode, "");
	}
	
	/**
	 * Sets the state of the first entry whose fileName equals uri. The manifest is rewritten and
	 * true returned only when such an entry exists. A missing manifest or a parse failure returns
	 * false.
	 */
	public boolean updateFileState(Context context, String barcode, String uri, int state){
		 SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_BOOKS, Context.MODE_MULTI_PROCESS);
		 String content = sp.getString(barcode, "");
		 boolean result = false;
		 if (!TextUtils.isEmpty(content)){
			 try{
				 JSONObject json = new JSONObject(content);
				 JSONArray array = json.getJSONArray("fileList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					String name = item.optString("fileName");
					if (uri.equals(name)) {
						item.put("fileState", state);
						result = true;
						break;
					}
				}
				if (result) {
					SharedPreferences.Editor editor = sp.edit();
					editor.putString(barcode, json.toString());
					editor.commit();
				}
			 } catch (JSONException e) {
				e.printStackTrace();
			 }
		 }
		 return result;
	}
	
	/**
	 * Reads the manifest stored under the book's guid. Every stored entry whose name equals any
	 * fileName in the book's file list gets the state. The manifest is rewritten even when nothing
	 * matched, and true is returned whenever parsing succeeded.
	 */
	public boolean setAllResFileState(Context context, ResBookInfo bookInfo, int state){
		String barCode = bookInfo.getBookGuid();
		List<ResFile> list = bookInfo.getResFileList();
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_BOOKS, Context.MODE_MULTI_PROCESS);
		String content = sp.getString(barCode, "");
		boolean result = false;
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				JSONArray array = json.getJSONArray("fileList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					String name = item.optString("fileName");
					for (int k = 0; k < list.size(); k++) {
						ResFile file = list.get(k);
						String uri = file.getFileName();						
						// The inner loop does not break, so a name that occurs more than once in
						// the list is simply set again to the same state.
						if (name.equals(uri)) {
							item.put("fileState", state);
						}
					}
				}
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(barCode, json.toString());
				editor.commit();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Like updateFileState, but it rewrites the manifest and returns true whenever parsing
	 * succeeds, even if no entry has fileName. A null fileName never matches, because equals is
	 * called on the stored name.
	 */
	public boolean setResFileState(Context context, String barCode, String fileName, int state){
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_BOOKS, Context.MODE_MULTI_PROCESS);
		boolean result = false;
		String content = sp.getString(barCode, "");
		if (!TextUtils.isEmpty(content)) {
			try {
				JSONObject json = new JSONObject(content);
				JSONArray array = json.getJSONArray("fileList");
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					String targetFileName = item.optString("fileName");
					if (targetFileName.equals(fileName)) {
						item.put("fileState", state);
						break;
					}
				}
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(barCode, json.toString());
				editor.commit();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * True only when the key exists and JSONParse accepts its stored string; an absent key returns
	 * false without reading.
	 */
	public boolean isLoaded(Context context, String barcode){
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_BOOKS, Context.MODE_MULTI_PROCESS);
		boolean result = false;
		if (sp.contains(barcode)) {
			//解析并判断内容是否正确
			String fileListContent = sp.getString(barcode, "");
			result = JSONParse.getInstance().isJsonString(fileListContent);
		}
		return result;
	}
	
	/**
	 * Returns null when no manifest is stored. For a preview book, name, icon, description, type,
	 * size and create time come from the manifest; otherwise they come from the Book row, if one
	 * exists. Ids, price and lock data come only from the Book row, so they stay unset when there
	 * is none.
	 */
	public ResBookInfo getBookInfo(Context context, String barcode, boolean includeFiles){
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_BOOKS, Context.MODE_MULTI_PROCESS);
		String json = sp.getString(barcode, "");
		MXRDBManager db = MXRDBManager.getInstance(context);
		Book bookInfo = db.getBook(barcode);
		ResBookInfo result = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject mJson = new JSONObject(json);
				boolean isCanPreview = mJson.optBoolean("isPreviewBook");
				
				result = new ResBookInfo();
				if (isCanPreview) {
					result.setCreateTime(mJson.optString("createTime"));
					String bookName = mJson.optString("bookName");
					String bookIconUrl = mJson.optString("bookIconUrl");
					String bookDesc = mJson.optString("bookDesc");
					String bookType = mJson.optString("bookType");
					long totalSize = mJson.optLong("totalSize");
	
					result.setBookName(bookName);
					result.setBookIconUrl(bookIconUrl);
					result.setBookDesc(bookDesc);
					result.setBookType(bookType);
					result.setTotalSize(totalSize);
				}
				
				// Without a Book row, a non-preview book keeps its descriptive fields unset,
				// because the manifest values were read only in the preview branch.
				if (bookInfo != null) {
					String bookGuid = bookInfo.getGUID();
					String bookBarCode = bookInfo.getISBN();
					String name = bookInfo.getBookName();
					String iconUrl = bookInfo.getCoverImagePath();
					String desc = bookInfo.getDescription();
					String series = bookInfo.getSeries();
					String urlMail = bookInfo.getBookMailURL();
					String bookType = bookInfo.getBookType();
					String time = bookInfo.getCreateDate();
					String publishID = String.valueOf(bookInfo.getBookPublisherID());
					long totalSize = bookInfo.getBookSize();
					int bookReadType = bookInfo.getBookReadType();
					String prePages = bookInfo.getLockedPage();
					int unlockType = bookInfo.getUnlockType();
					double price = bookInfo.getBookPrice();
					String preTagList = bookInfo.getBookTagList();
					String bookListId = bookInfo.getBookListID();
					
					result.setBookGuid(bookGuid);
					result.setBarCode(bookBarCode);
					result.setBookSeries(series);
					result.setBookMailUrl(urlMail);
					
					// For a preview book, the manifest values set above take precedence over the
					// database row.
					if(!isCanPreview){
						result.setBookName(name);
						result.setBookIconUrl(iconUrl);
						result.setBookDesc(desc);
						result.setCreateTime(time);
						result.setBookType(bookType);
						result.setTotalSize(totalSize);
					}

					result.setPublishID(publishID);
					result.setPreviewBook(isCanPreview);
					result.setBookReadType(bookReadType);
					result.setLockedPage(prePages);
					result.setUnlockType(unlockType);
					result.setBookListID(bookListId);
					result.setBookTagList(preTagList);
					result.setBookPrice(price);
				}
				

				List<ResFile> files = null;
				// Read even when includeFiles is false, so a manifest without "fileList" throws
				// here. The catch then returns the partly filled result rather than null.
				JSONArray filesJson = mJson.getJSONArray("fileList");
				if (includeFiles) {
					files = new ArrayList<ResFile>();
					for (int i = 0; i < filesJson.length(); i++) {
						JSONObject item = filesJson.getJSONObject(i);
						String uri = item.optString("fileName");
						// Entries without a fileName are skipped, so the list may be shorter than
						// "fileList".
						if (TextUtils.isEmpty(uri)) {
							continue;
						}
						// The url is the fileName itself, with no base prefix added.
						String url = "" + uri;
						String md5 = item.optString("fileMD5");
						long size = item.optLong("fileSize");
						// A missing fileState reads as 0, which is FileState.NEED_UPDATE.
						int state = item.optInt("fileState");
						int fileType = item.optInt("fileType");
						String cloudResId = item.optString("fileId");
						String version = item.optString("version");
						String publisher = item.optString("publisher");
						ResFile resFile = new ResFile();
						resFile.setFileName(uri);
						resFile.setUrl(url);
						resFile.setMd5(md5);
						resFile.setSize(size);
						resFile.setFileType(fileType);
						resFile.setFileState(state);
						resFile.setFileId(cloudResId);
						resFile.setVersion(version);
						resFile.setPublisher(publisher);
						
						// 重新判断通用资源的状态，本地已是最新则视为已下载
						if(ResFile.PUBLISHER_COMMON.equals(resFile.getPublisher())||ResFile.FILE_TYPE_COMMON == resFile.getFileType()){
							// Each common entry causes a read of its config file on disk. The
							// check can only raise the state to NONE and never lowers a stored
							// NONE.
							if(!commonFileNeedUpdate(resFile)){
								resFile.setFileState(FileState.NONE);
							}
						} 
						
						files.add(resFile);
					}
					result.setResFileList(files);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Maps each non-empty fileName to its fileSize, and a later duplicate name overwrites an
	 * earlier one. A missing or unparsable manifest yields an empty map, never null.
	 */
	public HashMap<String, Long> getResourceInfo(Context context, String barCode){
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_BOOKS, Context.MODE_MULTI_PROCESS);
		String json = sp.getString(barCode, "");
		HashMap<String, Long> result = new HashMap<String, Long>();
		try {
			JSONObject mJson = new JSONObject(json);
			JSONArray filesJson = mJson.getJSONArray("fileList");
			for (int i = 0; i < filesJson.length(); i++) {
				JSONObject item = filesJson.getJSONObject(i);
				String uri = item.optString("fileName");
				if (TextUtils.isEmpty(uri)) {
					continue;
				}
				String url = "" + uri;
				long size = item.optLong("fileSize");
				result.put(url, size);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Copies the Book row fields when a row exists; unlike getBookInfo it copies no price. Then,
	 * for each value in "preViewPages", it takes the first "fileList" entry with that "index" and
	 * sorts it by name. Example: pages [0,2] with "p0.jpg" at index 0 and "p2.zip" at index 2 give
	 * images [p0.jpg] and resources [p2.zip].
	 */
	public ResBookInfo getBookInfoWithPreview(Context context, String barCode){
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_BOOKS, Context.MODE_MULTI_PROCESS);
		String json = sp.getString(barCode, "");
		MXRDBManager db = MXRDBManager.getInstance(context);
		Book bookInfo = db.getBook(barCode);
		ResBookInfo result = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject mJson = new JSONObject(json);
				result = new ResBookInfo();
				if (bookInfo != null) {
					String bookGuid = bookInfo.getGUID();
					String bookBarCode = bookInfo.getISBN();
					String name = bookInfo.getBookName();
					String iconUrl = bookInfo.getCoverImagePath();
					String desc = bookInfo.getDescription();
					String series = bookInfo.getSeries();
					String urlMail = bookInfo.getBookMailURL();
					String bookType = bookInfo.getBookType();
					String time = bookInfo.getCreateDate();
					String publishID = String.valueOf(bookInfo.getBookPublisherID());
					long totalSize = bookInfo.getBookSize();
					boolean isCanPreview = mJson.optBoolean("isPreviewBook");
					int bookReadType = bookInfo.getBookReadType();
					String prePages = bookInfo.getLockedPage();
					int unlockType = bookInfo.getUnlockType();
					String preTagList = bookInfo.getBookTagList();
					String bookListId = bookInfo.getBookListID();
					
					result.setBookGuid(bookGuid);
					result.setBarCode(bookBarCode);
					result.setBookName(name);
					result.setBookIconUrl(iconUrl);
					result.setBookDesc(desc);
					result.setBookSeries(series);
					result.setBookMailUrl(urlMail);
					result.setBookType(bookType);
					result.setCreateTime(time);
					result.setPublishID(publishID);
					result.setTotalSize(totalSize);
					result.setPreviewBook(isCanPreview);
					result.setBookReadType(bookReadType);
					result.setLockedPage(prePages);
					result.setUnlockType(unlockType);
					result.setBookListID(bookListId);
					result.setBookTagList(preTagList);
				}
				
				JSONArray preArray = mJson.optJSONArray("preViewPages");
				JSONArray filesJson = mJson.getJSONArray("fileList");
				List<String> imgs = new ArrayList<String>();
				List<String> thumbnails = new ArrayList<String>();
				String others = null;
				// A missing "preViewPages" skips the loop, and the result still gets a PreviewRes
				// with empty lists and a null others URL.
				for (int i = 0; preArray != null && i < preArray.length(); i++) {
					int index = preArray.optInt(i);
					for (int j = 0; j < filesJson.length(); j++) {
						JSONObject item = filesJson.getJSONObject(j);
						// optInt returns 0 for an entry without "index", so such an entry can
						// match page 0.
						int fileIndex = item.optInt("index");
						// Entries marked with index -1 are skipped, so a page value of -1 never
						// matches them.
						if (fileIndex == -1) {
							continue;
						}
						if (fileIndex == index) {
							String uri = item.optString("fileName");
							String url = "" + uri;
							if (StringKit.isNotEmpty(uri)) {
								// Only these four exact extensions count as images; any other
								// case, such as ".Jpg", falls through to the next tests.
								if (uri.contains(".jpg")|| uri.contains(".JPG") || uri.contains(".png") || uri.contains(".PNG")) {
									imgs.add(url);
								}else if(uri.contains("others")){ 
									// If several pages match "others", the last one wins.
									others = url;
								}else{
									thumbnails.add(url);
								}
							}
							break;
						}
					}
				}
				PreviewRes preRes = new PreviewRes();
				preRes.setPreviewImgs(imgs);
				preRes.setResources(thumbnails);
				preRes.setOthersURL(others);
				result.setPreviewRes(preRes);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Reads "preViewPages" by position instead of by file name: element 0 gives the preview image,
	 * element 1 the others URL, and element 2 the single resource. Later elements are ignored.
	 * Example: [3,5,7] maps the entries with index 3, 5 and 7 to image, others and resource.
	 * Without "preViewPages", the PreviewRes is null.
	 */
	public ResBookInfo getDIYBookInfoWithPreview(Context context, String barCode){
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_BOOKS, Context.MODE_MULTI_PROCESS);
		String json = sp.getString(barCode, "");
		MXRDBManager db = MXRDBManager.getInstance(context);
		Book bookInfo = db.getBook(barCode);
		ResBookInfo result = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject mJson = new JSONObject(json);
				result = new ResBookInfo();
				if (bookInfo != null) {
					String bookGuid = bookInfo.getGUID();
					String bookBarCode = bookInfo.getISBN();
					String name = bookInfo.getBookName();
					String iconUrl = bookInfo.getCoverImagePath();
					String desc = bookInfo.getDescription();
					String series = bookInfo.getSeries();
					String urlMail = bookInfo.getBookMailURL();
					String bookType = bookInfo.getBookType();
					String time = bookInfo.getCreateDate();
					String publishID = String.valueOf(bookInfo.getBookPublisherID());
					long totalSize = bookInfo.getBookSize();
					boolean isCanPreview = mJson.optBoolean("isPreviewBook");
					int bookReadType = bookInfo.getBookReadType();
					String prePages = bookInfo.getLockedPage();
					int unlockType = bookInfo.getUnlockType();
					String preTagList = bookInfo.getBookTagList();
					String bookListId = bookInfo.getBookListID();
					
					result.setBookGuid(bookGuid);
					result.setBarCode(bookBarCode);
					result.setBookName(name);
					result.setBookIconUrl(iconUrl);
					result.setBookDesc(desc);
					result.setBookSeries(series);
					result.setBookMailUrl(urlMail);
					result.setBookType(bookType);
					result.setCreateTime(time);
					result.setPublishID(publishID);
					result.setTotalSize(totalSize);
					result.setPreviewBook(isCanPreview);
					result.setBookReadType(bookReadType);
					result.setLockedPage(prePages);
					result.setUnlockType(unlockType);
					result.setBookListID(bookListId);
					result.setBookTagList(preTagList);
				}
				
				JSONArray preArray = mJson.optJSONArray("preViewPages");
				PreviewRes preRes = null;

				if (preArray!= null) {
					int count = preArray.length();
					
					JSONArray filesJson = mJson.getJSONArray("fileList");
					List<String> imgs = new ArrayList<String>();
					String others = null;
					List<String> thumbnails = new ArrayList<String>();
					// Each of the three blocks runs only when the array is long enough, so [3]
					// fills the image list alone and leaves others null.
					if(count>0){
						int index = preArray.optInt(0);
						for (int j = 0; j < filesJson.length(); j++) {
							JSONObject item = filesJson.getJSONObject(j);
							int fileIndex = item.optInt("index");
							if (fileIndex == -1) {
								continue;
							}
							if (fileIndex == index) {
								String uri = item.optString("fileName");
								String url = "" + uri;
								imgs.add(url);
								break;
							}
						}
					}
					if(count>1){
						int index = preArray.optInt(1);
						for (int j = 0; j < filesJson.length(); j++) {
							JSONObject item = filesJson.getJSONObject(j);
							int fileIndex = item.optInt("index");
							if (fileIndex == -1) {
								continue;
							}
							if (fileIndex == index) {
								String uri = item.optString("fileName");
								others = "" + uri;
								break;
							}
						}
					}
					if(count>2){
						int index = preArray.optInt(2);
						for (int j = 0; j < filesJson.length(); j++) {
							JSONObject item = filesJson.getJSONObject(j);
							int fileIndex = item.optInt("index");
							if (fileIndex == -1) {
								continue;
							}
							if (fileIndex == index) {
								String uri = item.optString("fileName");
								String url = "" + uri;
								thumbnails.add(url);
								break;
							}
						}
					}
					
					preRes = new PreviewRes();		
					preRes.setPreviewImgs(imgs);
					preRes.setResources(thumbnails);
					preRes.setOthersURL(others);
				}
				result.setPreviewRes(preRes);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 若获取值为null，则表明原获取文件为空或解析失败
	 * @param context
	 * @param barCode
	 * @return
	 */
	public String getLockedPage(Context context, String barCode){
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_BOOKS, Context.MODE_MULTI_PROCESS);
		String json = sp.getString(barCode, "");
		String lockedPage = null;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject mJson = new JSONObject(json);
				// A stored manifest without "lockedPage" gives "", so "" means "no key" while null
				// means "no manifest or a parse failure".
				lockedPage = mJson.optString("lockedPage", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return lockedPage;
	}
	
	/**
	 * Returns "0" when there is no manifest, when parsing fails, or when the key is absent; a
	 * numeric "publishID" is returned in string form.
	 */
	public String getPublisherID(Context context, String barCode){
		String json = getFileListContent(context, barCode);
		String result = "0";
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject mJson = new JSONObject(json);
				result = mJson.optString("publishID", "0");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Read type 1 maps to OFFLINE, and 2 or 4 map to ONLINE; any other value, or a null book,
	 * gives UN_KOWN.
	 */
	public MXRConstant.NORMAL_BOOK_READ_TYPE getBookReadType(Book bookInfo) {
		MXRConstant.NORMAL_BOOK_READ_TYPE result = MXRConstant.NORMAL_BOOK_READ_TYPE.UN_KOWN;
		if (bookInfo != null) {
			int readType = bookInfo.getBookReadType();
			switch (readType) {
			case 1:
				result = MXRConstant.NORMAL_BOOK_READ_TYPE.OFFLINE;
				break;
			case 2:
			case 4:
				result = MXRConstant.NORMAL_BOOK_READ_TYPE.ONLINE;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Returns -1 for any arguments; neither the context nor the barcode is read.
	 */
	public int getMaxOffLineLength(Context context, String barCode){
		return -1;
	}
	
	/**
	 * Returns "" when there is no manifest, when parsing fails, or when "createTime" is absent.
	 */
	public String getCreateDate(Context context, String barCode){
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_BOOKS, Context.MODE_MULTI_PROCESS);
		String json = sp.getString(barCode, "");
		String result = "";
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject mJson = new JSONObject(json);
				result = mJson.optString("createTime");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Defaults to true when no manifest is stored or parsing fails. With a manifest, the result is
	 * true only when "isNeedActivate" reads as a non-zero int. A missing key, or the boolean false
	 * that convert2Json writes, reads as 0, so the result is false.
	 */
	public boolean isNeedActivate(Context context, String barCode){
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_BOOKS, Context.MODE_MULTI_PROCESS);
		String json = sp.getString(barCode, "");
		boolean result = true;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject mJson = new JSONObject(json);
				result = (mJson.optInt("isNeedActivate", 0)==0) ? false : true;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Builds a manifest string from a ResBookInfo and returns null if any put throws. Only preview
	 * manifests get "isPreviewBook" and "isNeedActivate". "barCode" is always "". Each file
	 * entry's "index" is its list position, and no "fileState" is written, so all files later read
	 * as NEED_UPDATE.
	 */
	public String convert2Json(ResBookInfo input, boolean isPreview){
		JSONObject json = new JSONObject();
		boolean result = true;
		try {
			if (isPreview) {
				json.put("isPreviewBook", true);
				json.put("isNeedActivate", false);
			}
			json.put("fileUrl", input.getFileUrl());
			json.put("bookGuid", input.getBookGuid());
			json.put("barCode", "");
			json.put("bookName", input.getBookName());
			if (isPreview) {
				json.put("bookIconUrl", input.getBookIconUrl());
			}else{
				// Non-preview manifests store the number 0 as "bookIconUrl" in place of the book's
				// icon.
				json.put("bookIconUrl", 0);
			}
			json.put("bookDesc", input.getBookDesc());
			json.put("ageGroup", input.getAgeGroup());
			json.put("bookSeries", input.getBookSeries());
			json.put("bookMailUrl", input.getBookMailUrl());
			json.put("bookType", input.getBookType());
			json.put("createTime", input.getCreateTime());
			json.put("publishID", input.getPublishID());
			json.put("totalSize", input.getTotalSize());
			List<ResFile> list = input.getResFileList();
			JSONArray array = new JSONArray();
				// A null getter value makes put remove that key, so such fields are simply absent
				// from the entry.
				for (int i = 0; i < list.size(); i++) {
					JSONObject item = new JSONObject();
					ResFile file = list.get(i);
					item.put("index", i);
					item.put("fileName", file.getFileName());
					item.put("fileMD5", file.getMd5());
					item.put("fileSize", file.getSize());
					item.put("fileType", file.getFileType());
					array.put(item);
				}
			json.put("fileList", array);
		} catch (JSONException e) {
			e.printStackTrace();
			result = false;
		}
		if (!result) {
			return null;
		}else{
			return json.toString();
		}
	}
	
	/**
	 * Returns false when there is no manifest, when parsing fails, or when "isPreviewBook" is
	 * absent.
	 */
	public boolean isPreviewBook(Context context, String barCode){
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_BOOKS, Context.MODE_MULTI_PROCESS);
		String json = sp.getString(barCode, "");
		boolean result = false;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject mJson = new JSONObject(json);
				result = mJson.optBoolean("isPreviewBook");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * Sums the fileSize of the first "fileList" entry whose "index" equals each page in
	 * "preViewPages". Pages given as -1, or as values that are not numeric, are skipped. Example:
	 * pages [1,3] with sizes 100 and 250 give 350. A missing "preViewPages" throws, and the method
	 * returns 0.
	 */
	public long getPreviewTotalSize(Context context, String barCode){
		SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_BOOKS, Context.MODE_MULTI_PROCESS);
		String json = sp.getString(barCode, "");
		int totalSize = 0;
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject mJson = new JSONObject(json);
				JSONArray preArray = mJson.getJSONArray("preViewPages");
				ArrayList<Integer> pages = null;
				for (int i = 0; i < preArray.length(); i++) {
					int index = preArray.optInt(i, -1);
					if (index != -1) {
						if (pages == null) {
							pages = new ArrayList<Integer>();
						}
						pages.add(index);
					}
				}
				
				// pages stays null when every value was skipped, and then "fileList" is not read
				// at all.
				if (pages != null) {
					JSONArray filesJson = mJson.getJSONArray("fileList");
					Iterator<Integer> iterator = pages.iterator();
					while (iterator.hasNext()) {
						int index = iterator.next();
						for (int i = 0; i < filesJson.length(); i++) {
							JSONObject item = filesJson.getJSONObject(i);
							int fileIndex = item.optInt("index");
							if (fileIndex == index) {
								totalSize += item.optLong("fileSize");
								break;
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return totalSize;
	}
	
	/**
	 * Loads the full book info, including the common-file check, through the application context.
	 * It tests the first entry whose name, as returned by getFileNameByPath, equals pageName plus
	 * ".zip". True only when that entry's state is NONE; false when no entry matches or no
	 * manifest is stored.
	 */
	public boolean pageIsDownloaded(String barCode,String pageName){
		boolean result = false;
		ResBookInfo bookInfo = getBookInfo(MainApplication.getApplication(), barCode, true);
		if(bookInfo!=null){
			List<ResFile> resList = bookInfo.getResFileList();
			for(ResFile res:resList){
				if(FileOperator.getFileNameByPath(res.getFileName()).equals(pageName+".zip")){
					if(res.getFileState()==FileState.NONE)
						result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Same test on a ResBookInfo the caller already has, which avoids reading preferences again.
	 * The file list must be present, as it is from getBookInfo with includeFiles true.
	 */
	public boolean pageIsDownloaded(ResBookInfo bookInfo,String pageName){
		boolean result = false;
		if(bookInfo!=null){
			List<ResFile> resList = bookInfo.getResFileList();
			for(ResFile res:resList){
				if(FileOperator.getFileNameByPath(res.getFileName()).equals(pageName+".zip")){
					if(res.getFileState()==FileState.NONE)
						result = true;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * True when any entry's file name equals pageName plus ".zip", whatever its download state.
	 */
	public boolean pageHasZip(String barCode,String pageName){
		boolean result = false;
		ResBookInfo bookInfo = getBookInfo(MainApplication.getApplication(), barCode, true);
		if(bookInfo!=null){
			List<ResFile> resList = bookInfo.getResFileList();
			for(ResFile res:resList){
				if(FileOperator.getFileNameByPath(res.getFileName()).equals(pageName+".zip")){
					return true;
				}
			}
		}
		return result;
	}
}
