/*
 * Builds the online AR reading screen for card books on top of OnLineReadFragment; the constructor
 * registers the fragment as its own online listener, so the parent's callbacks land here.
 * onCreateView inflates a hidden root before the parent's setup runs. initOnLineView then adds a
 * second layout holding a back button, the book name and an operation gallery that handles video
 * recording. Back clicks stop any recording, dismiss the current dialog and return to offline
 * reading, and the gallery's video countdown is stopped when the view is destroyed.
 */
package com.syviria.dreambook.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.model.IOnLineListener;
import com.syviria.dreambook.view.widget.OpeartionGalleryView;

import java.util.Timer;
import java.util.TimerTask;

public class CardOnLineReadFragment extends OnLineReadFragment implements IOnLineListener,View.OnClickListener {
    private OpeartionGalleryView mOpeartionGalleryView = null;

    public CardOnLineReadFragment() {
        // add listener
        setIOnLineListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is nothing to attach to, so no view is created and the parent's
        // setup is skipped.
        if (container == null) {
            return null;
        }
        // inflate layout
        mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_online_content_layout, container, false);
        // mRootView is assigned and hidden before the parent's onCreateView runs; that call's
        // return value is ignored and this root is returned instead.
        mRootView.setVisibility(View.INVISIBLE);
        // init view
        super.onCreateView(inflater,container,savedInstanceState);
        return mRootView;
    }

    @Override
    public void initOnLineView() {
        View onLineView = LayoutInflater.from(mContext).inflate(R.layout.fragment_puzzle_book_online_layout, null);

        View backBtn = onLineView.findViewById(R.id.iv_back);
        backBtn.setOnClickListener(this);

        // The hint overlay from this layout is not used for card books.
        View hintView = onLineView.findViewById(R.id.fl_hint_view);
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        mRootView.addView(onLineView);

        onLineView.findViewById(R.id.footer_view);
        // operation gallery view
        mOpeartionGalleryView = new OpeartionGalleryView(mContext, mRootView, CardOnLineReadFragment.this);

        // book name
        TextView bookNameView = (TextView) onLineView.findViewById(R.id.tv_book_name);
        if (bookNameView != null && !TextUtils.isEmpty(mContext.getBookName())) {
            bookNameView.setText(mContext.getBookName());
        }
    }

    @Override
    public void onDestroyView() {
        if (mOpeartionGalleryView != null) {
            mOpeartionGalleryView.stopVideoDownTimer();
        }

        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        super.onClick(v);
        int i_clicked = v.getId();
        if (i_clicked == R.id.iv_back) {
            // stop record
            stopRecordVideo();
            // dismiss dialog
            mContext.dismissCurrentDialog();
            // back to offline read fragment
            mContext.responseOfflineClick();
        }
    }

    /**
     * Tracking changes have no effect on this screen.
     */
    @Override
    public void setOnLineTrackState(boolean isTracked) {
    }

    /**
     * toggles the AR head view
     */
    @Override
    public void setARHeadView() {
        // Toggles the head view between GONE and VISIBLE; an INVISIBLE head view is left alone.
        if (mARHeadView == null) {
            return;
        }
        // check visible
        int visible = mARHeadView.getVisibility();
        switch (visible) {
            case View.GONE:
                // set visible
                setARHeadViewVisible(true, true);
                break;
            case View.VISIBLE:
                // set gone
                setARHeadViewVisible(false, true);
                break;
        }
    }

    @Override
    public void setOnLineViewEnable(boolean isOnlineReady) {
        // just for operation gallery
        resetOpeartionGalleryView();
    }

    @Override
    public void stopOnLineTimer() {
    }

    @Override
    public void startNavgationTimer() {
        // stop timer
        stopTimer();
        // new timer
        mNavTimer = new Timer();
        mNavTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // hide third guidance
                        hideARHintView();
                        setARHeadViewVisible(false, true);
                    }
                });
            }
        }, 4000);
    }

    @Override
    public void stopRecordVideo() {
        // Stops only a recording that is in progress, passing false to stopRecord.
        if (mOpeartionGalleryView != null && mOpeartionGalleryView.isVideoRecording()) {
            mOpeartionGalleryView.stopRecord(false);
        }
    }

    private void resetOpeartionGalleryView() {
        if (mOpeartionGalleryView != null) {
            mOpeartionGalleryView.resetOpeartionGalleryView();
        }
    }
}
