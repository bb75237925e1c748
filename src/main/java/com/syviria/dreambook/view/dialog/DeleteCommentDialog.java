/*
 * The caller sets the question text and the confirm action before the dialog is shown, because
 * onCreateView reads both fields once.
 */
package com.syviria.dreambook.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.syviria.dreambook.databinding.DialogDeleteCommentBinding;

/**
 * Asks whether to delete a comment or reply. The question is set with setContent; "confirm" runs
 * the caller's action, both buttons close the dialog.
 */
public class DeleteCommentDialog extends MxrDialogFragment {

    /**
     * A null value leaves the text view empty.
     */
    private String mContent;
    /**
     * Optional: when it is null, "confirm" only closes the dialog.
     */
    private View.OnClickListener mConfirmClick;

    public static DeleteCommentDialog newInstance() {
        return new DeleteCommentDialog();
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setConfirmClick(View.OnClickListener confirmClick) {
        mConfirmClick = confirmClick;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogDeleteCommentBinding binding = DialogDeleteCommentBinding.inflate(inflater, container, false);
        binding.content.setText(mContent);
        binding.confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and the action runs afterwards. The action's
                // listener receives the confirm button as its view.
                dismiss();
                if (mConfirmClick != null) {
                    mConfirmClick.onClick(v);
                }
            }
        });
        binding.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return binding.getRoot();
    }
}
