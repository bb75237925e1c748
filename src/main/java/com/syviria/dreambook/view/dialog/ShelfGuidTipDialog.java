/*
 * Full-screen guide overlay for the shelf that steps through two tips and records progress in
 * FirstSharePreference, so a step stays acknowledged across sessions. The first tap on the content
 * hides the first tip and stores that flag; the next tap stores the book-store flag and closes the
 * dialog. The back key is swallowed, so these taps are the only way out.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.share.FirstSharePreference;

public class ShelfGuidTipDialog extends Dialog {
    private LinearLayout linearLayout_tip;
    private LinearLayout shelf_tip_one;
    private Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shelf_guid_tip);
        initView();
    }
    /**
     * The window is sized to fill the screen here in the constructor, before onCreate sets the
     * content, so it is full size when first shown.
     */
    public ShelfGuidTipDialog(Context Context)
    {
        super(Context, R.style.MMTheme_DataSheet_trans);
        mContext = Context;
        getWindow().setGravity(Gravity.FILL_HORIZONTAL);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

    }

    private void initView() {
        linearLayout_tip = (LinearLayout) findViewById(R.id.shelf_tip_content);
        shelf_tip_one = (LinearLayout) findViewById(R.id.shelf_tip_one);
        // If the first tip was acknowledged earlier, it starts hidden and the next tap goes
        // straight to the second step.
        if (FirstSharePreference.isShelfMenuFirst()){
            shelf_tip_one.setVisibility(View.INVISIBLE);
        }
        linearLayout_tip.setOnClickListener(v -> {
            if (!FirstSharePreference.isShelfMenuFirst()){
                FirstSharePreference.setShelfMenuFirst(true);
                shelf_tip_one.setVisibility(View.INVISIBLE);
            } else if (!FirstSharePreference.isShelfBookStoreFirst()){
                FirstSharePreference.setShelfBookStoreFirst(true);
                dismiss();
            }
        });
    }
    /**
     * Empty override: the back key neither cancels nor dismisses this dialog.
     */
    @Override
    public void onBackPressed() {
    }
}
