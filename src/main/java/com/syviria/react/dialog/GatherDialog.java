/*
 * Shows a full-width, cancelable dialog that inflates dialog_gather, puts the count passed to the
 * constructor into its tip text, and closes when the collect view is tapped. The constructor binds
 * the views through initView before it calls setContentView, so both texts and the click listener
 * are in place before the dialog can be shown.
 */
package com.syviria.react.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syviria.wondar.R;

/**
 * Description : 采集弹窗
 */
public class GatherDialog extends Dialog {
	
	protected View rootView;
	// ********************************************************************** //
    // ******************** View(控件) ********************
    // ********************************************************************** //

    /**
     * 提示文字
     */
	protected TextView tvTipGold;
	

    /**
     * 收集
     */
	protected TextView tvCollect;
	
	
	/**
	 * 禅金
	 */
	public GatherDialog(Context context,int count) {
		super(context, R.style.MMTheme_DataSheet);
		// Dims the content behind the dialog to 80 percent, on a 0 to 1 scale.
		getWindow().setDimAmount(0.8f);// 透明度
		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_gather, null);
		
		initView(rootView,count);
		
		// FILL_HORIZONTAL stretches the window across the full screen width.
		getWindow().setGravity(Gravity.FILL_HORIZONTAL);
		setCancelable(true);
		//点击开外关闭
		setCanceledOnTouchOutside(true);
		//设置View
		setContentView(rootView);
	}
	/**
	 * initView
	 * @param v
	 */
	private void initView(View v,int gold) {
		
		tvTipGold = (TextView) v.findViewById(R.id.tv_tip_gold);
		// 收集
		tvCollect = (TextView) v.findViewById(R.id.tv_collect);
		
		// gold (the constructor's count) is the format argument of rank_gold. For example, 30 fills
		// its placeholder with 30.
		tvTipGold.setText(getContext().getString(R.string.rank_gold,gold));
		
		tvCollect.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The collect view only closes the dialog; nothing else is done on this tap.
				GatherDialog.this.dismiss();
			}
		});
	
	}
    
}
