/*
 * Fetches random bonus books from the color-egg service. The call sends the GUIDs of the books
 * passed in, parses each returned record into a Book and reports the list through
 * IServerGetEggByRandomListener on a new background thread. A reply is parsed whenever its HResult
 * is non-negative, but the books are delivered only when the code is exactly 0. A positive code or
 * any parse failure sends the server's message to the failure callback.
 */
package com.syviria.dreambook.util.server;

import android.text.TextUtils;

import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.util.MXRDebug;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 获取彩蛋书
 */
public class ServerColorEggManager {
    /**
     * Singleton created by the first getInstance call.
     */
    private static ServerColorEggManager sServerColorEggManager;
    public final int ACCESS_COMPLETED = 0;

    public static ServerColorEggManager getInstance(){
        if( sServerColorEggManager == null ){
            sServerColorEggManager = new ServerColorEggManager();
        }
        return sServerColorEggManager;
    }

    /**
     * Joins book GUIDs with a trailing comma, e.g. GUIDs a and b give "a,b,". A null or empty list
     * returns null.
     */
    private String getArgs(List<Book> books){
        if(books!=null&&books.size()>0)
        {
            StringBuffer sBuffer = new StringBuffer();
            for(Book book:books)
            {
                sBuffer.append(book.getGUID());
                sBuffer.append(",");
            }
            return sBuffer.toString();
        }
        return null;
    }

    /**
     * @Description 随机获取n本彩蛋书的信息
     */
    public void getEggsByRandom(final IServerGetEggByRandomListener listener, final List<Book> existBooks){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // With no existing books the request sends an empty string rather than null.
                String args="";
                if(existBooks!=null&&existBooks.size()>0) {
                    args = getArgs(existBooks);
                }
                String jsonString = null;
                JSONObject jsonObject;
                String strResultMessage = "json is null";
                boolean isSuccess = false;
                boolean isCompleted = false;
                ArrayList<Book> eggBooks= null;
                jsonString = ConnectServerFacade.getInstance().requestServerForColorEgg("GetEggsByRandom"
                        , new String[]{args});

                if (!TextUtils.isEmpty(jsonString)) {
                    MXRDebug.print(jsonString);
                    try {
                        jsonObject = new JSONObject(jsonString);
                        int hResult = jsonObject.optInt("HResult", -1);
                        strResultMessage = jsonObject.optString("ResultMessage");
                        if ( hResult >= 0 ) {
                            eggBooks = new ArrayList<Book>();
                            // getJSONArray throws when ResultData is missing, so the whole reply
                            // then fails.
                            JSONArray jsonArray = jsonObject.getJSONArray("ResultData");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.getJSONObject(i);
                                Book book = new Book();
                                book.setBookID(jsonObject.optString("BookID"));
                                book.setGUID(jsonObject.optString("BookGUID"));
                                book.setISBN(jsonObject.optString("BarCode"));
                                book.setCoverImagePath(jsonObject.optString("bookIconURL"));
                                book.setBookName(jsonObject.optString("BookName"));
                                book.setBookSize(jsonObject.optLong("TotalSize"));
                                book.setPressID(jsonObject.optString("PressID"));
                                book.setPressName(jsonObject.optString("PressName"));
                                book.setBookType(jsonObject.optString("BookType"));
                                book.setCreateDate(jsonObject.optString("CreateDate"));
                                book.setFileListURL(jsonObject.optString("bookFileList"));
                                book.setBookTagList(jsonObject.optString("bookTagList"));
                                book.setBookListID(jsonObject.optString("bookListID"));
                                // 如果服务器端的返回为空，那么就设置默认标签了
                                if (TextUtils.isEmpty(book.getBookTagList()) || TextUtils.isEmpty(book.getBookListID())){
                                    book.setBookTagList("14");
                                    book.setBookListID("248");
                                }
                                eggBooks.add(book);
                            }
                            isSuccess = true;
                            // A positive code has already produced a parsed list, but that list is
                            // dropped and the failure path is taken.
                            isCompleted = hResult == 0;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if ( isSuccess ) {
                    if (isCompleted) {
                        if (listener != null)
                            listener.onAccessGetEggCompleted(eggBooks);
                    } else {
                        if (listener != null)
                            listener.onAccessGetEggFailed(strResultMessage);
                    }
                } else {
                    if (listener != null)
                        listener.onAccessGetEggFailed(strResultMessage);
                }
            }
        }).start();
    }

    /**
     * @Description 获取彩蛋书的回调
     */
    public interface IServerGetEggByRandomListener {
        void onAccessGetEggCompleted(List<Book> eggBooks);
        void onAccessGetEggFailed(String strResultMessage);
    }
}
