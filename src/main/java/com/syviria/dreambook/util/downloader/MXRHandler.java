/*
 * Handler that passes each message to an IHandler held through a SoftReference, on the Looper of
 * the thread that built it. Negative codes report download errors, and SEND_DOWNLOAD_PROGRESS
 * carries progress.
 */
package com.syviria.dreambook.util.downloader;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

public class MXRHandler extends Handler {

	
	/**报错代码*/
	/**网络断开*/
	public static final int EXCEPTION_NETWORK = -1;
	/**异常*/
	public static final int EXCEPTION_DOWNLOAD_EXCEPTION = -2;
	/**内存满*/
	public static final int EXCEPTION_DISK_FULL = -3;
	/**URL错误*/
	public static final int EXCEPTION_MALFORMEDURL = -4;
	/**IO*/
	public static final int EXCEPTION_IO = -5;
	/**解压*/
	public static final int EXCEPTION_UNZIP = -6;

	/**正常事件*/
	/**更新进度*/
	public static final int SEND_DOWNLOAD_PROGRESS = 1;

	
	private SoftReference<IHandler> mHandlerReference = null;
	public MXRHandler(IHandler handler){
		mHandlerReference = new SoftReference<IHandler>(handler);
	}
	
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// If the target has been collected, the message is dropped silently.
		IHandler handler = mHandlerReference.get();
		if (handler != null) {
			handler.onMXRHandler(msg);
		}
	}
	
	

}
