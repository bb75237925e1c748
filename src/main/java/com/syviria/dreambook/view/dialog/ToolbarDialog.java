/*
 * Extends the sliding dialog with a toolbar. After the base class builds the swipe frame and
 * inflates the content, the toolbar found in that content becomes the host activity's support
 * action bar, with an up arrow that dismisses the dialog. The context has to be an
 * AppCompatActivity, because the constructor casts it.
 */
package com.syviria.dreambook.view.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syviria.dreambook.R;

/**
 * 带有Toolbar的Dialog
 */
public class ToolbarDialog extends SlidingBaseDialog {
    private Context mContext;
    protected AppCompatActivity mAppCompatActivity;
    protected Toolbar mToolbar;

    public ToolbarDialog(Context context) {
        super(context);
        mContext = context;
        mAppCompatActivity = (AppCompatActivity)mContext;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The toolbar only exists once the content layout has been inflated by the base class, so
        // the lookup follows this call.
        super.setContentView(layoutResID);
        initToolBar();
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitleTextAppearance(mContext, R.style.toolbar_titleText_en);
        // Makes this toolbar the activity's support action bar, so the up-arrow setting below
        // applies to it.
        mAppCompatActivity.setSupportActionBar(mToolbar);
        mAppCompatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
