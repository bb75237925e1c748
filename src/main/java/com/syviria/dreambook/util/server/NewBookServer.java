/*
 * Wraps the app's calls to its book and user server. Most public methods build an argument string
 * with ARUtil's getArgsValue, send it through an ARUtil connection helper or through this class's
 * own POST helper, pass the returned text to Cryption.decryption, and then either map the JSON
 * into ResBookInfo, Book, User, PromptBox or NewVersionInfo objects or return the decrypted text
 * unchanged. Failures are mostly caught and turned into null, false or a default value rather than
 * thrown. sendDataCollection instead queues a Volley request and blocks the caller until a
 * listener reports back. The only instance state is mHttpRequest, which connServerByPost reuses
 * across calls.
 */
package com.syviria.dreambook.util.server;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.DownLoadBookDataDto;
import com.syviria.dreambook.model.LoadObject;
import com.syviria.dreambook.model.NewVersionInfo;
import com.syviria.dreambook.model.PromptBox;
import com.syviria.dreambook.model.ResBookInfo;
import com.syviria.dreambook.model.ResFile;
import com.syviria.dreambook.model.User;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.VolleyManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取绘本信息的类 （绘本下载地址，绘本详细信息，扫描二维码后的绘本信息）
 */
public class NewBookServer {

    /**
     * Holds the request most recently built by connServerByPost; each new call aborts whatever is
     * still held here before replacing it.
     */
    private HttpPost mHttpRequest = null;

    /**
     * Milliseconds, applied to both the connect timeout and the socket read timeout in
     * connServerByPost.
     */
    private static final int NETWORK_DELAY = 15000;

    /**
     * Sent as the third argument of the version check, after the platform and the current app
     * version.
     */
    private static final String APPNAME = "dreammultimediabook";

    /**
     * Used as a method name like the names below; the result key passed with it is this path with
     * "Result" appended.
     */
    public static final String CHECK_NEW_VERSION = "/core/app/version/check";

    /**
     * Each of these names goes to a connection helper as the method name, and the result key
     * passed alongside is the same name plus "Result", e.g. "DownLoadBookBefore" with
     * "DownLoadBookBeforeResult".
     */
    private static final String DOWNLOAD_BOOKBEFORE = "DownLoadBookBefore";

    private static final String FORGOT_PASSWORD = "ForgotPassword";

    private static final String USER_LOGIN = "UserLogin";

    private static final String BOOK_SCANNING = "BookScanning";

    private static final String GET_SHARE_CONTENT = "GetShareContent";

    private static final String GET_PROMPT_BOX_PIC = "GetPromptBoxPic";

    private static final String RANKING = "GetVolumeRanking";

    private static final String DATA_COLLECTION = "DataCollection";

    private static final String GET_BOOK_FROM_SCAN_PREVIEW = "GetBookPreview";

    private static final String FEEDBACK = "FeedBack";

    private static final String HANDLE_USER_INFO = "HandleUserInfo";

    private static final String SELECT_USER_INFO = "SelectUserInfo";

    /**
     * 提交反馈意见
     * 
     * @param content
     *            意见内容
     * @param contact
     *            联系方式
     * @param userId
     *            用户ID
     * @param ext
     *            扩展字段
     * @return true代表成功
     */
    public boolean feedBack(String content, String contact, String userId, String ext) {
        // Device description built from the model and the OS release, e.g. model X on release 12
        // gives "X(12)".
        String mobile = Build.MODEL + "(" + Build.VERSION.RELEASE + ")";
        // The seven values go to getArgsValue in this fixed order: platform, app version, device,
        // content, contact, userId, ext. The trailing 2 is passed to connServer4 together with the
        // method name and the result key.
        String str = ARUtil.getInstance().connServer4(URLS.OLD_URL, FEEDBACK,
                ARUtil.getInstance().getArgsValue(new String[]{"android", MXRConstant.CURRENT_VERSION, mobile, content, contact, userId, ext}), "FeedBackResult", 2);
        // An empty or null reply counts as failure without any decryption being tried.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            String data = Cryption.decryption(str);
            JSONObject jsonObject = new JSONObject(data);
            // A missing HResult falls back to "1", which the check below treats as failure.
            String hresult = jsonObject.optString("HResult", "1");
            // isDigitsOnly rejects a minus sign, so only all-zero values such as "0" or "00"
            // succeed: "-1" and "1" both give false. An empty string passes isDigitsOnly but makes
            // parseInt throw, and a digit string too long for int overflows parseInt; both are
            // caught and give false.
            if (TextUtils.isDigitsOnly(hresult) && Integer.parseInt(hresult) <= 0) {
                return true;
            }
        } catch (JSONException e) {

        } catch (NumberFormatException e) {
        }
        // Reached for non-zero results, for replies that are not JSON and for number errors.
        return false;
    }

    /**
     * 获取绘本排名百分比
     * 
     * @param GUID
     *            绘本GUID
     * @param userID
     *            用户ID
     * @param readTime
     *            阅读时间
     * @return 绘本排名百分比的数值，如10%则为0.1
     */
    public double ranking(String GUID, String userID, int readTime) {
        // The read time is sent as decimal text after the book GUID and the user ID.
        String str = ARUtil.getInstance().connServer3(URLS.OLD_URL, RANKING, ARUtil.getInstance().getArgsValue(new String[]{GUID, userID, String.valueOf(readTime)}), "GetVolumeRankingResult");
        if (TextUtils.isEmpty(str)) {
            // 1 stands for 100%, so a failed request reads as the lowest possible ranking rather
            // than an error.
            return 1;
        }
        try {
            String data = Cryption.decryption(str);
            JSONObject jsonObject = new JSONObject(data);
            // A missing ResultData or an empty array throws, and the catch below turns that into
            // the same fallback of 1.
            JSONArray array = jsonObject.getJSONArray("ResultData");
            JSONObject object = array.getJSONObject(0);
            if (object != null) {
                // A value of 0.1 means 10%; org.json also accepts a numeric string here.
                return object.getDouble("userRanking");
            }
        } catch (JSONException e) {

        }
        return 1;
    }

    /**
     * 找回密码
     * 
     * @return User
     */
    public User findPassword(String[] value) {
        // Stays null when the reply is empty or not valid JSON.
        User user = null;
        // The caller's values are passed to getArgsValue in the order given.
        String str = ARUtil.getInstance().connServer3(URLS.OLD_URL, FORGOT_PASSWORD, ARUtil.getInstance().getArgsValue(value), "ForgotPasswordResult");
        if (!TextUtils.isEmpty(str)) {
            String data = Cryption.decryption(str);
            JSONObject jsonObject;
            try {
                // The User is created only once the decrypted text parses as a JSON object.
                jsonObject = new JSONObject(data);
                user = new User();
            } catch (JSONException e) {
                // user is still null here, so unparseable data gives null, not an empty User.
                return user;
            }

            // The two fields are read in order: if HResult is missing, the exception also skips
            // ResultMessage, and the User is returned with both left at their defaults.
            try {
                user.setUserBackCode(jsonObject.getInt("HResult"));
                user.setErrorMsg(jsonObject.getString("ResultMessage"));
            } catch (JSONException e) {
            }
        }
        // Callers must handle three outcomes: null, a User with only defaults, or a User carrying
        // the server code and message.
        return user;
    }

    /**
     * /core/app/version/check这个接口是用来检测版本是否需要更新的
     * 
     * @return NewVersionInfo
     */
    public NewVersionInfo getNewVersion() {

        String str;
        // The result key is CHECK_NEW_VERSION with "Result" appended, matching the pattern of the
        // other calls.
        str = ARUtil.getInstance().connServer3(URLS.OLD_URL, CHECK_NEW_VERSION, ARUtil.getInstance().getArgsValue(new String[]{"android", MXRConstant.CURRENT_VERSION, APPNAME}),
                "/core/app/version/checkResult");

        // null here means the request failed, and the method also returns null when no update is
        // needed, so callers cannot tell the two apart.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        NewVersionInfo newVersionInfo = null;
        // Decryption runs outside the try block, so only JSON errors below are caught.
        String data = Cryption.decryption(str);
        JSONObject jsonObject;
        try {
            // Only the first entry of ResultData is read.
            JSONArray array = new JSONObject(data).getJSONArray("ResultData");
            jsonObject = array.getJSONObject(0);
            // A missing isNeedUpdate counts as 0, so the reply must explicitly carry a positive
            // value for an update to be reported.
            if (jsonObject.optInt("isNeedUpdate", 0) <= 0) {
                return null;
            }
            newVersionInfo = new NewVersionInfo();
        } catch (JSONException e) {
            // newVersionInfo is still null when parsing fails, so this also returns null.
            return newVersionInfo;
        }
        // A missing download path becomes "" rather than null.
        newVersionInfo.setAppDownloadPath(jsonObject.optString("appDownloadPath", ""));
        // The description's "#r#n" markers become real newlines, e.g. "A#r#nB" becomes "A" and "B"
        // on two lines; an empty description or the text "null" comes back as null.
        newVersionInfo.setNewVersionDesc(toLineBreaks(jsonObject.optString("newVersionDesc", "")));
        return newVersionInfo;
    }

    /**
     * 通过一般条形码获得绘本的GUID
     * 
     * @param userid
     *            用户ID
     * @param barcode
     *            绘本条形码
     * @return 如果绘本存在，则返回绘本的ResBookInfo对象，否则返回为null
     */
    public ResBookInfo getBookDownloadBefore(String userid, String barcode) {
        // The user ID comes first and the barcode second in the argument string.
        String str = ARUtil.getInstance().connServer3(URLS.OLD_URL, DOWNLOAD_BOOKBEFORE, ARUtil.getInstance().getArgsValue(new String[]{userid, barcode}), "DownLoadBookBeforeResult");
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        ResBookInfo resBookInfo = null;
        try {
            String data = Cryption.decryption(str);
            JSONObject jsonObject = new JSONObject(data);

            // getString throws when ResultData is missing, and the outer catch turns that into
            // null. An array value is returned as its JSON text, so both an embedded array and an
            // encoded string parse below.
            String resultData = jsonObject.getString("ResultData");
            if (!TextUtils.isEmpty(resultData)) {
                JSONArray jsonArray = new JSONArray(resultData);
                // Only a single match produces a result; zero or several books give null.
                if (jsonArray.length() == 1) {

                    JSONObject object = jsonArray.getJSONObject(0);
                    if (object != null) {
                        /** 时间为空取当前时间 */
                        String currenttime = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.CHINA).format(new Date(System.currentTimeMillis()));
                        // BookGUID, BarCode, BookName and bookIconURL use getString, so any of
                        // them missing aborts to null, while the other fields fall back to
                        // defaults.
                        resBookInfo = new ResBookInfo();
                        resBookInfo.setBookGuid(object.getString("BookGUID"));
                        resBookInfo.setBarCode(object.getString("BarCode"));
                        resBookInfo.setBookName(object.getString("BookName"));
                        resBookInfo.setCreateTime(object.optString("CreateDate", currenttime));
                        resBookInfo.setBookIconUrl(object.getString("bookIconURL"));
                        resBookInfo.setTotalSize(object.optLong("TotalSize", 0));
                        resBookInfo.setBookType(object.optString("BookType", "0"));
                        resBookInfo.setPublishID(object.optString("Publisher", ""));
                        resBookInfo.setBookSeries(object.optString("BookSeries", ""));

                        // optString without a fallback yields "" for a missing key, which the
                        // emptiness checks below treat as absent.
                        String markerURL = object.optString("MarkersURL");
                        if (!TextUtils.isEmpty(markerURL)) {
                            // The download directory is the marker URL up to and including its
                            // last slash, e.g. "a/b/m.dat" gives "a/b/". Only the marker URL sets
                            // this, so the other file entries keep names alone. A URL with no
                            // slash yields "".
                            resBookInfo.setFileUrl(markerURL.substring(0, markerURL.lastIndexOf("/") + 1));
                        }
                        // The list holds only file names, in a fixed order: marker, others,
                        // read-through, then one per model.
                        ArrayList<ResFile> resFilelist = new ArrayList<ResFile>();
                        if (!TextUtils.isEmpty(markerURL)) {
                            // The file name is the text after the last slash, e.g. "a/b/m.dat"
                            // gives "m.dat"; with no slash the whole URL is used.
                            String markerFliName = markerURL.substring(markerURL.lastIndexOf("/") + 1);
                            ResFile markerFile = new ResFile();
                            markerFile.setFileName(markerFliName);
                            resFilelist.add(markerFile);
                        }
                        String otherURL = object.optString("OthersURL");
                        if (!TextUtils.isEmpty(otherURL)) {
                            String otherName = otherURL.substring(otherURL.lastIndexOf("/") + 1);
                            ResFile otherFile = new ResFile();
                            otherFile.setFileName(otherName);
                            resFilelist.add(otherFile);
                        }
                        String readURL = object.optString("ReadThrough");
                        if (!TextUtils.isEmpty(readURL)) {
                            String readName = readURL.substring(readURL.lastIndexOf("/") + 1);
                            ResFile readFile = new ResFile();
                            readFile.setFileName(readName);
                            resFilelist.add(readFile);
                        }

                        // getJSONArray throws when BookModels is missing, so that key is required
                        // and its absence discards the whole result.
                        JSONArray bookModelsArr = object.getJSONArray("BookModels");
                        if (bookModelsArr != null && bookModelsArr.length() > 0) {
                            for (int i = 0; i < bookModelsArr.length(); i++) {
                                ResFile modelFile = new ResFile();
                                // object is reused for each model entry; the book's own JSON is
                                // not read again after this point.
                                object = bookModelsArr.getJSONObject(i);
                                String modelURL = object.optString("ModelURL");
                                // Entries without a ModelURL are skipped, and the ResFile made for
                                // them is dropped.
                                if (!TextUtils.isEmpty(modelURL)) {
                                    String modelName = modelURL.substring(modelURL.lastIndexOf("/") + 1);
                                    modelFile.setFileName(modelName);
                                    resFilelist.add(modelFile);
                                }
                            }
                        }
                        resBookInfo.setResFileList(resFilelist);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, from a missing required key to a string error, yields null instead of a
            // half-filled object.
            resBookInfo = null;
        }
        return resBookInfo;
    }

    /**
     * 用绘本栏上的条形码在线获取绘本信息
     * 
     * @param barcode 绘本条形码
     * @return 通过条形码返回的绘本对象
     */
    public List<Book> getBookFromPlanarBarcode(String barcode) {
        // This call uses the GET_CATEGORIES_BY_TAG base URL, and sends the barcode first, then an
        // empty value, then "android".
        String str = ARUtil.getInstance().connServer3(URLS.GET_CATEGORIES_BY_TAG, BOOK_SCANNING, ARUtil.getInstance().getArgsValue(new String[]{barcode, "", "android"}), "BookScanningResult");
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Stays null if the reply is empty, ResultData is empty, or any entry fails; a ResultData
        // array with no entries gives an empty list instead.
        List<Book> bookList = null;
        LoadObject book = null;
        try {
            String data = Cryption.decryption(str);
            JSONObject jsonObject = new JSONObject(data);
            String resultData = jsonObject.getString("ResultData");
            if (!TextUtils.isEmpty(resultData)) {
                bookList = new ArrayList<Book>();
                JSONArray jsonArray = new JSONArray(resultData);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object != null) {
                        // A LoadObject is stored in the Book list, so the list carries the extra
                        // fields set here.
                        book = new LoadObject();
                        book.setGUID(object.getString("BookGUID"));
                        book.setISBN(object.getString("BarCode"));
                        book.setCoverImagePath(object.getString("bookIconURL"));
                        book.setBookName(object.getString("BookName"));
                        book.setBookSize(object.optLong("TotalSize", 0));
                        book.setPressID(object.optString("PressID", ""));
                        book.setPressName(object.optString("PressName", ""));
                        book.setBookType(object.optString("BookType", "0"));
                        book.setCreateDate(object.optString("CreateDate", ""));
                        book.setFileListURL(object.optString("bookFileList"));
                        book.setSerialNum(object.optString("BookSeries", ""));
                        book.setBookTagList(object.optString("bookTagList", ""));
                        book.setBookListID(object.optString("bookListID", ""));
                        // A book that is free by scan is forced to unlock type 0, whatever
                        // unlockType the server sends.
                        if (object.optInt("isFreeByScan", 0) == 1) {
                            book.setUnlockType(0);
                            book.setFreeByScan(true);
                        } else {
                            // A non-numeric unlockType makes parseInt throw, and the outer catch
                            // then discards the entire list, not just this book.
                            book.setUnlockType(Integer.parseInt(object.optString("unlockType", String.valueOf(0))));
                        }
                        // Books found this way are never marked as serial-locked, unlike in
                        // getBookFromBarcode.
                        book.setSerialLock(false);
                        book.setLockedPage(object.optString("bookLockedPage", ""));

                        // A price that fails to parse is ignored and the book keeps its default
                        // price, without affecting the rest of the list.
                        String priceStr = object.optString("bookPrice");
                        if (!TextUtils.isEmpty(priceStr)) {
                            try {
                                float price = Float.parseFloat(priceStr);
                                book.setBookPrice(price);
                            } catch (NumberFormatException e) {
                            }
                        }
                        bookList.add(book);
                    }
                }
            }
        } catch (Exception e) {
            // A single bad entry replaces the whole result with null.
            bookList = null;
        }
        return bookList;
    }

    /**
     * 用绘本栏上的条形码在线获取绘本信息
     * 
     * @param barcode 绘本条形码
     * @return 通过条形码返回的绘本对象
     */
    public List<Book> getBookFromBarcode(String barcode) {
        // The argument order is reversed compared with getBookFromPlanarBarcode: an empty value
        // first, then the barcode. The request also goes to the OLD_URL base.
        String str = ARUtil.getInstance().connServer3(URLS.OLD_URL, BOOK_SCANNING, ARUtil.getInstance().getArgsValue(new String[]{"", barcode}), "BookScanningResult");
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Same null and empty-list rules as getBookFromPlanarBarcode.
        List<Book> bookList = null;
        LoadObject book = null;
        try {
            String data = Cryption.decryption(str);
            JSONObject jsonObject = new JSONObject(data);
            String resultData = jsonObject.getString("ResultData");
            if (!TextUtils.isEmpty(resultData)) {
                bookList = new ArrayList<Book>();
                JSONArray jsonArray = new JSONArray(resultData);
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object != null) {
                        book = new LoadObject();
                        book.setGUID(object.getString("BookGUID"));
                        book.setISBN(object.getString("BarCode"));
                        book.setCoverImagePath(object.getString("bookIconURL"));
                        book.setBookName(object.getString("BookName"));
                        book.setBookSize(object.optLong("TotalSize", 0));
                        book.setPressID(object.optString("PressID", ""));
                        book.setPressName(object.optString("PressName", ""));
                        book.setBookType(object.optString("BookType", "0"));
                        book.setCreateDate(object.optString("CreateDate", ""));
                        book.setFileListURL(object.optString("bookFileList"));
                        book.setSerialNum(object.optString("BookSeries", ""));
                        // A non-numeric unlockType throws here and voids the whole list through
                        // the outer catch.
                        book.setUnlockType(Integer.parseInt(object.optString("unlockType", String.valueOf(0))));
                        book.setLockedPage(object.optString("bookLockedPage", ""));

                        // A bad price string is swallowed and leaves the default price.
                        String priceStr = object.optString("bookPrice");
                        if (!TextUtils.isEmpty(priceStr)) {
                            try {
                                float price = Float.parseFloat(priceStr);
                                book.setBookPrice(price);

                            } catch (NumberFormatException e) {

                            }
                        }
                        // 0代表未锁定，其他值代表已锁定
                        int isLock = object.optInt("isLock", 1);
                        // isLock defaults to 1, so an entry that omits the flag is treated as
                        // locked.
                        if (isLock != 0) {
                            book.setSerialLock(true);
                        } else {
                            book.setSerialLock(false);
                        }
                        bookList.add(book);
                    }

                }

            }
        } catch (Exception e) {
            // Any exception discards every book parsed so far.
            bookList = null;
        }
        return bookList;
    }

    /**
     * 通过条形码来获取扫码后的预览信息
     * 
     * @param barcode
     *            绘本条形码
     * @return ResBookInfo 绘本信息
     */
    public ResBookInfo getPreviewBookFromPlanarBarcode(String barcode) {
        // Sends the barcode followed by an empty value to the preview endpoint.
        String str = ARUtil.getInstance().connServer3(URLS.OLD_URL, GET_BOOK_FROM_SCAN_PREVIEW, ARUtil.getInstance().getArgsValue(new String[]{barcode, ""}), "GetBookPreviewResult");
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        // Parsing follows getBookDownloadBefore, with tag list and list ID added; exactly one
        // match is required, and BookModels is required.
        ResBookInfo resBookInfo = null;
        try {

            String data = Cryption.decryption(str);
            JSONObject jsonObject = new JSONObject(data);
            String resultData = jsonObject.getString("ResultData");
            if (!TextUtils.isEmpty(resultData)) {
                JSONArray jsonArray = new JSONArray(resultData);
                if (jsonArray.length() == 1) {
                    JSONObject object = jsonArray.getJSONObject(0);
                    if (object != null) {
                        // Used only when CreateDate is absent; the pattern does not zero-pad
                        // hours, minutes or seconds.
                        String currenttime = new SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.CHINA).format(new Date(System.currentTimeMillis()));
                        resBookInfo = new ResBookInfo();
                        resBookInfo.setBookGuid(object.getString("BookGUID"));
                        resBookInfo.setBarCode(object.getString("BarCode"));
                        resBookInfo.setBookName(object.getString("BookName"));
                        resBookInfo.setCreateTime(object.optString("CreateDate", currenttime));
                        resBookInfo.setBookIconUrl(object.getString("bookIconURL"));
                        resBookInfo.setTotalSize(object.optLong("TotalSize", 0));
                        resBookInfo.setBookType(object.optString("BookType", "0"));
                        resBookInfo.setPublishID(object.optString("Publisher", ""));
                        resBookInfo.setBookSeries(object.optString("BookSeries", ""));
                        // optString without a fallback stores "" when these keys are missing.
                        resBookInfo.setBookTagList(object.optString("bookTagList"));
                        resBookInfo.setBookListID(object.optString("bookListID"));

                        String markerURL = object.optString("MarkersURL");
                        if (!TextUtils.isEmpty(markerURL)) {
                            // The directory part of the marker URL, through its last slash,
                            // becomes the base location for every listed file name.
                            resBookInfo.setFileUrl(markerURL.substring(0, markerURL.lastIndexOf("/") + 1));
                        }
                        ArrayList<ResFile> resFilelist = new ArrayList<ResFile>();
                        if (!TextUtils.isEmpty(markerURL)) {
                            String markerFliName = markerURL.substring(markerURL.lastIndexOf("/") + 1);
                            ResFile markerFile = new ResFile();
                            markerFile.setFileName(markerFliName);
                            resFilelist.add(markerFile);
                        }
                        String otherURL = object.optString("OthersURL");
                        if (!TextUtils.isEmpty(otherURL)) {
                            String otherName = otherURL.substring(otherURL.lastIndexOf("/") + 1);
                            ResFile otherFile = new ResFile();
                            otherFile.setFileName(otherName);
                            resFilelist.add(otherFile);
                        }
                        String readURL = object.optString("ReadThrough");
                        if (!TextUtils.isEmpty(readURL)) {
                            String readName = readURL.substring(readURL.lastIndexOf("/") + 1);
                            ResFile readFile = new ResFile();
                            readFile.setFileName(readName);
                            resFilelist.add(readFile);
                        }

                        JSONArray bookModelsArr = object.getJSONArray("BookModels");
                        if (bookModelsArr != null && bookModelsArr.length() > 0) {
                            for (int i = 0; i < bookModelsArr.length(); i++) {
                                ResFile modelFile = new ResFile();
                                // object is overwritten with each model entry; the book JSON is
                                // not needed any more by this point.
                                object = bookModelsArr.getJSONObject(i);
                                String modelURL = object.optString("ModelURL");
                                if (!TextUtils.isEmpty(modelURL)) {
                                    String modelName = modelURL.substring(modelURL.lastIndexOf("/") + 1);
                                    modelFile.setFileName(modelName);
                                    resFilelist.add(modelFile);
                                }
                            }
                        }
                        // The list may be empty when the reply has no URLs and an empty BookModels
                        // array.
                        resBookInfo.setResFileList(resFilelist);
                    }
                }

            }
        } catch (Exception e) {
            // Any error, including a missing required key, yields null.
            resBookInfo = null;
        }
        return resBookInfo;
    }

    /**
     * 获取绘音管家的信息，优先使用本地缓存的数据
     * 
     * @param mContext
     *            上下文
     * @param value
     *            请求参数
     * @return 提示框信息
     */
    public PromptBox getPromptBox(Context mContext, String[] value) {

        // The locally saved reply is used first, so the server is contacted only while that store
        // is empty.
        String str = ARUtil.getInstance().getPromptBoxData(mContext);
        if (TextUtils.isEmpty(str)) {
            str = ARUtil.getInstance().connServer4(URLS.OLD_URL, GET_PROMPT_BOX_PIC, ARUtil.getInstance().getArgsValue(value), "GetPromptBoxPicResult", 1);
            // Whatever came back is saved, still encrypted, and is decrypted below exactly like a
            // cached copy.
            ARUtil.getInstance().savePromptBoxData(mContext, str);
        }

        // null is returned only when neither the cache nor the server produced any text.
        if (!TextUtils.isEmpty(str)) {
            PromptBox promptBox = null;
            String data = Cryption.decryption(str);
            try {
                // The PromptBox exists before parsing, so a JSON error or a non-zero HResult
                // returns an empty PromptBox rather than null.
                promptBox = new PromptBox();
                JSONObject jsonObject = new JSONObject(data);
                int Hresult = jsonObject.getInt("HResult");
                if (Hresult == 0) {// 服务器返回正常
                    JSONArray jsonArray = jsonObject.getJSONArray("ResultData");
                    // Only the first ResultData entry is read; missing keys become "".
                    String picLinkContent = jsonArray.getJSONObject(0).optString("promptBoxPicLinkContent");
                    String picLinkType = jsonArray.getJSONObject(0).optString("promptBoxPicLinkType");
                    String picUrl = jsonArray.getJSONObject(0).optString("promptBoxPicUrl");
                    promptBox.setPicLinkContent(picLinkContent);
                    promptBox.setPicLinkType(picLinkType);
                    promptBox.setPicUrl(picUrl);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return promptBox;
        }
        return null;
    }

    /**
     * 获取分享内容
     * 
     * @return 分享内容
     */
    public String getShareContent(String[] value) {
        // Remains null unless the reply decrypts to JSON with HResult 0 and at least one
        // ResultData entry.
        String shareContent = null;
        String str = ARUtil.getInstance().connServer4(URLS.OLD_URL, GET_SHARE_CONTENT, ARUtil.getInstance().getArgsValue(value), "GetShareContentResult", 1);
        if (!TextUtils.isEmpty(str)) {
            String data = Cryption.decryption(str);
            try {
                JSONObject jsonObject = new JSONObject(data);
                int Hresult = jsonObject.getInt("HResult");
                if (Hresult == 0) {// 服务器返回正常
                    JSONArray jsonArray = jsonObject.getJSONArray("ResultData");
                    // A missing contentText gives "" rather than null.
                    shareContent = jsonArray.getJSONObject(0).optString("contentText");
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        return shareContent;
    }

    /**
     * tag serves as both the method name and the prefix of the result key. The decrypted text is
     * returned; an empty or null reply is returned as it is.
     */
    public String requestServerForColorEgg(String tag, String[] value) {
        String str = ARUtil.getInstance().connServer4(URLS.OLD_URL, tag, ARUtil.getInstance().getArgsValue(value), tag + "Result", 1);
        String res = str;
        if (!TextUtils.isEmpty(str)) {
            res = Cryption.decryption(str);
        }
        return res;
    }

    public String requestServerForHotSearchWords(String tag, String[] value) {
        // A GET to the "search/hot/words" path of BASIC_URL; tag is used only to build the result
        // key.
        String str = ARUtil.getInstance().connServerGet(URLS.BASIC_URL, "search/hot/words", ARUtil.getInstance().getArgsValue(value), tag + "Result", 1);
        try {
            if (!TextUtils.isEmpty(str)) {
                // The reply is a JSON wrapper whose Body field holds the encrypted payload; if the
                // reply is not JSON, the exception is swallowed and the raw reply is returned
                // undecrypted.
                str = new JSONObject(str).optString("Body");
                str = Cryption.decryption(str);
            }
        } catch (JSONException e) {
        }
        return str;
    }

    /**
     * Same flow as requestServerForColorEgg: tag names the method and the result key, and the
     * decrypted text is returned.
     */
    public String requestServerForInformationByPageUrl(String tag, String[] value) {
        String str = ARUtil.getInstance().connServer4(URLS.OLD_URL, tag, ARUtil.getInstance().getArgsValue(value), tag + "Result", 1);
        String res = str;
        if (!TextUtils.isEmpty(str)) {
            res = Cryption.decryption(str);
        }
        return res;
    }

    public String requestServerForActivation(String tag, String[] value) {
        // Uses the ACTIVATE base URL and passes 2 as the last argument, where the other generic
        // requests pass 1.
        String str = ARUtil.getInstance().connServer4(URLS.ACTIVATE, tag, ARUtil.getInstance().getArgsValue(value), tag + "Result", 2);
        String res = str;
        if (!TextUtils.isEmpty(str)) {
            res = Cryption.decryption(str);
        }
        return res;
    }

    public String requestServerByPost(String tag, String[] value, int version) {
        // Goes through this class's own POST helper, so the caller's version ends up in the form
        // field "version". The call shares mHttpRequest with any earlier POST.
        String str = connServerByPost(URLS.OLD_URL, tag, ARUtil.getInstance().getArgsValue(value), tag + "Result", version);
        String res = str;
        if (!TextUtils.isEmpty(str)) {
            res = Cryption.decryption(str);
        }
        return res;
    }

    /**
     * 请求服务端数据收藏夹或者我的浏览记录。
     */
    public String requestServer(String tag, String[] value) {
        // Same generic flow again: the decrypted reply, or the empty or null reply returned
        // unchanged.
        String str = ARUtil.getInstance().connServer4(URLS.OLD_URL, tag, ARUtil.getInstance().getArgsValue(value), tag + "Result", 1);
        String res = str;
        if (!TextUtils.isEmpty(str)) {
            res = Cryption.decryption(str);
        }
        return res;
    }

    /**
     * 从服务器查询用户信息
     * 
     * @param value
     *            userid
     * @return 解密后的用户信息
     */
    public String getThirdImgPath(String[] value) {
        // Despite the method name, this sends SelectUserInfo with the caller's values and returns
        // the decrypted user-info text.
        String str = ARUtil.getInstance().connServer3(URLS.OLD_URL, SELECT_USER_INFO, ARUtil.getInstance().getArgsValue(value), "SelectUserInfoResult");
        String res = str;
        if (!TextUtils.isEmpty(str)) {
            res = Cryption.decryption(str);
        }
        return res;
    }

    /**
     * 发送数据收集的服务，阻塞等待服务器的响应
     * 
     * @return true代表上传成功
     */
    public boolean sendDataCollection(final String downLoaddate, final String uploadInfo, final String collectionInfo, final String openInfo) {
        // Each argument uses the JSON text "\"\"" (a quoted empty string) to mean no data; only
        // when all four are empty does the method return without sending anything.
        if ("\"\"".equals(downLoaddate) && "\"\"".equals(uploadInfo) && "\"\"".equals(collectionInfo) && "\"\"".equals(openInfo)) {
            return false;// 没有需要上传的数据
        }

        String url = URLS.BASIC_URL + "/datacollection/collection/save";
        // Local one-element arrays let the anonymous listeners report back, and lock is shared
        // between them and the waiting caller.
        final Object lock = new Object();
        final boolean success[] = new boolean[1];
        final boolean done[] = new boolean[1];
        MxrRequest request = new MxrRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // success[0] is written before the lock is taken, and the caller reads it only
                // after seeing done[0] under the same lock.
                if (ResponseHelper.isErrorResponse(response)) {
                    success[0] = false;
                } else {
                    success[0] = true;
                }
                synchronized (lock) {
                    done[0] = true;
                    lock.notifyAll();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or server-side Volley error counts as a failed upload.
                success[0] = false;
                synchronized (lock) {
                    done[0] = true;
                    lock.notifyAll();
                }
            }
        }) {

            @Override
            public byte[] getBody() {
                // The body always carries all four keys: each non-empty argument is parsed by Gson
                // as a list of DownLoadBookDataDto, and each empty marker becomes an empty list.
                Map<String, List<DownLoadBookDataDto>> map = new HashMap<String, List<DownLoadBookDataDto>>();

                if (!"\"\"".equals(downLoaddate)) {
                    map.put("download", new Gson().fromJson(downLoaddate, new TypeToken<List<DownLoadBookDataDto>>() {
                    }.getType()));
                } else {
                    map.put("download", new ArrayList<DownLoadBookDataDto>());
                }
                if (!"\"\"".equals(uploadInfo)) {
                    map.put("addUGC", new Gson().fromJson(uploadInfo, new TypeToken<List<DownLoadBookDataDto>>() {
                    }.getType()));
                } else {
                    map.put("addUGC", new ArrayList<DownLoadBookDataDto>());
                }
                if (!"\"\"".equals(collectionInfo)) {
                    map.put("clickCount", new Gson().fromJson(collectionInfo, new TypeToken<List<DownLoadBookDataDto>>() {
                    }.getType()));
                } else {
                    map.put("clickCount", new ArrayList<DownLoadBookDataDto>());
                }
                if (!"\"\"".equals(openInfo)) {
                    map.put("userReadBookData", new Gson().fromJson(openInfo, new TypeToken<List<DownLoadBookDataDto>>() {
                    }.getType()));
                } else {
                    map.put("userReadBookData", new ArrayList<DownLoadBookDataDto>());
                }

                // The map is turned back into JSON and passed to encryptionBody, whose bytes
                // become the POST body.
                String json = new Gson().toJson(map);
                return encryptionBody(json);
            }
        };
        // Enqueuing must come before the wait below, or no listener would ever signal.
        VolleyManager.getInstance().addRequest(request);
        synchronized (lock) {
            try {
                // Blocks the calling thread until one of the two listeners calls notifyAll. After
                // an interrupt the method goes on and returns whatever success[0] holds, which is
                // false unless a listener already wrote it.
                while (!done[0]) {
                    lock.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // true only when the response passed ResponseHelper's error check.
        return success[0];
    }

    public String uploadMyPreference(String[] args, JSONObject obj) {
        // getArgsValue2 combines the string arguments with the JSON object before HandleUserInfo
        // is called.
        String str = ARUtil.getInstance().connServer4(URLS.OLD_URL, HANDLE_USER_INFO, ARUtil.getInstance().getArgsValue2(args, obj), "HandleUserInfoResult", 1);
        String res = str;
        if (!TextUtils.isEmpty(str)) {
            res = Cryption.decryption(str);
        }
        return res;
    }

    /**
     * 用户登陆
     * 
     * @param info
     *            登录参数
     * @return 服务器返回的用户信息，请求失败时为null
     */
    public User uploadUserLoginInfo(String info[]) {
        // The login values go to getArgsValue in the order the caller supplies them.
        String str = ARUtil.getInstance().connServer3(URLS.OLD_URL, USER_LOGIN, ARUtil.getInstance().getArgsValue(info), "UserLoginResult");
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        User user = null;
        try {
            String data = Cryption.decryption(str);
            JSONObject jsonObject = new JSONObject(data);
            // The User is created before any field is read, so a missing field stops filling at
            // that point and a partly set User is returned rather than null.
            user = new User();
            user.setUserBackCode(jsonObject.getInt("HResult"));
            user.setErrorMsg(jsonObject.getString("ResultMessage"));
            JSONArray jsonArray = jsonObject.getJSONArray("ResultData");
            // Every profile field comes from the first ResultData entry, which is fetched again
            // for each line.
            user.setUserID(jsonArray.getJSONObject(0).getInt("userID"));
            user.setAccountType(jsonArray.getJSONObject(0).getInt("userType"));
            user.setName(jsonArray.getJSONObject(0).getString("userNickName"));
            user.setImagePath(jsonArray.getJSONObject(0).getString("userIcon"));
            // userSex passes through convertToInt, so anything that is not plain digits becomes 0.
            user.setGender(convertToInt(jsonArray.getJSONObject(0).getString("userSex")));
            user.setProvinceID(jsonArray.getJSONObject(0).getString("userProvince"));
            user.setCityID(jsonArray.getJSONObject(0).getString("userCity"));
            user.setAreaID(jsonArray.getJSONObject(0).getString("userArea"));
            user.setSchoolID(jsonArray.getJSONObject(0).getString("userSchool"));
            user.setClassID(jsonArray.getJSONObject(0).getString("userClass"));
            user.setFullName(jsonArray.getJSONObject(0).getString("userFullName"));
            user.setAge(jsonArray.getJSONObject(0).getString("userAgeRange"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * 通过后台（服务器）方式进行获取数据-post
     * 
     * @param version
     *            提交参数中的version
     * @return 服务器返回的内容，失败时为null
     */
    private String connServerByPost(String url, String methodName, String info, String resultMethod, int version) {
        String mURL = null;
        String mResult = null;
        // The endpoint is the base URL, a slash and the method name, e.g. base "u" and "M" give
        // "u/M".
        mURL = url + "/" + methodName;

        if (mHttpRequest != null) {
            // An earlier request still held here is aborted before the field is replaced.
            mHttpRequest.abort();
        }
        mHttpRequest = new HttpPost(mURL);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Form fields: the caller's version, the fixed dataType "json", and the packed arguments
        // as "para".
        params.add(new BasicNameValuePair("version", String.valueOf(version)));// version
        params.add(new BasicNameValuePair("dataType", "json"));// dataType
        params.add(new BasicNameValuePair("para", info));
        DefaultHttpClient client = null;
        try {
            // Form values are URL-encoded as UTF-8.
            mHttpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            client = new DefaultHttpClient();
            // Both timeouts use NETWORK_DELAY, so a stalled connect or read fails after 15
            // seconds.
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, NETWORK_DELAY);// 设置链接超时
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, NETWORK_DELAY);// 设置socket超时
            HttpResponse response = client.execute(mHttpRequest);
            // Only HTTP 200 responses are read; any other status is logged and the method returns
            // null.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                mResult = EntityUtils.toString(response.getEntity());
                // Strips an XML string wrapper: the text after the first "\">" and before the last
                // "</string>" is kept, e.g. <string x="y">ABC</string> gives ABC. Replies without
                // both markers are returned whole.
                if (!TextUtils.isEmpty(mResult) && mResult.contains(("\">")) && mResult.contains(("</string>"))) {
                    mResult = mResult.substring(mResult.indexOf(("\">")) + 2, mResult.lastIndexOf(("</string>")));
                }
            } else {
                MXRDebug.printError(("Error Response: " + response.getStatusLine().toString()));
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Every other exception is also swallowed, so callers see null for any failure.
            e.printStackTrace();
        } finally {
            // Closes the connection, whether or not the body was read.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        // null unless a 200 response was read.
        return mResult;
    }

    /**
     * Parses plain digit strings only, with 0 as the fallback.
     */
    private int convertToInt(String num) {
        int result = 0;
        // "12" gives 12 and "-3" gives 0. An empty string passes isDigitsOnly but parseInt then
        // throws, and a value too large for int also throws; both give 0.
        if (TextUtils.isDigitsOnly(num)) {
            try {
                result = Integer.parseInt(num);
            } catch (NumberFormatException e) {
            }
        }
        return result;
    }

    /**
     * 得到分行字符串
     * 
     * @param s
     *            以#r#n分行的字符串
     * @return 以换行符分行的字符串，为空或"null"时返回null
     */
    private String toLineBreaks(String s) {
        String p = null;
        // Both the literal text "null" and an empty string map to null.
        if (s.equals(("null")) || TextUtils.isEmpty(s)) {
            return p;
        }
        String w = "#r#n";
        // "#r#n" holds no regex metacharacters, so replaceAll swaps each occurrence literally,
        // e.g. "A#r#nB#r#nC" gives three lines.
        p = s.replaceAll(w, "\n");
        return p;
    }

    /**
     * Exposes the same base URL that most requests in this class use.
     */
    public static String getURL() {
        return URLS.OLD_URL;
    }
}
