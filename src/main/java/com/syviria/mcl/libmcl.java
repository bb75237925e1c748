package com.syviria.mcl;

import android.app.Activity;

public class libmcl
{
	private Activity UnityActivity;
	private mclCamera Cam;
	private int CamFaceType			= 0;
	private int DesiredCamWidth		= 0;
	private int DesiredCamHeight	= 0;
	
	public libmcl(Activity Act)
	{
        Log.i("libmcl", "libmcl Constructor: " + Act);
		UnityActivity = Act;
	}
	
	public void Init(int width, int height)
	{
		DesiredCamWidth  = width;
		DesiredCamHeight = height;

		// Camera setup runs on the UI thread; the caller blocks until it signals completion
		final boolean[] done = { false };
		Runnable InitMCL = new Runnable() 
		{
            public void run() 
            {
            	Log.i("libmcl", "libmcl Init");
            	try {

        		if(Cam == null)
        			Cam = mclCamera.getInstance(UnityActivity.getApplicationContext());
				
        		Log.i("libmcl", "libmcl Init: " + Cam);
        		Cam.Init(DesiredCamWidth, DesiredCamHeight);
				
            	} finally {
        		// Inside run, this is the Runnable itself, the same object Init waits on. The
        		// done flag records completion, so a notify that comes before the wait, or after
        		// a failed setup, still releases the caller.
        		synchronized(this)
        		{
        			done[0] = true;
        			this.notify();
        		}
            	}
            }
        };
        
		synchronized(InitMCL)
		{
			UnityActivity.runOnUiThread(InitMCL);
			try 
			{
				while(!done[0])
					InitMCL.wait();
			} 
			catch (InterruptedException e) 
			{
				e.printStackTrace();
			}
		}
 
        Log.i("libmcl", "libmcl Init Done: " + Cam);
	}
	
	public void Start()
	{
		Log.i("libmcl", "libmcl Start");
		Cam.Start();
	}
	
	public void Stop()
	{
		Log.i("libmcl", "libmcl Stop");
		Cam.Stop();
	}
	
	public void Release()
	{
		Log.i("libmcl", "libmcl Release");
		Cam.Release();
	}
	
	public void Switch()
	{
		Log.i("libmcl", "libmcl Switch");
		// Toggles between 0 and 1; chageFacing passes the value to Camera.open as a camera index.
		CamFaceType = 1 - CamFaceType;
		Cam.chageFacing(CamFaceType);
	}
	
	public String GetSupportedResolutions()
	{
		Log.i("libmcl", "libmcl GetSupportedResolutions");
		return mclCamera.GetSupportedResolutions();
	}
};
