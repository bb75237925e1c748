/*
 * Shows a full-width, cancelable result dialog with five star images, a tip text and a name image,
 * all taken from dialog_level. The constructor binds the views and sets every star to level 1.
 * Callers then pass per-star values through setExamTests and pick the success or fail look through
 * setImage. Both the close button and the confirm button only dismiss the dialog.
 */
package com.syviria.react.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syviria.dreambook.manager.PicassoManager;
import com.syviria.wondar.R;

import java.util.List;

/**
 * 关卡弹窗
 */
public class LevelDialog extends Dialog {

	protected View rootView;

	// ********************************************************************** //
	// ******************** View(控件) ********************
	// ********************************************************************** //

	/**
	 * 关闭
	 */
	protected ImageButton btnClose;

	/**
	 * Level1~5
	 */
	protected ImageView ivStar1,ivStar2,ivStar3,ivStar4,ivStar5;
	
	
	/**
	 * 禅金
	 */
	protected LinearLayout llJin;
	
	/**
	 * 提示
	 */
	protected TextView tvTip;
	
	/**
	 * 关卡名称图片
	 */
	protected ImageView ivLevelName;
	
	
	/**
	 * 确定 
	 */
	protected Button btnSure;

	/**
	 * Unlike GatherDialog, this constructor does not change the window dim amount, so the theme's
	 * value applies.
	 */
	public LevelDialog(Context context) {
		super(context, R.style.MMTheme_DataSheet);

		rootView = LayoutInflater.from(context).inflate(R.layout.dialog_level,
				null);

		initView(rootView);

		getWindow().setGravity(Gravity.FILL_HORIZONTAL);
		setCancelable(true);
		// 点击开外关闭
		setCanceledOnTouchOutside(true);
		// 设置View
		setContentView(rootView);
	}

	/**
	 * initView
	 * 
	 * @param v
	 */
	private void initView(View v) {

		// 关闭
		btnClose = (ImageButton) v.findViewById(R.id.btn_close);

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LevelDialog.this.dismiss();
			}
		});

		ivStar1 = (ImageView) v.findViewById(R.id.ivStar1);
		// Level 1 is the starting state for every star, so a star that setExamTests does not reach
		// keeps this drawable level.
		ivStar1.setImageLevel(1);
		ivStar2 = (ImageView) v.findViewById(R.id.ivStar2);
		ivStar2.setImageLevel(1);
		ivStar3 = (ImageView) v.findViewById(R.id.ivStar3);
		ivStar3.setImageLevel(1);
		ivStar4 = (ImageView) v.findViewById(R.id.ivStar4);
		ivStar4.setImageLevel(1);
		ivStar5 = (ImageView) v.findViewById(R.id.ivStar5);
		ivStar5.setImageLevel(1);
		
		llJin = (LinearLayout) v.findViewById(R.id.ll_jin);
		
		tvTip = (TextView) v.findViewById(R.id.tv_tip);
		
		ivLevelName = (ImageView) v.findViewById(R.id.iv_level_name);
		btnSure = (Button) v.findViewById(R.id.btn_sure);
		
		btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LevelDialog.this.dismiss();
			}
		});

	}

	/**
	 * Each of the first five entries is shifted up by one and set as the drawable level of the
	 * star at the same position, and entries past the fifth are ignored. For example, [2, 0] sets
	 * ivStar1 to level 3 and ivStar2 to level 1, while ivStar3 to ivStar5 stay at level 1. An
	 * empty list changes nothing.
	 */
	public void setExamTests(List<Integer> test){
	    for (int i = 0; i <test.size(); i++) {
	        if(i == 0){
	            ivStar1.setImageLevel(test.get(i)+1);
	        }else if(i == 1){
	            ivStar2.setImageLevel(test.get(i)+1);
	        }else if(i == 2){
                ivStar3.setImageLevel(test.get(i)+1);
            }else if(i == 3){
                ivStar4.setImageLevel(test.get(i)+1);
            }else if(i == 4){
                ivStar5.setImageLevel(test.get(i)+1);
            }
        }
	    
	}

	/**
	 * When promoted is true, iconUrl is loaded with icon_pk_level_default as the default and
	 * rank_success is shown. Otherwise the local lose icon and rank_fail are shown.
	 */
	public void setImage(String iconUrl,boolean promoted){
	   
	    if(promoted){
	        // Clearing the image first stops a lose icon from an earlier call staying visible
	        // while the remote icon loads.
	        ivLevelName.setImageResource(0);
	        PicassoManager.getInstance().displayBookIcon(iconUrl, ivLevelName,R.drawable.icon_pk_level_default);
	        tvTip.setText(R.string.rank_success);
	    }else{
	        ivLevelName.setImageResource(R.drawable.icon_lose);
	        tvTip.setText(R.string.rank_fail);
	    }
	  
	}

}
