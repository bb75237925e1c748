/*
 * Shows or hides itself through the host context, but only when that context implements
 * ARInterface; otherwise both events do nothing.
 */
package com.syviria.dreambook.model;

/**
 * 2D 图片动作：响应时由 ARInterface 显示图片，不响应时隐藏。
 */
public class Image2D extends BaseImage {

	@Override
	public void responseEvent() {
		if (mContext instanceof ARInterface) {
			((ARInterface) mContext).showImage(this);
		}
	}

	@Override
	public void noResponseEvent() {
		if (mContext instanceof ARInterface) {
			((ARInterface) mContext).hideImage(this);
		}
	}
}
