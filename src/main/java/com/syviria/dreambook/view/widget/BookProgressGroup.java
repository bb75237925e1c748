/*
 * Wraps an inflated layout holding a ShelfBookProgress and forwards progress, load state and
 * visibility to it, clamping progress to the range 0 to 100 first.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.syviria.dreambook.R;
import com.syviria.dreambook.fragment.ShelfFragment;

public class BookProgressGroup extends FrameLayout {
    private ShelfBookProgress mShelfBookProgress;
    private float mProgress = 0;

    private int mLoadType = 1;
    private int mLoadState = -1;

    public BookProgressGroup(Context context) {
        super(context);
        init();
    }

    public BookProgressGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BookProgressGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated without a parent, so the layout root's layout_ attributes are ignored and
        // addView gives it this frame's default params.
        View view =  LayoutInflater.from(getContext()).inflate(R.layout.book_progress_group, null);
        addView(view);
        mShelfBookProgress = (ShelfBookProgress) view.findViewById(R.id.shelf_book_progress);
    }

    /**
     * Out-of-range values are clamped, so 120 becomes 100 and -3 becomes 0; invalidate makes the
     * bar redraw with the new value.
     */
    public void setProgress(float progress){
        if (progress < 0) {
            mProgress = 0;
        } else if (progress > 100) {
            mProgress = 100;
        } else {
            mProgress = progress;
        }

        mShelfBookProgress.setProgress(mProgress);
        mShelfBookProgress.invalidate();
    }

    public void setLoadType(int nowLoadType) {
        mLoadType = nowLoadType;
    }

    public void setLoadState(int loadState, int pauseType) {
        mShelfBookProgress.setLoadState(loadState, pauseType);
        if (ShelfFragment.sIsEdit) {
        }
    }

    /**
     * Only the inner progress bar's visibility changes; since super is not called, this frame
     * keeps its own visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        mShelfBookProgress.setVisibility(visibility);
    }
}
