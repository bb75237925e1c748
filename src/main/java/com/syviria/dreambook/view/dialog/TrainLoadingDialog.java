/*
 * A transparent-themed dialog that, once created, inflates its loading layout and starts the
 * drawable animation on its image through the ARUtil singleton. The one-argument constructor lets
 * back cancel it but not an outside touch, while the themed constructor leaves both settings at
 * their defaults.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.ARUtil;

public class TrainLoadingDialog extends Dialog{
	
    public TrainLoadingDialog(Context context) {
        super(context, R.style.Model_Dialog_Transparent);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
	
	public TrainLoadingDialog(Context context, int theme){
		super(context , theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_train_loading_layout);
		initView();
	}
	
	private void initView(){
		ImageView loadingImg = (ImageView) findViewById(R.id.iv_loading_ani);
		ARUtil.getInstance().startAnimDrawable(loadingImg);
	}
}
