/*
 * Wraps the bookstore web-service calls. Each public method packs its arguments with
 * ARUtil.getArgsValue and sends them either through ARUtil.connServer4 or through the local
 * connServerByPost. Several then decrypt the reply with Cryption and read its "ResultData" array
 * into StoreBook, Book, PressBanner or Subject objects. connServerByPost stores each new HttpPost
 * in mHttpRequest so that stopHttpPost can abort it. The book-list loaders throw MXRException on
 * an empty reply, while the other parsers return null or a partly filled result. getSearchData
 * keeps a file copy of its last reply and falls back to it when the network gives nothing.
 */
package com.syviria.dreambook.util.server;

import android.content.Context;
import android.text.TextUtils;

import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.constant.URLS;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.HttpCallbackInterface;
import com.syviria.dreambook.model.PressBanner;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.model.Subject;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.Cryption;
import com.syviria.dreambook.util.FileOperator;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.MXRException;
import com.syviria.dreambook.util.db.MXRDBManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 书城接口
 */
public class BookStoreServer {

  /**
   * Service method names; connServerByPost builds the request address as url + "/" + method name.
   */
  private static final String GET_BOOK_DATA = "GetBookData";// 获取单本书数据
  private static final String GET_BOOK_STORE_DATA = "GetBookstoreData";// 获取书城一级页面的数据，最新和热门
  private static final String GET_SUBJECT_BOOKDATA = "GetBookByCategoryID";// 获取书籍列表数据，装入subject中
  private static final String GET_PRESS_BANNER = "GetBannerInformationByTagID";
  private static final String GET_CATEGORIES_BY_TAG = "GetCategoriesByTag";// 通过tag标示获取其子类型（Category）
  private static final String GET_BOOK_DATA_BY_CATEGORIES = "GetBookDataByCategories";// 通过Category
                                                                                      // id获取对应书列表
  private static final String GET_BOOK_DATA_BY_ALL_CATEGORIES = "GetBookDataByAllCategories";// 通过Category
                                                                                             // id获取对应书列表
  private static final String GET_FOUND_DATA = "GetResearch";// 书城首页的发现按钮
  /**
   * Third argument of GetBookstoreData, choosing the latest list ("new") or the popular list
   * ("hot").
   */
  private static final String LATEST_BOOK_TAG = "new";// 获取最新
  private static final String POPULAR_BOOK_TAG = "hot";// 获取最热
  private static final String GET_SEARCH_BOOKS = "SearchBook";// 搜书

  /**
   * Written only by connServerByPost and read only by stopHttpPost. Each request overwrites it, so
   * only the one started most recently can be aborted.
   */
  private HttpPost mHttpRequest = null;
  private static final String URL = URLS.GET_CATEGORIES_BY_TAG;
  private static String SEARCH_URL = URLS.SEARCH_URL + "/default.asmx";
  /**
   * 15000 ms, applied to both the connection timeout and the socket read timeout of every
   * connServerByPost call.
   */
  private static final int NETWORK_DELAY = 15 * 1000;

  // 测试数据
  private final String TEST_DATA = "McQAAAAi3fcJECwkKyvd8e/r3REiCgoTC+gSAgAcGATZ9d3By53N1CggKyPz3CvYmfXUOuHL3tb20535kYydg5kz3sbtnJKU2eXdFU1nJ0xPI3dSIrNF2YLLhNGDnJjgm931wfEdExmr3NDN3qDaGfEd88MlqKZVoq8dvAuyHcvexubDAeXd6tnr3SMeJgEYIiDd+eHL+5QgeZN4Vd0ywzDdMwAE9NuZ4Z3jkeudK9gkyd4sIp2FmYvzUiQ1WBAtmTjaPA==";

  /**
   * Aborts only the request last started through connServerByPost; calls made through
   * ARUtil.connServer4 (getPressBanner, getBookData) are not tracked. Does nothing before the
   * first request.
   */
  public void stopHttpPost() {
    if (mHttpRequest != null) {
      mHttpRequest.abort();
    }
  }

  /**
   * Returns the connServer4 reply unparsed. A null or empty tagId returns null without sending a
   * request.
   */
  public String getPressBanner(String tagId, String pageNum) {
    if (TextUtils.isEmpty(tagId)) {
      return null;
    }
    String args = ARUtil.getInstance().getArgsValue(new String[] { MXRConstant.CURRENT_VERSION, "android",
        tagId, pageNum });
    return ARUtil.getInstance().connServer4(URL, GET_PRESS_BANNER, args,
        GET_PRESS_BANNER + "Result", 1);
  }

  /**
   * 新版解析Banner
   * 
   * @param json
   * @return
   */
  public List<PressBanner> parseBanner(String json) {
    // 1、读取Json字符串
    List<PressBanner> pressBannerList = null;
    // Null or empty input returns null. Any other input returns a list, created before parsing, so
    // a parse failure yields an empty or partial list instead of null.
    if (!TextUtils.isEmpty(json)) {
      pressBannerList = new ArrayList<PressBanner>();
      try {
        // The reply is decrypted before it is read as JSON, unlike parseNewBanner, which reads its
        // input directly.
        String jsonString = Cryption.decryption(json);
        JSONObject jsonObject = new JSONObject(jsonString);
        JSONArray jsonArray = jsonObject.getJSONArray("ResultData");
        for (int i = 0; i < jsonArray.length(); i++) {
          PressBanner pressBanner = new PressBanner();
          JSONObject bannerObj = jsonArray.getJSONObject(i);
          // getString throws when a key is missing, so one incomplete banner ends the loop and
          // only the banners before it are kept.
          pressBanner.setBannerID(bannerObj.getString("bannerID"));
          pressBanner.setBannerURL(bannerObj.getString("bannerUrl"));
          pressBanner.setBannerType(bannerObj.getString("bannerType"));
          pressBanner.setBannerContent(bannerObj.getString("bannerContent"));
          // Only the first entry of BookInfo is attached. An empty array leaves the banner without
          // a StoreBook, and a missing key throws like the fields above.
          JSONArray bookNodeArr = bannerObj.getJSONArray("BookInfo");
          if (bookNodeArr.length() > 0) {
            JSONObject bookNode = bookNodeArr.getJSONObject(0);
            StoreBook storeBook = ARUtil.getInstance().parseStoreBook(bookNode);
            if (storeBook != null) {
              pressBanner.setStoreBook(storeBook);
            }
          }

          pressBannerList.add(pressBanner);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return pressBannerList;
  }

  /**
   * <br>
   * <br>
   * 新版解析Banner
   * 
   * @param json
   * @return
   */
  public List<PressBanner> parseNewBanner(String json) {
    // 1、读取Json字符串
    List<PressBanner> pressBannerList = null;
    // Reads a plain JSON array with no decryption. optString turns missing keys into "", so only
    // malformed JSON or a non-object element stops the loop. The ID comes from "id", and no
    // StoreBook is attached.
    if (!TextUtils.isEmpty(json)) {
      pressBannerList = new ArrayList<PressBanner>();
      try {
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
          PressBanner pressBanner = new PressBanner();
          JSONObject bannerObj = jsonArray.getJSONObject(i);
          pressBanner.setBannerID(bannerObj.optString("id"));
          pressBanner.setBannerURL(bannerObj.optString("bannerUrl"));
          pressBanner.setBannerType(bannerObj.optString("bannerType"));
          pressBanner.setBannerContent(bannerObj.optString("bannerContent"));
          pressBannerList.add(pressBanner);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }

    return pressBannerList;
  }

  /**
   * 获取子类型
   * 
   * @param context
   * @param tag
   * @return
   */
  public String getCategoriesByTag(Context context, String tag) {

    String method = GET_CATEGORIES_BY_TAG;
    String args = ARUtil.getInstance().getArgsValue(new String[] { tag });
    // Returns the raw reply. Decryption and parsing are left to the caller.
    return connServerByPost(URLS.GET_CATEGORIES_BY_TAG, method, args,
        GET_CATEGORIES_BY_TAG + "Result", 1);
  }

  /**
   * 获取指定Category列表下的书籍
   * 
   * @param categories
   * @param pageType
   * @param currentPage
   * @return
   */
  public String getBookDataByCategories(String categories, String pageType, String currentPage) {

    String method = GET_BOOK_DATA_BY_CATEGORIES;
    // pageType is already a String; String.valueOf turns a null into the text "null" rather than
    // passing null.
    String args = ARUtil.getInstance().getArgsValue(
        new String[] { MXRConstant.CURRENT_VERSION, "android", categories, String.valueOf(pageType), currentPage });
    // Uses the same service base as getCategoriesByTag, with this method name appended.
    return connServerByPost(URLS.GET_CATEGORIES_BY_TAG, method, args,
        GET_CATEGORIES_BY_TAG + "Result", 1);
  }

  /**
   * <br>
   * 获取所有指定Category列表下的书籍
   * 
   * @param categories
   * @param currentPage
   * @return
   */
  public String getBookDataByAllCategories(String categories, String currentPage) {

    String method = GET_BOOK_DATA_BY_ALL_CATEGORIES;
    String args = ARUtil.getInstance().getArgsValue(
        new String[] { MXRConstant.CURRENT_VERSION, "android", categories, currentPage });
    return connServerByPost(URLS.GET_CATEGORIES_BY_TAG, method, args,
        GET_CATEGORIES_BY_TAG + "Result", 1);
  }

  /**
   * 加载更多新书
   * 
   * @param context
   * @param callback
   * @param pageNum
   *          当前页数
   * @return
   * @throws JSONException
   */
  public List<StoreBook> getNewBooks(Context context, HttpCallbackInterface callback, int pageNum) throws JSONException,
      MXRException {
    // callback must be non-null. Its state is set to GETTING before the blocking request, and this
    // method never changes it again.
    callback.setHttpState(MXRConstant.HTTP_STATE_TYPE.GETTING);
    String method = GET_BOOK_STORE_DATA;
    List<StoreBook> books = null;
    String args = ARUtil.getInstance().getArgsValue(
        new String[] { MXRConstant.CURRENT_VERSION, "android", BookStoreServer.LATEST_BOOK_TAG, String.valueOf(pageNum) });
    String json = connServerByPost(URL, method, args, GET_BOOK_STORE_DATA + "Result", 1);
    // A null or empty reply (exception or non-200 status inside connServerByPost) becomes an
    // MXRException rather than an empty list.
    if (TextUtils.isEmpty(json)) {
      throw new MXRException("json is null");
    }
    books = new ArrayList<StoreBook>();
    String jsonString = Cryption.decryption(json); // 解密
    JSONObject jsobj = new JSONObject(jsonString);

    // getJSONArray throws when "ResultData" is missing, and that JSONException propagates to the
    // caller.
    JSONArray myjsonarray = jsobj.getJSONArray("ResultData");
    if (myjsonarray != null) {
      parseBooks(context, books, myjsonarray, false);
    }
    return books;
  }

  /**
   * 加载更多最热的书本
   * 
   * @param context
   * @param callback
   * @param pageNum
   *          当前页数
   * @return
   * @throws JSONException
   */
  public List<StoreBook> getPopularBooks(Context context, HttpCallbackInterface callback, int pageNum)
      throws JSONException, MXRException {
    // Same flow as getNewBooks, but requests the "hot" list.
    callback.setHttpState(MXRConstant.HTTP_STATE_TYPE.GETTING);
    List<StoreBook> books = null;
    String method = GET_BOOK_STORE_DATA;
    String args = ARUtil.getInstance()
        .getArgsValue(
            new String[] { MXRConstant.CURRENT_VERSION, "android", BookStoreServer.POPULAR_BOOK_TAG, String.valueOf(pageNum) });
    String json = connServerByPost(URL, method, args, GET_BOOK_STORE_DATA + "Result", 1);
    if (TextUtils.isEmpty(json)) {
      throw new MXRException("json is null");
    }
    books = new ArrayList<StoreBook>();
    String jsonString = Cryption.decryption(json);
    JSONObject jsobj = new JSONObject(jsonString);
    JSONArray myjsonarray = jsobj.getJSONArray("ResultData");
    if (myjsonarray != null) {
      parseBooks(context, books, myjsonarray, false);

    }
    return books;
  }

  /**
   * 加载更多任意一个subject中的书籍
   * 
   * @param context
   * @param callback
   * @param pressID
   * @param pageNum
   * @return
   * @throws JSONException
   */
  public List<StoreBook> getSubjectBooks(Context context, HttpCallbackInterface callback, String pressID,
      int pageNum) throws JSONException, MXRException {
    callback.setHttpState(MXRConstant.HTTP_STATE_TYPE.GETTING);
    List<StoreBook> books = null;
    String method = GET_SUBJECT_BOOKDATA;
    // 每页15本
    String args = ARUtil.getInstance().getArgsValue(
        new String[] { MXRConstant.CURRENT_VERSION, "android", pressID, String.valueOf(pageNum),
            "15" });

    // The page size is fixed at 15 books, sent as the last argument.
    String json = connServerByPost(URL, method, args, GET_SUBJECT_BOOKDATA + "Result", 1);
    if (TextUtils.isEmpty(json)) {
      throw new MXRException("json is null");
    }
    books = new ArrayList<StoreBook>();

    String jsonString = Cryption.decryption(json); // 解密
    JSONObject jsobj = new JSONObject(jsonString);

    JSONArray myjsonarray = jsobj.getJSONArray("ResultData");
    if (myjsonarray != null) {
      parseBooks(context, books, myjsonarray, false);
    }
    return books;
  }

  /**
   * 按类别搜书
   * 
   * @param context
   *          上下文
   * @param keyWord
   *          关键字
   * @param pressID
   *          为空时按"-1"传递
   * @param type
   *          排序方式
   * @param pageNumber
   * @return
   * @throws JSONException
   * @throws MXRException
   */
  public List<StoreBook> searchBooks(Context context, String keyWord, String pressID, String type,
      int pageNumber) throws JSONException, MXRException {

    String method = GET_SEARCH_BOOKS;
    String args = "";
    // A null or empty pressID is sent as "-1", as the parameter docs require; the rest of the
    // argument order is the same in both branches.
    if (TextUtils.isEmpty(pressID)) {
      args = ARUtil.getInstance().getArgsValue(
          new String[] { MXRConstant.CURRENT_VERSION, "android", keyWord, "-1", type, String.valueOf(pageNumber) });
    } else {
      args = ARUtil.getInstance().getArgsValue(
          new String[] { MXRConstant.CURRENT_VERSION, "android", keyWord, pressID, type,
              String.valueOf(pageNumber) });
    }
    // Search goes to its own endpoint, SEARCH_URL + "/SearchBook", not the bookstore base URL.
    String json = connServerByPost(SEARCH_URL, method, args, GET_SEARCH_BOOKS + "Result", 1);
    if (TextUtils.isEmpty(json)) {
      throw new MXRException("json is null");
    }
    List<StoreBook> books = new ArrayList<StoreBook>();
    String jsonString = Cryption.decryption(json); // 解密
    JSONObject jsobj = new JSONObject(jsonString);
    JSONArray myjsonarray = jsobj.getJSONArray("ResultData");
    if (myjsonarray != null) {
      parseBooks(context, books, myjsonarray, false);

    }
    return books;
  }

  /**
   * 获取指定书的数据
   * 
   * @param bookId
   * @return
   */
  public Book getBookData(String bookId) {
    // Returns null when the reply is empty, ResultData is empty, or its first element is not an
    // object. The Book is created only after ResultData has been read, and the opt calls that
    // follow do not throw, so a non-null result always has every field set.
    Book book = null;
    String params4Json;
    params4Json = ARUtil.getInstance().getArgsValue(new String[] { MXRConstant.CURRENT_VERSION, "android", bookId });

    String returnStr = ARUtil.getInstance().connServer4(URL, GET_BOOK_DATA, params4Json, GET_BOOK_DATA + "Result", 1);

    if (!TextUtils.isEmpty(returnStr)) {
      String jsonString = Cryption.decryption(returnStr); // 解密
      JSONObject jsobj;

      try {
        jsobj = new JSONObject(jsonString);
        // 根据返回格式判断是否获取成功
        JSONArray myjsonarray = jsobj.getJSONArray("ResultData");
        if (myjsonarray != null && myjsonarray.length() > 0) {
          book = new Book();
          JSONObject json = myjsonarray.optJSONObject(0);
          if (json == null) {
            return null;
          }
          book.setBookName(json.optString("BookName"));
          book.setGUID(json.optString("BookGUID"));
          book.setCoverImagePath(json.optString("bookIconURL"));
          // Missing keys fall back to defaults: PressID "-1", BookType "0", star 0,
          // appIsNeedUpdate "0"; other strings become "" and numbers 0.
          book.setPressID(json.optString("PressID", "-1"));
          book.setPressName(json.optString("PressName"));
          book.setBookSize(json.optLong("TotalSize"));
          book.setBookType(json.optString("BookType", "0"));
          book.setCreateDate(json.optString("CreateDate"));
          book.setFileListURL(json.optString("bookFileList"));
          // 是否需要更新,服务器返回0或者空都是不更新
          String updateFlag = json.optString("appIsNeedUpdate", "0");
          book.setBookTagList(json.optString("bookTagList"));
          book.setBookListID(json.optString("bookListID"));
          book.setDownloadTime(json.optLong("downloadTimes"));
          book.setUnlockType(json.optInt("unlockType"));
          book.setReadTime(json.optLong("bookReadTimes"));
          book.setStar((float) json.optDouble("star", 0));
          book.setLockedPage(json.optString("bookLockedPage"));
          // Worked cases: "2" sets the flag true; "0" and non-digit text such as "-1" set it
          // false. A digit string too large for int throws NumberFormatException, which is
          // swallowed, so the Book keeps its own default.
          if (TextUtils.isDigitsOnly(updateFlag)) {
            try {
              if (Integer.parseInt(updateFlag) > 0) {
                book.setIsNeedUpdate(true);
              } else if (Integer.parseInt(updateFlag) <= 0) {
                book.setIsNeedUpdate(false);
              }
            } catch (NumberFormatException e) {

            }
          } else {
            // 如果不是数字都不更新,appIsNeedUpdate 字段可能为空
            book.setIsNeedUpdate(false);
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return book;
  }

  /**
   * Appends to the list the caller passes in. Elements that are not objects are skipped, and null
   * results from parseStoreBook are dropped, so the list can be shorter than the array.
   */
  private void parseBooks(Context context, List<StoreBook> books, JSONArray myjsonarray, boolean isLoadingThreadAlived) {
    MXRDBManager.getInstance(context).getLoginUserID();

    for (int i = 0; i < myjsonarray.length(); i++) {
      try {
        JSONObject json = myjsonarray.getJSONObject(i);
        StoreBook book = ARUtil.getInstance().parseStoreBook(json);
        if (book != null) {
          books.add(book);
        }
      } catch (JSONException e) {
        continue;
      }
    }
  }

  /**
   * Posts three form fields, version, dataType=json and para (the packed arguments), as UTF-8.
   * Returns the response body, or null on a non-200 status or any exception, including an abort
   * from stopHttpPost.
   */
  private String connServerByPost(String url, String methodname, String params4Json, String returnTag,
      int version) {

    String methodUrl = url + "/" + methodname;
    HttpPost httpPost = new HttpPost(methodUrl);
    // Stored before execute, so stopHttpPost can abort the request while it is still blocked.
    mHttpRequest = httpPost;
    String result = null;
    DefaultHttpClient httpClient = null;

    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("version", String.valueOf(version)));
    params.add(new BasicNameValuePair("dataType", "json"));
    params.add(new BasicNameValuePair("para", params4Json));
    try {
      httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
      httpClient = new DefaultHttpClient();
      // 设置网络传输超时
      httpClient.getParams().setParameter("http.connection.timeout", NETWORK_DELAY);
      httpClient.getParams().setParameter("http.socket.timeout", NETWORK_DELAY);

      HttpResponse httpResponse = httpClient.execute(httpPost);
      if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        result = EntityUtils.toString(httpResponse.getEntity());
        // 去掉外层的XML包装
        if (result != null && !TextUtils.isEmpty(result) && result.contains("\">")
            && result.contains("</string>")) {
          result = result.substring(result.indexOf("\">") + 2, result.lastIndexOf("</string>"));
        }
      } else {
        MXRDebug.printError("Error Response: " + httpResponse.getStatusLine().toString());

      }

    } catch (ClientProtocolException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (httpClient != null) {
        // A new client is built on every call, and its connections are released here on success,
        // error or abort alike.
        httpClient.getConnectionManager().shutdown();
      }
    }

    return result;
  }

  /**
   * 解析发现数据
   * 
   * @return
   */
  public List<Subject> getSearchData() {
    List<Subject> subjects = null;
    String json = connServerByPost(URL, GET_FOUND_DATA, ARUtil.getInstance().getArgsValue(
        new String[] { MXRConstant.CURRENT_VERSION, "android" }), GET_FOUND_DATA + "Result", 1);
    if (TextUtils.isEmpty(json)) {
      // An empty reply falls back to the "foundData" file in the bookstore folder. A non-empty
      // reply is written to that file instead, so the fallback holds the last reply received.
      json = FileOperator.getStringFromFilePath(ARUtil.getInstance().getBookstoreFolder() + "foundData");
    } else {
      try {
        FileOperator.newFileIfNeeded(ARUtil.getInstance().getBookstoreFolder() + "foundData", json);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    if (!TextUtils.isEmpty(json)) {

      // The cached copy holds the reply as received, so both paths decrypt it here.
      String jsonString = Cryption.decryption(json);
      Subject subject = null;
      JSONArray jsArray;
      JSONObject object;

      try {
        object = new JSONObject(jsonString);
        jsArray = object.getJSONArray("ResultData");

        // Books are grouped in pairs, each group with an empty PressBanner. Five books give
        // subjects [0,1], [2,3] and [4]. A null from parseStoreBook is still added.
        if (jsArray != null && jsArray.length() > 0) {
          subjects = new ArrayList<Subject>();
          // 每两本书组成一个subject
          for (int i = 0; i < jsArray.length(); i++) {
            JSONObject bookJson = jsArray.getJSONObject(i);
            StoreBook book = ARUtil.getInstance().parseStoreBook(bookJson);
            if (i % 2 == 0) {
              subject = new Subject();
              subject.setSubjectBanner(new PressBanner());
            }
            subject.addStoreBook(book);
            // An odd index closes a pair; the last index closes a trailing single book.
            if (i % 2 == 1 || i == jsArray.length() - 1) {
              subjects.add(subject);
            }
          }

        }
      } catch (JSONException e) {
        e.printStackTrace();
      }

    }
    return subjects;
  }
}
