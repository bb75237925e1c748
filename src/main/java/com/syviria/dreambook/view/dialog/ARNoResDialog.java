package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.syviria.dreambook.databinding.ArNoResDialogLayoutBinding;
import com.syviria.dreambook.databinding.ArNoResDialogLayoutLandBinding;

/**
 * Tells the reader that the scanned page has no AR resources, in the layout for the screen's
 * orientation (isOrientation true: landscape). A tap outside closes it; the AR screen also
 * dismisses it when resources are found.
 */
public class ARNoResDialog extends Dialog {

    private final boolean mIsOrientation;

    public ARNoResDialog(Context context, int theme, boolean isOrientation) {
        super(context, theme);
        mIsOrientation = isOrientation;
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIsOrientation) {
            setContentView(ArNoResDialogLayoutLandBinding.inflate(getLayoutInflater()).getRoot());
        } else {
            setContentView(ArNoResDialogLayoutBinding.inflate(getLayoutInflater()).getRoot());
        }
    }
}
