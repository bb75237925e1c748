/*
 * Pay dialog that offers only an activation row, built on PayBaseDialog. newInstance packs the
 * book, activation type and external-unlock flag into the arguments, and onCreate copies them into
 * the inherited fields. onCreateView then inflates the layout, binds the activate row, runs the
 * base init and sends the row's clicks to the inherited onClick.
 */
package com.syviria.dreambook.view.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.BookInfo;

/**
 * 支付兑换码激活的dialog
 */

public class PayActivateDialog extends PayBaseDialog implements View.OnClickListener {

    public static PayActivateDialog newInstance(BookInfo bookInfo, int activationType, boolean isExternalUnlock) {
        PayActivateDialog payActivateDialog = new PayActivateDialog();
        Bundle args = new Bundle();
        args.putInt("activationType", activationType);
        args.putSerializable("bookInfo", bookInfo);
        args.putBoolean("is_external_unlock", isExternalUnlock);
        payActivateDialog.setArguments(args);
        return payActivateDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view the superclass returns is discarded; this layout replaces it.
        super.onCreateView(inflater, container, savedInstanceState);
        View inflate = inflater.inflate(R.layout.dialog_pay_activate_layout, container, false);
        initView(inflate);
        initListener();
        return inflate;
    }

    private void initView(View view) {
        mRlActivate = (RelativeLayout) view.findViewById(R.id.rl_activate);
        // mRlActivate is assigned before the base init runs on the same view.
        super.init(view);
    }

    private void initData() {
        Bundle arguments = getArguments();
        // A missing activation type becomes -1, and a missing external-unlock flag defaults to
        // true.
        mActivationType = arguments.getInt("activationType", -1);
        mBookInfo = (BookInfo) arguments.getSerializable("bookInfo");
        mIsExternalUnlock = arguments.getBoolean("is_external_unlock", true);
    }

    private void initListener() {
        mRlActivate.setOnClickListener(this);
    }

}
