/*
 * Holds one lazily created Volley RequestQueue shared by the whole process. On first use,
 * addRequest builds the queue from the application context and starts it, so callers need not call
 * init.
 */
package com.syviria.dreambook.util;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.syviria.dreambook.MainApplication;

public class VolleyManager {
	
	private RequestQueue mRequestQueue;
	private static VolleyManager sVolleyManager;
	
	private VolleyManager(){
		
	}
	
	/**
	 * The instance is created on the first call and reused after that.
	 */
	public static VolleyManager getInstance(){
		if(sVolleyManager == null){
			sVolleyManager = new VolleyManager();
		}
		return sVolleyManager;
	}
	
	/**
	 * Does nothing once a queue exists, so later contexts are ignored.
	 */
	public void init(Context context){
		if(mRequestQueue==null){
			mRequestQueue = Volley.newRequestQueue(context);
		}
	}
	
	public void addRequest(Request<?> request){
		if(mRequestQueue == null){
			// Uses the application context, so the queue is not tied to an activity's lifetime.
			init(MainApplication.getApplication());
			start();
		}
			
		mRequestQueue.add(request);
	}
	
	/**
	 * start and stop do nothing before a queue has been created.
	 */
	public void start(){
		if(mRequestQueue != null)
			mRequestQueue.start();
	}
	
	public void stop(){
		if(mRequestQueue != null)
			mRequestQueue.stop();
	}
}
