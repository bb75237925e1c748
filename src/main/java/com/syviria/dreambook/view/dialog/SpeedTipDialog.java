/*
 * Full-screen speed guide overlay that closes on a tap on its content and records in
 * FirstSharePreference that the guide has been seen. The back key is ignored, so the tap is the
 * only way out. An optional footer is shown or hidden according to the flag given to the
 * constructor.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.share.FirstSharePreference;

public class SpeedTipDialog extends Dialog {
    private LinearLayout linearLayout_tip;
    private Context mContext;
    private boolean mIsShowingFoot;
    private LinearLayout footer_ll;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_speed_guid_tip);
        // Called after setContentView so the window spans the whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
    }
    public SpeedTipDialog(Context Context,boolean isShowFoot)
    {
        super(Context, R.style.MMTheme_DataSheet_trans);
        mContext = Context;
        mIsShowingFoot = isShowFoot;
    }

    private void initView() {
        linearLayout_tip = (LinearLayout) findViewById(R.id.speed_tip_content);
        footer_ll = (LinearLayout) findViewById(R.id.ll_offline_footer);
        // The seen flag is written on every tap, just before the dialog closes.
        linearLayout_tip.setOnClickListener(v -> {
            FirstSharePreference.setSpeedFirst(true);
            dismiss();
        });
        // The footer flag is fixed at construction and applied once, here in onCreate.
        if(mIsShowingFoot){
            footer_ll.setVisibility(View.VISIBLE);
        }else{
            footer_ll.setVisibility(View.GONE);
        }
    }
    /**
     * Empty override: the back key does not close the guide.
     */
    @Override
    public void onBackPressed() {
    }
}
