/*
 * Shows a full-screen popup in which two image buttons move out from their layout position while
 * rotating and scaling up, then move back before the popup closes. Each call to aniPlay runs one
 * ValueAnimator that drives both buttons. The isOpen flag flips when each play ends and decides
 * whether the frames go to openAnimation or closeAnimation, so successive plays alternate between
 * opening and closing. Tapping cancel or the backdrop plays the close and dismisses after 600 ms.
 * After the first opening, a hint image appears once, and that is remembered in shared
 * preferences.
 */
package com.syviria.dreambook.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.GeometryUtil;
import com.syviria.dreambook.util.ScreenUtil;

public class ScanArPopupWindow extends PopupWindow {

	private View mMenuView;

	/**
	 * mPointMe is the hint image; aniHide hides it before the closing play starts.
	 */
	private ImageView mIvScan, mIvAr, mIvCancel, mPointMe;

	private Context mContext;


	public ScanArPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		this.mContext = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.scan_ar_select_popup, null);
		mIvScan = (ImageView) mMenuView.findViewById(R.id.iv_scan);
		mIvAr = (ImageView) mMenuView.findViewById(R.id.iv_ar);
		mIvCancel = (ImageView) mMenuView.findViewById(R.id.iv_cancel);
		mPointMe=(ImageView)mMenuView.findViewById(R.id.iv_point_me);
		// These are the translation end points for the scan button (left) and the AR button
		// (right): up by 100 dp in pixels, and sideways by a fifth of the screen width. The
		// integer division means a 1080-px width gives x values of -216 and 216.
		points=new PointF[2];
		float minHeight=ScreenUtil.dip2px(mContext, 100);
		int screenWidth = ScreenUtil.getScreenWidth(mContext);

		points[0]=new PointF(-screenWidth/5,-minHeight);
		points[1]=new PointF(screenWidth/5,-minHeight);

		mIvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				aniHide();
			}
		});
		mIvScan.setOnClickListener(itemsOnClick);
		mIvAr.setOnClickListener(itemsOnClick);
		// isOpen is still false here, so this first play takes the opening branch of the update
		// listener.
		aniPlay();
		this.setContentView(mMenuView);

		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		this.setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		this.setFocusable(true);
		// 使用动画效果
		this.setAnimationStyle(R.anim.push_bottom_out);
		ColorDrawable dw = new ColorDrawable();
		this.setBackgroundDrawable(dw);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// A tap on the backdrop around the buttons closes the popup the same way the cancel button
		// does.
		mMenuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				aniHide();
			}
		});
	}

	/**
	 * 播放收起动画，延时后关闭弹窗
	 */
	private void aniHide(){
		// The 600 ms dismissal delay outlasts the 500 ms play, so the closing frames run while the
		// popup is still on screen.
		if (mPointMe.getVisibility()==View.VISIBLE){
			mPointMe.setVisibility(View.GONE);
		}
		aniPlay();
		mMenuView.postDelayed(new Runnable() {
			@Override
			public void run() {
				ScanArPopupWindow.this.dismiss();
			}
		},600);
	}

	private PointF[] points;
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
	}
	/**
	 * isOpen is false until the first play ends, then flips at the end of every play; the update
	 * listener branches on it for the whole play.
	 */
	boolean isOpen=false;

	/**
	 * Returns the stored "notShowPointMe" flag, which is false until savePointMe has run once and
	 * true after that.
	 */
	public boolean showPointMe(){
		SharedPreferences activityPreferences = mContext.getSharedPreferences("magic_lamp_data", Activity.MODE_PRIVATE);
		return activityPreferences.getBoolean("notShowPointMe",false);
	}
	public void savePointMe(){
		SharedPreferences activityPreferences = mContext.getSharedPreferences("magic_lamp_data", Activity.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = activityPreferences.edit();
		localEditor.putBoolean("notShowPointMe", true);
		// commit writes synchronously, so the flag is stored before this method returns.
		localEditor.commit();
	}
	public void aniPlay(){
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 100);

		valueAnimator.setDuration(500);
		valueAnimator.setInterpolator(new OvershootInterpolator());
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// This runs only after an opening play (isOpen has not flipped yet) and only while
				// the flag is unset. The hint then appears 200 ms later and the flag is saved, so
				// it shows once.
				if (!isOpen&&!showPointMe()){
					mMenuView.postDelayed(new Runnable() {
						@Override
						public void run() {
							mPointMe.setVisibility(View.VISIBLE);
							savePointMe();
						}
					},200);
				}
				isOpen=!isOpen;
			}


		});
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animation)
			{
				// The value goes from 0 to 100, but the OvershootInterpolator carries it past 100
				// before it settles, so the helpers also receive values above 100.
				final float currentValue = (Float) animation.getAnimatedValue();
				if (!isOpen){
					// When opening, scan moves at once and AR follows 200 ms later with the same
					// captured value, so AR trails scan. When closing, the order is reversed.
					openAnimation(mIvScan,currentValue,points[0],-270,2.5f);
					mMenuView.postDelayed(new Runnable() {
						@Override
						public void run() {
							openAnimation(mIvAr,currentValue,points[1],270,2.5f);
						}
					},200);

				}else {
					closeAnimation(mIvAr,currentValue,points[1],270,2.5f);
					mMenuView.postDelayed(new Runnable() {
						@Override
						public void run() {
							closeAnimation(mIvScan,currentValue,points[0],-270,2.5f);
						}
					},200);
				}

			}
		});
		valueAnimator.start();
	}

	public void openAnimation(View v ,float percent,PointF point,float otherRotation,float otherScale){


		// For scan (otherRotation -270), the rotation runs from 270 at percent 0 down to 0 at
		// percent 100.
		v.setRotation(-otherRotation + otherRotation / 100 * percent);

		// With otherScale 2.5, the scale reaches 1 at percent 40. Below 1, or at 2.5 and above
		// (percent 100 or more), the view keeps its previous scale.
		float fixedScale = otherScale / 100 * percent;

		if (fixedScale >= otherScale) {
		} else if (fixedScale < 1) {
		} else {
			v.setScaleX(fixedScale);
			v.setScaleY(fixedScale);
		}


		if ( percent>= 0) {
			// The view is placed at the point GeometryUtil.getPointByPercent returns for the
			// origin, the target and percent/100. During overshoot that fraction is above 1.
			PointF curPoint = GeometryUtil.getPointByPercent(new PointF(0, 0), point,
					percent / 100);
			v.setTranslationX(curPoint.x);
			v.setTranslationY(curPoint.y);
		}
	}

	public void closeAnimation(View v ,float percent,PointF point,float otherRotation,float otherScale){

		// Inverting percent makes the animator's 0-to-100 run carry the view back from the target
		// to its rest state. Overshoot past 100 gives a negative percent here.
		percent=100-percent;
		v.setRotation(-otherRotation + otherRotation / 100 * percent);
		float fixedScale = otherScale / 100 * percent;

		if (fixedScale >= otherScale) {
		} else if (fixedScale < 1) {
			// Once the scale would fall below 1, it is held at 1 so the button ends at its normal
			// size.
			v.setScaleX(1);
			v.setScaleY(1);
		} else {
			v.setScaleX(fixedScale);
			v.setScaleY(fixedScale);
		}


		// Translation changes only when percent is strictly between 0 and 100. A negative percent
		// uses fraction 0, and exactly 0 or 100 leaves the translation as it was.
		if (percent < 100&&percent>0) {
			PointF curPoint = GeometryUtil.getPointByPercent(new PointF(0, 0), point,
					percent / 100);
			v.setTranslationX(curPoint.x);
			v.setTranslationY(curPoint.y);
		} else {
			if (percent<0){
				PointF curPoint = GeometryUtil.getPointByPercent(new PointF(0, 0), point,
						0);
				v.setTranslationX(curPoint.x);
				v.setTranslationY(curPoint.y);
			}
		}
	}
}
