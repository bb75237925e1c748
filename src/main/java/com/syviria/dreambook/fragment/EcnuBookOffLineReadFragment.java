/*
 * Adds a look button to normal offline reading; the button takes over the final offline page, and
 * resetLookView brings the normal controls back.
 */
package com.syviria.dreambook.fragment;

import android.view.View;

import com.syviria.dreambook.R;

public class EcnuBookOffLineReadFragment extends NormalBookOffLineReadFragment implements View.OnClickListener {

    @Override
    protected void initView(View parent) {
        super.initView(parent);
        mLookView = parent.findViewById(R.id.iv_look);
        mLookView.setOnClickListener(this);
    }

    /**
     * On the last offline page (e.g. index 9 when the maximum is 10), shows the tip picture and
     * look button, hides the other controls and returns true. On any other page it shows the
     * custom controls and returns false.
     */
    @Override
    public boolean isNeedShowLookView(int currentImageIndex) {
        if (currentImageIndex == mContext.getCurrentMaxOfflineLength() - 1) {
            mContentView.setImageResource(R.drawable.tip_pic);
            mRubbishView.setVisibility(View.GONE);
            mCustomParentView.setVisibility(View.GONE);
            mDefaultParentView.setVisibility(View.GONE);
            mCloseTooltipParentView.setVisibility(View.GONE);
            if (mLookView != null) {
                mLookView.setVisibility(View.VISIBLE);
            }
            return true;
        } else {
            mCustomParentView.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * Undoes the last-page state: the tooltip comes back if it was hidden, and a visible look
     * button is hidden.
     */
    @Override
    public void resetLookView() {
        if (mCloseTooltipParentView.getVisibility() == View.GONE) {
            mCloseTooltipParentView.setVisibility(View.VISIBLE);
        }
        if (mLookView != null && mLookView.getVisibility() == View.VISIBLE) {
            mLookView.setVisibility(View.GONE);
        }

    }
}
