package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.syviria.dreambook.R;
import com.syviria.dreambook.databinding.DialogModelLoadingLayoutBinding;
import com.syviria.dreambook.util.ARUtil;

/**
 * Shown while a 3D model loads: an animated image over the AR view. Back closes it, touches
 * outside do not.
 */
public class ModelLoadingDialog extends Dialog {

    public ModelLoadingDialog(Context context) {
        super(context, R.style.Model_Dialog_Transparent);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogModelLoadingLayoutBinding binding = DialogModelLoadingLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ARUtil.getInstance().startAnimDrawable(binding.ivLoading);
    }
}
