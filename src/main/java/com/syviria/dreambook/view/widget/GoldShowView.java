/*
 * Shows a coin-reward animation on an overlay root view. A coin image starts centered, then flies
 * toward a stub icon, or toward the top in landscape, and spins. The centers of the coin and the
 * stub are read once after the first layout, through a posted runnable. showGoldView makes the
 * overlay visible, plays a sound and starts the animation on the next frame. When the animation
 * ends or is cancelled, hideGoldView hides it, stops the audio and, if requested, scrolls the
 * activity on.
 */
package com.syviria.dreambook.view.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.util.ARUtil;

/**
 * 获取金币处显示效果
 */
public class GoldShowView {
    private ImageView mGoldAnimView = null;
    private int mGoldAnimXpos = 0;
    private int mGoldAnimYpos = 0;
    private int mStubXpos = 0;
    private int mStubYpos = 0;
    private View mStubView = null;
    private BaseARActivity mContext = null;
    private View mRootView = null;
    private int mSamllGoldWidth = 0;
    private int mLargeGoldWidth = 0;
    private int mOffsetValue = 0;
    private int mMarginTop = 0;
    private boolean mIsNeedPlayNext = false;

    public GoldShowView(BaseARActivity context, View rootView) {
        mContext = context;
        mRootView = rootView;
        mSamllGoldWidth = (int) mContext.getResources().getDimension(R.dimen.star_icon_width);
        mLargeGoldWidth = (int) mContext.getResources().getDimension(R.dimen.gold_anim_width);
        mOffsetValue = (int) mContext.getResources().getDimension(R.dimen.login_register_3);
        mMarginTop = (int) mContext.getResources().getDimension(R.dimen.login_register_22);
        initView();
    }

    private void initView() {
        if (mRootView == null) {
            return;
        }

        mStubView = mRootView.findViewById(R.id.iv_stub);
        mGoldAnimView = (ImageView) mRootView.findViewById(R.id.iv_gold_anim);
        mGoldAnimView.setBackgroundResource(R.drawable.translate_anim_1);
        // Posted so it runs after layout, when getX and getY hold real positions; the centers are
        // computed once and reused on every later show.
        mGoldAnimView.post(new Runnable() {
            @Override
            public void run() {

                // Center is position plus half the icon width: a stub at x = 40 with a 24 px icon
                // gives 52.
                mStubXpos = (int) mStubView.getX() + mSamllGoldWidth / 2;
                mStubYpos = (int) mStubView.getY() + mSamllGoldWidth / 2;
                mGoldAnimXpos = (int) mGoldAnimView.getX() + mLargeGoldWidth / 2;
                mGoldAnimYpos = (int) mGoldAnimView.getY() + mLargeGoldWidth / 2;
            }
        });
    }

    private void startAnimation(ImageView view) {
        PropertyValuesHolder translationX = null;
        PropertyValuesHolder translationY = null;
        // Landscape keeps the larger center value in X and portrait keeps the smaller one. The
        // swap writes back to the fields, so it persists into later runs.
        if (mContext.isLandscape()) {
            if (mGoldAnimXpos < mGoldAnimYpos) {
                int temp = mGoldAnimXpos;
                mGoldAnimXpos = mGoldAnimYpos;
                mGoldAnimYpos = temp;
            }
            translationX = PropertyValuesHolder.ofFloat("translationX", 0, -mOffsetValue);
            // Rises by the coin's center Y plus the top margin, minus half its size. Example:
            // center 500, margin 22, coin 100 gives -(500 + 22 - 50) = -472.
            translationY = PropertyValuesHolder.ofFloat("translationY", 0, -(mGoldAnimYpos + mMarginTop - mLargeGoldWidth / 2));
        } else {
            if (mGoldAnimXpos > mGoldAnimYpos) {
                int temp = mGoldAnimXpos;
                mGoldAnimXpos = mGoldAnimYpos;
                mGoldAnimYpos = temp;
            }

            // In portrait the coin moves by the difference between the two centers, so its center
            // lands on the stub's center.
            translationX = PropertyValuesHolder.ofFloat("translationX", 0, mStubXpos - mGoldAnimXpos);
            translationY = PropertyValuesHolder.ofFloat("translationY", 0, mStubYpos - mGoldAnimYpos);
        }

        ObjectAnimator buttonAnim = ObjectAnimator.ofPropertyValuesHolder(view, translationY, translationX);
        buttonAnim.setDuration(800);

        ObjectAnimator rotateAnimation = ObjectAnimator.ofFloat(view, "rotationY", 0, 360);
        rotateAnimation.setDuration(800);

        AnimatorSet animatorSet = new AnimatorSet();
        // The move runs first and the 800 ms spin starts only after it, about 1.6 s in total.
        animatorSet.play(rotateAnimation).after(buttonAnim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mGoldAnimView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                hideGoldView();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                hideGoldView();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public void showGoldView(boolean isNeedPlayNext) {
        mIsNeedPlayNext = isNeedPlayNext;
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mGoldAnimView.getLayoutParams();
            // The layout is rewritten only when gravity differs, which avoids an extra layout pass
            // on repeat shows.
            if (layoutParams.gravity != Gravity.CENTER) {
                layoutParams.gravity = Gravity.CENTER;
                mGoldAnimView.setLayoutParams(layoutParams);
            }

            mGoldAnimView.setBackgroundResource(R.drawable.translate_anim_1);
            // Posted so the centered gravity has been applied before the sound, the frame drawable
            // and the move start together.
            mGoldAnimView.post(new Runnable() {
                @Override
                public void run() {
                    mContext.playAudio(R.raw.gold);
                    mGoldAnimView.setBackgroundResource(R.drawable.animation_scroll_volume);
                    startAnimation(mGoldAnimView);
                    ARUtil.getInstance().startAnimDrawable(mGoldAnimView);
                }
            });
        }
    }

    private void hideGoldView() {
        if (mRootView != null) {
            // Gravity is reset to center, so the next show starts from the middle again.
            mGoldAnimView.setVisibility(View.INVISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mGoldAnimView.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            mGoldAnimView.setLayoutParams(layoutParams);
            mRootView.setVisibility(View.GONE);
            if (mContext != null) {
                mContext.stopResourceAudio();
            }
        }

        // Checked outside the root-view test, so the scroll request does not depend on the overlay
        // existing.
        if (mIsNeedPlayNext) {
            mContext.toRightScroll();
        }
    }
}
