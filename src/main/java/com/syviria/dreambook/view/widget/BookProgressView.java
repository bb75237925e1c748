/*
 * Shows a shelf book's transfer status as a progress bar plus an icon, a label and a red dot, all
 * picked from a numeric load state. setLoadState formats its label from the last value passed to
 * setProgress, so progress should be set first for the percentage to be current. setLoadType
 * changes only the icon used for state 2.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syviria.dreambook.R;

/**
 * 书架上展示加载状态和进度的view
 */
public class BookProgressView extends FrameLayout {
    private ShelfBookProgress mProgressBar;
    private ImageView mIvState, mRedPoint;
    private TextView mTvState;
    private float mProgress = 0;

    /**
     * Defaults to 1, which makes state 2 show the download icon.
     */
    private int mLoadType = 1;

    public BookProgressView(Context context) {
        super(context);
        init();
    }

    public BookProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view =  LayoutInflater.from(getContext()).inflate(R.layout.shelf_progress_layout, null);
        addView(view);
        mProgressBar = (ShelfBookProgress) view.findViewById(R.id.progress);
        mIvState = (ImageView) view.findViewById(R.id.iv_load);
        mTvState = (TextView) view.findViewById(R.id.tv_load);
        mRedPoint = (ImageView) view.findViewById(R.id.red_point);
    }

    /**
     * Clamped to the range 0 to 100, so 150 is stored and drawn as 100.
     */
    public void setProgress(float progress){
        if (progress < 0) {
            mProgress = 0;
        } else if (progress > 100) {
            mProgress = 100;
        } else {
            mProgress = progress;
        }

        mProgressBar.setProgress(mProgress);
        mProgressBar.invalidate();
    }

    public void setLoadType(int nowLoadType) {
        mLoadType = nowLoadType;
    }

    /**
     * Codes: -2 means update available and shows the red dot, 0 waiting, 1 paused with the
     * percentage, -5 compressing, and 2 transferring with the percentage. Any other code leaves
     * all three views unchanged.
     */
    public void setLoadState(int loadState) {
        // One decimal place in the default locale, so 12.34 becomes "12.3" and is shown as
        // "12.3%".
        String progress = String.format("%.1f", mProgress);
        switch (loadState) {
            case -2:
                mIvState.setImageResource(R.drawable.load_download);
                mTvState.setText(getResources().getString(R.string.update));
                mRedPoint.setVisibility(VISIBLE);
                break;
            case 0:
                mIvState.setImageResource(R.drawable.load_wait);
                mTvState.setText(R.string.wait);
                mRedPoint.setVisibility(INVISIBLE);
                break;
            case 1:
                mIvState.setImageResource(R.drawable.load_pause);
                mTvState.setText(progress + "%");
                mRedPoint.setVisibility(INVISIBLE);
                break;
            case -5:
                mIvState.setImageResource(R.drawable.load_upload);
                mTvState.setText(R.string.compressing);
                mRedPoint.setVisibility(INVISIBLE);
                break;
            case 2:
                // Load type 2 shows the upload icon; any other type, including the default 1,
                // shows download.
                if (mLoadType == 2) {
                    mIvState.setImageResource(R.drawable.load_upload);
                } else {
                    mIvState.setImageResource(R.drawable.load_download);
                }
                mTvState.setText(progress + "%");
                mRedPoint.setVisibility(INVISIBLE);
                break;
        }
    }
}
