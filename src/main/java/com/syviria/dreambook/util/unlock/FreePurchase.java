/*
 * Unlocks a free book without showing a dialog. unlock stores the book and the activity, then asks
 * PurchaseBookUtils.purchaseBook to buy it by GUID, with this object as the callback. On success
 * the book is activated in the local database and BusBookUnlocked is posted with 0; on failure it
 * is posted with 1.
 */
package com.syviria.dreambook.util.unlock;

import androidx.fragment.app.FragmentActivity;

import com.syviria.dreambook.manager.OttoBus;
import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.model.BusBookUnlocked;
import com.syviria.dreambook.model.PurchaseMode;
import com.syviria.dreambook.util.ConversionUtils;
import com.syviria.dreambook.util.PurchaseBookUtils;
import com.syviria.dreambook.util.db.DBActivationManager;

/**
 * 免费解锁
 */
public class FreePurchase extends PurchaseMode implements PurchaseBookUtils.BookPurchase {
    private BookInfo mBookInfo;
    protected FragmentActivity mContext;

    @Override
    public void unlock(BookInfo mBookInfo, FragmentActivity mContext, boolean isDownloading) {
        // Both fields must be set before the purchase call, because the success and failure
        // callbacks read them.
        this.mContext = mContext;
        this.mBookInfo =mBookInfo;
        PurchaseBookUtils.purchaseBook(mBookInfo.getGUID(), this, false);
    }

    @Override
    public void onPurchaseSuccess() {
        DBActivationManager.getInstance().activateBook(mContext, ConversionUtils.getBook(mBookInfo));
        OttoBus.getInstance().post(new BusBookUnlocked(mBookInfo, 0));
    }

    @Override
    public void onPurchaseFailed() {
        OttoBus.getInstance().post(new BusBookUnlocked(mBookInfo, 1));
    }
}
