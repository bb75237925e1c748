package com.syviria.dreambook.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.syviria.dreambook.databinding.DialogPurchaseLoadingLayoutBinding;

/**
 * Spinner shown while a purchase is sent; only the code that started it closes it.
 */
public class PurchaseLoadingDialog extends MxrDialogFragment {

    public static PurchaseLoadingDialog newInstance() {
        return new PurchaseLoadingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        return DialogPurchaseLoadingLayoutBinding.inflate(inflater, container, false).getRoot();
    }

    /**
     * The purchase answer may come after the activity saved its state.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }
}
