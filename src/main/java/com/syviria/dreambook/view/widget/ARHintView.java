/*
 * Controls an AR hint overlay that is already inflated in the caller's layout. It shows the
 * overlay only on the first visit for the current book, fills the description and cover image by
 * hint type, and manages a back button with a balloon that hides itself after five seconds.
 * Tapping the overlay toggles the back button and the activity's online header together, and the
 * back button closes the overlay and finishes the activity. Every path that shows or hides the
 * balloon shares one timer field, and each show cancels the previous timer first.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.util.MethodUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ARHintView implements View.OnClickListener {
	private Context mContext = null;

	private MXRConstant.HINT_TYPE mHintType = MXRConstant.HINT_TYPE.HAND_DRAW_BOOK; // 当前类型
	private boolean mIsNeddShowBalloon = true; // 内容气泡是否显示
	private View mParentView = null; // 跟布局
	private View mBackBalloonView = null; // 气泡布局
	private View mBackView = null; // 返回布局
	private ImageView mContentView = null; // 内容
	private Bitmap mBookCover = null;
	private LinearLayout mPicDesc = null;

	private Timer mBalloonTimer = null;
	/**
	 * Delay in milliseconds before the back balloon hides itself.
	 */
	private final int BALLOON_DURATION = 5000;

	public ARHintView(Context context, Bitmap bookCover, View parentView, MXRConstant.HINT_TYPE hintType, boolean isNeddShowBalloon) {
		mContext = context;
		mParentView = parentView;
		mHintType = hintType;
		mIsNeddShowBalloon = isNeddShowBalloon;
		mBookCover = bookCover;
		initView(parentView);
	}

	private void initView(View parentView) {
		// This only decides visibility; the views below are looked up and wired even when the
		// overlay stays hidden.
		showARHintParentView();
		mParentView.setOnClickListener(this);

		mPicDesc = (LinearLayout) parentView.findViewById(R.id.ll_pic_desc);
		mContentView = (ImageView) parentView.findViewById(R.id.iv_content);
		// Hand-drawn and 4D books share one description image, and any other hint type keeps
		// whatever the layout already set.
		switch (mHintType) {
            case HAND_DRAW_BOOK:
			case FOUR_D_BOOK:
                mPicDesc.setBackgroundResource(R.drawable.handraw_description);
				mContentView.setImageBitmap(mBookCover);
				break;
			case PUZZLE_BOOK:
				mPicDesc.setBackgroundResource(R.drawable.puzzle_description);
				mContentView.setImageBitmap(mBookCover);
				break;
            default:
                break;
		}

		parentView.findViewById(R.id.btn_close).setOnClickListener(this);

		mBackView = parentView.findViewById(R.id.iv_back);
		mBackView.setOnClickListener(this);
		mBackBalloonView = parentView.findViewById(R.id.tv_back_balloon);

		if (!mIsNeddShowBalloon) {
			mBackBalloonView.setVisibility(View.GONE);
			mBackView.setVisibility(View.GONE);
		} else {
			mBackBalloonView.setVisibility(View.VISIBLE);
			mBackView.setVisibility(View.VISIBLE);
			startTimer();
		}
	}

	private void showARHintParentView(){
		// Stays empty when the context is not a BaseARActivity, so all such contexts share a
		// single first-visit flag.
		String bookGuid = "";
		if(mContext instanceof BaseARActivity){
			bookGuid = ((BaseARActivity)mContext).getBookGuid();
		}
		boolean isFirstGoHandDraw = MethodUtil.getInstance().isFirstGoHandDraw(mContext, bookGuid); //第一次进入AR画绘本
		if (isFirstGoHandDraw) {
			// The flag is cleared as soon as it reads true, so only the first call for a book
			// shows the overlay and later calls hide it.
			MethodUtil.getInstance().setFirstGoHandDraw(mContext, bookGuid, false);
			mParentView.setVisibility(View.VISIBLE);
		} else {
			mParentView.setVisibility(View.GONE);
		}
	}
	/**
	 * Repeats the first-visit check and refills the content for the new hint type; the overlay
	 * stays hidden unless getBookGuid now returns a book not seen before.
	 */
	public void resetView(MXRConstant.HINT_TYPE hintType, boolean isNeddShowBalloon) {
		mHintType = hintType;
		mIsNeddShowBalloon = isNeddShowBalloon;

		if (mParentView != null) {
			showARHintParentView();

			switch (mHintType) {
                case HAND_DRAW_BOOK:
				case FOUR_D_BOOK:
					mPicDesc.setBackgroundResource(R.drawable.handraw_description);
					mContentView.setImageBitmap(mBookCover);
					break;
				case PUZZLE_BOOK:
					mPicDesc.setBackgroundResource(R.drawable.puzzle_description);
					mContentView.setImageBitmap(mBookCover);
					break;
                default:
                    break;
			}

			if (mBackView.getVisibility() != View.VISIBLE) {
				mBackView.setVisibility(View.VISIBLE);
			}

			if (!mIsNeddShowBalloon) {
				mBackBalloonView.setVisibility(View.GONE);
				mBackView.setVisibility(View.GONE);
			} else {
				mBackBalloonView.setVisibility(View.VISIBLE);
				mBackView.setVisibility(View.VISIBLE);
				startTimer();
			}
		}
	}

	/**
	 * 修改头布局的追踪 方向图标的布, 返回按钮的 Visibility属性,
	 * 
	 * @param isNeedShow
	 */
	public void setHeadViewVisible(boolean isNeedShow) {

		// Showing brings back only the back button; the balloon and its timer stay off.
		if (isNeedShow) {
			if (mBackView.getVisibility() != View.VISIBLE) {
				mBackView.setVisibility(View.VISIBLE);
			}
		} else {
			if (mBackView.getVisibility() != View.GONE) {
				mBackView.setVisibility(View.GONE);
			}

			// The pending auto-hide task is cancelled together with hiding the balloon.
			stopTimer();
			if (mBackBalloonView.getVisibility() != View.GONE) {
				mBackBalloonView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 修改头布局的追踪 方向图标的布, 返回按钮的 Visibility属性,
	 * 
	 * @param isNeedShow
	 */
	private void setViewVisible(boolean isNeedShow) {
		// 重置辅助view
		if (mContext instanceof BaseARActivity) {
			((BaseARActivity) mContext).setOnLineHeadVisible(isNeedShow);
		}
		setHeadViewVisible(isNeedShow);
	}

	@Override
	public void onClick(View v) {
		if (v == null)
			return;
		switch (v.getId()) {
		case R.id.btn_close:
		case R.id.iv_cancel:
			hideARHintView();
			break;
		case R.id.fl_hint_view:
			// Tapping the overlay flips the back button, and setViewVisible keeps the activity
			// header in step with it.
			if (mBackView.getVisibility() == View.GONE) {
				setViewVisible(true);
			} else {
				setViewVisible(false);
			}
			break;
		case R.id.iv_back:
			// The overlay is hidden and its timer stopped before the activity finishes.
			hideARHintView();
			if (mContext instanceof BaseARActivity) {
				((BaseARActivity) mContext).finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 隐藏提示界面
	 */
	public void hideARHintView() {
		// The timer is stopped only when the overlay was still showing.
		if (mParentView != null && mParentView.getVisibility() != View.GONE) {
			mParentView.setVisibility(View.GONE);
			stopTimer();
		}
	}

	private void startTimer() {
		// Cancelling first keeps at most one balloon timer alive, so each reset starts the
		// five-second count again.
		stopTimer();
		mBalloonTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// A TimerTask runs on the Timer's own thread, so the view change is posted to the
				// UI thread; with any other context the task does nothing.
				if (mContext instanceof BaseARActivity) {
					((BaseARActivity) mContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mBackBalloonView.setVisibility(View.GONE);
						}
					});
				}
			}
		};
		mBalloonTimer.schedule(task, BALLOON_DURATION);
	}

	private void stopTimer() {
		if (mBalloonTimer != null) {
			mBalloonTimer.cancel();
			// A cancelled Timer cannot schedule again, so startTimer always creates a new one.
			mBalloonTimer = null;
		}
	}
}
