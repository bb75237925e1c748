/*
 * Process-wide relay that passes events to at most one listener of each kind. Book-unlock and
 * login events arrive from the Otto bus, while exchange and activation results arrive by direct
 * calls. Bus events reach the subscriber methods only between register() and unregister(). Any
 * event whose listener slot is null is dropped. Each setter replaces the previous listener. Each
 * remove clears the slot only if it still holds the given instance, so a screen closing late
 * cannot detach the screen that replaced it.
 */
package com.syviria.dreambook.manager;

import com.syviria.dreambook.model.BookInfo;
import com.syviria.dreambook.model.BusBookUnlocked;
import com.syviria.dreambook.model.BusLogin;
import com.syviria.dreambook.model.BusLoginFail;
import com.squareup.otto.Subscribe;

public class BookUnlockManager {

	private IUnlocked mIUnlocked;
	private ILogined mILogined;
	private IExchange mIExchange;
	private IActivate mIActivate;
	private static BookUnlockManager mBookUnlockManager;
	private static final Object syncLock = new Object();

	/**
	 * Lazy creation with a check both outside and inside syncLock; the same lock also guards the
	 * listener setters and removers.
	 */
	public static BookUnlockManager getInstance() {
		if (mBookUnlockManager == null) {
			synchronized (syncLock) {
				if (mBookUnlockManager == null) {
					mBookUnlockManager = new BookUnlockManager();
				}
			}
		}
		return mBookUnlockManager;
	}

	public void register() {
		OttoBus.getInstance().register(this);
	}

	public void unregister() {
		OttoBus.getInstance().unregister(this);
	}

	public void setIUnlocked(IUnlocked unlocked) {
		synchronized (syncLock) {
			mIUnlocked = unlocked;
		}
	}
	
	public void removeUnlocked(IUnlocked unlocked) {
		if(mIUnlocked == unlocked){
			synchronized (syncLock) {
				if(mIUnlocked == unlocked){
					mIUnlocked = null;
				}
			}
		}
	}

	public void setILogined(ILogined logined) {
		synchronized (syncLock) {
			mILogined = logined;
		}
	}
	
	public void removeLogined(ILogined logined) {
		if(mILogined == logined){
			synchronized (syncLock) {
				if(mILogined == logined){
					mILogined = null;
				}
			}
		}
	}

	public void setIExchange(IExchange exchange) {
		synchronized (syncLock) {
			mIExchange = exchange;
		}
	}
	
	public void removeIExchange(IExchange exchange) {
		if(mIExchange == exchange){
			synchronized (syncLock) {
				if(mIExchange == exchange){
					mIExchange = null;
				}
			}
		}
	}

	public void setIActivate(IActivate activate) {
		synchronized (syncLock) {
			mIActivate = activate;
		}
	}
	
	public void removeIActivate(IActivate activate) {
		if(mIActivate == activate){
			synchronized (syncLock) {
				if(mIActivate == activate){
					mIActivate = null;
				}
			}
		}
	}

	@Subscribe
	public void bookUnlocked(BusBookUnlocked busBookUnlocked) {
		BookInfo bookInfo = busBookUnlocked.getBookInfo();
		if (bookInfo != null && mIUnlocked != null) {
			// State 0 means success and 1 means failure; any other value, such as 2, is treated as
			// cancellation. Events without a book are ignored.
			if (busBookUnlocked.getUnlockState() == 0) {
				mIUnlocked.unlockSuccess(bookInfo);
			} else if (busBookUnlocked.getUnlockState() == 1) {
				mIUnlocked.unlockFail(bookInfo);
			} else {
				mIUnlocked.unlockCancel(bookInfo);
			}
		}
	}

	@Subscribe
	public void logined(BusLogin busLogin) {
		if (mILogined != null)
			mILogined.loginSuccess();
	}

	@Subscribe
	public void loginFail(BusLoginFail busLogin) {
		if (mILogined != null)
			mILogined.loginFailed();
	}

	/**
	 * Called directly by other code rather than through the bus, as are the two activation methods
	 * below.
	 */
	public void exchangeSuccess() {
		if (mIExchange != null)
			mIExchange.exchangeSuccess();

	}

	public void activateSuccess() {
		if (mIActivate != null)
			mIActivate.activateSuccess();

	}

	public void activateFailed() {
		if (mIActivate != null)
			mIActivate.activateFailed();

	}

	public interface IUnlocked {
		public boolean unlockSuccess(BookInfo book);

		public void unlockFail(BookInfo book);

		public void unlockCancel(BookInfo book);
	}

	public interface ILogined {
		public void loginSuccess();

		public void loginFailed();
	}

	public interface IExchange {
		public void exchangeSuccess();
	}

	public interface IActivate {
		public void activateSuccess();

		public void activateFailed();
	}
}
