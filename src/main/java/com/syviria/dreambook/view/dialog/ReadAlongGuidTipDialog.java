/*
 * Shows a full-screen read-along guide tip. onCreate sets the layout, stretches the window to
 * match the parent in both directions, and then wires the tip area. A tap on that area stores true
 * through FirstSharePreference.setReadAlongFirst and dismisses the dialog.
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

public class ReadAlongGuidTipDialog extends Dialog {

    private Context mContext;
    private LinearLayout linearLayout_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_along_guid_tip);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
    }

    public ReadAlongGuidTipDialog(Context context) {
        super(context, R.style.MMTheme_DataSheet_trans);
        mContext=context;
    }
    private void initView(){
        // initView has to run after setContentView in onCreate, because findViewById returns null
        // before a layout is set and the listener call here would then fail.
        linearLayout_tip=(LinearLayout)findViewById(R.id.read_along_tip_content);
        linearLayout_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirstSharePreference.setReadAlongFirst(true);
                ReadAlongGuidTipDialog.this.dismiss();
            }
        });
    }

    // The back key is ignored; the tip is closed only by tapping it
    @Override
    public void onBackPressed() {
        return;
    }
}
