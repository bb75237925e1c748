/*
 * Keeps per-book activation records in the local activation table and decides whether a book
 * counts as activated. A book is activated if the purchase log holds it or if its table row has
 * activatState 0. activateBook adds a purchase entry and writes state 0; removeActivateBook drops
 * the entry and writes state -1. Writes go through saveBookActivation, which updates the row
 * matching the bookGUID if one exists and inserts one otherwise. Each query's cursor is closed
 * before the method returns.
 */
package com.syviria.dreambook.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.syviria.dreambook.manager.PurchaseLogsManager;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.BookActivation;
import com.syviria.dreambook.model.PurchaseBook;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.MethodUtil;

import java.util.ArrayList;

public class DBActivationManager {

    /**
     * Created on the first getInstance call and reused afterwards; the class holds no other state.
     */
    private static DBActivationManager sDBActivationManager;

    private DBActivationManager() {
    }

    public static DBActivationManager getInstance() {
        if (sDBActivationManager == null) {
            sDBActivationManager = new DBActivationManager();
        }
        return sDBActivationManager;
    }

    /**
     * 判断绘本是否已激活.
     *
     * @param context
     * @param bookGUID
     * @return
     */
    public boolean isBookActivated(Context context, String bookGUID) {
        // A null or empty GUID is never activated, and no lookup is made.
        if (TextUtils.isEmpty(bookGUID)) {
            return false;
        }
        // 先判断是否在消费记录内
        if (PurchaseLogsManager.getInstance().hasPurchased(bookGUID)) {
            return true;
        }

        boolean isActivated = false;
        Cursor cursor = MXRDBManager.getInstance(context).select(MXRDBManager.Tables.TABLE_ACTIVATION,
                null, "bookGUID=?",
                new String[]{bookGUID}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                int activateState = cursor.getInt(cursor.getColumnIndex("activatState"));
                // Only 0 counts as activated; the -1 written by removeActivateBook, or any other
                // value, gives false. When several rows share the GUID, only the first is checked.
                if (activateState == 0) {
                    isActivated = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return isActivated;
    }

    public BookActivation getBookActivation(Context context, String bookGUID) {
        // The device ID comes from the telephony service, or from MethodUtil's UUID when that is
        // empty. It is never read from the stored row.
        String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = MethodUtil.getInstance().getUUID(context);
        }
        Cursor cursor = MXRDBManager.getInstance(context).select(MXRDBManager.Tables.TABLE_ACTIVATION, null, "bookGUID=?",
                new String[]{bookGUID}, null, null, null);
        // Stays null when no row has this GUID. A returned object always carries userID 0 and no
        // activation code, whatever the stored row holds.
        BookActivation bookActivation = null;
        if (cursor.moveToFirst()) {
            int activateState = cursor.getInt(cursor.getColumnIndex("activatState"));
            bookActivation = new BookActivation();
            bookActivation.setUserID(0);
            bookActivation.setDeviceID(deviceId);
            bookActivation.setBookGUID(bookGUID);
            bookActivation.setActivatState(activateState);
        }
        cursor.close();

        return bookActivation;
    }

    public void saveBookActivationList(Context context, ArrayList<BookActivation> list) {
        // Entries are saved one at a time in list order, each as its own update or insert.
        for (BookActivation bookActivation : list) {
            saveBookActivation(context, bookActivation);
        }
    }

    public void saveBookActivation(Context context, BookActivation bookActivation) {
        // 存在则更新,	不存在则插入新值
        if (isBookExist(context, bookActivation.getBookGUID())) {
            ContentValues values = new ContentValues();
            values.put("userID", bookActivation.getUserID());
            values.put("deviceID", bookActivation.getDeviceID());
            // A null or empty code leaves the stored code untouched on update and unset on insert,
            // so saving a record without a code never erases one.
            if (!TextUtils.isEmpty(bookActivation.getActivationCode())) {
                values.put("activationCode", bookActivation.getActivationCode());
            }
            values.put("activatState", bookActivation.getActivatState());
            MXRDBManager.getInstance(context).update(MXRDBManager.Tables.TABLE_ACTIVATION, values, "bookGUID=?",
                    new String[]{bookActivation.getBookGUID()});
        } else {
            ContentValues values = new ContentValues();
            values.put("userID", bookActivation.getUserID());
            values.put("deviceID", bookActivation.getDeviceID());
            if (!TextUtils.isEmpty(bookActivation.getActivationCode())) {
                values.put("activationCode", bookActivation.getActivationCode());
            }
            values.put("bookGUID", bookActivation.getBookGUID());
            values.put("activatState", bookActivation.getActivatState());
            MXRDBManager.getInstance(context).insert(MXRDBManager.Tables.TABLE_ACTIVATION, values);
        }
    }

    public void updateBookActivationCode(Context context, String bookGUID, String activationCode) {
        ContentValues values = new ContentValues();
        values.put("activationCode", activationCode);
        MXRDBManager.getInstance(context).update(MXRDBManager.Tables.TABLE_ACTIVATION, values, "bookGUID=?",
                new String[]{bookGUID});
    }

    /**
     * True when at least one row has this GUID; saveBookActivation uses it to choose between
     * update and insert.
     */
    public boolean isBookExist(Context context, String bookGUID) {
        boolean isBookExist = false;
        Cursor cursor = MXRDBManager.getInstance(context).select(MXRDBManager.Tables.TABLE_ACTIVATION,
                null, "bookGUID=?",
                new String[]{bookGUID}, null, null, null);
        if (cursor.getCount() > 0) {
            isBookExist = true;
        }
        cursor.close();
        return isBookExist;
    }

    public ArrayList<BookActivation> getBookActivationListByUserID(Context context, int userID) {
        // Returns null, not an empty list, when the user has no rows, so callers must check for
        // null.
        ArrayList<BookActivation> list = null;
        Cursor cursor = MXRDBManager.getInstance(context).select(MXRDBManager.Tables.TABLE_ACTIVATION,
                null, "userID=?",
                new String[]{String.valueOf(userID)}, null, null, null);
        if (cursor.moveToFirst()) {
            list = new ArrayList<>();
            do {
                BookActivation bookActivation = new BookActivation();
                bookActivation.setUserID(cursor.getInt(cursor.getColumnIndex("userID")));
                bookActivation.setDeviceID(cursor.getString(cursor.getColumnIndex("deviceID")));
                bookActivation.setBookGUID(cursor.getString(cursor.getColumnIndex("bookGUID")));
                bookActivation.setActivationCode(cursor.getString(cursor.getColumnIndex("activationCode")));
                bookActivation.setActivatState(cursor.getInt(cursor.getColumnIndex("activatState")));
                list.add(bookActivation);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    public void clearActivationTable(Context context) {
    }

    // 清除激活表（从而清除非当前用户所有已激活的绘本）
    public void clearActivationExceptUserID(Context context, int userID) {
        // Deletes every row whose userID differs from the given one, leaving only that user's
        // activations. The purchase log is not touched.
        MXRDBManager.getInstance(context).delete(MXRDBManager.Tables.TABLE_ACTIVATION, "userID<>?",
                new String[]{String.valueOf(userID)});
    }

    // 激活绘本
    public void activateBook(Context context, Book book) {
        // 加入消费列表
        PurchaseBook purchaseBook = ConversionUtils.bookToPurchaseBook(book);
        // The purchase entry is added before the row is written, so isBookActivated already
        // reports true through the purchase log.
        PurchaseLogsManager purchaseLogsManager = PurchaseLogsManager.getInstance();
        purchaseLogsManager.addToPurchaseList(purchaseBook);

        // Only the GUID and state are set. userID and deviceID take BookActivation's defaults, and
        // an existing activation code is kept because this record has none.
        BookActivation bookActivation = new BookActivation();
        bookActivation.setBookGUID(book.getGUID());
        bookActivation.setActivatState(0);

        saveBookActivation(context, bookActivation);
    }

    // 弃激活绘本
    public void removeActivateBook(Context context, Book book) {
        try {
            // 移除消费列表
            PurchaseLogsManager purchaseLogsManager = PurchaseLogsManager.getInstance();
            purchaseLogsManager.removePurchaseBookByGuid(book.getGUID());
            BookActivation bookActivation = new BookActivation();
            bookActivation.setBookGUID(book.getGUID());
            // With the purchase entry removed above and the state set to -1, isBookActivated now
            // returns false. Exceptions from either step are caught and ignored, so the caller
            // cannot tell whether the change was written.
            bookActivation.setActivatState(-1);
            saveBookActivation(context, bookActivation);
        } catch (Exception e) {
        }
    }

}
