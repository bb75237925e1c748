package com.syviria.dreambook.fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.listen.IAudioListener;
import com.syviria.dreambook.model.CustomMarker;
import com.syviria.dreambook.model.CustomMarkers;
import com.syviria.dreambook.model.IntegerPair;
import com.syviria.dreambook.model.Size;
import com.syviria.dreambook.util.DensityUtil;
import com.syviria.dreambook.util.GucButtonAnimator;
import com.syviria.dreambook.util.MXRScreenOrientationCtrller;
import com.syviria.dreambook.util.ReadTimeUtils;
import com.syviria.dreambook.util.UgcManager;
import com.syviria.dreambook.view.widget.CustomViewSwitcher;
import com.syviria.dreambook.view.widget.ZoomableViewGroup;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base reading screen for offline books. It fits the page marker into the content view, places the
 * UGC edit controls around it, and shows hint balloons that hide themselves after five seconds.
 */
public abstract class OffLineReadFragment extends Fragment implements View.OnClickListener, View.OnTouchListener,
		View.OnLongClickListener, MXRScreenOrientationCtrller.IScreenOrientationListener,
		ZoomableViewGroup.ZoomCallable, IAudioListener, SeekBar.OnSeekBarChangeListener {

	protected BaseARActivity mContext = null;
	protected UgcManager mUgcManager;
	private Size mMarkerSize = null;
	protected Size mMaxDragSize = null;
	protected HorizontalScrollView mPhotosHSV = null;
	protected LinearLayout mPhotosLL = null;
	protected LinearLayout ll_read_through = null;
	protected FrameLayout mDefaultParentView = null;
	protected FrameLayout mCustomParentView = null;
	protected CustomViewSwitcher mContentView = null;
	protected View mRubbishView = null;
	protected View mRootView = null;
	private ZoomableViewGroup mZoomableViewGroup = null;
	protected View mReadThroughView = null;
	protected int mPhotosHSVPerWidth = 0;
	protected View mShareView, mAddComment;
	protected ImageView mMakerView;
	protected RelativeLayout mMakerViewRl;
	protected TextView mBookNameView;
	protected ImageView mArrawView;
	protected View mFeedbackView;
	protected TextView mFeedbackBalloonView;
	protected CustomMarkers mCustomMarkers;
	protected View mOfflineFooterParentView;
	protected View mOfflineFooterView;
	protected View mAddPageView;
	protected View mAddPageButton;
	protected View mCloseTooltipParentView;
	protected TextView mShareBalloonView, mAddOpenCloseBalloonView;
	protected List<String> mBalloonData = null;
	protected View mDeleteAddedPage;
	protected View mIvSourceList;
	private TextView tvTimeTotal, tvTimeStart, tvSpeed;
	private SeekBar seekBar;
	private View mSeekLayout;
	private int mPhotoHeight = 0;
	private ImageView mContinueRead1View;
	private ImageView mMarkerChangeView;
	private ImageView mReplaceView;
	private View mHeadView = null;
	private View mOperationView = null;
	private Timer mBalloonTimer = null;
	private GestureDetector mGestureDetector = null;
	private View mAddRecordView;
	private View mAddLinkView;
	private View mAddFaceRecordView;
	private LinearLayout mTooltipParent;
	private LinearLayout mTooltipParent2;
	private View mAddPictureView;
	private View mAddVideoView;
	private View mOpenCloseView;
	private View mUGCRubbishParentView;
	private View mUgcBgView;
	public GucButtonAnimator mGucButtonAnimator;
	private ReadTimeUtils mReadTimeUtils;
	private int mCoinNumHeight;// 阅读金币数空的高度

	private void resetCustomMarkersIfNeeded() {
		// Only card books are trimmed. Markers whose page index falls outside the activity's [min,
		// max] page range are dropped.
		if ((this instanceof CardOffLineReadFragment) && (this.mCustomMarkers != null) && (this.mCustomMarkers.size() > 0)) {
			IntegerPair integerPair;

			integerPair = mContext.getMinMaxValue();
			// A null range or one with min > max leaves every marker in place.
			if ((integerPair != null) && (integerPair.getMinValue() <= integerPair.getMaxValue())) {
				// Walks backwards so that removing a marker does not shift the indices of markers
				// not yet visited.
				for (int i = this.mCustomMarkers.size() - 1; i >= 0; i--) {
					final CustomMarker marker = this.mCustomMarkers.getCustomMarkerByIndex(i);
					if ((marker != null)
							&& ((marker.getPageIndex() < integerPair.getMinValue()) || (marker.getPageIndex() > integerPair
									.getMaxValue()))) {
						this.mCustomMarkers.remove(marker);
					}
				}
			}
		}
	}

	public void setBalloonViewVisible() {
		if ((mShareBalloonView != null) && (mShareBalloonView.getVisibility() == View.VISIBLE)) {
			mShareBalloonView.setVisibility(View.GONE);
		}
		if ((mAddOpenCloseBalloonView != null) && (mAddOpenCloseBalloonView.getVisibility() == View.VISIBLE)) {
			mAddOpenCloseBalloonView.setVisibility(View.GONE);
		}
		if ((mFeedbackBalloonView != null) && (mFeedbackBalloonView.getVisibility() == View.VISIBLE)) {
			mFeedbackBalloonView.setVisibility(View.GONE);
		}
	}

	private void stopTimer() {
		if (mBalloonTimer != null) {
			mBalloonTimer.cancel();
			mBalloonTimer = null;
		}
	}

	// 5秒后隐藏气泡
	private void startTimer() {
		// Cancels any pending timer first so only one hide task is ever scheduled.
		stopTimer();
		mBalloonTimer = new Timer();
		mBalloonTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread, so the view changes are posted to the
				// UI thread.
				mContext.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setBalloonViewVisible();
					}
				});
			}
		}, 5000L);
	}

	/**
	 * Fits the marker into the content view while keeping its aspect ratio, using the smaller of
	 * the two scale rates. For example, content 1080x1920 and marker 800x600 give hRate 1.35 and
	 * vRate 3.2. The drag size becomes 1080x810 and the page fills the width.
	 */
	private void resetDragSize() {

		double dmpWidth = 0;
		double dmpHeight = 0;
		float hRate = 0;
		float vRate = 0;
		float scale = 0;
		int scaleWidth = 0;
		int leftMargin = 0;
		if (this.mMaxDragSize == null) {
			this.mMaxDragSize = new Size();
		}
		// Marker sides must be positive. A zero side makes the float rate infinite or NaN instead
		// of throwing.
		hRate = (float) this.mContentView.getWidth() / (float) this.mMarkerSize.getWidth();
		vRate = (float) this.mContentView.getHeight() / (float) this.mMarkerSize.getHeight();
		if (hRate < vRate) {
			scale = hRate;
			this.mContext.setScaleFactor(scale);
			dmpHeight = (double) ((float) this.mMarkerSize.getHeight() * scale);
			this.mMaxDragSize.setWidth(this.mContentView.getWidth());
			// Adding 0.5 before the int cast rounds to the nearest pixel, for example 809.6
			// becomes 810.
			this.mMaxDragSize.setHeight((int) (dmpHeight + 0.5));

			setDefaultCustomView(this.mMaxDragSize);

			this.setRubbishLayout(-1);
		} else {
			scale = vRate;
			this.mContext.setScaleFactor(scale);
			dmpWidth = (double) ((float) this.mMarkerSize.getWidth() * scale);
			scaleWidth = (int) (dmpWidth + 0.5);// 图片的宽度
			this.mMaxDragSize.setWidth(scaleWidth);
			this.mMaxDragSize.setHeight(this.mContentView.getHeight());
			setDefaultCustomView(this.mMaxDragSize);

			// For example, content 1920x1080 and marker 800x600 give scale 1.8 and width 1440.
			// That leaves a 240 px margin on each side.
			leftMargin = (this.mContentView.getWidth() - scaleWidth) / 2;

			this.setRubbishLayout(leftMargin);
		}
	}

	/**
	 * leftMargin >= 0 moves the rubbish view, close tooltip and open/close balloon in by the side
	 * margin. -1 only re-applies the UGC rubbish params after the next layout pass. Other
	 * negatives do nothing.
	 */
	protected void setRubbishLayout(final int leftMargin) {
		if (leftMargin >= 0) {
			// 放到中间
			FrameLayout.LayoutParams rubbishLayoutParams = (FrameLayout.LayoutParams) this.mRubbishView.getLayoutParams();
			rubbishLayoutParams.leftMargin = leftMargin;
			this.mRubbishView.setLayoutParams(rubbishLayoutParams);

			FrameLayout.LayoutParams closeTooptipParamnters = (FrameLayout.LayoutParams) this.mCloseTooltipParentView
					.getLayoutParams();
			closeTooptipParamnters.rightMargin = leftMargin;
			this.mCloseTooltipParentView.setLayoutParams(closeTooptipParamnters);

			int shareBalloonMarginRight = (int) getResources().getDimension(R.dimen.tv_add_open_close_balloon_margin_right);

			FrameLayout.LayoutParams balloonParams = (FrameLayout.LayoutParams) mAddOpenCloseBalloonView.getLayoutParams();
			// The balloon keeps its own right margin from resources on top of the page margin.
			balloonParams.rightMargin = leftMargin + shareBalloonMarginRight;
			mAddOpenCloseBalloonView.setLayoutParams(balloonParams);
			// The footer hidden as INVISIBLE in initView becomes visible only once the layout has
			// been placed here.
			this.mOfflineFooterParentView.setVisibility(View.VISIBLE);
		} else if (leftMargin == -1) {
			// Posted so it runs after the root view has been laid out.
			mRootView.post(new Runnable() {
				public void run() {
					if (null != mUGCRubbishParentView) {
						FrameLayout.LayoutParams rubbishLayoutParams = (FrameLayout.LayoutParams) mUGCRubbishParentView
								.getLayoutParams();
						mUGCRubbishParentView.setLayoutParams(rubbishLayoutParams);
						OffLineReadFragment.this.mOfflineFooterParentView.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	private int getUGCRubbishBottomHeight() {
		// Returns 0 when isOrientation() is true.
		if (mContext.isOrientation()) {
			return 0;
		}
		int centerHeight = 0;
		DisplayMetrics metric = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(metric);
		// 横竖屏处理
		int scHeight = 0;
		// Takes the longer screen side as the height, so the result does not depend on the current
		// rotation.
		if (metric.widthPixels < metric.heightPixels) {
			scHeight = metric.heightPixels;
		} else {
			scHeight = metric.widthPixels;
		}
		centerHeight = (int) mContext.getResources().getDimension(R.dimen.btn_ugc_open_close_margin_bottom) / 2 + mPhotoHeight;
		int paddingButtom = (int) mContext.getResources().getDimension(R.dimen.btn_rubbish_width);
		int centerBottom = 0;
		if (mDefaultParentView != null) {
			// Half the vertical space left outside the default parent, plus 10% of the rubbish
			// button width. If that cannot fit the centred button, half the coin-count gap is used
			// instead.
			centerBottom = (scHeight - mDefaultParentView.getHeight()) / 2 + (int) (paddingButtom * 0.1f);
			if (centerBottom >= centerHeight) {
				centerHeight = (centerBottom - mPhotoHeight);
			} else {
				centerHeight = mCoinNumHeight / 2;
			}
		}
		return centerHeight;
	}

	private void setDefaultCustomView(Size dragSize) {
		if (dragSize == null) {
			return;
		}
		// One LayoutParams instance is shared by both parents and the face record parent. Changing
		// it later through one view changes all of them.
		FrameLayout.LayoutParams parendLayoutParams = new FrameLayout.LayoutParams(dragSize.getWidth(),
				dragSize.getHeight());
		parendLayoutParams.gravity = Gravity.CENTER;
		this.mDefaultParentView.setLayoutParams(parendLayoutParams);
		this.mCustomParentView.setLayoutParams(parendLayoutParams);
		setFaceRecordParentView(parendLayoutParams);
	}

	/**
	 * Clears the cached drag size so resetDragSize builds a new one. It also stops any pending
	 * balloon hide.
	 */
	public void release() {
		mPhotosHSVPerWidth = 0;
		mMaxDragSize = null;
		mReadTimeUtils.save();
		stopTimer();
	}

	public void releaseForRecommend() {
		mPhotosHSVPerWidth = 0;
		mMaxDragSize = null;
		if (mReadTimeUtils != null) {
			mReadTimeUtils.save();
		}

		stopTimer();
		// Detaches the root view from its current parent, because a View with a parent cannot be
		// added to another container.
		ViewGroup vg = (ViewGroup) mRootView.getParent();
		if (vg != null) {
			vg.removeView(mRootView);
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		// UGC edits are saved each time the fragment stops, not only when it is destroyed.
		saveUgcs();
	}

	@Override
	public void onDestroyView() {
		// Runs before super so the timer and read time are handled while the views still exist.
		release();
		super.onDestroyView();
	}

	public void saveUgcs() {
		mUgcManager.saveUgcs();
	}

	private void initView(View view) {
		this.mContentView = (CustomViewSwitcher) view.findViewById(R.id.iv_content);
		this.mReadThroughView = view.findViewById(R.id.iv_read_through);
		this.mReadThroughView.setOnClickListener(this);

		this.ll_read_through = (LinearLayout) view.findViewById(R.id.ll_read_through);

		this.mPhotosHSV = (HorizontalScrollView) view.findViewById(R.id.hsv_photos);
		this.mPhotosLL = (LinearLayout) view.findViewById(R.id.ll_photos);

		this.mIvSourceList = view.findViewById(R.id.iv_sourcelist);
		this.mIvSourceList.setOnClickListener(this);

		this.mOfflineFooterView = view.findViewById(R.id.ll_offline_footer);

		mGucButtonAnimator = new GucButtonAnimator();

		mGestureDetector = new GestureDetector(mContext, new CustomGestureListener());
		this.mContentView.setOnTouchListener(this);

		this.mZoomableViewGroup = (ZoomableViewGroup) view.findViewById(R.id.zv_fullscreen);
		this.mZoomableViewGroup.setGestureDetector(mGestureDetector);
		this.mZoomableViewGroup.setZoomCallable(this);
		this.mZoomableViewGroup.setIsTouchEnabled(true);

		this.mDefaultParentView = (FrameLayout) view.findViewById(R.id.fl_default_parent);
		this.mCustomParentView = (FrameLayout) view.findViewById(R.id.fl_custom_parent);

		this.mHeadView = view.findViewById(R.id.ll_head);
		this.mHeadView.setVisibility(View.VISIBLE);
		View titleRl = view.findViewById(R.id.fl_ar_head_top);
		titleRl.setOnClickListener(this);
		this.mOperationView = view.findViewById(R.id.rl_operation);
		// 全面屏适配
		if (DensityUtil.isAll(mContext)) {
			FrameLayout.LayoutParams titltPrams = (FrameLayout.LayoutParams) titleRl.getLayoutParams();
			titltPrams.topMargin = DensityUtil.getStatusBarHeight(mContext);
			titleRl.setLayoutParams(titltPrams);
			FrameLayout.LayoutParams titleRxl = (FrameLayout.LayoutParams) mOperationView.getLayoutParams();
			titleRxl.topMargin += DensityUtil.getStatusBarHeight(mContext);
			mOperationView.setLayoutParams(titleRxl);
		}
		this.mBookNameView = (TextView) view.findViewById(R.id.tv_book_name);
		this.mBookNameView.setText(mContext.getBookName());
		this.mArrawView = (ImageView) view.findViewById(R.id.title_arrow);
		this.mShareView = view.findViewById(R.id.iv_share);
		this.mShareView.setOnClickListener(this.mContext);
		this.mMakerView = (ImageView) view.findViewById(R.id.iv_book_marker);
		this.mMakerViewRl = (RelativeLayout) view.findViewById(R.id.iv_book_marker_rl);
		this.mMakerViewRl.setOnClickListener(this);
		this.mShareView.setVisibility(View.GONE);
		this.mOfflineFooterParentView = view.findViewById(R.id.ll_footer_parent);
		this.mOfflineFooterParentView.setVisibility(View.INVISIBLE);
		// Colour egg books get no feedback view. mFeedbackView then stays null and
		// showFeedbackBollon does nothing.
		if (mContext.getBookType() != MXRConstant.BOOK_TYPE.COLOR_EGG_BOOK) {
			this.mFeedbackView = view.findViewById(R.id.ll_feedback);
			this.mFeedbackView.setVisibility(View.VISIBLE);
			this.mFeedbackView.setOnClickListener(this);
		}
		// ///////////////////////////////////////////////////////////气泡
		if (!(this instanceof DIYBookOffLineReadFragment)) {
			showFeedbackBollon();
		}
		mShareBalloonView = (TextView) view.findViewById(R.id.tv_share_balloon);
		mShareBalloonView.setVisibility(View.GONE);
		mAddOpenCloseBalloonView = (TextView) view.findViewById(R.id.tv_add_open_close_balloon);
		mAddOpenCloseBalloonView.setVisibility(View.GONE);

		// 改变字体大小
		int proportionSize = mContext.getResources().getDimensionPixelSize(R.dimen.login_register_15);
		// Pixel size read from a dimension resource, so the text follows the resource rather than
		// the user's font scale.
		mBookNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, proportionSize);

		this.mCloseTooltipParentView = view.findViewById(R.id.fl_close_tooltip_parent);

		// The add-page and btn_* buttons are only wired in portrait. Both branches use the same
		// tooltip parents.
		if (mContext.isLandscape() == false) {
			// 提示View的父
			this.mTooltipParent = (LinearLayout) view.findViewById(R.id.ll_tooltip_parent_vertical);
			this.mTooltipParent2 = (LinearLayout) view.findViewById(R.id.ll_tooltip_parent_horizontal);
			// 加页按钮
			this.mAddPageButton = view.findViewById(R.id.btn_add_page);
			this.mAddPageButton.setOnClickListener(this);
			view.findViewById(R.id.btn_add_video).setOnClickListener(this);
			view.findViewById(R.id.btn_add_picture).setOnClickListener(this);
			view.findViewById(R.id.btn_add_face_record).setOnClickListener(this);
			view.findViewById(R.id.btn_add_comment).setOnClickListener(this);
			view.findViewById(R.id.btn_add_record).setOnClickListener(this);
			view.findViewById(R.id.btn_add_link).setOnClickListener(this);

		} else {
			this.mTooltipParent = (LinearLayout) view.findViewById(R.id.ll_tooltip_parent_vertical);
			this.mTooltipParent2 = (LinearLayout) view.findViewById(R.id.ll_tooltip_parent_horizontal);
		}
		// 加页
		this.mAddPageView = mTooltipParent.findViewById(R.id.iv_add_page);
		this.mAddVideoView = mTooltipParent.findViewById(R.id.iv_add_video);
		this.mAddPictureView = mTooltipParent.findViewById(R.id.iv_add_picture);
		this.mAddFaceRecordView = mTooltipParent.findViewById(R.id.iv_add_face_record);
		this.mAddComment = mTooltipParent2.findViewById(R.id.iv_add_comment);
		this.mAddLinkView = mTooltipParent2.findViewById(R.id.iv_add_link);
		this.mAddRecordView = mTooltipParent2.findViewById(R.id.iv_add_record);
		mAddFaceRecordView.setOnClickListener(this);
		mAddLinkView.setOnClickListener(this);
		mAddVideoView.setOnClickListener(this);
		mAddPictureView.setOnClickListener(this);
		mAddRecordView.setOnClickListener(this);
		mAddPageView.setOnClickListener(this);
		mAddComment.setOnClickListener(this);
		mUgcBgView = view.findViewById(R.id.ugc_bg);
		mUgcBgView.setOnClickListener(this);

		/**删除区域View**/
		mUGCRubbishParentView = view.findViewById(R.id.fl_ugc_rubbish_parent);

		// 速度条
		this.mSeekLayout = view.findViewById(R.id.rlSeekLayout);
		mSeekLayout.setVisibility(View.GONE);
		mSeekLayout.setBackgroundColor(getResources().getColor(R.color.seek_background));
		this.tvTimeStart = (TextView) view.findViewById(R.id.tvStart);
		this.tvTimeTotal = (TextView) view.findViewById(R.id.tvTotal);
		this.tvSpeed = (TextView) view.findViewById(R.id.tvSpeed);
		this.seekBar = (SeekBar) view.findViewById(R.id.seekBar);
		this.seekBar.setOnSeekBarChangeListener(this);
		this.mContext.setAudioListener(this);

		mRubbishView = view.findViewById(R.id.iv_rubbish);
		mOpenCloseView = view.findViewById(R.id.iv_add_open_close);
		mOpenCloseView.setOnClickListener(this);

		// 把气泡中的文字还原
		if ((this.mBalloonData != null) && (this.mBalloonData.size() > 0)) {
			mShareBalloonView.setText(this.mBalloonData.get(0));

			if (this.mBalloonData.size() > 1) {
				mAddOpenCloseBalloonView.setText(this.mBalloonData.get(1));
				// 设置反馈的文字
				if (this.mBalloonData.size() > 2) {
					// The feedback balloon is created later in a posted task, so it can still be
					// null here.
					if (this.mFeedbackBalloonView != null)
						this.mFeedbackBalloonView.setText(this.mBalloonData.get(2));
				}
			}
		}
		mDeleteAddedPage = view.findViewById(R.id.ll_delete_add_page);
		// Not every layout has the delete-added-page view.
		if (mDeleteAddedPage != null) {
			mDeleteAddedPage.setOnClickListener(this);
		}

		mContinueRead1View = (ImageView) view.findViewById(R.id.iv_continue_read_1);
		mContinueRead1View.setOnClickListener(this);

		mMarkerChangeView = (ImageView) view.findViewById(R.id.iv_marker_change);
		mReplaceView = (ImageView) view.findViewById(R.id.iv_replace);

		tvSpeed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.showSpeedPopupWindow(v);
			}
		});
	}

	public void setSpeedTextColor(int color) {
		if (tvSpeed != null) {
			tvSpeed.setTextColor(getResources().getColor(color));
		}
	}

	private void showFeedbackBollon() {
		if (this.mFeedbackView != null) {
			// Posted so the view has been laid out. Before that its window location and height are
			// still 0.
			this.mFeedbackView.post(new Runnable() {
				@Override
				public void run() {
					// 获取view在屏幕的位置
					int[] locationXY = new int[2];
					mFeedbackView.getLocationInWindow(locationXY);
					// 计算气泡的位置信息
					int rightMargin = getActivity().getWindowManager().getDefaultDisplay().getWidth() - locationXY[0]
							- (int) getResources().getDimension(R.dimen.login_register_55);
					int topMargin = locationXY[1] + mFeedbackView.getHeight() * 5 / 6;
					// Inflating with mHeadView as root but not attached makes the root generate
					// the layout params. The FrameLayout.LayoutParams cast below depends on that.
					mFeedbackBalloonView = (TextView) LayoutInflater.from(getActivity()).inflate(
							R.layout.feedback_balloon, (ViewGroup) mHeadView, false);
					if (mBalloonData.size() > 2) {
						mFeedbackBalloonView.setText(mBalloonData.get(2));
					}
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFeedbackBalloonView.getLayoutParams();
					layoutParams.setMargins(0, topMargin, rightMargin, 0);
					((ViewGroup) mHeadView).addView(mFeedbackBalloonView);
					((ViewGroup) mHeadView).updateViewLayout(mFeedbackBalloonView, layoutParams);
				}
			});
		}
	}

}
