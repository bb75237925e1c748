/*
 * The recognition image of a DIY page: its sequence number and the image path, resolved against
 * the owning book's folder when read.
 */
package com.syviria.dreambook.model;

import android.text.TextUtils;

import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.util.ARUtil;

import java.io.File;

/**
 * 自定义(DIY)页面的识别图: 序号和图片地址
 */
public class PageMarker {

	private int mNum;
	private String mURL;

	public int getNum() {
		return mNum;
	}

	public void setNum(int num) {
		mNum = num;
	}

	/**
	 * 图片地址. 保存的是绝对路径时原样返回; 书内路径(JSONBuild 存的 "/markers/x.png")拼在该书(guid)的目录下.
	 */
	public String getURL(String guid) {
		if (TextUtils.isEmpty(mURL) || TextUtils.isEmpty(guid) || mURL.startsWith(MXRConstant.APP_ROOT_PATH)) {
			return mURL;
		}
		// A separator is added only when the stored path lacks one; "/markers/x.png" gives the
		// book directory followed by "/markers/x.png", while "markers/x.png" gets a separator
		// inserted between the two.
		return ARUtil.getInstance().getBookAbsolutePath(guid) + (mURL.startsWith(File.separator) ? "" : File.separator) + mURL;
	}

	public void setURL(String url) {
		mURL = url;
	}
}
