/*
 * Fetches book and resource-file metadata from the server and blocks the caller until each reply
 * arrives. Each public method builds Volley listeners that share a per-call lock object, queues an
 * MxrRequest through VolleyManager, and waits on that lock. The success listener decrypts the
 * "Body" field, parses the JSON into ResBookInfo, ResFile or Book objects and stores them in one
 * of the instance fields. Both listeners then notify the lock, and the method returns that field.
 * The caller must not run on the thread that delivers the callbacks, or the wait never ends.
 */
package com.syviria.dreambook.util;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.LoadObject;
import com.syviria.dreambook.model.ResBookInfo;
import com.syviria.dreambook.model.ResFile;
import com.syviria.dreambook.util.server.MxrRequest;
import com.syviria.dreambook.util.server.ResponseHelper;
import com.syviria.dreammoments.util.JSONObjectHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarCodeBookUtils {

    /**
     * Each result field is written by a listener callback and read by the waiting caller after
     * wait() returns. None is cleared before a new request, so on an error the method returns
     * whatever an earlier call stored there, or null if nothing has been stored yet.
     */
    private List<Book> mBooks;
    private ResFile mResFile;
    private ResBookInfo mPreviewBook;
    private ResBookInfo mAuditBook;
    private ResBookInfo mAuditDiyBook;

    /**
     * Looks up a preview book by its planar barcode, which is appended directly to the URL,
     * followed by the Unity version query parameter. The result is kept in mPreviewBook.
     */
    public ResBookInfo getPreviewBookFromPlanarBarcode(final String barCode) {

        // Local monitor used only by this call, so that concurrent calls on one instance do not
        // wake each other. They still share the mPreviewBook field.
        final Object syncObject = new Object();

        Response.Listener<JSONObject> resListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                // An error response wakes the caller without touching mPreviewBook, so the
                // returned value is left over from an earlier call.
                if (ResponseHelper.isErrorResponse(response)) {
                    synchronized (syncObject) {
                        syncObject.notifyAll();
                    }
                    return;
                }
                String body = response.optString("Body");
                // The payload sits encrypted in "Body", and only the decrypted text is parsed as
                // JSON.
                String data = Cryption.decryption(body);
                try {
                    JSONObject resources = new JSONObject(data);
                    Date curDate = new Date(System.currentTimeMillis());
                    // The pattern does not zero-pad hour, minute or second, so 9:05:07 becomes
                    // "9:5:7". The result is used only as the createDate fallback.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.CHINA);
                    String nowDate = format.format(curDate);

                    // The book is assigned before parsing, so a JSONException part-way through
                    // leaves a partly filled book in the field, and that book is returned.
                    mPreviewBook = new ResBookInfo();

                    // 生成ResBookInfo对象
                    mPreviewBook.setBookGuid(JSONObjectHelper.optString(resources, "bookGuid"));
                    mPreviewBook.setBarCode(JSONObjectHelper.optString(resources, "barCode"));
                    mPreviewBook.setBookName(JSONObjectHelper.optString(resources, "bookName"));
                    mPreviewBook.setCreateTime(resources.optString("createDate",nowDate));
                    mPreviewBook.setBookIconUrl(JSONObjectHelper.optString(resources, "bookIconUrl"));
                    mPreviewBook.setTotalSize(resources.optLong("totalSize",0));
                    mPreviewBook.setBookType(JSONObjectHelper.optString(resources, "bookType"));
                    mPreviewBook.setPublishID(JSONObjectHelper.optString(resources, "publisher"));
                    mPreviewBook.setBookTagList(JSONObjectHelper.optString(resources, "bookTagList"));
                    mPreviewBook.setBookListID(JSONObjectHelper.optString(resources, "bookListID"));
                    // Missing bookReadType defaults to 0.
                    mPreviewBook.setBookReadType(resources.optInt("bookReadType", 0));

                    String markersUrl = JSONObjectHelper.optString(resources, "MarkersURL");
                    if (!TextUtils.isEmpty(markersUrl)) {
                        // Keeps the directory part of the markers URL including the trailing
                        // slash, so "res/m/markers.dat" gives index 6 and fileUrl "res/m/". With
                        // no slash the index is 0 and fileUrl is empty.
                        int i = markersUrl.lastIndexOf("/") + 1;
                        String fileUrl = markersUrl.substring(0, i);
                        mPreviewBook.setFileUrl(fileUrl);
                    }

                    List<ResFile> resFileList = new ArrayList<ResFile>();
                    JSONArray bookModels = resources.optJSONArray("bookModels");
                    // The preview reply lists files in a top-level "bookModels" array. The
                    // download replies nest them under bookModel.fileList.
                    if (bookModels != null && bookModels.length() > 0) {
                        for (int i = 0; i < bookModels.length(); ++i) {
                            // getJSONObject throws if an element is not an object. That aborts the
                            // loop, so setResFileList is never reached and the book keeps no file
                            // list.
                            JSONObject resFileObj = bookModels.getJSONObject(i);
                            String url = resFileObj.optString("fileName");
                            // Entries without a fileName are dropped rather than stored with an
                            // empty URL.
                            if (TextUtils.isEmpty(url)) {// 路径为空
                                continue;
                            }
                            String md5 = resFileObj.optString("fileMD5");
                            long size = resFileObj.optLong("fileSize");
                            int state = resFileObj.optInt("fileState", 0);
                            int fileType = resFileObj.optInt("fileType");

                            ResFile resFile = new ResFile();
                            resFile.setFileName(url);
                            // The same fileName string serves as both the name and the download
                            // URL.
                            resFile.setUrl(url);
                            resFile.setMd5(md5);
                            resFile.setSize(size);
                            resFile.setFileType(fileType);
                            resFile.setFileState(state);
                            resFileList.add(resFile);
                        }
                    }
                    mPreviewBook.setResFileList(resFileList);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Notifies whether parsing succeeded or threw, so the caller always wakes once a
                // reply has been handled.
                synchronized (syncObject) {
                    syncObject.notifyAll();
                }
            }
        };

        // Network or HTTP failures also wake the caller, leaving the result field as it was.
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                synchronized (syncObject) {
                    syncObject.notifyAll();
                }
            }
        };

        MxrRequest jsonRequest = new MxrRequest(
                Request.Method.GET,
                URLS.GET_PREVIEW_BOOK_FROM_PLANAR_BARCODE + barCode + "?version=" + MXRConstant.UNITY_VERSION,
                null, resListener, errorListener);
        // The request is queued while the lock is held. A listener cannot enter its synchronized
        // block until wait() releases the lock, so its notify cannot be lost before the caller
        // starts waiting.
        synchronized (syncObject) {
            VolleyManager.getInstance().addRequest(jsonRequest);
            try {
                // Waits with no timeout, so the method returns only after one of the listeners
                // notifies or the thread is interrupted.
                syncObject.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return mPreviewBook;
    }


    // GET_BOOK_DOWNLOAD_BEFORE
    public ResBookInfo getBookDownloadBefore(final String bookId,String barcode) {
        // Same blocking request pattern as the preview lookup, filling mAuditBook. The request URL
        // is built from bookId. Unlike the preview, bookTagList and bookListID are not read here.
        final Object syncObject = new Object();
        Response.Listener<JSONObject> resListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (ResponseHelper.isErrorResponse(response)) {
                    synchronized (syncObject) {
                        syncObject.notifyAll();
                    }
                    return;
                }
                String body = response.optString("Body");
                String data = Cryption.decryption(body);
                try {
                    JSONObject resources = new JSONObject(data);
                    Date curDate = new Date(System.currentTimeMillis());
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.CHINA);
                    String nowDate = format.format(curDate);

                    mAuditBook = new ResBookInfo();

                    // 生成ResBookInfo对象
                    mAuditBook.setBookGuid(JSONObjectHelper.optString(resources, "bookGuid"));
                    mAuditBook.setBarCode(JSONObjectHelper.optString(resources, "barCode"));
                    mAuditBook.setBookName(JSONObjectHelper.optString(resources, "bookName"));
                    mAuditBook.setCreateTime(resources.optString("createDate",nowDate));
                    mAuditBook.setBookIconUrl(JSONObjectHelper.optString(resources, "bookIconUrl"));
                    mAuditBook.setTotalSize(resources.optLong("totalSize", 0));
                    mAuditBook.setBookType(JSONObjectHelper.optString(resources, "bookType"));
                    mAuditBook.setPublishID(JSONObjectHelper.optString(resources, "publisher"));
                    mAuditBook.setBookReadType(resources.optInt("bookReadType", 0));

                    String markersUrl = JSONObjectHelper.optString(resources, "MarkersURL");
                    if (!TextUtils.isEmpty(markersUrl)) {
                        int i = markersUrl.lastIndexOf("/") + 1;
                        String fileUrl = markersUrl.substring(0, i);
                        mAuditBook.setFileUrl(fileUrl);
                    }

                    List<ResFile> resFileList = new ArrayList<ResFile>();
                    // Files come from bookModel.fileList. If either level is missing, the book
                    // gets an empty list.
                    JSONObject bookModel = resources.optJSONObject("bookModel");
                    if (bookModel != null) {
                        JSONArray resFiles = bookModel.optJSONArray("fileList");
                        if (resFiles != null && resFiles.length() > 0) {
                            for (int i = 0; i < resFiles.length(); ++i) {
                                // A non-object element throws here, which skips setResFileList for
                                // the whole reply.
                                JSONObject resFileObj = resFiles.getJSONObject(i);

                                String url = resFileObj.optString("fileName");
                                if (TextUtils.isEmpty(url)) {
                                    continue;
                                }
                                String md5 = resFileObj.optString("fileMD5");
                                long size = resFileObj.optLong("fileSize");
                                int state = resFileObj.optInt("fileState", 0);
                                int fileType = resFileObj.optInt("fileType");

                                ResFile resFile = new ResFile();
                                resFile.setFileName(url);
                                resFile.setUrl(url);
                                resFile.setMd5(md5);
                                resFile.setSize(size);
                                resFile.setFileType(fileType);
                                resFile.setFileState(state);
                                resFileList.add(resFile);
                            }
                        }
                    }

                    mAuditBook.setResFileList(resFileList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                synchronized (syncObject) {
                    syncObject.notifyAll();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                synchronized (syncObject) {
                    syncObject.notifyAll();
                }
            }
        };

        String tmpbookGUID = "";
        if (barcode.contains("http")) {
            String typeString = "http";
            int index = barcode.indexOf(typeString);
            tmpbookGUID = barcode.subSequence(0, Math.max(0, index - 1)).toString();
        }

        // Only bookId and the Unity version go into the URL. The barcode argument does not reach
        // the request.
        MxrRequest jsonRequest = new MxrRequest(
                Request.Method.GET,
                URLS.GET_BOOK_DOWNLOAD_BEFORE + bookId + "?version=" + MXRConstant.UNITY_VERSION,
                null, resListener, errorListener);
        synchronized (syncObject) {
            VolleyManager.getInstance().addRequest(jsonRequest);
            try {
                syncObject.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return mAuditBook;
    }

    /**
     * Fetches a DIY book by verification code into mAuditDiyBook. Unlike the other book lookups,
     * no version parameter is sent and bookReadType is not read.
     */
    public ResBookInfo getDiyBookDownloadBefore(String verifyCode) {
        final Object syncObject = new Object();

        Response.Listener<JSONObject> resListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                if (ResponseHelper.isErrorResponse(response)) {
                    synchronized (syncObject) {
                        syncObject.notifyAll();
                    }
                    return;
                }
                String body = response.optString("Body");
                String data = Cryption.decryption(body);
                try {
                    JSONObject resources = new JSONObject(data);
                    Date curDate = new Date(System.currentTimeMillis());
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.CHINA);
                    String nowDate = format.format(curDate);

                    // Replaced on each successful reply. A JSONException after this point leaves a
                    // partly filled book in the field.
                    mAuditDiyBook = new ResBookInfo();

                    // 生成ResBookInfo对象
                    mAuditDiyBook.setBookGuid(JSONObjectHelper.optString(resources, "bookGuid"));
                    mAuditDiyBook.setBarCode(JSONObjectHelper.optString(resources, "barCode"));
                    mAuditDiyBook.setBookName(JSONObjectHelper.optString(resources, "bookName"));
                    mAuditDiyBook.setCreateTime(resources.optString("createDate",nowDate));
                    mAuditDiyBook.setBookIconUrl(JSONObjectHelper.optString(resources, "bookIconUrl"));
                    mAuditDiyBook.setTotalSize(resources.optLong("totalSize", 0));
                    mAuditDiyBook.setBookType(JSONObjectHelper.optString(resources, "bookType"));
                    mAuditDiyBook.setPublishID(JSONObjectHelper.optString(resources, "publisher"));

                    String markersUrl = JSONObjectHelper.optString(resources, "MarkersURL");
                    if (!TextUtils.isEmpty(markersUrl)) {
                        int i = markersUrl.lastIndexOf("/") + 1;
                        String fileUrl = markersUrl.substring(0, i);
                        mAuditDiyBook.setFileUrl(fileUrl);
                    }

                    // The file list is parsed the same way as in getBookDownloadBefore, and an
                    // empty fileName skips the entry.
                    List<ResFile> resFileList = new ArrayList<ResFile>();
                    JSONObject bookModel = resources.optJSONObject("bookModel");
                    if (bookModel != null) {
                        JSONArray resFiles = bookModel.optJSONArray("fileList");
                        if (resFiles != null && resFiles.length() > 0) {
                            for (int i = 0; i < resFiles.length(); ++i) {
                                JSONObject resFileObj = resFiles.getJSONObject(i);
                                String url = resFileObj.optString("fileName");
                                if (TextUtils.isEmpty(url)) {// 路径为空
                                    continue;
                                }

                                String md5 = resFileObj.optString("fileMD5");
                                long size = resFileObj.optLong("fileSize");
                                int state = resFileObj.optInt("fileState", 0);
                                int fileType = resFileObj.optInt("fileType");

                                ResFile resFile = new ResFile();
                                resFile.setFileName(url);
                                resFile.setUrl(url);
                                resFile.setMd5(md5);
                                resFile.setSize(size);
                                resFile.setFileType(fileType);
                                resFile.setFileState(state);
                                resFileList.add(resFile);
                            }
                        }
                    }

                    mAuditDiyBook.setResFileList(resFileList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                synchronized (syncObject) {
                    syncObject.notifyAll();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                synchronized (syncObject) {
                    syncObject.notifyAll();
                }
            }
        };

        MxrRequest jsonRequest = new MxrRequest(
                Request.Method.GET, URLS.GET_BOOK_DIY_VERIFY + verifyCode, null, resListener, errorListener);
        // The request is queued under the lock before waiting, for the same reason as in the
        // preview lookup.
        synchronized (syncObject) {
            VolleyManager.getInstance().addRequest(jsonRequest);
            try {
                syncObject.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return mAuditDiyBook;
    }

    /**
     * Fetches the preview resource file for a book into mResFile. method goes into the "type"
     * query parameter, and openType is added only when it is non-null.
     */
    public ResFile getNewPreviewInfo(String bookGuid, String method, String openType) {
        final Object syncObject = new Object();

        Response.Listener<JSONObject> resListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (ResponseHelper.isErrorResponse(response)) {
                    synchronized (syncObject) {
                        syncObject.notifyAll();
                    }
                    return;
                }

                String body = response.optString("Body");
                String data = Cryption.decryption(body);
                try {
                    JSONObject fileObj = new JSONObject(data);
                    // Created before the fields are read, so a parse failure still returns this
                    // partly filled object.
                    mResFile = new ResFile();
                    mResFile.setMd5(JSONObjectHelper.optString(fileObj, "fileMD5"));
                    mResFile.setFileName(JSONObjectHelper.optString(fileObj, "fileName"));
                    mResFile.setSize(JsonParser.parseLong(fileObj, "fileSize"));
                    // The reply's fileType is stored as the preview type, and the url, md5 and
                    // size keys fill the shader fields. The fileMD5, fileName and fileSize keys
                    // fill the file's own fields.
                    mResFile.setPreviewType(JsonParser.parseInt(fileObj, "fileType"));
                    mResFile.setShaderUrl(JSONObjectHelper.optString(fileObj, "url"));
                    mResFile.setShaderMd5(JSONObjectHelper.optString(fileObj, "md5"));
                    mResFile.setShaderSize(JsonParser.parseLong(fileObj, "size"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                synchronized (syncObject) {
                    syncObject.notifyAll();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                synchronized (syncObject) {
                    syncObject.notifyAll();
                }
            }
        };

        MxrRequest jsonRequest = new MxrRequest(
                Request.Method.GET,
                URLS.GET_BOOK_PREVIEW_INFO + bookGuid + "?type=" + method
                        + "&version=" + MXRConstant.UNITY_VERSION, null,
                resListener, errorListener);
        // When openType is given, the request built just above is replaced before it is queued, so
        // only one request is ever sent.
        if (openType != null) {
            jsonRequest = new MxrRequest(
                    Request.Method.GET,
                    URLS.GET_BOOK_PREVIEW_INFO + bookGuid + "?type=" + method
                            + "&openType=" + openType + "&version=" + MXRConstant.UNITY_VERSION,
                    null, resListener, errorListener);
        }
        synchronized (syncObject) {
            VolleyManager.getInstance().addRequest(jsonRequest);
            try {
                syncObject.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return mResFile;
    }

    /**
     * Finds the books that match a barcode and returns them as a list, which the server reply may
     * leave empty. On an error the list from an earlier call is returned, or null if there is
     * none.
     */
    public List<Book> getBookFromBarcode(final String barcode) {

        final Object syncObject = new Object();

        Response.Listener<JSONObject> resListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (ResponseHelper.isErrorResponse(response)) {
                    synchronized (syncObject) {
                        syncObject.notifyAll();
                    }
                    return;
                }

                String body = response.optString("Body");
                String data = Cryption.decryption(body);
                try {
                    // This reply's decrypted body is a JSON array, not an object. If it does not
                    // parse, mBooks keeps its previous value.
                    JSONArray bookObjs = new JSONArray(data);
                    // A fresh list is started for each reply, so books from earlier calls are not
                    // mixed in.
                    mBooks = new ArrayList<Book>();
                    for (int i = 0; i < bookObjs.length(); i++) {
                        JSONObject bookObj = bookObjs.optJSONObject(i);
                        // Array elements that are not JSON objects are skipped silently.
                        if (bookObj != null) {
                            Book book = new LoadObject();
                            book.setGUID(bookObj.optString("BookGUID"));
                            book.setISBN(bookObj.optString("BarCode"));
                            book.setCoverImagePath(bookObj.optString("bookIconURL"));
                            book.setBookName(bookObj.optString("BookName"));
                            book.setBookSize(bookObj.optLong("TotalSize", 0));
                            book.setPressID(bookObj.optString("PressID", ""));
                            book.setPressName(bookObj.optString("PressName", ""));
                            // Missing BookType defaults to "0". Press, date, series and
                            // locked-page fields default to empty strings.
                            book.setBookType(bookObj.optString("BookType", "0"));
                            book.setCreateDate(bookObj.optString("CreateDate", ""));
                            book.setFileListURL(bookObj.optString("bookFileList"));
                            book.setSerialNum(bookObj.optString("BookSeries", ""));
                            book.setUnlockType(bookObj.optInt("unlockType", 0));
                            book.setLockedPage(bookObj.optString("bookLockedPage", ""));
                            String bookPrice = bookObj.optString("bookPrice");
                            if (!TextUtils.isEmpty(bookPrice)) {
                                try {
                                    // A price that does not parse as a float, such as "free",
                                    // leaves the book price unset.
                                    book.setBookPrice(Float.parseFloat(bookPrice));
                                } catch (NumberFormatException e) {
                                }
                            }

                            // Missing isLock counts as locked, so a book is unlocked only when the
                            // reply sends 0.
                            if (bookObj.optInt("isLock", 1) != 0) {
                                book.setSerialLock(true);
                            } else {
                                book.setSerialLock(false);
                            }
                            mBooks.add(book);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                synchronized (syncObject) {
                    syncObject.notifyAll();
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                synchronized (syncObject) {
                    syncObject.notifyAll();
                }
            }
        };

        // POST request whose body is the barcode map turned into bytes by encryptionBody, rather
        // than the barcode being placed in the URL.
        MxrRequest jsonRequest = new MxrRequest(
                Request.Method.POST, URLS.GET_BOOK_FROM_BARCODE, null, resListener, errorListener) {
            @Override
            public byte[] getBody() {
                HashMap<String, Object> reqData = new HashMap<String, Object>();
                reqData.put("barCode", barcode);
                return encryptionBody(reqData);
            }
        };

        synchronized (syncObject) {
            VolleyManager.getInstance().addRequest(jsonRequest);
            try {
                syncObject.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return mBooks;
    }

}
