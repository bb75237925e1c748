/*
 * Base dialog that wraps any content layout in a swipe-to-close frame. setContentView installs the
 * slide_layout frame, inflates the given layout into its content area and registers this dialog as
 * the SlidingLayout's listener. As the panel is dragged, a preview view behind it moves from a
 * third of the screen width off to the left back to zero. When the drag completes, the dialog
 * dismisses. Subclasses call setContentView as usual and get this frame.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.view.widget.SlidingLayout;

/**
 * 带有侧滑功能Dialog
 */
public class SlidingBaseDialog extends Dialog implements SlidingLayout.SlidingListener {

    protected View mRootView;
    private View mPreview;
    /**
     * Starting x offset of the preview: minus a third of the screen width, for example -360 px on
     * a 1080 px wide screen.
     */
    private float mInitOffset;

    public SlidingBaseDialog(Context context) {
        super(context, R.style.sliding_style);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The frame layout is set first; the requested layout is inflated into its content_view
        // further down.
        super.setContentView(R.layout.slide_layout);
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        mInitOffset = 0 - dm.widthPixels * 0.33333334f;
        mPreview = findViewById(R.id.iv_preview);
        FrameLayout contentView = (FrameLayout) findViewById(R.id.content_view);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);

        // The top padding equals the status bar height, because the window is given a translucent
        // status bar below and the content would otherwise sit under it.
        contentView.setPadding(0, MethodUtil.getInstance().getStatusBarHeight(getContext()), 0, 0);
        contentView.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));

        // Inflated with a null parent, so the size comes from layoutParams: fill the parent,
        // anchored to the bottom.
        contentView.addView(layoutInflater.inflate(layoutResID, null), layoutParams);

        SlidingLayout slidingLayout = (SlidingLayout) findViewById(R.id.slide_layout);
        slidingLayout.setShadowResource(R.drawable.sliding_back_shadow);
        slidingLayout.setSlidingListener(this);
        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mPreview.setBackground(getContext().getResources().getDrawable(R.drawable.translucent_background_model));
        } else {
            mPreview.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.translucent_background_model));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Offsets of 0 or less are ignored. Between 0 and 1 the preview moves linearly; offset 0.5
        // on a 1080 px screen gives -180 px. At 1 the preview snaps to 0 and the dialog is
        // dismissed if it is still showing.
        if (slideOffset <= 0f) {
            return;
        }
        if (slideOffset < 1f) {
            mPreview.setTranslationX(mInitOffset * (1 - slideOffset));
        } else {
            mPreview.setTranslationX(0);
            if (isShowing()) {
                dismiss();
            }
        }
    }
}
