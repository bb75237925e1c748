/*
 * Shows a full-screen, two-step tip overlay. The first panel is visible on create, tapping it
 * swaps in the second, and tapping the second dismisses the dialog. Both taps record the
 * quiz-first flag through FirstSharePreference. Top padding and spacer views are sized from the
 * status bar height, so the panels start below the bar.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.share.FirstSharePreference;

/**
 * 测验时的提示dialog
 */
public class QuizNewTipDialog extends Dialog {
    private Context mContext;
    private LinearLayout linearLayout_tip1;
    private LinearLayout linearLayout_tip2;
    private View view_tip;
    private View view_tip2;
    private TextView mTvCoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quiz_new_tip);
        initView();
    }

    /**
     * The window is set to match its parent in both directions, so the panels cover the whole
     * screen.
     */
    public QuizNewTipDialog(Context context) {
        super(context, R.style.MMTheme_DataSheet_trans);
        mContext = context;
        getWindow().setGravity(Gravity.FILL_HORIZONTAL);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }


    private void initView() {
        linearLayout_tip1 = (LinearLayout) findViewById(R.id.tip_1);
        linearLayout_tip2 = (LinearLayout) findViewById(R.id.tip_2);
        view_tip = findViewById(R.id.view_tip);
        view_tip2 = findViewById(R.id.view_tip2);
        mTvCoin = (TextView) findViewById(R.id.tv_coin);
        // Starts on the first panel. The second panel appears only after a tap on the first.
        linearLayout_tip1.setVisibility(View.VISIBLE);
        linearLayout_tip2.setVisibility(View.GONE);

        linearLayout_tip1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linearLayout_tip1.setVisibility(View.GONE);
                linearLayout_tip2.setVisibility(View.VISIBLE);
                // The flag is written on the first tap already, so storing it does not depend on
                // the second tap.
                FirstSharePreference.setQuizFirst(true);
            }
        });
        linearLayout_tip2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuizNewTipDialog.this.dismiss();
                linearLayout_tip1.setVisibility(View.GONE);
                linearLayout_tip2.setVisibility(View.GONE);
                FirstSharePreference.setQuizFirst(true);
            }
        });

        // From Lollipop on, both panels get top padding equal to the status bar height, and the
        // spacer views are shown only when that height is under 40. Earlier versions instead size
        // both spacers to the bar height minus 5 and always show them. Example: a bar height of 25
        // gives spacers 20 tall.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int statusBar = MethodUtil.getInstance().getStatusBarHeight(mContext);
            if (statusBar < 40) {
                view_tip.setVisibility(View.VISIBLE);
                view_tip2.setVisibility(View.VISIBLE);
            }
            linearLayout_tip1.setPadding(0, statusBar, 0, 0);
            linearLayout_tip2.setPadding(0, statusBar, 0, 0);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.height = MethodUtil.getInstance().getStatusBarHeight(mContext) - 5;
            view_tip.setLayoutParams(params);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.height = MethodUtil.getInstance().getStatusBarHeight(mContext) - 5;
            view_tip2.setLayoutParams(params2);

            view_tip.setVisibility(View.VISIBLE);
            view_tip2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until onCreate has bound mTvCoin, so call it after the dialog has been shown.
     */
    public void setCoin(int coin) {
        if (mTvCoin != null)
            mTvCoin.setText(coin + "");
    }

    /**
     * Left empty, so the back key neither cancels nor dismisses this dialog.
     */
    @Override
    public void onBackPressed() {

    }
}
