/*
 * Unlocks an activation-code book on special sale by opening a PaySpecialSaleDialog, with a flag
 * that chooses which price goes into the dialog's first price slot.
 */
package com.syviria.dreambook.util.unlock;

import androidx.fragment.app.FragmentActivity;

import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.model.BookPurchase;
import com.syviria.dreambook.model.PurchaseMode;
import com.syviria.dreambook.view.dialog.PaySpecialSaleDialog;

/**
 * 激活码特价解锁
 */
public class SpecialSaleActivateCodePurchase extends PurchaseMode implements BookPurchase.ActivateCodePurchase {

    /**
     * Defaults to false, so unless setActivateCodeSpecialSale(true) is called, unlock shows the
     * discount price.
     */
    private boolean isActivateCodeSpecialSale;

    public boolean isActivateCodeSpecialSale() {
        return isActivateCodeSpecialSale;
    }

    public void setActivateCodeSpecialSale(boolean activateCodeSpecialSale) {
        isActivateCodeSpecialSale = activateCodeSpecialSale;
    }

    @Override
    public void unlock(BookInfo mBookInfo, FragmentActivity mContext, boolean isDownloading) {


        // When the flag is set, the normal type and price fill both price slots; otherwise the
        // discount ones come first. For example, a discount price of 6 and a normal price of 10
        // give 6 then 10, while the set flag gives 10 and 10. The other arguments are the same
        // either way.
        if (isActivateCodeSpecialSale) {
            PaySpecialSaleDialog.newInstance(mBookInfo, getNormalPriceType(),getNormalPriceType(),
                    getNormalPrice(), getNormalPrice(), getRemainMoneyPrice(),
                    getActivationType(), isPayMoney(), isPayActivationCode(), isDownloading, getActivityType())
                    .show(mContext.getSupportFragmentManager(), "PaySpecialSaleDialog");
        } else {
            PaySpecialSaleDialog.newInstance(mBookInfo, getDiscountPriceType(),getNormalPriceType(),
                    getDiscountPrice(), getNormalPrice(), getRemainMoneyPrice(),
                    getActivationType(), isPayMoney(), isPayActivationCode(), isDownloading, getActivityType())
                    .show(mContext.getSupportFragmentManager(), "PaySpecialSaleDialog");
        }
    }
}
