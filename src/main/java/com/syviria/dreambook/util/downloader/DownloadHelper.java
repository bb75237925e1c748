/*
 * Bridges book downloads to the network and the local database: it asks the server for file sizes,
 * writes or updates shelf records for books being downloaded, and reports each download to the
 * server so purchase, activation and unlock-count state can be refreshed. Download progress is
 * kept in two places: rows in the database, written under one shared lock, and an in-memory map
 * keyed by file URL that is filled lazily from those rows and must be dropped or rolled back when
 * rows are deleted. It also splits a book's resource files into two parts, with the second part
 * tracked under a GUID that carries a "part2_" prefix.
 */
package com.syviria.dreambook.util.downloader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.MainApplication;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.manager.PurchaseLogsManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookActivation;
import com.syviria.dreambook.model.CacheProgress;
import com.syviria.dreambook.model.DownloadFail;
import com.syviria.dreambook.model.LoadInfor;
import com.syviria.dreambook.model.PurchaseBook;
import com.syviria.dreambook.model.ResBookInfo;
import com.syviria.dreambook.model.ResFile;
import com.syviria.dreambook.util.BookDownloadFailUtils;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MXRFileListManager;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.VolleyManager;
import com.syviria.dreambook.util.db.DBActivationManager;
import com.syviria.dreambook.util.db.DBBookShelfManager;
import com.syviria.dreambook.util.db.DBUserManager;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadHelper {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static DownloadHelper sDownloadHelper;
    /**
     * Monitor that every database progress, shelf-type, state, percent and load-type read or write
     * in this class holds, so these calls run one at a time.
     */
    private Object mDBLock = new Object();
    /**
     * Download progress in bytes per file URL, used as a cache in front of the cache-progress rows
     * in the database.
     */
    private Map<String, Long> mProgressDataMap = new HashMap<String, Long>();
    /**
     * Defaults to the application context; init can replace it, and every database call and the
     * unlock broadcast use whichever context is set.
     */
    private Context mContext = MainApplication.getApplication();

    private DownloadHelper() {
    }

    public static DownloadHelper getInstance() {
        if (null == sDownloadHelper) {
            sDownloadHelper = new DownloadHelper();
        }
        return sDownloadHelper;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * Opens a GET on the encoded URL with "Accept-Encoding: identity" so the reported length is
     * the uncompressed byte count. Returns the Content-Length on HTTP 200, -1 for other codes
     * below 400 and for any exception, and the negated status on 400 or above, so a 404 gives
     * -404. Callers can tell a server error from a local failure by checking for values below -1.
     * The connection is always disconnected in finally.
     */
    public long getFileSizeFromServer(String zipURL) {
        long bookSize = -1;
        HttpURLConnection httpConnection = null;
        try {
            URL url = new URL(MethodUtil.getInstance().encode(zipURL));
            httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setRequestMethod("GET");
            httpConnection.setRequestProperty("Accept-Encoding", "identity");
            int code = httpConnection.getResponseCode();
            if (code < 400) {
                if (HttpURLConnection.HTTP_OK == code) {
                    bookSize = httpConnection.getContentLength();
                } else {
                    Log.i("下载错误", "errorcode: " + code + "----" + zipURL);
                }
            } else {
                // Error statuses are also reported through BookDownloadFailUtils, with the status
                // code as the message.
                bookSize = -code;

                try {
                    DownloadFail downloadFail = new DownloadFail();
                    downloadFail.setErrorMessage("" + code);

                    BookDownloadFailUtils.postDownloadFail(downloadFail, mContext, false);
                } catch (Exception e) {
                    // 上报失败不影响结果
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            bookSize = -1;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return bookSize;
    }

    /**
     * <p>获取URL对应的服务器文件的大小 </p>
     */
    public long getFileSizeFromServer(HttpURLConnection httpConnection) {
        long bookSize = -1;
        try {
            int code = httpConnection.getResponseCode();
            if (code >= 400) {
                bookSize = -2;
            } else {
                // 解析所有返回的HTTP头标
                for (int i = 1;; i++) {
                    String key = httpConnection.getHeaderFieldKey(i);
                    if (key == null)
                        break;
                    if (key.equals("Content-Length")) {
                        bookSize = Integer.parseInt(httpConnection.getHeaderField(key));
                        break;
                    }
                }

            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bookSize;
    }

    /**
     * @param beforeOrAfter 是否添加在书架  true为置顶，false为置于末端
     */
    public boolean saveBookToDB(Book book, int loadState, boolean beforeOrAfter) {
        boolean saved = false;
        book.setIsNeedUpdate(false);
        Book tempBook = MXRDBManager.getInstance(mContext).getBook(book.getGUID());
        if (tempBook == null) {
            Book dbBook = new Book();
            dbBook.setBookName(book.getBookName());
            dbBook.setGUID(book.getGUID());
            dbBook.setISBN(book.getISBN());
            dbBook.setBookSize(book.getBookSize());
            dbBook.setLoadState(loadState);
            // A read time of 0 means unset, so the current time is stored instead.
            if (book.getReadTime() == 0) {
                dbBook.setReadTime(System.currentTimeMillis());
            } else {
                dbBook.setReadTime(book.getReadTime());
            }
            dbBook.setPressID(book.getPressID());
            dbBook.setPressName(book.getPressName());
            dbBook.setBookType(book.getBookType());
            dbBook.setCoverImagePath(book.getCoverImagePath());
            dbBook.setCreateDate(book.getCreateDate());
            dbBook.setFileListURL(book.getFileListURL());
            dbBook.setBookTagList(book.getBookTagList());
            dbBook.setBookListID(book.getBookListID());
            dbBook.setLoadType(1);
            dbBook.setBookAuthor(book.getBookAuthor());

            dbBook.setLockedPage(book.getLockedPage());
            dbBook.setBookPrice(book.getBookPrice());
            dbBook.setUnlockType(book.getUnlockType());
            // Example: with existing order indexes from 3 to 10, true gives the new book 11 and
            // false gives it 2.
            if (beforeOrAfter) {
                dbBook.setOrderIndex(DBBookShelfManager.getInstance().getMaxOrderIndex(mContext) + 1);
            } else {
                dbBook.setOrderIndex(DBBookShelfManager.getInstance().getMinOrderIndex(mContext) - 1);
            }
            dbBook.setDownloadIndex(DBBookShelfManager.getInstance().getMinDownloadIndex(mContext) - 1);

            dbBook.setCreaterUserID(book.getCreaterUserID());
            dbBook.setShelfType(7);
            dbBook.setBookCategory(book.getBookCategory());
            dbBook.setFreeByScan(book.isFreeByScan());
            dbBook.setBookReadType(book.getBookReadType());
            dbBook.setVipFlag(book.getVipFlag());

            MXRDBManager.getInstance(mContext).saveBook(dbBook);

            saved = true;
        } else {

                tempBook.setVipFlag(book.getVipFlag());
                tempBook.setBookReadType(book.getBookReadType());
                tempBook.setDownloadPercent(0);
                tempBook.setBookCategory(book.getBookCategory());
                tempBook.setIsNeedUpdate(false);
                tempBook.setShelfType(7);
                MXRDBManager.getInstance(mContext).updateBook(tempBook);
        }
        return saved;
    }

    /**
     * Upsert keyed by the book GUID: adds a second-part record if none exists, otherwise
     * overwrites it.
     */
    public void savePartTwoInfo(LoadInfor loadInfor) {
        MXRDBManager db = MXRDBManager.getInstance(mContext);
        LoadInfor info = db.getPartTwoInfo(loadInfor.getBookGUID());
        if (info == null) {
            db.addPartTwoInfo(loadInfor);
        } else {
            db.updatePartTwoInfo(loadInfor);
        }
    }

    /**
     * Runs once the book zip size is known. It sets load state 2 and the given size, takes the
     * cover and series from the server info, and moves the book to the front of the download
     * order. Returns false and writes nothing if the GUID has no shelf record.
     */
    public boolean updateBookToDB(ResBookInfo bookInfo, long downloadBookZipSize) {
        boolean updated = false;
        MXRDBManager db = MXRDBManager.getInstance(mContext);
        Book book = db.getBook(bookInfo.getBookGuid());
        if (book != null) {
            // An empty name from the server does not overwrite the stored name.
            if (!TextUtils.isEmpty(bookInfo.getBookName())) {
                book.setBookName(bookInfo.getBookName());
            }
            book.setCoverImagePath(bookInfo.getBookIconUrl());
            book.setSeries(bookInfo.getBookSeries());
            book.setLoadState(2);
            book.setPressID(bookInfo.getPublishID());
            book.setBookSize(downloadBookZipSize);

            //更新跟新书本的createID
            if (TextUtils.isEmpty(book.getCreaterUserID())) {
                MXRFileListManager fileListManager = new MXRFileListManager();
                String publisherId = fileListManager.getPublisherID(mContext, book.getGUID());
                book.setCreaterUserID(publisherId);
            }
            book.setDownloadIndex(DBBookShelfManager.getInstance().getMinDownloadIndex(mContext) - 1);
            int curShelfType = book.getShelfType();
            // Bits 2 and 4 end up set in either case. For example, shelf type 1 becomes 7, and 7
            // stays 7.
            if ((curShelfType & 2) == 0 || (curShelfType & 4) == 0) {
                int newType = book.getShelfType() | 2 | 4;
                book.setShelfType(newType);
            }


            db.updateDownloadInfo(book);
            updated = true;
        }
        return updated;
    }

    public void saveProgressDataToDB(String url, long progress, String guid) {
        synchronized (mDBLock) {
            MXRDBManager db = MXRDBManager.getInstance(mContext);
            db.saveCacheProgress(guid, url, progress);
        }
    }

    public void updateShelfTypeToDB(String guid, int shelfType) {
        synchronized (mDBLock) {
            MXRDBManager db = MXRDBManager.getInstance(mContext);
            db.updateShelfTypeToDB(guid, shelfType);
        }
    }

    public void updateDownloadStateToDB(String guid, int downloadState) {
        synchronized (mDBLock) {
            MXRDBManager db = MXRDBManager.getInstance(mContext);
            db.updateDownloadStateForBook(guid, downloadState);
        }
    }

    public void updateDownloadPercentToDB(String guid, float downloadPercent) {
        synchronized (mDBLock) {
            MXRDBManager db = MXRDBManager.getInstance(mContext);
            db.updateDownloadPercentForBook(guid, downloadPercent);
        }
    }

    public void updateDownloadTypeToDB(String guid, int downloadType) {
        synchronized (mDBLock) {
            MXRDBManager db = MXRDBManager.getInstance(mContext);
            db.updateLoadTypeForBook(guid, downloadType);
        }
    }

    /**
     * 获取数据库数据。如果不存在返回-1
     *
     * @param url
     * @return
     */
    public long getSavedProgressDataFromDB(String url) {
        if (null == mContext) {
            return -1;
        }

        synchronized (mDBLock) {
            MXRDBManager db = MXRDBManager.getInstance(mContext);
            return db.getCacheProgress(url);
        }
    }

    /**
     * Removes the database progress rows for the GUID, and the in-memory entry stored under that
     * same string.
     */
    public void deleteProgressDataByID(String guid) {
        if (null == mContext) {
            return;
        }
        synchronized (mDBLock) {
            MXRDBManager db = MXRDBManager.getInstance(mContext);
            db.deleteCacheProgress(guid);
            deleteCachedData(guid);
        }
    }

    private void deleteProgressDataByURL(String url, String guid) {
        if (null == mContext) {
            return;
        }
        synchronized (mDBLock) {
            MXRDBManager db = MXRDBManager.getInstance(mContext);
            db.deleteCacheProgress(url, guid);
        }
    }

    /**
     * With isFirst the given value replaces the cached total. Otherwise it is added as a delta, so
     * a cached 100 followed by a non-first call with 50 leaves 150. A non-first call for an
     * unknown URL just stores the value.
     */
    public void cacheProgressData(String fileURL, long progress, boolean isFirst) {
        if (null == mProgressDataMap) {
            return;
        }
        if (isFirst) {
            mProgressDataMap.put(fileURL, progress);
        } else {
            if (null != mProgressDataMap.get(fileURL)) {
                progress += mProgressDataMap.get(fileURL);
            }
            mProgressDataMap.put(fileURL, progress);
        }
    }

    /**
     * Returns the in-memory total if present. On a miss it sums every cache-progress row for the
     * URL from the database and stores that sum as the new cached total. If the database returns
     * null, nothing is cached and 0 is returned. An empty list caches 0.
     */
    public long getCachedProgressData(String fileURL) {
        if (null == mContext) {
            return 0;
        }
        if (null == mProgressDataMap) {
            return 0;
        }
        long progress = 0;
        Long progressTemp = mProgressDataMap.get(fileURL);
        if (null == progressTemp) {
            List<CacheProgress> list = MXRDBManager.getInstance(mContext).getCaches(fileURL);
            if (list != null) {
                for (CacheProgress item : list) {
                    progress += item.getProgress();
                }
                cacheProgressData(fileURL, progress, true);
            }
        } else {
            progress = progressTemp;
        }

        return progress;
    }

    public void deleteCachedData(String fileURL) {
        if (mProgressDataMap != null) {
            mProgressDataMap.remove(fileURL);
        }
    }

    public void clearCachedData() {
        if (mProgressDataMap != null) {
            mProgressDataMap.clear();
        }
    }

    /**
     * The database row for this URL and GUID must be deleted before the memory entry is dropped
     * and reloaded. The reload then re-sums only the rows that remain, so the cached total falls
     * back to the progress still stored.
     */
    public void rollBackProgress(String url, String guid) {
        deleteProgressDataByURL(url, guid);
        deleteCachedData(url);
        getCachedProgressData(url);

    }

    /**
     * A purchase-log entry for the GUID takes precedence over the book's own unlock type. Type 3
     * is reported as 0.
     */
    private int getUnlockType(Book book) {
        int unlockType = 0;
        PurchaseBook tempBook = PurchaseLogsManager.getInstance().getPurchaseBook(book.getGUID());
        if (tempBook != null) {
            unlockType = tempBook.getUnlockType();
        } else {
            unlockType = book.getUnlockType();
        }
        if (unlockType == 3) {
            unlockType = 0;
        }
        return unlockType;
    }

    /**
     * Sends a POST recording the download, with a timestamp query parameter added to the URL. The
     * body is built by getBody only when the request is sent. Volley errors are only logged.
     */
    public void addDownloadRecord(final Book book) {
        // A database entry from getSwingEgg for this GUID marks the book with source 1, which
        // getBody then sends as bookSource.
        if (MXRDBManager.getInstance(mContext).getSwingEgg(book.getGUID()) != null) {
            book.setBookSource(1);
        }
        // 上传记录购买
        MxrRequest request =
                new MxrRequest(Request.Method.POST, URLS.ADD_DOWNLOAD_RECORD+"?t=" + System.currentTimeMillis(), null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        MXRDebug.print("onResponse");
                        // On an error response the local purchase entry for the book is removed,
                        // and the download logs are refreshed for the logged-in user's device.
                        // Activation and the unlock broadcast are skipped.
                        if (ResponseHelper.isErrorResponse(response)) {
                            PurchaseLogsManager.getInstance().removePurchaseBookByGuid(book.getGUID());
                            int uId = MXRDBManager.getInstance(mContext).getLoginUserID();
                            String deviceID = DBUserManager.getInstance().getDeviceId(mContext, String.valueOf(uId));
                            PurchaseLogsManager.getInstance().updateDownLoadLogs(deviceID, String.valueOf(uId), true, null);
                            return;
                        }
                        // Only externally unlocked books with an unlock type other than 1 or 4 are
                        // added to the purchase list, using the unlock type resolved by
                        // getUnlockType.
                        if (book.getUnlockType() != 1 && book.getUnlockType() != 4) {
                            if (book.isExternalUnlock()) {
                                PurchaseBook purchasebook = ConversionUtils.bookToPurchaseBook(book);
                                purchasebook.setUnlockType(getUnlockType(book));
                                PurchaseLogsManager.getInstance().addToPurchaseList(purchasebook);
                            }
                        }
                        // Externally unlocked books with any non-zero unlock type get an
                        // activation record with state 0.
                        if (book.getUnlockType() != 0) {
                            if (book.isExternalUnlock()) {
                                BookActivation ba = new BookActivation();
                                ba.setBookGUID(book.getGUID());
                                ba.setActivatState(0);
                                DBActivationManager.getInstance().saveBookActivation(mContext, ba);
                            }
                        }

                        // The "Body" field is decrypted and parsed as JSON. Its "lastCount" value,
                        // or 0 if missing, is broadcast as the remaining unlock count for the
                        // GUID. A parse failure only prints the stack trace, and no broadcast is
                        // sent.
                        String response_decryption = Cryption.decryption(response.optString("Body"));
                        JSONObject object;
                        try {
                            object = new JSONObject(response_decryption);
                            int surplusTimes = object.optInt("lastCount");
                            Intent i = new Intent("action_unlock_book");
                            i.putExtra("guid", book.getGUID());
                            i.putExtra("surplusTimes", surplusTimes);
                            mContext.sendBroadcast(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                        new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                MXRDebug.printServerError(error, "URLS.ADD_DOWNLOAD_RECORD");
                            }
                        }) {
                    @Override
                    public byte[] getBody() {
                        // The unlock type is resolved again here, at send time, from the purchase
                        // logs or the book.
                        int unlockType = getUnlockType(book);

                        HashMap<String, Object> params = new HashMap<String, Object>();


                        int userId = MXRDBManager.getInstance(mContext).getLoginUserID();
                        params.put("deviceID", DBUserManager.getInstance().getDeviceId(mContext, String.valueOf(userId)));
                        params.put("bookGUID", book.getGUID());
                        params.put("unlockType", unlockType);
                        params.put("codeID", PurchaseLogsManager.getInstance().getCodeIdByGuid(book.getGUID()));//激活码ID
                        params.put("userId", userId);
                        params.put("bookSource",book.getBookSource()== 1?1:0);
                        return encryptionBody(params);
                    }
                };
        VolleyManager.getInstance().addRequest(request);
    }

    /**
     *
     * @param allFiles 分割后的all文件
     * @return others
     */
    public ArrayList<ResFile> splitPartOne(List<ResFile> allFiles) {
        ArrayList<ResFile> others = new ArrayList<ResFile>();
        ResFile readThrough = null;
        for (Iterator<ResFile> it = allFiles.iterator(); it.hasNext();) {
            ResFile file = it.next();
            String fileName = FileOperator.getFileNameByPath(file.getFileName());

            if (fileName.equals("others.zip") || fileName.equals("markers.zip")
                    || !FileOperator.isZipFile(fileName) || ResFile.PUBLISHER_COMMON.equals(file.getPublisher())) {
                if (fileName.equals("readThrough.zip")) {
                    readThrough = file;
                    it.remove();
                }

                continue;
            }else {
                if (file.getFileType() != ResFile.FILE_TYPE_COMMON) {
                    others.add(file);
                    it.remove();
                }
            }
        }
        int size = others.size();
        // The remainder check rounds the half up, so an odd count leaves the extra file in part
        // one.
        int newSize = size / 2;
        if (size % 2 > 0) {
            newSize += 1;
        }
        for (int index = 0; index < newSize && !others.isEmpty(); index++) {
            allFiles.add(others.remove(0));
        }
        if (readThrough != null) {
            others.add(readThrough);
        }

        return others;
    }

    /**
     * 将allFiles替换为第二部分的文件
     */
    public void splitPartTwo(List<ResFile> allFiles) {
        ArrayList<ResFile> others = splitPartOne(allFiles);
        allFiles.clear();
        allFiles.addAll(others);
    }

    /**
     * The prefix is added only if the GUID does not already contain it, so calling this twice
     * gives the same result.
     */
    public static String getPart2Guid(String guid) {
        return guid.contains("part2_") ? guid : "part2_"
                + guid;
    }

    /**
     * Removes every occurrence of the prefix. The regex used contains no special characters, so it
     * matches the literal text.
     */
    public static String getOrigGuid(String guid) {
        return guid.replaceAll("part2_", "");
    }

}
