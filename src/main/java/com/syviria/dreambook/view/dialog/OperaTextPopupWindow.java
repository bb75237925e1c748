/*
 * Popup that shows one line of text from the opera_popup_text layout beside an anchor view. The
 * constructor inflates the layout and caches its TextView, setText fills that view, and show
 * places the window to the right of the anchor or below it, depending on the host's orientation.
 */
package com.syviria.dreambook.view.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.activity.BaseARActivity;

public class OperaTextPopupWindow extends PopupWindow {
	private Context mContext;
	private View mRootView;
	private TextView textView;

	public OperaTextPopupWindow(Context context, int width, int height) {
		mContext = context;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		setWidth(width);
		setHeight(height);
		// Together with setOutsideTouchable above, a background drawable is set so that touches
		// outside can close the popup.
		setBackgroundDrawable(new BitmapDrawable());

		mRootView = LayoutInflater.from(mContext).inflate(R.layout.opera_popup_text, null);
		setContentView(mRootView);
		initUI();
	}

	/**
	 * 初始化UI
	 */
	private void initUI(){
		textView = (TextView) getContentView().findViewById(R.id.tv_item_text);
	}

	public void setText(String text){
		textView.setText(text);
	}

	/**
	 * 显示PopupWindow
	 * @param view    弹出位置参照的View
	 */
	public void  show(View view){
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// In a landscape BaseARActivity, the left edge sits 30 px right of the anchor and the tops
		// line up.
		if(mContext instanceof BaseARActivity && ((BaseARActivity) mContext).isLandscape()){
			this.showAtLocation(view, Gravity.NO_GRAVITY
					,location[0] + view.getWidth()+30, location[1]);
		}else{
			/**计算PopupWindow宽度，测量方式为AT_MOST*/
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
					536870912, View.MeasureSpec.AT_MOST);
			// The popup must be measured here because it is not yet laid out. The same AT_MOST
			// spec is used for the height too.
			getContentView().measure(widthMeasureSpec,widthMeasureSpec);

			// The right edge lands 28 px past the anchor's centre. For an anchor at x 100 with
			// width 200 and a popup width of 150, x is 100+100-150+28 = 78. y is 10 px below the
			// anchor's bottom.
			int popupWindowWidth = getContentView().getMeasuredWidth();

			/**在指定位置弹出popupWindow*/
			this.showAtLocation(view, Gravity.NO_GRAVITY
					,location[0] + view.getWidth()/2 - popupWindowWidth+28, location[1] + view.getHeight()+10);
		}
	}

}
