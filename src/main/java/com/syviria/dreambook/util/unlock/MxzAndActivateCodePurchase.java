/*
 * Opens the same PayAssembleDialog, with the same arguments, as MxbAndActivateCodePurchase; only
 * the implemented interfaces differ, pairing BookPurchase.MxzPurchase with
 * BookPurchase.ActivateCodePurchase.
 */
package com.syviria.dreambook.util.unlock;

import androidx.fragment.app.FragmentActivity;

import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.model.BookPurchase;
import com.syviria.dreambook.model.PurchaseMode;
import com.syviria.dreambook.view.dialog.PayAssembleDialog;

/**
 * Mxz和激活码混合解锁
 */
public class MxzAndActivateCodePurchase extends PurchaseMode implements
        BookPurchase.MxzPurchase, BookPurchase.ActivateCodePurchase {

    @Override
    public void unlock(BookInfo mBookInfo,FragmentActivity mContext,boolean isDownloading) {
        PayAssembleDialog.newInstance(mBookInfo, getNormalPriceType(), getNormalPrice(),
                getRemainMoneyPrice(), getActivationType(), isDownloading, getActivityType()).show(mContext.getSupportFragmentManager(),
                "PayAssembleDialog");
    }
}
