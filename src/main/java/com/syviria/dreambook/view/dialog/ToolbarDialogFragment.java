package com.syviria.dreambook.view.dialog;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.syviria.dreambook.R;
import com.syviria.dreambook.fragment.SlidingBaseDialogFragment;

/**
 * Swipe-to-close dialog fragment with a toolbar: the subclass adds its layout with addSubView and
 * calls initToolBar with it; the layout must hold R.id.toolbar, whose navigation button closes the
 * dialog unless the subclass sets another listener.
 */
public abstract class ToolbarDialogFragment extends SlidingBaseDialogFragment {

    protected Toolbar mToolbar;

    protected void initToolBar(View view) {
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitleTextAppearance(getActivity(), R.style.toolbar_titleText_en);
        if (mToolbar.getNavigationIcon() == null) {
            mToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
