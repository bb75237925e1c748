/*
 * A transparent-themed dialog that neither back nor an outside touch can cancel. On creation it
 * inflates its layout and starts the drawable animation on its image through ARUtil, so it stays
 * up until code dismisses it.
 */
package com.syviria.dreambook.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.syviria.dreambook.R;
import com.syviria.dreambook.util.ARUtil;

public class VideoCreatingDialog extends Dialog{
	
    public VideoCreatingDialog(Context context) {
        super(context, R.style.Model_Dialog_Transparent);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_video_creating_layout);
		initView();
	}
	
	private void initView(){
		ImageView loadingImg = (ImageView) findViewById(R.id.iv_loading);
		ARUtil.getInstance().startAnimDrawable(loadingImg);
	}
}
