/*
 * Manages the local bookshelf: it reads and renumbers the book table's sort columns, lists books
 * in a chosen order, and removes a book together with the data tied to it. The three shelf orders
 * use separate columns, orderIndex, readIndex and downloadIndex, and getShelfItem picks one by its
 * type argument. deleteBookAndData works in sequence: it stops transfers, clears AR, update,
 * collection and database records, deactivates a matching gift copy, clears the user's bookmark
 * key and finally notifies the delete listeners. The bookmark step writes through a preferences
 * editor held in fields that deleteBookAndData sets just before calling setBookMarkerList.
 */
package com.syviria.dreambook.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;

import com.syviria.dreambook.manager.ShelfUpdateManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.IBookDeleteListener;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DataCollection;
import com.syviria.dreambook.util.FileKit;
import com.syviria.dreambook.util.downloader.DownloadHelper;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.upload.MxrUploadManger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class DBBookShelfManager {
    private final static String TAG = "DBBookShelfManager";

    private static DBBookShelfManager sDBBookShelfManager;
    /**
     * Set only in deleteBookAndData. setBookMarkerList writes through editor, so deleteBookAndData
     * must have run at least once before it is called.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private DBBookShelfManager() {
    }

    public static DBBookShelfManager getInstance() {
        if (sDBBookShelfManager == null) {
            sDBBookShelfManager = new DBBookShelfManager();
        }
        return sDBBookShelfManager;
    }

    public int getMaxOrderIndex(Context context) {
        // 100 is returned only when the cursor has no row or the query throws; otherwise the
        // column's maximum is used.
        int maxOrderIndex = 100;
        Cursor cursor = null;
        try {
            cursor = MXRDBManager.getInstance(context).select(MXRDBManager.Tables.TABLE_BOOK, new String[]{"MAX(orderIndex)"}, null, null, null, null,
                    null);
            if (cursor.moveToFirst()) {
                maxOrderIndex = cursor.getInt(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return maxOrderIndex;
    }

    public int getMaxReadIndex(Context context) {
        Cursor cursor = MXRDBManager.getInstance(context).select(MXRDBManager.Tables.TABLE_BOOK, new String[]{"MAX(readIndex)"}, null, null, null, null,
                null);
        // Same pattern as getMaxOrderIndex, but the fallback is -1 and nothing is caught, so a
        // failing query reaches the caller.
        int maxReadIndex = -1;
        if (cursor.moveToFirst()) {
            maxReadIndex = cursor.getInt(0);
        }
        cursor.close();
        return maxReadIndex;
    }

    public int getMinDownloadIndex(Context context) {
        Cursor cursor = MXRDBManager.getInstance(context).select(MXRDBManager.Tables.TABLE_BOOK, new String[]{"MIN(downloadIndex)"}, null, null, null, null,
                null);
        // Smallest downloadIndex, or -1 when the cursor has no row.
        int minDownloadIndex = -1;
        if (cursor.moveToFirst())
            minDownloadIndex = cursor.getInt(0);
        cursor.close();
        return minDownloadIndex;
    }

    public int getMinOrderIndex(Context context) {
        Cursor cursor = MXRDBManager.getInstance(context).select(MXRDBManager.Tables.TABLE_BOOK, new String[]{"MIN(orderIndex)"}, null, null, null, null,
                null);
        // Smallest orderIndex, or -1 when the cursor has no row.
        int minOrderIndex = -1;
        if (cursor.moveToFirst()) {
            minOrderIndex = cursor.getInt(0);
        }
        cursor.close();
        return minOrderIndex;
    }

    public void updateBookOrderIndex(Context context, Book book) {
        ContentValues values = new ContentValues();
        // Writes the orderIndex already set on the book. The row is matched by guid, so a book
        // that is not in the table changes nothing.
        values.put("orderIndex", book.getOrderIndex());
        MXRDBManager.getInstance(context).update(MXRDBManager.Tables.TABLE_BOOK, values, "guid=?",
                new String[]{book.getGUID()});
    }

    public void updateBookReadIndex(Context context, Book book) {
        ContentValues values = new ContentValues();
        values.put("readIndex", book.getReadIndex());
        MXRDBManager.getInstance(context).update(MXRDBManager.Tables.TABLE_BOOK, values, "guid=?",
                new String[]{book.getGUID()});
    }

    public void updateBookDownloadIndex(Context context, Book book) {
        ContentValues values = new ContentValues();
        values.put("downloadIndex", book.getDownloadIndex());
        MXRDBManager.getInstance(context).update(MXRDBManager.Tables.TABLE_BOOK, values, "guid=?",
                new String[]{book.getGUID()});
    }

    public void updateOrderIndex(Context context, List<Book> books) {
        for (int i = 0; i < books.size(); i++) {
            Book book = books.get(i);
            // Renumbers by list position: for books [A, B, C], A gets 0, B gets 1 and C gets 2, so
            // the list order becomes the stored shelf order.
            book.setOrderIndex(i);
            //这里操作了两遍？？
            book.setOrderIndex(i);
            updateBookOrderIndex(context, book);
        }
    }

    public void updateReadIndex(Context context, List<Book> books) {
        try {
            // Throws and at once catches an exception only to print a stack trace showing the
            // caller; the update then goes ahead.
            throw new NullPointerException("updateReadIndex invoked");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Unlike updateOrderIndex and updateDownloadIndex, this does not renumber; it writes each
        // book's current readIndex as it is.
        for (int i = 0; i < books.size(); i++) {
            Book book = books.get(i);
            updateBookReadIndex(context, book);
        }
    }

    public void updateDownloadIndex(Context context, List<Book> books) {
        try {
            throw new NullPointerException("updateDownloadIndex invoked");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < books.size(); i++) {
            Book book = books.get(i);
            // Renumbers from 0 by list position, as updateOrderIndex does, and then writes
            // downloadIndex.
            book.setDownloadIndex(i);
            updateBookDownloadIndex(context, book);
        }
    }


    /**
     * 删除与绘本相关的文件夹信息
     *
     * @param context
     * @param bookGuid
     */
    public void deleteRelevance(Context context, String bookGuid) {
        // Removes only this book's links to folders; the book row and the folders stay.
        MXRDBManager.getInstance(context).delete(MXRDBManager.Tables.TABLE_BOOKFOLDER_RELEVANCE, "bookGuid=?",
                new String[]{bookGuid});
    }

    public void deleteBookAndData(Context context, String bookGuid) {
        // 停止Download服务中该书对应的Task
        MXRDownloadManager.getInstance(context).ctrlRemoveItem(
                bookGuid, false);
        // A book may also have a download task under a derived part-two GUID. Both tasks are
        // cancelled before the book's records are cleared.
        MXRDownloadManager.getInstance(context).ctrlRemoveItem(
                DownloadHelper.getPart2Guid(bookGuid), false);
        // 停止上传（只有在上传时，接口参数有bookGuid）
        MxrUploadManger.getInstance().ctrlRemoveItem(bookGuid);

        // 清除该书的AR模型
        ARUtil.getInstance().setIsAddShelf(context,
                false, bookGuid);

        // 清除正在下载绘本待更新列表
        ShelfUpdateManager.getInstance().removeUpdateBook(bookGuid);

        // 清除数据收集
        DataCollection.getInstance().deleteBookCollection(context, bookGuid);

        // 清除书架DB
        MXRDBManager.getInstance(context).deleteBook(bookGuid);

        // 清除赠送本列表
        List<Book> giveBooks = (List<Book>) FileKit.getObject(context,
                ".give_book_download_list");
        // The gift list is stored as a serialized object under this file name. On a GUID match,
        // that book is deactivated, removed from the list, and the list is saved back.
        if (giveBooks != null) {
            if (giveBooks.size() > 0) {

                for (int i = 0; i < giveBooks.size(); i++) {
                    Book giveBook = giveBooks.get(i);
                    if (bookGuid.equals(giveBook.getGUID())) {
                        // 赠送图书需要谨慎据激活
                        DBActivationManager.getInstance().removeActivateBook(
                                context, giveBook);
                        giveBooks.remove(i);
                        FileKit.save(context, giveBooks,
                                ".give_book_download_list");
                    }
                }
            }
        }

        // These fields must be set before setBookMarkerList, which writes through editor.
        sharedPreferences = context.getSharedPreferences("bookMarker",
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Clears the logged-in user's bookmark entry for this book.
        setBookMarkerList(context, bookGuid + "addBookMarker");

        // Listeners run last, after the records are cleared, so they see the book already gone. A
        // null map skips notification.
        HashMap<String, IBookDeleteListener> delHashMap = MXRDownloadManager.getInstance(context).getBookDeleteListeners();
        if (delHashMap != null) {
            Collection<IBookDeleteListener> delListeners = delHashMap.values();
            for (IBookDeleteListener delLis : delListeners) {
                delLis.onDeleteCompleted(bookGuid);
            }
        }
    }

    public ArrayList<Book> getShelfItem(Context context, int type) {
        ArrayList<Book> books = new ArrayList<Book>();
        String sort;
        // type 0 sorts by readIndex and 1 by downloadIndex. Any other value, such as 2 or -1,
        // sorts by orderIndex. All three sorts are ascending.
        if (type == 0) {
            sort = "readIndex asc";
        } else if (type == 1) {
            sort = "downloadIndex asc";
        } else {
            sort = "orderIndex asc";
        }
        books.addAll(MXRDBManager.getInstance(context).getAllBooks(sort));
        Log.d(TAG, "getShelfItem: shelftype:" + type + " \n" + books);
        return books;
    }

    public List<Book> getDownloadedBooks(Context context) {
        // Only fully downloaded books (percent at least 100), most recently read first.
        String selection = "(downloadPercent>=100)";
        String sort = "readTime desc";
        MXRDBManager dbManager = MXRDBManager.getInstance(context);
        return dbManager.getBooksWithSelection(selection, null, sort);
    }

    public List<Book> getReadBooks(Context context) {
        // Narrows getDownloadedBooks to books with extInt2 equal to 0 and a readTime above 0.
        String selection = "(downloadPercent>=100) and extInt2=0 and readTime > 0";
        String sort = "readTime desc";
        MXRDBManager dbManager = MXRDBManager.getInstance(context);
        return dbManager.getBooksWithSelection(selection, null, sort);
    }

    public void setBookMarkerList(Context context, String jsonBookMarkerList) {
        // The argument is a key suffix, not a list: for user 7 and suffix "abcaddBookMarker" the
        // key is "7abcaddBookMarker". Putting null removes that key, and commit writes
        // synchronously.
        editor.putString(MXRDBManager.getInstance(context).getLoginUserID()
                + jsonBookMarkerList, null);
        editor.commit();
    }
}
