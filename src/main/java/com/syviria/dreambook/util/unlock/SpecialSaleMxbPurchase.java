/*
 * Unlocks a book on special sale through the Mxb path. unlock always passes the discount price
 * type and price first and the normal ones second to PaySpecialSaleDialog, and, unlike the
 * combined classes, it has no flag to swap them.
 */
package com.syviria.dreambook.util.unlock;

import androidx.fragment.app.FragmentActivity;

import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.model.BookPurchase;
import com.syviria.dreambook.model.PurchaseMode;
import com.syviria.dreambook.view.dialog.PaySpecialSaleDialog;

/**
 * Mxb特价解锁
 */
public class SpecialSaleMxbPurchase extends PurchaseMode implements BookPurchase.MxbPurchase {


    @Override
    public void unlock(BookInfo mBookInfo, FragmentActivity mContext, boolean isDowanloading) {
        PaySpecialSaleDialog.newInstance(mBookInfo, getDiscountPriceType(),getNormalPriceType(),getDiscountPrice(), getNormalPrice(), getRemainMoneyPrice(),
                        getActivationType(), isPayMoney(), isPayActivationCode(), isDowanloading, getActivityType())
                .show(mContext.getSupportFragmentManager(), "PaySpecialSaleDialog");
    }
}
