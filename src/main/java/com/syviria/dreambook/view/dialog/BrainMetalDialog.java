/*
 * Shows one brain-war medal with its icon, its name and its earning condition. It also shows
 * either a go button or, once the medal is held, an already-held label. With the medal-taking
 * constructor the dialog cannot be cancelled by back press or outside tap, so only the close
 * button or the go action closes it. The go action either opens QaListActivity for the medal's
 * classify id or, when that id is 0, dismisses the dialog and finishes the host medal activity.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BrainWarMedalActivity;
import com.syviria.dreambook.model.BrainMetal;
import com.syviria.react.QaListActivity;
import com.squareup.picasso.Picasso;

/**
 * Class Name: com.syviria.dreambook.view.dialog
 * Description: 脑力战争获取勋章时点击勋章查看勋章
 */

public class BrainMetalDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private BrainMetal brainMetal;

    /**
     * This constructor sets no medal or context and keeps the default cancel behaviour, so
     * initView binds nothing and the go action does nothing.
     */
    public BrainMetalDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BrainMetalDialog(Context context, BrainMetal brainMetal) {
        super(context, R.style.Dialog_Nor);
        mContext = context;
        this.brainMetal = brainMetal;
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brain_metal_dialog);
        initView();
    }

    private void initView() {
        Button btnClose = (Button) findViewById(R.id.btn_close);
        ImageView ivMedal = (ImageView) findViewById(R.id.metal_dialog_icon);
        TextView tvName = (TextView) findViewById(R.id.metal_dialog_name);
        TextView tvDesc = (TextView) findViewById(R.id.metal_dialog_desc);
        RelativeLayout rlFun = (RelativeLayout) findViewById(R.id.metal_dialog_go);
        TextView tvALreadyHave = (TextView) findViewById(R.id.metal_dialog_have_text);

        if (brainMetal != null) {
            // Only 0 counts as not held; any other value is treated as held.
            if (brainMetal.isHold == 0) { // 没有勋章
                rlFun.setVisibility(View.VISIBLE);
                tvALreadyHave.setVisibility(View.GONE);
                // With an empty URL the layout's default image stays. Otherwise the failure icon
                // shows while loading and again if loading fails.
                if (!TextUtils.isEmpty(brainMetal.iconInactive)) {
                    Picasso.with(mContext)
                            .load(brainMetal.iconInactive)
                            .placeholder(R.drawable.metal_fail_icon)
                            .error(R.drawable.metal_fail_icon)
                            .into(ivMedal);
                }
            } else { // 已经有勋章
                rlFun.setVisibility(View.GONE);
                tvALreadyHave.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(brainMetal.iconActive)) {
                    Picasso.with(mContext)
                            .load(brainMetal.iconActive)
                            .placeholder(R.drawable.metal_fail_icon)
                            .error(R.drawable.metal_fail_icon)
                            .into(ivMedal);
                }

            }
            tvName.setText(brainMetal.name);
            tvDesc.setText(brainMetal.qaMedalConditionDesc);
        }
        //设置监听
        btnClose.setOnClickListener(this);
        rlFun.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Guards against a null view before reading its id.
        if (view == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_close:
                dismissDialog();
                break;
            case R.id.metal_dialog_go:
                if (brainMetal != null){
                    int lineId = brainMetal.skipToQaClassifyId;
                    // Classify id 0 means there is no question category. The host medal activity
                    // is finished instead, after the dialog is dismissed.
                    if (lineId == 0) {
                        dismissDialog();
                        if (mContext instanceof BrainWarMedalActivity) {
                            ((BrainWarMedalActivity)mContext).finishMy();
                        }
                    } else {
                        Intent intent = new Intent(mContext, QaListActivity.class);
                        // The classify id travels under the extra key .qa_cat_id.
                        intent.putExtra(".qa_cat_id", lineId);
                        mContext.startActivity(intent);
                        dismiss();
                    }
                }
                break;
        }
    }

    /**
     * Dismisses only while the dialog is showing, so repeated calls do nothing.
     */
    private void dismissDialog() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }
}
