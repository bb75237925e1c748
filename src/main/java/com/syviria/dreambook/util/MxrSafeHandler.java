/*
 * Forwards messages to a HandlerUser held only weakly, so pending messages do not keep it
 * reachable, and messages that arrive after it is collected are dropped. The no-argument super()
 * binds to the creating thread's Looper, so that thread needs one.
 */
package com.syviria.dreambook.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class MxrSafeHandler extends Handler {
	
	private final WeakReference<HandlerUser> handlerUser;
	
	public interface HandlerUser {
		public void handleMessage(Message message);
	}
	
	public MxrSafeHandler(HandlerUser handlerUser) {
		super();
		this.handlerUser = new WeakReference<HandlerUser>(handlerUser);
	}
	
	@Override
	public void handleMessage(Message msg) {
		HandlerUser user = handlerUser.get();
		if(user != null) {
			user.handleMessage(msg);
		}
		super.handleMessage(msg);
	}
}
