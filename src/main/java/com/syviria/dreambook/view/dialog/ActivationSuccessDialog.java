package com.syviria.dreambook.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.syviria.dreambook.databinding.ActivationSuccessDialogBinding;

/**
 * Confirms that the book was activated (with its coin reward). "I see" runs the caller's action
 * (open or download the book) and closes the dialog; it cannot be cancelled otherwise.
 */
public class ActivationSuccessDialog extends MxrDialogFragment {

    private View.OnClickListener mOnClickListener;

    public static ActivationSuccessDialog newInstance(View.OnClickListener listener) {
        ActivationSuccessDialog dialog = new ActivationSuccessDialog();
        dialog.mOnClickListener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        ActivationSuccessDialogBinding binding = ActivationSuccessDialogBinding.inflate(inflater, container, false);
        binding.isee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(v);
                }
            }
        });
        return binding.getRoot();
    }
}
