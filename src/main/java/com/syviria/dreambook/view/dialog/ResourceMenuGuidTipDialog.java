/*
 * Shows a full-screen guide overlay for the resource menu that the back key cannot close. Only a
 * tap on the tip content dismisses it, after storing true through
 * FirstSharePreference.setResourceMenuFirst. While started, the system bars are hidden in
 * immersive mode.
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

public class ResourceMenuGuidTipDialog extends Dialog {

    private Context mContext;
    private LinearLayout linearLayout_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_resource_menu_guid_tip);
        // The layout is set after setContentView so the overlay covers the whole screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
    }

    public ResourceMenuGuidTipDialog(Context context) {
        super(context, R.style.MMTheme_DataSheet_trans);
    }

    private void initView() {
        linearLayout_tip = findViewById(R.id.resource_tip_content);
        linearLayout_tip.setOnClickListener(v->{
            FirstSharePreference.setResourceMenuFirst(true);
            dismiss();
        });
    }

    @Override
    public void onBackPressed() {
        // DO NOTHING!!
    }


    @Override
    protected void onStart() {
        super.onStart();
        // These flags hide the status and navigation bars and lay content out beneath them. They
        // are applied on every onStart.
        int hideSystemUiFlag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(hideSystemUiFlag);
    }
}
