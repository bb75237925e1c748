/*
 * Pops up a fixed 72×200 dp list of six playback-speed labels, from 2.0 down to 0.5. Each label
 * gets its own MyClick holding its speed. A tap reports that speed to the callback, highlights the
 * tapped label, clears the others and dismisses the popup. resetUI moves the highlight back to the
 * 1.0 label without reporting anything.
 */
package com.syviria.dreambook.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syviria.common.utils.DensityUtil;
import com.syviria.dreambook.R;

public class SelectAudioSpeedPopupWindow extends PopupWindow {

	private TextView tv_2, tv_15, tv_125, tv_1, tv_075, tv_05;
	/**
	 * arr holds the labels in speed order, fastest first, and both the click handler and resetUI
	 * walk it to set each background.
	 */
	private TextView[] arr = new TextView[6];
	private Context mContext;

	public SelectAudioSpeedPopupWindow(Context context, SpeedSelectInterface speedSelectInterface) {

		mContext = context;

		View view = LayoutInflater.from(context).inflate(R.layout.audio_speed_select, null);
		setContentView(view);

		setWidth(DensityUtil.dip2px(mContext, 72));
		setHeight(DensityUtil.dip2px(mContext, 200));

		setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_opencv_audio_speed_bg));

		tv_2 = (TextView) view.findViewById(R.id.tv_2);
		tv_15 = (TextView) view.findViewById(R.id.tv_15);
		tv_125 = (TextView) view.findViewById(R.id.tv_125);
		tv_1 = (TextView) view.findViewById(R.id.tv_1);
		tv_075 = (TextView) view.findViewById(R.id.tv_075);
		tv_05 = (TextView) view.findViewById(R.id.tv_05);

		arr[0] = tv_2;
		arr[1] = tv_15;
		arr[2] = tv_125;
		arr[3] = tv_1;
		arr[4] = tv_075;
		arr[5] = tv_05;

		tv_2.setOnClickListener(new MyClick(2.0f, speedSelectInterface));
		tv_15.setOnClickListener(new MyClick(1.5f, speedSelectInterface));
		tv_125.setOnClickListener(new MyClick(1.25f, speedSelectInterface));
		tv_1.setOnClickListener(new MyClick(1.0f, speedSelectInterface));
		tv_075.setOnClickListener(new MyClick(0.75f, speedSelectInterface));
		tv_05.setOnClickListener(new MyClick(0.5f, speedSelectInterface));

	}

	public class MyClick implements View.OnClickListener {
		private float speed = 1;
		private SpeedSelectInterface speedSelectInterface;

		MyClick(float speed, SpeedSelectInterface speedSelectInterface) {
			this.speed = speed;
			this.speedSelectInterface = speedSelectInterface;
		}

		@Override
		public void onClick(View v) {
			// With a null callback, nothing is reported, but the highlight and dismissal still
			// happen.
			if (speedSelectInterface != null) {
				speedSelectInterface.onSpeedChecked(speed);
			}

			for (TextView item : arr) {
				// Labels are matched by view id, so each one needs a distinct id in the layout.
				if (v.getId() == item.getId()) {
					item.setBackgroundColor(mContext.getResources().getColor(R.color.color_trans_e6));
				} else {
					item.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
				}
			}
			dismiss();

		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public interface SpeedSelectInterface {
		void onSpeedChecked(float speed);
	}

	public void resetUI() {
		for (TextView item : arr) {
			// The 1.0 label is highlighted and the rest are cleared; no speed is passed to any
			// callback.
			if (tv_1.getId() == item.getId()) {
				item.setBackgroundColor(mContext.getResources().getColor(R.color.color_trans_e6));
			} else {
				item.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			}
		}
	}

}
