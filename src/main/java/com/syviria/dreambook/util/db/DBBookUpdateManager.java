/*
 * Reads and writes per-book update flags and related columns in the book table, with rows matched
 * by guid. updateState holds one of the two state constants, and getUpdateBooks collects every
 * book flagged with STATE_NEED_UPDATE. resetBookProgress zeroes a book's download percentage, so
 * the book no longer passes the full-download filter in DBBookShelfManager.
 */
package com.syviria.dreambook.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.syviria.dreambook.model.Book;

import java.util.ArrayList;
import java.util.List;

public class DBBookUpdateManager {

    public static final int STATE_DONT_NEED_UPDATE = 0;
    public static final int STATE_NEED_UPDATE = 1;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DBBookUpdateManager sDBBookUpdateManager;

    private DBBookUpdateManager() {
    }

    public static DBBookUpdateManager getInstance() {
        if (sDBBookUpdateManager == null) {
            sDBBookUpdateManager = new DBBookUpdateManager();
        }
        return sDBBookUpdateManager;
    }

    /**
     * 获取绘本更新状态.
     *
     * @param context
     * @param bookGuid
     * @return
     */
    public int getBookUpdateState(Context context, String bookGuid) {
        Cursor cursor = MXRDBManager.getInstance(context).select(MXRDBManager.Tables.TABLE_BOOK, null, "guid=?",
                new String[]{bookGuid}, null, null, null);
        // A GUID with no row reports STATE_DONT_NEED_UPDATE, the same as an up-to-date book.
        int state = DBBookUpdateManager.STATE_DONT_NEED_UPDATE;
        if (cursor.moveToFirst()) {
            state = cursor.getInt(cursor.getColumnIndex("updateState"));
        }
        cursor.close();
        return state;
    }

    /**
     * 设置绘本更新状态.
     *
     * @param context
     * @param bookGuid
     * @param code
     */
    public void setBookUpdateState(Context context, String bookGuid, int code) {
        ContentValues values = new ContentValues();
        // Any int is stored as given; only 1 is picked up by getUpdateBooks.
        values.put("updateState", code);
        MXRDBManager.getInstance(context).update(MXRDBManager.Tables.TABLE_BOOK, values, "guid=?",
                new String[]{bookGuid});
    }

    /**
     * 设置绘本在数据库的时间戳.
     *
     * @param context
     * @param bookGuid
     * @param createDate
     */
    public void setBookUpdateCreateDate(Context context, String bookGuid, String createDate) {
        ContentValues values = new ContentValues();
        // The string is stored as given, with no format check.
        values.put("createDate", createDate);
        MXRDBManager.getInstance(context).update(MXRDBManager.Tables.TABLE_BOOK, values, "guid=?",
                new String[]{bookGuid});
    }

    /**
     * 获取可更新的绘本列表.
     *
     * @param context
     * @return
     */
    public List<Book> getUpdateBooks(Context context) {
        List<Book> updateBooks = null;
        Cursor cursor = MXRDBManager.getInstance(context).select(MXRDBManager.Tables.TABLE_BOOK, null,
                "updateState=1", null, null, null, null);
        if (cursor.moveToFirst()) {
            // Returns null, not an empty list, when no book is flagged.
            updateBooks = new ArrayList<>();
            do {
                Book book = MXRDBManager.getInstance(context).getBookFromCursor(cursor);
                updateBooks.add(book);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return updateBooks;
    }

    /**
     * 根据bookGuid将书架书籍的下载百分比归零（重新下载）.
     *
     * @param context
     * @param guid
     */
    public void resetBookProgress(Context context, String guid) {
        ContentValues values = new ContentValues();
        // Only the percentage is reset and updateState is left as it is, so a flagged book stays
        // in getUpdateBooks until setBookUpdateState clears it.
        values.put("downloadPercent", 0);
        MXRDBManager.getInstance(context).update(MXRDBManager.Tables.TABLE_BOOK, values, "guid=?", new String[]{guid});
    }
}
