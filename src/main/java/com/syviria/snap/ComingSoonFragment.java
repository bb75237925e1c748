/*
 * Shows a placeholder screen and resizes its toolbar once the toolbar has been laid out. onAttach
 * keeps the host as a MainManageActivity. onViewCreated reads the status bar height and posts a
 * task to the toolbar. On API 21 and above, that task stretches and pads the toolbar to sit under
 * the status bar, then derives the remaining header height from a fixed dimension.
 */
package com.syviria.snap;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.wondar.R;

/**
 * 暂时不可使用界面
 */

public class ComingSoonFragment extends Fragment {
    /**
     * Found in onViewCreated and null before then; the posted resize task dereferences it.
     */
    private Toolbar mToolbar;

    /**
     * 头部布局高度
     */
    private int mHeadHeight = 0;
    /**
     * 状态栏高度
     */
    private int mStatusBarHeight = 0;
    /**
     * 标题栏高度
     */
    private int mToolbarHeight = 0;
    private MainManageActivity mContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type; the posted task later reads resources through this field.
        mContext = (MainManageActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.snap_fragment_dream, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before posting so the deferred task can use it without touching the utility again.
        mStatusBarHeight = ARUtil.getInstance().getStatusBarHeight(mContext);
        mToolbar = (Toolbar) view.findViewById(R.id.coming_soon_toolbar);
        // Posting defers the work until after the view has been laid out, when getHeight can
        // return the measured size instead of 0.
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                // The cast requires the toolbar's parent in the layout to be a LinearLayout; any
                // other parent throws ClassCastException here.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
                if (mToolbar.getHeight() != 0) {
                    mToolbarHeight = mToolbar.getHeight();
                } else {
                    // Fallback when the toolbar has not been measured yet, so the later arithmetic
                    // never starts from 0.
                    mToolbarHeight = (int) mContext.getResources().getDimension(R.dimen.login_register_56);
                }
                if (null!=mContext&&Build.VERSION.SDK_INT >= 21) {
                    // 标题栏高度加上状态栏高度
                    params.height = mStatusBarHeight + mToolbarHeight;
                    // Top padding equal to the status bar height pushes the toolbar content below
                    // the status bar, which the taller height now covers.
                    mToolbar.setPadding(0, mStatusBarHeight, 0, 0);
                    // Example: a 510 px head dimension with a 72 px status bar and a 168 px
                    // toolbar leaves mHeadHeight at 270.
                    mHeadHeight = (int) mContext.getResources().getDimension(R.dimen.login_register_170) - mStatusBarHeight - mToolbarHeight;

                } else {
                    // API 21 以下只取toolbar的高度
                    params.height = mToolbarHeight;
                    // Below API 21 the status bar is not part of the toolbar, so only the toolbar
                    // height is subtracted.
                    mHeadHeight = (int) mContext.getResources().getDimension(R.dimen.login_register_170) - mToolbarHeight;
                }
            }
        });


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

}
