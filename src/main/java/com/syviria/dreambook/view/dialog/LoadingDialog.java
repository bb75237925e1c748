/*
 * Shows a loading indicator in a title-less dialog with a transparent window background, built
 * from the dialog_loading layout and created through newInstance. The indicator is made visible
 * once the view exists and hidden again when the fragment is destroyed, and the user can cancel
 * the dialog.
 */
package com.syviria.dreambook.view.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.syviria.dreambook.R;

public class LoadingDialog extends DialogFragment {

    private RelativeLayout mRlLoding;

    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added, which is why this runs before
        // the inflated layout is returned.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_loading, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRlLoding = (RelativeLayout) view.findViewById(R.id.rl_loading);
        mRlLoding.setVisibility(View.VISIBLE);
        setCancelable(true);
    }

    @Override
    public void onDestroy() {
        mRlLoding.setVisibility(View.GONE);
        super.onDestroy();
    }
}
