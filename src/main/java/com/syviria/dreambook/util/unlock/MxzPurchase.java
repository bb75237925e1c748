/*
 * Opens a PaySingleDialog with exactly the arguments that MxbPurchase passes; this class differs
 * only in implementing BookPurchase.MxzPurchase instead of BookPurchase.MxbPurchase.
 */
package com.syviria.dreambook.util.unlock;

import androidx.fragment.app.FragmentActivity;

import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.model.BookPurchase;
import com.syviria.dreambook.model.PurchaseMode;
import com.syviria.dreambook.view.dialog.PaySingleDialog;

/**
 * Mxz解锁
 */
public class MxzPurchase extends PurchaseMode implements BookPurchase.MxzPurchase {
@Override
public void unlock(BookInfo mBookInfo,FragmentActivity mContext,boolean isDownloading) {
    PaySingleDialog.newInstance(mBookInfo, getNormalPriceType(), getNormalPrice(), getRemainMoneyPrice(),
                    isDownloading, getActivityType())
            .show(mContext.getSupportFragmentManager(), "PaySingleDialog");
}
}
