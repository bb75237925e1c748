/*
 * Shows a share prompt as a DialogFragment with a close icon and a share button. Sharing dismisses
 * the prompt and then asks the host AR activity, given through setContext, to open its share
 * screen.
 */
package com.syviria.dreambook.view.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;

public class CanBabyShareDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Time of the last accepted tap; starting at 0 lets the first tap through.
     */
    private long mCurrentTime = 0;
    private BaseARActivity context;

    /**
     * Must be called before the share button is tapped, because onClick calls this activity
     * directly.
     */
    public void setContext(BaseARActivity context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_canbaby_share_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.iv_share_close).setOnClickListener(this);
        view.findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps closer than 800 ms to the last accepted one are ignored. For example, with taps at
        // 1000, 1500 and 1900 ms, the tap at 1500 is dropped and the tap at 1900 is accepted,
        // because only accepted taps move mCurrentTime.
        if (System.currentTimeMillis() - mCurrentTime < 800) {
            return;
        }
        mCurrentTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.iv_share_close:
                dismiss();
                break;
            case R.id.btn_share:
                dismiss();
                context.goCustomShareSDKActivity();
                break;
        }

    }
}
