/*
 * Runs the color-egg feature: it keeps listeners, stores flags and the last grant date in the
 * "CAIDAN" preferences file, and fetches a random egg book from the server. Every method except
 * getInstance, getRandomShareBook and close first checks MXRConstant.DOWNLOAD_INTERNAL_BOOK. When
 * that flag is false, the method does nothing and returns false or an empty string where it
 * returns a value. getEggsByRandom sends the locally stored eggs to ServerColorEggManager and
 * handles the first returned book. If that book is already stored, it is reported as opened;
 * otherwise its download is queued and the list is reported as obtained. Either way the outcome is
 * broadcast.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syviria.dreambook.constant.MXRConstant;
import com.syviria.dreambook.model.Book;
import com.syviria.dreambook.model.StoreBook;
import com.syviria.dreambook.util.db.MXRDBManager;
import com.syviria.dreambook.util.downloader.MXRDownloadManager;
import com.syviria.dreambook.util.server.ServerColorEggManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class MXRCaiDanManager {
	
	/**
	 * 彩蛋监听器
	 */
	public interface IColorEggListener {
		
		/**
		 * 获取绘本成功
		 * @param type MXRCaiDanManager.GET_TYPE_DOWNLOADED、MXRCaiDanManager.GET_TYPE_SHARED
		 * @param books
		 */
		void onGetColorEgg(int type, List<Book> books);
		
		/**
		 * 彩蛋被打开
		 * @param book 彩蛋绘本
		 */
		void onOpenColorEgg(Book book);
	}
	
	/**通过查看下载过的绘本获得*/
	public static final int GET_TYPE_DOWNLOADED = 0;
	/**通过查看分享过的绘本获得*/
	public static final int GET_TYPE_SHARED = 1;
	
	public static final String SHARED_PREF_CAIDAN = "CAIDAN";//彩蛋操作共享文件
	private static final String SHARED_PREF_CAN_DOWNLOAD_INTERNAL_COLOR_EGG = "CAN_DOWNLOAD_INTERNAL_COLOR_EGG"; //下载彩蛋
	private static final String SHARED_PREF_TIME_GET_CAIDAN= "Time_Get_CaiDan";
	private static final String SHARED_PREF_IS_FIRST_DOWNLOAD = "IS_FIRST_DOWNLOAD";
	private static volatile MXRCaiDanManager sCaiDanManager;
	/**
	 * Keyed by each listener's toString(), which is the value unregisterColorEggListener must be
	 * given.
	 */
	private HashMap<String, IColorEggListener> mColorEggListeners = new HashMap<String, IColorEggListener>();
	private Object mLock = new Object();
	
	public static MXRCaiDanManager getInstance(){
		if(sCaiDanManager == null){
			synchronized (MXRCaiDanManager.class) {
				if(sCaiDanManager == null){
					sCaiDanManager = new MXRCaiDanManager();
				}
			}
		}
		return sCaiDanManager;
	}
	
	/**
	 * 注册彩蛋获取监听器
	 * @param listener
	 */
	public void registerColorEggListener(IColorEggListener listener){
		// With the flag off, registration is ignored, so no listener is ever called.
		if(MXRConstant.DOWNLOAD_INTERNAL_BOOK){
			synchronized (mLock) {
				if(mColorEggListeners == null){
					mColorEggListeners = new HashMap<String, IColorEggListener>();
				}
				mColorEggListeners.put(listener.toString(), listener);
			}
		}
	}
	
	/**
	 * 取消注册彩蛋获取监听器
	 * @param key
	 */
	public void unregisterColorEggListener(String key){
		if(MXRConstant.DOWNLOAD_INTERNAL_BOOK){
			synchronized (mLock) {
				if(mColorEggListeners != null){
					mColorEggListeners.remove(key);
				}
			}
		}
	}
	
	/**
	 * 判断当前是否可以下载内置彩蛋，只返回一次true
	 * @param context
	 * @return
	 */
	public boolean canDownloadInternalColorEgg(Context context){
		if(MXRConstant.DOWNLOAD_INTERNAL_BOOK){
			SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_CAIDAN,
					Context.MODE_MULTI_PROCESS);
			// An absent key reads as 1, so the first call stores -1 and returns true, and every
			// later call returns false; commit writes the value before the method returns.
			int i = sp.getInt(SHARED_PREF_CAN_DOWNLOAD_INTERNAL_COLOR_EGG, 1);
			if (i == -1) {
				return false;
			}else {
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt(SHARED_PREF_CAN_DOWNLOAD_INTERNAL_COLOR_EGG, -1);
				editor.commit();
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 判断当前是否可以获取彩蛋
	 * @return
	 */
	public boolean canGetWithDownloaded(Context context){
		if(MXRConstant.DOWNLOAD_INTERNAL_BOOK){
			SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_CAIDAN,
					Context.MODE_MULTI_PROCESS);
			sp.getInt(SHARED_PREF_IS_FIRST_DOWNLOAD, 1);
		}
		return false;
	}
	
	/**
	 * Stores 1 to enable and -1 to disable under the IS_FIRST_DOWNLOAD key.
	 */
	public void enableGetWithDownloaded(Context context,boolean enable){
		if(MXRConstant.DOWNLOAD_INTERNAL_BOOK){
			SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_CAIDAN,
					Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = sp.edit();
			if(!enable){
				editor.putInt(SHARED_PREF_IS_FIRST_DOWNLOAD, -1);
			}else{
				editor.putInt(SHARED_PREF_IS_FIRST_DOWNLOAD, 1);
			}
			editor.commit();
		}
	}
	
	/**
	 * 保存时间
	 * @param context
	 */
	public void saveTime(Context context){
		if(MXRConstant.DOWNLOAD_INTERNAL_BOOK){
			SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_CAIDAN,
					Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor editor = sp.edit();
			// Day precision only, so several saves on the same day store the same value.
			SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
			String time = simpleDateFormat.format(new Date());
			editor.putString(SHARED_PREF_TIME_GET_CAIDAN, time);
			editor.commit();
		}
	}
	
	/**
	 * 获得保存的彩蛋生成时间
	 * @param context
	 * @return
	 */
	private String getTime(Context context){
		if(MXRConstant.DOWNLOAD_INTERNAL_BOOK){
			SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_CAIDAN,
					Context.MODE_MULTI_PROCESS);
			return sp.getString(SHARED_PREF_TIME_GET_CAIDAN, "");
		}
		return "";
	}
	
	/**
	 * 判断是否可以获取蛋
	 * @param context
	 * @return
	 */
	public boolean canGetWithShared(Context context){
		if(MXRConstant.DOWNLOAD_INTERNAL_BOOK){
			String savedDate = getTime(context);
			// True when no date was saved or isSameDate reports that the saved date is not the
			// same; saveTime refreshes the date this compares.
			return TextUtils.isEmpty(savedDate) || !MethodUtil.getInstance().isSameDate(savedDate);
		}
		return false;
	}
	
	/**
	 * 随机获取一本彩蛋
	 */
	public void getEggsByRandom(final Context context, final int type){
		if(MXRConstant.DOWNLOAD_INTERNAL_BOOK){
			//彩蛋获取下载
			List<Book> localEggs = MXRDBManager.getInstance(context).getColorEggs();
			ServerColorEggManager.getInstance().getEggsByRandom(new ServerColorEggManager.IServerGetEggByRandomListener() {
				
				// A failure is ignored: no listener is called and nothing is broadcast.
				@Override
				public void onAccessGetEggFailed(String failMessage) {
				}
				
				@Override
				public void onAccessGetEggCompleted(List<Book> books) {
					synchronized (mLock) {
						// Without a non-empty result nothing is reported or broadcast; listeners
						// are called while mLock is held, on whichever thread delivers this
						// callback.
						if(mColorEggListeners != null && books != null && books.size() > 0) {
							// Only the first returned book is used, and its unlock type is set to
							// 1 before listeners see it.
							Book randomBook = books.get(0);
							randomBook.setUnlockType(1);
							Intent intent = new Intent();
							intent.setAction("arprocess.coloregg.listener");
							// An egg already stored locally is reported as opened, together with
							// its GUID; otherwise it is queued for download, and listeners receive
							// the whole returned list with the type passed in.
							if(MXRDBManager.getInstance(context).isBookExist(randomBook.getGUID())){
								Iterator<IColorEggListener> listeners = mColorEggListeners.values().iterator();
								while(listeners.hasNext()){
									IColorEggListener listener = listeners.next();
									listener.onOpenColorEgg(randomBook);
								}
								intent.putExtra("onOpenColorEgg", true);//彩蛋被打开
								intent.putExtra("color_egg_guid", randomBook.getGUID());
							}else{
								//加入流量
								MXRDownloadManager.getInstance(context).ctrlAddItemToFlowForPriority(randomBook, false, 0);
								Iterator<IColorEggListener> listeners = mColorEggListeners.values().iterator();
								while(listeners.hasNext()){
									IColorEggListener listener = listeners.next();
									listener.onGetColorEgg(type, books);
								}
								intent.putExtra("onGetColorEgg", true);//新获得彩蛋
								intent.putExtra("color_egg_get_type", type);
							}
							// Sent in both cases with action "arprocess.coloregg.listener", so
							// receivers tell the cases apart by the extras set above.
							context.sendBroadcast(intent);
						}
					}
				}
			}, localEggs);
		}
	}
	
	/**
	 * 是否存在彩蛋
	 * @return
	 */
	public boolean isEggExist(Context context,String guid){
		if(MXRConstant.DOWNLOAD_INTERNAL_BOOK){
			return MXRDBManager.getInstance(context).isBookExist(guid);
		}
		return false;
	}
	
	/**
	 * 随机获取一个绘本
	 * @param shareBooks
	 */
	public StoreBook getRandomShareBook(Context context,List<StoreBook> shareBooks){
		// Copies the list so the shuffle leaves the caller's order intact; null or empty input
		// gives null. This method is not gated by the feature flag.
		List<StoreBook> tempBooks = new ArrayList<StoreBook>();
		if(shareBooks != null && shareBooks.size() > 0){
			tempBooks.addAll(shareBooks);
		}
		StoreBook randomBook = null;
		if(tempBooks.size() > 0){
			Collections.shuffle(tempBooks);
			randomBook = tempBooks.get(0);
		}
		return randomBook;
	}
	
	
	/**
	 * Removes every listener; later registrations still work.
	 */
	public void close() {
		synchronized (mLock) {
			if(mColorEggListeners != null){
				mColorEggListeners.clear();
			}
		}
	}
}
