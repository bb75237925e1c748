/*
 * Reuses the personal center screen of BookMyFragment with most of its sections hidden and a
 * snap-specific default avatar. The view comes from the parent, and initViews hides the task,
 * record, book, invite, rank, sign, dynamic and knowledge tree sections and recolors the user
 * name. Event handling is delegated to the parent, while initAvatarImage replaces the parent's
 * avatar loading with one that falls back to the snaplearn icon.
 */
package com.syviria.snap;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syviria.dreambook.fragment.BookMyFragment;
import com.syviria.dreambook.model.BusLogin;
import com.syviria.dreambook.model.MyOttoEvent;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.wondar.R;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

/**
 * 个人中心
 */

public class ComingSoonMeFragment extends BookMyFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views hidden here are fields of the parent, so this must run after
        // super.onViewCreated rather than in onCreateView.
        initViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    @Subscribe
    public void refreshSignBtn(MyOttoEvent event) {
        super.refreshSignBtn(event);
    }

    /**
     * Same reason as refreshSignBtn: keeps the parent's login handler registered for this
     * subclass.
     */
    @Override
    @Subscribe
    public void refreshUserLogin(BusLogin event) {
        super.refreshUserLogin(event);
    }

    public void initViews() {
        mFrameLayoutMyTask.setVisibility(View.GONE);
        mFlSpecialZoneRecord.setVisibility(View.GONE);
        mFrameLayoutMyBook.setVisibility(View.GONE);
        inviteFriendText.setVisibility(View.GONE);
        mMyRankView.setVisibility(View.GONE);
        mxrMeLin.setVisibility(View.GONE);
        signLin.setVisibility(View.GONE);
        signImageLin.setVisibility(View.GONE);
        mFrameLayoutMyDynamic.setVisibility(View.GONE);
        mFrameLayoutMyKnowledgeTree.setVisibility(View.GONE);
        // Only the colour changes; the name text itself is still set by the parent.
        mUserNameView.setTextColor(getResources().getColor(R.color.green_light));
    }

    @Override
    public void initAvatarImage() {
        // mContext is inherited from the parent and must be set before the parent calls this.
        MXRDBManager dbManager = MXRDBManager.getInstance(mContext);
        String avaterPath = dbManager.getLoginUserImgPath();
        // An empty path and the literal text "null" are both treated as having no picture, so the
        // bundled icon is shown.
        if (TextUtils.isEmpty(avaterPath) || "null".equals(avaterPath)) {
            mAvatarView.setImageResource(R.drawable.snaplearn_icon);
        } else {
            // The markers "register" and "login" also count as having no picture rather than being
            // loaded as paths.
            if (avaterPath.equals("register") || avaterPath.equals("login")) {
                mAvatarView.setImageResource(R.drawable.snaplearn_icon);
            } else {
                // Any other value goes to Picasso as a location; the icon shows while loading and
                // again if loading fails.
                Picasso.with(mContext).load(avaterPath).placeholder(R.drawable.snaplearn_icon).error(R.drawable.snaplearn_icon).into(mAvatarView);
            }
        }
    }
}
