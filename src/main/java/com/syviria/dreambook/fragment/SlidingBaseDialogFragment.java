/*
 * Base dialog fragment whose root is a SlidingLayout, so the user can swipe it away sideways.
 * Subclasses call addSubView after onCreateView has set mRootView to place their content below the
 * status bar. While the panel slides, the preview view moves from one third of a screen width off
 * to the left back to its resting position, and the dialog dismisses itself when the slide
 * completes.
 */
package com.syviria.dreambook.fragment;

import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.view.widget.SlidingLayout;

/**
 * 可侧滑关闭的DialogFragment基类
 */
public class SlidingBaseDialogFragment extends DialogFragment implements SlidingLayout.SlidingListener {

    protected View mRootView;

    /**
     * 预览处的ImageView
     */
    private View mPreview;

    /**
     * 预览图片滑动时的初始偏移量
     */
    private float mInitOffset;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.sliding_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
        int screenWidth = localDisplayMetrics.widthPixels;
        // The preview starts shifted left by a third of the screen; for example, a width of 1080
        // gives -360.
        mInitOffset = -1.0f / 3f * screenWidth;
        mRootView = inflater.inflate(R.layout.slide_layout, container, false);
        mPreview = mRootView.findViewById(R.id.iv_preview);

        SlidingLayout slidingLayout = (SlidingLayout) mRootView.findViewById(R.id.slide_layout);
        //设置阴影资源id
        slidingLayout.setShadowResource(R.drawable.sliding_back_shadow);
        slidingLayout.setSlidingListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mPreview.setBackground(getResources().getDrawable(R.drawable.translucent_background_model));
        } else {
            mPreview.setBackgroundDrawable(getResources().getDrawable(R.drawable.translucent_background_model));
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Makes the dialog window's status bar translucent, which is why addSubView offsets
            // content by the status bar height.
            getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//半透明状态栏
        }
        return mRootView;
    }

    /**
     * Add content view in base root view. Need concat base and subview
     */
    protected void addSubView(View contentView) {
        // mRootView is null until onCreateView has run, so calling this earlier adds nothing.
        if (mRootView instanceof ViewGroup) {
            FrameLayout contentSubView = (FrameLayout) mRootView.findViewById(R.id.content_view);
            // Content fills the frame; the top margin set next keeps it clear of the translucent
            // status bar.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
            layoutParams.topMargin = MethodUtil.getInstance().getStatusBarHeight(getActivity());
            contentSubView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            contentSubView.addView(contentView, layoutParams);
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Non-positive offsets leave the preview untouched.
        if (slideOffset <= 0)
            return;
        if (slideOffset < 1) {
            // The translation shrinks linearly as the slide grows; with -360 and slideOffset 0.5
            // it gives -180.
            mPreview.setTranslationX(mInitOffset * (1 - slideOffset));
        } else {
            mPreview.setTranslationX(0);
            // A full slide resets the preview and closes the dialog.
            dismiss();
        }
    }
}
