/*
 * Unlocks a book through the Mxb purchase path by opening a PaySingleDialog with the inherited
 * normal price type, normal price, remaining balance and activity type, plus the downloading flag
 * passed to unlock.
 */
package com.syviria.dreambook.util.unlock;

import androidx.fragment.app.FragmentActivity;

import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.model.BookPurchase;
import com.syviria.dreambook.model.PurchaseMode;
import com.syviria.dreambook.view.dialog.PaySingleDialog;

/**
 * Mxb解锁
 */
public class MxbPurchase extends PurchaseMode implements BookPurchase.MxbPurchase {
    @Override
    public void unlock(BookInfo mBookInfo,FragmentActivity mContext,boolean isDowanloading) {
        PaySingleDialog.newInstance(mBookInfo, getNormalPriceType(), getNormalPrice(), getRemainMoneyPrice(),
                        isDowanloading, getActivityType())
                .show(mContext.getSupportFragmentManager(), "PaySingleDialog");
    }
}
