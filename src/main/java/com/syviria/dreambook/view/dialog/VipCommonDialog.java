/*
 * Builds a one-button notice dialog whose texts are fixed at construction and bound to the layout
 * in onCreate. The short constructor fills in the VIP book texts and allows closing; the long one
 * lets callers set every text and whether the dialog can be dismissed. The confirm listener is
 * optional and can be set at any time before the button is tapped, since it is read only at click
 * time.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.syviria.dreambook.R;
import com.syviria.dreambook.databinding.DialogVipCommonLayoutBinding;

/**
 * The VIP dialog: a title, a message and one button that runs the confirm listener and closes it.
 * Without texts it tells that the book is for VIP members and offers the subscription. showClose
 * decides whether the close mark is shown.
 */
public class VipCommonDialog extends Dialog {

    private final boolean mShowClose;
    private final String mTitle;
    private final String mContent;
    private final String mConfirm;
    private DialogConfirmListener mDialogConfirmListener;

    public interface DialogConfirmListener {
        void confirm();
    }

    public VipCommonDialog(Context context) {
        this(context, true, context.getString(R.string.vip_book_title), context.getString(R.string.vip_book_content),
                context.getString(R.string.subscription));
    }

    public VipCommonDialog(Context context, boolean showClose, String title, String content, String confirm) {
        super(context, R.style.Model_Dialog_Transparent);
        mShowClose = showClose;
        mTitle = title;
        mContent = content;
        mConfirm = confirm;
        setCanceledOnTouchOutside(false);
        // showClose governs both the close mark and back-key cancelling, so a dialog without the
        // mark can only be left through the confirm button.
        setCancelable(showClose);
    }

    public void setDialogConfirmListener(DialogConfirmListener listener) {
        mDialogConfirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogVipCommonLayoutBinding binding = DialogVipCommonLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.title.setText(mTitle);
        binding.content.setText(mContent);
        binding.btnConfirm.setText(mConfirm);
        binding.close.setVisibility(mShowClose ? View.VISIBLE : View.GONE);
        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        binding.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another screen or dialog does so while this one is already closing; with no
                // listener the button just closes it.
                dismiss();
                if (mDialogConfirmListener != null) {
                    mDialogConfirmListener.confirm();
                }
            }
        });
    }
}
