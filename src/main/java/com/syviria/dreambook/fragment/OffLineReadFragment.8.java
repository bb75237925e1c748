package com.syviria.dreambook.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import com.syviria.collection.MXRDataCollect;
import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;
import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.listen.IAudioListener;
import com.syviria.dreambook.model.Button3D;
import com.syviria.dreambook.model.CustomBitmap;
import com.syviria.dreambook.model.Marker;
import com.syviria.dreambook.model.Size;
import com.syviria.dreambook.model.Vector3D;
import com.syviria.dreambook.util.ARUtil;
import com.syviria.dreambook.util.DateUtil;
import com.syviria.dreambook.util.DensityUtil;
import com.syviria.dreambook.util.ExoMediaPlayer;
import com.syviria.dreambook.util.GucButtonAnimator;
import com.syviria.dreambook.util.MXRScreenOrientationCtrller;
import com.syviria.dreambook.util.MethodUtil;
import com.syviria.dreambook.util.UgcManager;
import com.syviria.dreambook.util.share.FirstSharePreference;
import com.syviria.dreambook.view.dialog.ReadAlongGuidTipDialog;
import com.syviria.dreambook.view.dialog.ReadAlongGuidTipTwoDialog;
import com.syviria.dreambook.view.dialog.ReadThroughGuidTipDialog;
import com.syviria.dreambook.view.dialog.ResourceMenuGuidTipDialog;
import com.syviria.dreambook.view.dialog.SpeedTipDialog;
import com.syviria.dreambook.view.widget.CustomViewSwitcher;
import com.syviria.dreambook.view.widget.ZoomableViewGroup;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class OffLineReadFragment extends Fragment implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener, MXRScreenOrientationCtrller.IScreenOrientationListener, ZoomableViewGroup.ZoomCallable, IAudioListener, SeekBar.OnSeekBarChangeListener {

	protected BaseARActivity mContext = null;
	protected List<CustomBitmap> mPhotos = null;
	private Size mMarkerSize = null;
	protected MXRConstant.EDIT_TYPE mEditType = MXRConstant.EDIT_TYPE.UN_EDIT;

	protected LinearLayout mPhotosLL = null; //缩略图布局
	public   GucButtonAnimator  mGucButtonAnimator ;
	protected FrameLayout mDefaultParentView = null; //默认按钮根布局
	protected FrameLayout mCustomParentView = null; //自定义按钮根布局
	protected CustomViewSwitcher mContentView = null; //中间图片展示布局
	protected TextView mCurrentPhotoView = null; //当前选中的页码数字
	protected ViewGroup mCurrentThumbnailView = null; //当前选中的缩略图
	protected View mRubbishView = null; //删除按钮

	protected boolean mDefaultFlag = true;
	protected boolean mCustomFlag = true;

	protected long mClickTime = 0;
	protected int mCurrentImageIndex = 0; //当前页码
	private int mCurrentUGCIndex=0;//当前编辑中的一个颗粒
	private int MAX_UGC_COUNT=7;//最大的颗粒数
	protected List<OrderView> mOrderViews = null;

	protected String mChangeMarkerURL;

	private ImageView mContinueRead1View;
	
	protected boolean mContinueReadEnabled;

	public int mCurrentCardIndex; //卡片index
	
	protected View mOfflineFooterView;

	private View mSeekLayout;//音频布局
	private SeekBar seekBar;
	private TextView tvTimeTotal;
	public  int   mLastPageIndex;
	private TextView tvSpeed;
	/**
	 * 当前播放的音频对象
	 */
	private ExoMediaPlayer currentMediaPlay;
	protected UgcManager mUgcManager;

	private static boolean isSingleMediaSource=false;

	private ReadThroughGuidTipDialog readThroughGuidTipDialog ;
	//提示交替阅读
	private ReadAlongGuidTipDialog readAlongGuidTipDialog;
	//提示不可交替阅读
	private ReadAlongGuidTipTwoDialog readAlongGuidTipTwoDialog;
	//提示资源菜单
	private ResourceMenuGuidTipDialog resourceMenuGuidTipDialog;
	private SpeedTipDialog speedTipDialog;
	private boolean isDiyBook;


	public  void  showReadAlongTip(boolean is_read_along){
		//交替提示
		if(is_read_along){
			if(readAlongGuidTipDialog==null){
				readAlongGuidTipDialog= new ReadAlongGuidTipDialog(mContext);
			}
			if(!readAlongGuidTipDialog.isShowing()){
				readAlongGuidTipDialog.show();
			}
			// The is_read_along value captured here is the one passed to the most recent call.
			readAlongGuidTipDialog.setOnDismissListener(dialog -> {
				if(!FirstSharePreference.isReadThroughFirst()&&is_read_along){
					showReadThroughTip();
				}
			});

		}else{ //提示不可交替阅读
			if(readAlongGuidTipTwoDialog==null){
				readAlongGuidTipTwoDialog= new ReadAlongGuidTipTwoDialog(mContext);
			}
			if(!readAlongGuidTipTwoDialog.isShowing()){
				readAlongGuidTipTwoDialog.show();
			}
			readAlongGuidTipTwoDialog.setOnDismissListener(dialog -> {
				if(!FirstSharePreference.isReadThroughFirst()&&is_read_along){
					showReadThroughTip();
				}		});

		}
	}
	//提示交替阅读操作
	public  void  showReadThroughTip(){
		if(readThroughGuidTipDialog==null){
			readThroughGuidTipDialog= new ReadThroughGuidTipDialog(mContext);
		}
		if(!readThroughGuidTipDialog.isShowing()){
			readThroughGuidTipDialog.show();
		}
	}

	/**
	 * 左右箭头切换状态下，判断是否有音频（是否可交替阅读）
	 */
	
	protected void setContinueView1IsEnabled() {
		if (mContinueRead1View == null || mContinueRead1View.getVisibility() == View.GONE) {
			return;
		}
		// mDefaultFlag alone is enough to enable continue reading, even on a page with no audio.
		if (mDefaultFlag || haveAudio()) {
			mContinueReadEnabled = true;
			mContinueRead1View.setBackgroundResource(R.drawable.select_btn_continue_read);
		} else {
			mContinueRead1View.setBackgroundResource(R.drawable.continue_read_press);
		}
	}
	
	/**
	 * 显示当前页下按钮
	 */
	
	protected void setCurrentPageButtonVisible() {
		if (mDefaultFlag) {
			mDefaultParentView.setVisibility(View.VISIBLE);
		} else {
			mDefaultParentView.setVisibility(View.INVISIBLE);
		}
		mRubbishView.setVisibility(View.GONE);
		switch (mEditType) {
		case UN_EDIT:
			if (mCustomFlag) {
				mCustomParentView.setVisibility(View.VISIBLE);
			} else {
				mCustomParentView.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}
	}

	protected boolean setPageNav() {
		// This is cleared first so setContinueView1IsEnabled recomputes it for the new page. If
		// that view is GONE, it stays false.
		mContinueReadEnabled = false;
		mContinueRead1View.setBackgroundResource(R.drawable.select_btn_continue_read);
		clearOrderView();
		resetDeleteAddedPage(false);
		setChangeMarkerURL();
		setCustomOperationViewVisible();

		// There is no thumbnail when the real index is past the last child. The method then
		// returns early and skips the image, tips and nav update.
		ViewGroup pPhotoView = getPhotoView();
		if (pPhotoView == null) {
			return true;
		}

		if (this.mCurrentPhotoView != null) {
			this.mCurrentPhotoView.setTextColor(getResources().getColor(R.color.color_special_gray));
		}

		// This undoes the previous thumbnail's highlight by shrinking it by the same 2*dip that
		// the selection below adds. The two steps must stay paired, or the width drifts on every
		// page turn. At density 3, dip is 6 px and the width changes by 12 px.
		if (mCurrentThumbnailView != null) {
			mCurrentThumbnailView.setBackgroundResource(R.color.transparent);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCurrentThumbnailView.getLayoutParams();
			int dip = com.syviria.common.utils.DensityUtil.dip2px(mContext, 2.0F);
			Log.i("mCurrentThumbnailView","当前的宽 = "+params.width);
			params.width -= dip * 2;
			Log.i("mCurrentThumbnailView","当前的宽2 = "+params.width);
			mCurrentThumbnailView.setLayoutParams(params);
			mCurrentThumbnailView.setPadding(0, dip, 0, dip);
		}

		if (null != pPhotoView && pPhotoView.getChildCount() > 0) {
			mCurrentPhotoView = (TextView) pPhotoView.findViewById(R.id.tv_photo_selected);
			mCurrentPhotoView.setTextColor(getResources().getColor(R.color.white));

			mCurrentThumbnailView = (ViewGroup) pPhotoView.findViewById(R.id.fl_photo);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCurrentThumbnailView.getLayoutParams();
			int dip = DensityUtil.dip2px(mContext, 2.0F);
			Log.i("mCurrentThumbnailView","选中的宽 = "+params.width);
			params.width += dip * 2;
			Log.i("mCurrentThumbnailView","选中的宽2 = "+params.width);
			mCurrentThumbnailView.setLayoutParams(params);
			mCurrentThumbnailView.setPadding(dip, dip, dip, dip);
			mCurrentThumbnailView.setBackground(getResources().getDrawable(R.drawable.book_thumb_bg));
		}

		Marker markerByIndex = mContext.getMarkerByIndex(mCurrentImageIndex);
		if (markerByIndex != null) {
			if(!isDiyBook){
				if (mPhotos != null && mPhotos.size() > 0) {
					boolean first = MethodUtil.getInstance().getFirstInBookSession(mContext);
					if (!first) {
						//如果当前页面阅读的页和上一页阅读的页为同一页不需要重新开始计时
						if (mLastPageIndex != mCurrentImageIndex && mLastPageIndex != -1) {
							if(mCurrentCardIndex==-1){
								MXRDataCollect.getInstance().readBookStop(mContext.getBook().getGUID());
								// getCardPageIndex must hold an integer string, or parseInt throws
								// out of the page turn.
								MXRDataCollect.getInstance().readBookStart(mContext.getBook().getGUID(), Integer.parseInt(mPhotos.get(mCurrentImageIndex).getCardPageIndex()));
							}else {
								MXRDataCollect.getInstance().readBookStart(mContext.getBook().getGUID(), Integer.parseInt(mPhotos.get(mCurrentImageIndex).getCardPageIndex()));
								mCurrentCardIndex = -1;
							}

						}else if(mLastPageIndex==-1){
							MXRDataCollect.getInstance().readBookStart(mContext.getBook().getGUID(), Integer.parseInt(mPhotos.get(mCurrentImageIndex).getCardPageIndex()));
						}
						mLastPageIndex =mCurrentImageIndex;
					}else{
						// The first call in a book session only clears the flag and records
						// nothing. mLastPageIndex is left as it was, so the next call decides
						// between start and stop-then-start.
						MethodUtil.getInstance().setFirstInBookSession(mContext,false);
					}

				}
			}
			setImageSwitch(markerByIndex.getPath(), true);
			setReadThroughViewIsEnabled(markerByIndex);
			setContinueView1IsEnabled();

			//提示资源菜单
			if(!FirstSharePreference.isResourceMenuFirst()){
				if(resourceMenuGuidTipDialog==null){
					resourceMenuGuidTipDialog= new ResourceMenuGuidTipDialog(mContext);
				}
				if(!resourceMenuGuidTipDialog.isShowing()){
					resourceMenuGuidTipDialog.show();
				}
				// The tips are chained: dismissing the resource menu tip may open the read-along
				// tip, and dismissing that may open the read-through tip. Each dialog is created
				// once and reused. Its dismiss listener is replaced on every call, so only the
				// latest markerByIndex is used.
				resourceMenuGuidTipDialog.setOnDismissListener(dialog -> {
					if(!FirstSharePreference.isReadAlongFirst()&&mContinueReadEnabled){
						if(mContext.canCallReadThrough(markerByIndex)){  //提示交替阅读
							showReadAlongTip(true);
						}else{
							showReadAlongTip(false);
						}
					}
				});
			}else{
				//提示交替阅读
				if(!FirstSharePreference.isReadAlongFirst()&&mContinueReadEnabled){
					if(mContext.canCallReadThrough(markerByIndex)){  //提示交替阅读
						showReadAlongTip(true);
					}else{ //提示不可交替阅读
						showReadAlongTip(false);
					}
				}else if(!FirstSharePreference.isReadThroughFirst()){
					if(mContext.canCallReadThrough(markerByIndex)){  //交替阅读
						showReadThroughTip();
					}
				}
			}
		}

		setCurrentPageButtonVisible();
		mContext.setPageNavByMarkerIndex(mCurrentImageIndex);

		return true;
	}


	/**
	 * 设置 开始计时
	 */
	
	protected void startCountNormal(){
		if(!isDiyBook){
			if (mPhotos != null && mPhotos.size() > 0) {
				boolean first = MethodUtil.getInstance().getFirstInBookSession(mContext);
				if (!first) {
					//如果当前页面阅读的页和上一页阅读的页为同一页不需要重新开始计时
					if (mLastPageIndex != mCurrentImageIndex && mLastPageIndex != -1) {
						if(mCurrentCardIndex==-1){
							MXRDataCollect.getInstance().readBookStop(mContext.getBook().getGUID());
							MXRDataCollect.getInstance().readBookStart(mContext.getBook().getGUID(), Integer.parseInt(mPhotos.get(mCurrentImageIndex).getCardPageIndex()));
						}else {
							MXRDataCollect.getInstance().readBookStart(mContext.getBook().getGUID(), Integer.parseInt(mPhotos.get(mCurrentImageIndex).getCardPageIndex()));
							mCurrentCardIndex = -1;
						}

					}else if(mLastPageIndex==-1){
						MXRDataCollect.getInstance().readBookStart(mContext.getBook().getGUID(), Integer.parseInt(mPhotos.get(mCurrentImageIndex).getCardPageIndex()));
					}
					mLastPageIndex =mCurrentImageIndex;
				}else{
					MethodUtil.getInstance().setFirstInBookSession(mContext,false);
				}

			}
		}

	}
	

	protected void setImageSwitch(String path, boolean thumbnailsImageswitch) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		Bitmap bitmap = ARUtil.getInstance().createChangedImage(path);
		if (bitmap == null) {
			return;
		}
		Bitmap bitmap2 = null;
		// The second bitmap is only built for thumbnail switches that have a change-marker URL.
		// Otherwise null is passed on with the main bitmap.
		if (thumbnailsImageswitch && !TextUtils.isEmpty(mChangeMarkerURL)) {
			bitmap2 = ARUtil.getInstance().createChangedImage(mChangeMarkerURL);
			if (null != bitmap2) {
				bitmap2 = MethodUtil.getInstance().getRoundedCornerBitmap(bitmap2, 15.0F);
			}
		}
		mContentView.setBitmap(bitmap, bitmap2);
		FrameLayout.LayoutParams mFrameLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		mContentView.setLayoutParams(mFrameLayoutParams);
		BitmapFactory.Options mOptions = new BitmapFactory.Options();
		// Only the image dimensions are read here; no pixel memory is allocated for this decode.
		mOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, mOptions);
		mMarkerSize = new Size(mOptions.outWidth, mOptions.outHeight);
		// The scale factor is the smaller of the two ratios, so the whole image fits the view.
		// Example: a 1080x720 view and a 2160x1080 image give xratio 0.5 and yratio 0.667, and 0.5
		// is used.
		float xratio = (float) mContentView.getWidth() / mMarkerSize.getWidth();
		float yratio = (float) mContentView.getHeight() / mMarkerSize.getHeight();
		if (xratio < yratio) {
			mContext.setScaleFactor(xratio);
		} else {
			mContext.setScaleFactor(yratio);
		}
	}
	
	protected ViewGroup getPhotoView() {
		int mRealCount = getRealImageIndex();

		// The lookup uses getRealImageIndex, not mCurrentImageIndex. Thumbnail positions can
		// therefore differ from page indices.
		if (mRealCount < mPhotosLL.getChildCount()) {
			return (ViewGroup) mPhotosLL.getChildAt(mRealCount);
		} else {
			return null;
		}

	}


	protected class OrderView {
		public OrderView(Button3D mButton3D2, ImageView mImageView2) {
			mButton3D = mButton3D2;
			mImageView = mImageView2;
		}

		protected Button3D mButton3D;
		protected ImageView mImageView;
	};

	private void setRubbishVisible() {

		if (mRubbishView.getVisibility() == View.GONE) {
			mRubbishView.setVisibility(View.GONE);
		}
	}

	private void setRubbishGone() {

		if (mRubbishView.getVisibility() == View.VISIBLE) {
			mRubbishView.setVisibility(View.GONE);
		}

	}

	public void resetButtonViews() {

		removeButtonViews();
		// For this book type on its last offline page, the buttons are removed and none are loaded
		// again.
		if(mContext.isEcnuBook()&&mCurrentImageIndex ==mContext.getCurrentMaxOfflineLength()-1){
			//华东师大点读笔特殊处理
			return;
		}else if (mContext instanceof BaseARActivity) {
			int responseTrackedEventByIndex = mContext.responseTrackedEventByIndex(mCurrentImageIndex);
			setLoadViewState(responseTrackedEventByIndex);
			addCustomViews();
		}
	}

	protected void removeButtonViews() {
		if (mDefaultParentView != null) {
			mDefaultParentView.removeAllViews();
		}
		if (mCustomParentView != null) {
			mCustomParentView.removeAllViews();
			mGucButtonAnimator.removeAll();
		}
	}

	private Vector3D getProperVector3D() {
		Vector3D vector3D = new Vector3D(0.0f, 0.0f, 0.0f);
		// Slot 0 is the origin and slots 1 to 6 sit 60 degrees apart on a ring of radius 0.25,
		// since 0.125 = 0.25*cos60 and 0.2165 ≈ 0.25*sin60. Y and Z get the same offset. Any index
		// of MAX_UGC_COUNT or more returns the origin.
		if (mCurrentUGCIndex < MAX_UGC_COUNT) {
			switch (mCurrentUGCIndex) {
				case 0:
					break;
				case 1:
					vector3D.setX(-0.25f);
					break;
				case 2:
					vector3D.setX(-0.125f);
					vector3D.setY(-0.2165f);
					vector3D.setZ(-0.2165f);
					break;

				case 3:
					vector3D.setX(0.125f);
					vector3D.setY(-0.2165f);
					vector3D.setZ(-0.2165f);
					break;
				case 4:
					vector3D.setX(0.25f);
					break;

				case 5:
					vector3D.setX(0.125f);
					vector3D.setY(0.2165f);
					vector3D.setZ(0.2165f);
					break;

				case 6:
					vector3D.setX(-0.125f);
					vector3D.setY(0.2165f);
					vector3D.setZ(0.2165f);
					break;
			}
		}
		return vector3D;
	}


	/**
	 * 加载button
	 */

	protected void addCustomViews() {
		animButton = 0;
		try {
			HashMap<String, Button3D> hashMap = mUgcManager.getAllUgcByPageIndex(getAddedPageIndex());
			if (hashMap != null && hashMap.size() > 0) {
				Iterator<Map.Entry<String, Button3D>> iterator = hashMap.entrySet().iterator();
				if (iterator != null) {
					while (iterator.hasNext()) {
						Map.Entry<String, Button3D> next = iterator.next();
						if (next != null && next.getValue() instanceof Button3D) {
							mContext.addView((Button3D) next.getValue());
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	private int animButton;


	/**
	 * 判断是否有音频
	 */
	
	protected boolean haveAudio() {
		// A page counts as having audio only when it has at least one order view.
		return (mOrderViews != null && mOrderViews.size() > 0);
	}



	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		mClickTime = System.currentTimeMillis();
	}


	boolean isClick;
	//给这个view对象赋值
	public void setSeekinfo(ExoMediaPlayer mediaPlay, int audioLength) {
		seekBar.setMax(audioLength);
		tvTimeTotal.setText(DateUtil.calculate(audioLength));
		// Only the first player passed in is kept. getCurrentMediaPlayer always overwrites it.
		if(currentMediaPlay==null) {
			currentMediaPlay = mediaPlay;
		}
	}
	public void setClick(boolean click) {
		isClick = click;
	}

	public void setSpeed(float speed) {
		setSpeedTextColor(R.color.white);

		// The label reads "Speed" until setClick(true) has been called, and then shows the speed
		// value, for example "1.5X".
		if (!isClick) {
			tvSpeed.setText("Speed");
		}else{
			tvSpeed.setText(speed+"X");

		}
	}


	float lastStartTimeSeconds;

	@Override
	public void getCurrentMediaPlayer(ExoMediaPlayer currentMediaPlay, float  startSeconds, float endSeconds) {
		this.currentMediaPlay = currentMediaPlay;
		this.lastStartTimeSeconds = startSeconds;

		int totalLength =(int)currentMediaPlay.getDuration();
		Log.i("onPlayStateChanged","duration = "+ totalLength);

		// Any positive end time marks range playback. The flag is static, so every instance of
		// this fragment shares it.
		if (endSeconds > 0) {//区间播放
			isSingleMediaSource = true;
            // In range playback the seek bar length is the range in milliseconds, not the whole
            // file. For example, start 2.5 s and end 10 s give 7500.
            totalLength = (int) ((endSeconds - startSeconds) * 1000);
        }else {
			isSingleMediaSource = false;
		}
		Log.d("onPlayStateChanged", "offline-=-> getCurrentMediaPlayer--duration ="+  totalLength);
		// A length of zero or less leaves the seek bar max and the total time label unchanged.
		if(totalLength >0){
			seekBar.setMax(totalLength);
			refreshTV(tvTimeTotal, DateUtil.calculate(totalLength));
		}
	}


	@Override
	public void onMediaStart() {
		seekLayoutGone(false);
	}


	@Override
	public void onMediaPause() {
		seekLayoutGone(true);
	}

	/**
	 * 设置播放条隐藏
	 * @param flag
	 */
	private void  seekLayoutGone(boolean  flag){
		// This is posted to the main looper so the view and dialog changes run on the UI thread
		// whatever thread the media callback arrives on.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if(!FirstSharePreference.isSpeedFirst()){
					if(mOfflineFooterView.getVisibility()!=View.VISIBLE){
						// The dialog's boolean argument is fixed when it is first created, from
						// whether the footer was visible then. Later footer changes do not update
						// it.
						if(speedTipDialog==null){
							speedTipDialog= new SpeedTipDialog(mContext,false);
						}
					}else{
						if(speedTipDialog==null){
							speedTipDialog= new SpeedTipDialog(mContext,true);
						}
					}
					if(!speedTipDialog.isShowing()){
						speedTipDialog.show();
					}
				}

				mSeekLayout.setVisibility(flag?View.GONE:View.VISIBLE);
			}
		});

	}

	@Override
	public void onMediaStop() {
		seekLayoutGone(true);
		mContext.dismissSpeedPopupWindow();
	}

}
