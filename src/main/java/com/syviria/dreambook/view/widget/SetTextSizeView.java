/*
 * Draws a horizontal slider with one stop per label, a circle and a text label at each stop, and a
 * drawable thumb that rests on the selected stop. onSizeChanged places the stop points using the
 * view width, the paddings, the half-widths of the first and last labels and the thumb size.
 * onDraw reads those points together with the touch state. onTouchEvent sets mMoving when a press
 * lands near the current stop and feeds the finger x into mCurrentX while dragging. On release it
 * snaps mCurrentPosition to a stop and reports it to the listener. The drawable must come from the
 * attributes before the first size change, because layout and measuring read its intrinsic size.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syviria.dreambook.R;

import java.util.ArrayList;
import java.util.List;

public class SetTextSizeView extends View{
	//图片
	private Drawable drawable;
	//线段的颜色
	private int lineColor = Color.GRAY;
	//线段粗细
	private int lineWidth = 2;
	//进度线的颜色
	private int lineSelectedColor = Color.GRAY;
	//进度线的粗细
	private int lineSelectedWidth = 20; 
	//滑块的颜色
	private int mCircleColor = Color.GRAY;
	//滑块的大小
	private int mCircleRadius;
	//滑块的选中颜色
	private int mCircleSelectedColor = Color.GRAY;
	//文字颜色
	private int mLabelTextColor;
	//文字大小
	private int mLabelTextSize;
	//文字到seekbar的间距
	private int mLabelMarginTop;
		
	/**
	 * These paints are built once in init from the attribute values; onDraw switches
	 * mCirclePaint's color for each stop.
	 */
	private Paint mLinePaint;
	private Paint mLineSelectedPaint;
	private Paint mCirclePaint;
	
	/**
	 * mCircleX is recomputed on every draw; mCircleY is set in onSizeChanged to half the
	 * drawable's height below the top padding.
	 */
	private float mCircleX;
	private float mCircleY;
	//文字画笔
	private TextPaint mTextPaint;
	//文字基础线
	private int mLabelTextBase;
	
	/**
	 * X of the first and last stops, which bound the track line in onDraw.
	 */
	private int mFirstPointX;
	private int mLastPointX;
	//标签列表
	private List<String> labels = new ArrayList<>();
	//当前选中的位置
	private int mCurrentPosition = 0;
	//宽度
	private int mWidth;
	/**
	 * Pixel gap between neighbouring stops; half of it is the snap tolerance in getNearestPoint.
	 */
	private int mItemWidth;
	
	/**
	 * Press x, kept until release so a tap can be told apart from a drag.
	 */
	float mDownX = 0;
	/**
	 * True only while a drag that began on the current stop's circle is in progress.
	 */
	private boolean mMoving = false;
	/**
	 * Finger x during a drag; onDraw clamps it to the range mCircleRadius to mWidth -
	 * mCircleRadius before using it.
	 */
	private float mCurrentX = 0;
	
	/**
	 * Stop centres, rebuilt in onSizeChanged; index i lines up with labels.get(i) and with
	 * mCurrentPosition.
	 */
	private List<Point> mPoints = new ArrayList<>();
	
	public SetTextSizeView(Context context) {
		this(context, null);
	}

	public SetTextSizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	
	/**
	 * Attributes are read before the paints are built, so the paints pick up any colors and sizes
	 * set in XML; the last default label comes from a string resource.
	 */
	private void init(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.SetTextSizeView);
		// Only attributes present in the XML are visited, so any field not set there keeps its
		// initializer value.
		int n = typedArray.getIndexCount();
		for (int i = 0; i < n; i++) {
			int attr = typedArray.getIndex(i);
			initCustomAttr(attr, typedArray);
		}
		typedArray.recycle();
		//初始化做标签
		labels.add("10min");
		labels.add("20min");
		labels.add("30min");
		labels.add(getResources().getString(R.string.no_hint));
		
		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setColor(lineColor);
		mLinePaint.setStyle(Style.FILL_AND_STROKE);
		mLinePaint.setStrokeWidth(lineWidth);
		
		mLineSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLineSelectedPaint.setColor(lineSelectedColor);
		mLineSelectedPaint.setStyle(Style.FILL_AND_STROKE);
		mLineSelectedPaint.setStrokeWidth(lineSelectedWidth);
		
		mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCirclePaint.setStyle(Style.FILL);
		
		mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextSize(mLabelTextSize);
		mTextPaint.setColor(mLabelTextColor);
		mTextPaint.setTextAlign(Align.CENTER);
	}

	/**
	 * Compares the raw attribute index against fixed integers and sets the matching field; any
	 * index not listed is ignored, and each read has its own fallback value.
	 */
	private void initCustomAttr(int attr, TypedArray typedArray) {
		if(attr == 8){
			lineColor = typedArray.getColor(attr, Color.GRAY);
		}else if(attr == 11){
			lineWidth = typedArray.getDimensionPixelSize(attr,2);
		}else if (attr == 9) {
			lineSelectedColor = typedArray.getColor(attr, Color.GRAY);
		}else if (attr == 10) {
			lineSelectedWidth = typedArray.getDimensionPixelSize(attr,2);
		}else if (attr == 0) {
			mCircleColor = typedArray.getColor(attr,Color.GRAY);
		}else if (attr == 1) {
			mCircleRadius = typedArray.getDimensionPixelSize(attr,20);
		}else if (attr == 2) {
			mCircleSelectedColor = typedArray.getColor(attr, Color.GRAY);
		}else if (attr == 5) {
			mLabelTextColor = typedArray.getColor(attr,Color.GRAY);
		}else if (attr == 6) {
			mLabelTextSize = typedArray.getDimensionPixelSize(attr,20);
		}else if (attr == 3) {
			drawable = typedArray.getDrawable(attr);
		}else if (attr == 4) {
			mLabelMarginTop = typedArray.getDimensionPixelSize(attr,0);
		}
	}
	
	/**
	 * Lays out the stops. Each end of the track is inset by its padding plus the largest of half
	 * the end label's width, the circle radius and half the drawable width, and the rest is split
	 * into size - 1 equal gaps. For example, with w = 400, no padding, label half-widths of 20,
	 * radius 10 and drawable half-width 15, both insets are 20 and the track is 360. That gives
	 * mItemWidth = 120 and stops at x = 20, 140, 260 and 380.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		//取出文本的大小
		Rect rect = new Rect();
		//绘制左侧距离,包括滑块距离和文本距离，和右侧距离
		int leftCircleWidth,rightCircleWidth;

		//绘制Y坐标
		mCircleY = 0 + getPaddingTop() + drawable.getIntrinsicHeight()/2;
		//绘制的线段区域宽度
		int lineWidth;
		int size = labels.size();

		int drawableWidth = drawable.getIntrinsicWidth()/2;
		rect.left = (int) (mTextPaint.measureText(labels.get(0),0,labels.get(0).length())/2);
		leftCircleWidth = 0 + getPaddingLeft();
		if(rect.left<mCircleRadius||rect.left<drawableWidth){
			if(drawableWidth<mCircleRadius){
				rect.left = mCircleRadius;
			}else{
				rect.left = drawableWidth;
			}
		}
		leftCircleWidth += rect.left;

		rect.right = (int) (mTextPaint.measureText(labels.get(size-1),0,labels.get(size-1).length())/2);
		rightCircleWidth = 0 + getPaddingRight();
		if(rect.right<mCircleRadius||rect.right<drawableWidth){
			if(drawableWidth<mCircleRadius){
				rect.right = mCircleRadius;
			}else{
				rect.right = drawableWidth;
			}
		}
		rightCircleWidth += rect.right;
		lineWidth = w - leftCircleWidth - rightCircleWidth;
		// At least two labels are needed because size - 1 is the divisor; the remainder of the
		// integer division is left unused beyond the last stop.
		mItemWidth = lineWidth/(size-1);
		//默认情况x左边从0点开始
		int x = 0;
		// Cleared first so that a repeated size change does not append a second set of points.
		mPoints.clear();
		for(int i = 0;i<size;i++){
			x = leftCircleWidth + mItemWidth*i;
			if(i == 0){
				mFirstPointX = x;
			}else if (i == size - 1) {
				mLastPointX = x;
			}
			Point point = new Point(x,(int)mCircleY);
			mPoints.add(point);
		}
		// The baseline sits below the drawable plus mLabelMarginTop; subtracting the negative font
		// ascent puts the text's top at that margin.
		mLabelTextBase = (int) (drawable.getIntrinsicHeight() + getPaddingTop() + mLabelMarginTop - mTextPaint.getFontMetrics().ascent);
	}
	
	/**
	 * Width is taken straight from the spec. AT_MOST wraps to the drawable height plus one text
	 * line (descent - ascent) plus the label margin. EXACTLY removes the padding first, so the
	 * final height with padding added back equals the spec size. Any other mode adds the padding
	 * on top of the spec size.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measuredHeight;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if(heightMode == MeasureSpec.AT_MOST){
			measuredHeight = (int) ((drawable.getIntrinsicHeight() + mTextPaint.getFontMetrics().descent - mTextPaint.getFontMetrics().ascent + mLabelMarginTop));
		}else if(heightMode == MeasureSpec.EXACTLY){
			measuredHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop();
		}else{
			measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), measuredHeight + getPaddingBottom() + getPaddingTop());
	}
	
	/**
	 * While dragging, the thumb follows the clamped finger x; otherwise it sits on the selected
	 * stop. The track left of the thumb uses the selected paint. A stop's circle gets the selected
	 * color only when the thumb is strictly to its right, so the stop under the thumb keeps the
	 * plain color.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int size = mPoints.size();
		if(mMoving){
			if (mCurrentX < mCircleRadius) {
				mCurrentX = mCircleRadius;
			}
			if (mCurrentX > mWidth - mCircleRadius) {
				mCurrentX = mWidth - mCircleRadius;
			}
			mCircleX = mCurrentX;
		}else{
			mCircleX = mPoints.get(mCurrentPosition).x;
		}
		// 绘制线段，滑块左侧为进度线
		if (mCircleX <= mFirstPointX) {
			canvas.drawLine(mFirstPointX, mCircleY, mLastPointX, mCircleY,mLinePaint);
		} else if (mCircleX >= mLastPointX) {
			canvas.drawLine(mFirstPointX, mCircleY, mLastPointX, mCircleY,mLineSelectedPaint);
		} else {
			canvas.drawLine(mFirstPointX, mCircleY, mCircleX, mCircleY,mLineSelectedPaint);
			canvas.drawLine(mCircleX, mCircleY, mLastPointX, mCircleY,mLinePaint);
		}
		for(int i = 0;i<size;i++){
			Point point = mPoints.get(i);
			mCirclePaint.setColor(mCircleX > point.x ? mCircleSelectedColor : mCircleColor);
			canvas.drawCircle(point.x, point.y, mCircleRadius, mCirclePaint);
			canvas.drawText(labels.get(i).toString(), point.x, mLabelTextBase,mTextPaint);
		}
		// The thumb is centred horizontally on mCircleX with its top at the top padding, and it is
		// drawn last so it covers the stop circle beneath it.
		drawable.setBounds((int)(mCircleX-drawable.getIntrinsicWidth()/2), 0 + getPaddingTop(), (int)(mCircleX+drawable.getIntrinsicWidth()/2), getPaddingTop() +drawable.getIntrinsicHeight());
		drawable.draw(canvas);
	}
	
	/**
	 * On release, a drag snaps to the stop within half a gap of the finger. Otherwise, a press and
	 * release less than 30 px apart selects any stop within 30 px. The listener gets
	 * mCurrentPosition on every release, even when it has not changed. Returning true keeps the
	 * move and up events of the gesture coming.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mMoving = isDownOnCircle(mDownX);
			break;
		case MotionEvent.ACTION_MOVE:
			if (mMoving) {
				float currentX = event.getX();
				this.mCurrentX = currentX;
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			mCurrentX = 0;
			final float upX = event.getX();
			if (mMoving) {
				// invalidate only schedules a draw, and mMoving is false by then, so the thumb is
				// drawn on the newly chosen stop rather than at the finger.
				if(getNearestPoint(upX)!=null){
					invalidate();
				}
			} else {
				//是否在误差范围内
				if(Math.abs(mDownX - upX) < 30 && isValidPoint(upX)!= null){
					invalidate();
				}
			}
			if(onPointResultListener!=null){
				onPointResultListener.onPointResult(mCurrentPosition);
			}
			mDownX = 0;
			mMoving = false;
			break;
		}
		return true;
	}
	
	/**
	 * Makes the first stop within mItemWidth / 2 of x current and returns it. With gap 120, a
	 * release at x = 200 is exactly 60 from both 140 and 260, which is not under 60, so the result
	 * is null and the position stays.
	 */
	private Point getNearestPoint(float x){
		Point point;
		for(int i = 0;i<mPoints.size();i++){
			point = mPoints.get(i);
			if(Math.abs(point.x - x) < mItemWidth/2){
				mCurrentPosition = i;
				return point;
			}
		}
		return null;
	}
	
	/**
	 * Hit test on x only; the y of the press is not checked.
	 */
	private boolean isDownOnCircle(float downX){
		return Math.abs(mPoints.get(mCurrentPosition).x - downX) < mCircleRadius;
	}
	
	/**
	 * Works like getNearestPoint but with a fixed 30 px tolerance, for taps; it also sets
	 * mCurrentPosition on a match.
	 */
	private Point isValidPoint(float upX){
		Point point;
		for(int i = 0;i<mPoints.size();i++){
			point = mPoints.get(i);
			if(Math.abs(point.x - upX) < 30){
				mCurrentPosition = i;
				return point;
			}
		}
		return null;
	}
	
	/**
	 * 设置位置
	 * @param position 0~3
	 */
	public void setPosition(int position){
		// Out-of-range indexes and the current position return early, so no redraw happens for
		// them.
		if(labels == null||position == mCurrentPosition||position < 0|| position>=labels.size()){
			return;
		}
		mCurrentPosition = position;
		invalidate();
	}
	
	/**
	 * 设置刻度
	 * @param scale 刻度间隔（秒）
	 */
	public void setScale(int scale){
		// Each step is turned into whole minutes by integer division; for example, scale 600 gives
		// 10min, 20min and 30min, and steps under 60 seconds show 0min.
		labels.clear();
		labels.add(scale/60 + "min");
		labels.add(scale*2/60 + "min");
		labels.add(scale*3/60 + "min");
		labels.add(getResources().getString(R.string.no_hint));
		invalidate();
	}
	
	/**
	 * Called with the selected index on each touch release.
	 */
	public interface OnPointResultListener{
		public void onPointResult(int position);
	}
	
	public int getCurrentPosition(){
		return mCurrentPosition;
	}
	
	private OnPointResultListener onPointResultListener;
	
	public void setOnPointResultListener(OnPointResultListener onPointResultListener){
		this.onPointResultListener = onPointResultListener;
	}
}
