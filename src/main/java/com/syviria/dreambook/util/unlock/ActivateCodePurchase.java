/*
 * Unlocks a book by activation code: unlock opens a PayActivateDialog built from the book, the
 * activation type inherited from PurchaseMode and the downloading flag, shown through the
 * activity's support fragment manager.
 */
package com.syviria.dreambook.util.unlock;

import androidx.fragment.app.FragmentActivity;

import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.model.BookPurchase;
import com.syviria.dreambook.model.PurchaseMode;
import com.syviria.dreambook.view.dialog.PayActivateDialog;

/**
 * 激活码解锁
 */
public class ActivateCodePurchase extends PurchaseMode implements
        BookPurchase.ActivateCodePurchase {
    @Override
    public void unlock(BookInfo mBookInfo,FragmentActivity mContext,boolean isDownloading) {
        PayActivateDialog.newInstance(mBookInfo,getActivationType(),isDownloading).show(mContext.getSupportFragmentManager(), "PayActivateDialog");
    }
}
