/*
 * Unlocks a limited-free book by showing a PayLimitFreeDialog with the inherited normal price
 * type, normal price and activity type; unlock does no purchase work itself.
 */
package com.syviria.dreambook.util.unlock;

import androidx.fragment.app.FragmentActivity;

import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.model.PurchaseMode;
import com.syviria.dreambook.view.dialog.PayLimitFreeDialog;

/**
 * 限免解锁
 */
public class LimitFreePurchase extends PurchaseMode {
    @Override
    public void unlock(BookInfo mBookInfo,FragmentActivity mContext,boolean isDownloading) {
        PayLimitFreeDialog.newInstance(mBookInfo, getNormalPriceType(), getNormalPrice(), getActivityType(), isDownloading)
                .show(mContext.getSupportFragmentManager(), "PayLimitFreeDialog");
    }


}
