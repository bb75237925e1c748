/*
 * Wraps one Android camera as a singleton view: it opens a device, picks a preview size, and
 * streams each preview frame to mcl.mclTransferCamImg. Init opens camera 0, chooses the smallest
 * supported size that covers the requested one, and queues a frame buffer. Start then begins the
 * preview, calling Init first if no camera is open. Camera, texture and autofocus state are static
 * and guarded by sLock. Holder callbacks and chageFacing run the same open, size, buffer and start
 * steps.
 */
package com.syviria.mcl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.syviria.mclswig.mcl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a SurfaceView whose holder events drive the camera lifecycle, and as the callback that
 * receives filled preview buffers.
 */
public class  mclCamera extends SurfaceView implements SurfaceHolder.Callback, Camera.PreviewCallback 
{
	/**
	 * Cleared by Release whenever a camera was open, so the next getInstance builds a new view.
	 */
	static private mclCamera myMCLCamera;
	static private Object sLock = new Object();

	static private Camera mCamera;
	static private SurfaceTexture Tex;
	private SurfaceHolder mHolder;

	/**
	 * Default size, replaced on each Init; Start reuses it when it must reopen the camera.
	 */
	static private int width = 640;
	static private int height = 480;
	/**
	 * Two buffers that onPreviewFrame alternates between, with only one queued to the camera at a
	 * time.
	 */
	private byte[][] camData = null;
	private int camDataBufferID = 0;
	
	private mclSize CamSizeDesired = new mclSize();
	private mclSize CamSizeActual  = new mclSize();
	
	static private boolean mIsReadyForAutoFocus = false;
	static private boolean mCanSupportAutoFocus = false;
	
	static private IMXRCameraListener camListener = null;

	private mclCamera(Context Ctx) 
	{
		super(Ctx);
		Log.i("libmcl", "CamLayer");
		mHolder = this.getHolder();
		mHolder.addCallback(this);
	}
	
	/**
	 * Only the first call uses Ctx; later calls return the same object until Release clears it.
	 */
	static public mclCamera getInstance(Context Ctx)
	{
		if(myMCLCamera == null)
			myMCLCamera = new mclCamera(Ctx);
		return myMCLCamera;
	}

	public void setListener(IMXRCameraListener listener) 
	{ 
		camListener = listener; 
	}
	
	public void Init(int width1, int height1) 
	{
		Log.i("libmcl", "CamLayer Init");
		synchronized (sLock)
		{
			// Any open camera is shut down first, because the same device cannot be opened twice.
			if (mCamera != null) 
			{
				mCamera.stopPreview();
				mCamera.setPreviewCallback(null);
				if (Tex != null && Build.VERSION.SDK_INT >= 14)
					Tex.release();
				Tex = null;
				mCamera.release();
				mCamera = null;
			}
			
			width = width1;
			height = height1;
			
			CamSizeDesired.Set(width, height);
			try
			{
				// If the open fails, the listener gets the message and Release runs, leaving
				// mCamera null so Start and autoFocus do nothing.
				mCamera = Camera.open(0);
			} 
			catch (RuntimeException e) 
			{
				if (camListener != null)
					camListener.onCameraOpenFailed(e.getMessage());
				Release();
				return;
			}
			if (mCamera != null) 
			{
				if (Build.VERSION.SDK_INT >= 14) 
				{
					try 
					{
						// The preview needs a target, so an off-screen texture lets frames arrive
						// without drawing the view.
						Tex = new SurfaceTexture(-1);
						mCamera.setPreviewTexture(Tex);
					} 
					catch (IOException e) 
					{
						if (camListener != null)
							camListener.onCameraOpenFailed(e.getMessage());
						Release();
						return;
					}
				}
				
				CamSizeActual = InitGetBestCameraDimemsions(CamSizeDesired);
				Log.i("libmcl", "CamLayer Desired Size: " + CamSizeDesired.Width  + "x" + CamSizeDesired.Height);
				Log.i("libmcl", "CamLayer Actual Size: "  + CamSizeActual.Width   + "x" + CamSizeActual.Height);
				
				// Two bytes per pixel, so 640x480 gives 614400 bytes.
				int bufferSize = CamSizeActual.Width * CamSizeActual.Height * 2; 
				camData = new byte [2][bufferSize];
				
				Camera.Parameters parameters = mCamera.getParameters();
				parameters.setPreviewSize(CamSizeActual.Width, CamSizeActual.Height);
				
				// The flag is only ever set here, never reset, so it stays true after a camera
				// that supported auto focus.
				if (parameters.getSupportedFocusModes().contains("auto"))
					mCanSupportAutoFocus = true;
				
				mCamera.setParameters(parameters);

				// One buffer is queued now, and onPreviewFrame queues the other after each frame.
				mCamera.addCallbackBuffer(camData[camDataBufferID]);
				mCamera.setPreviewCallbackWithBuffer(this);
			}
		}
	}

	/**
	 * The ready flag is set and the listener told only when a camera really exists after this.
	 */
	public void Start() 
	{
		Log.i("libmcl", "CamLayer Start");
		synchronized (sLock)
		{
			if (mCamera != null) 
			{
				mCamera.startPreview();
			} 
			else 
			{
				Init(width, height);
				if (mCamera != null) 
				{
					mCamera.startPreview();
				}
			}
			if (mCamera != null) 
			{
				mIsReadyForAutoFocus = true;
				if (camListener != null)
					camListener.onCameraOpenCompleted();
			}
		}
	}

	public void Stop() 
	{
		Log.i("libmcl", "CamLayer Stop");
		mIsReadyForAutoFocus = false;
		synchronized (sLock)
		{
			if (mCamera != null) 
				mCamera.stopPreview(); 
		}
	}

	public void Release() 
	{
		Log.i("libmcl", "CamLayer Release");
		mIsReadyForAutoFocus = false;
		synchronized (sLock)
		{
			try
			{
				if (mCamera != null) 
				{
					mCamera.stopPreview();
					mCamera.setPreviewCallback(null);
	
					if (Tex != null) 
					{
						if (Build.VERSION.SDK_INT >= 14) 
							Tex.release();
						Tex = null;
					}
					mCamera.release();
					mCamera = null;
					// Dropping the singleton makes the next getInstance create a fresh view.
					myMCLCamera = null;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	public static boolean isCameraWorking() 
	{
		synchronized (sLock)
		{
			return (mCamera != null) ? true : false;
		}
	}

	public static String GetSupportedResolutions() 
	{
		Log.i("libmcl", "CamLayer GetSupportedResolutions");
		return "test";
	}
	
	public mclSize getActualCameraSize() 
	{ 
		return CamSizeActual; 
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) 
	{
		Log.i("libmcl", "CamLayer surfaceChanged");
		Start();
	}

	public void surfaceCreated(SurfaceHolder holder)
	{
		Log.i("libmcl", "CamLayer surfaceCreated");
		Init(CamSizeDesired.Width, CamSizeDesired.Height);
	} 

	public void surfaceDestroyed(SurfaceHolder holder)
	{
		Log.i("libmcl", "CamLayer surfaceDestroyed");
		Release();
	}
	
	/**
	 * Picks the supported size with the smallest squared distance that is not smaller in either
	 * dimension. For 640x480 with 320x240, 800x600 and 1280x720, the first is skipped, 800x600
	 * scores 160²+120²=40000 and 1280x720 scores 640²+240²=467200, so 800x600 wins.
	 */
	public mclSize InitGetBestCameraDimemsions(mclSize Desired)
	{
		mclSize Actual = new mclSize();
		
        Camera.Parameters param = mCamera.getParameters();
        List<Camera.Size> psize = param.getSupportedPreviewSizes();
        
        // List that stores the squared distance from each supported resolution to the desired resolution 
        ArrayList<Integer> PlanarDistance = new ArrayList<Integer>(psize.size());
        
        for (int i = 0; i < psize.size(); ++i)
        {
        	// Initialize to really big so we can overwrite it later
        	PlanarDistance.add(Integer.MAX_VALUE);
        	
        	// Ignore anything that is too small
        	if( (psize.get(i).width < Desired.Width) || (psize.get(i).height < Desired.Height) )
        		continue;
        	
        	// Calculate the squared distance
        	int diffWidth  = (psize.get(i).width  - Desired.Width)  * (psize.get(i).width  - Desired.Width);
        	int diffHeight = (psize.get(i).height - Desired.Height) * (psize.get(i).height - Desired.Height);
        	PlanarDistance.set(i, diffWidth + diffHeight);
        }

        // Now we iterate through each possible resolution, and find the one with the smallest distance
        int minindex = -1;
        int mindist = Integer.MAX_VALUE;
        for (int i = 0; i < psize.size(); ++i)
        {
        	// Strict less-than means the first of two equal distances in list order is kept.
        	if (PlanarDistance.get(i) < mindist)
        	{
        		mindist = PlanarDistance.get(i);
        		minindex = i;
        	}
        }

        // When every size is too small, Actual is returned as it was built, without being set.
        if( (minindex >= 0) && (PlanarDistance.get(minindex) < Integer.MAX_VALUE) )
        	Actual.Set(psize.get(minindex).width, psize.get(minindex).height);
        else
        	Log.i("libmcl", "CamLayer Could Not Find Suitable Camera Size");
        
    	return Actual;
	}

	/**
	 * Returns 1 whenever there is more than one camera, without checking which way they face.
	 */
	public int hasFrontCamera() 
	{
		if (Build.VERSION.SDK_INT >= 9) 
		{
			if (Camera.getNumberOfCameras() > 1)
				return 1;
		}
		return 0;
	}

	/**
	 * Returns the first back-facing index, or -1 if none exists or the API level is below 9.
	 */
	public int findBackCamera() 
	{
		if (Build.VERSION.SDK_INT >= 9) 
		{
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			int cameraCount = Camera.getNumberOfCameras();
			for (int camIdx = 0; camIdx < cameraCount; camIdx++) 
			{
				Camera.getCameraInfo(camIdx, cameraInfo);
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) 
				{
					return camIdx;
				}
			}
		}
		return -1;
	}

	public int findFrontCamera() 
	{
		if (Build.VERSION.SDK_INT >= 9) 
		{
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			int cameraCount = Camera.getNumberOfCameras();
			for (int camIdx = 0; camIdx < cameraCount; camIdx++) 
			{
				Camera.getCameraInfo(camIdx, cameraInfo);
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) 
				{
					return camIdx;
				}
			}
		}
		return -1;
	}

	/**
	 * The argument is passed straight to Camera.open as a camera id. Start runs at the end while
	 * sLock is still held, which works because Java monitors are reentrant.
	 */
	public void chageFacing(int facing) 
	{
		if (mCamera != null)
			mCamera.cancelAutoFocus();
		mIsReadyForAutoFocus = false;

		synchronized (sLock)
		{
			Log.i("mxr", "chageFacing called.............");
			if (mCamera != null) 
			{
				mCamera.stopPreview();
				mCamera.setPreviewCallback(null);

				if (Build.VERSION.SDK_INT >= 14) 
					Tex.release();
				mCamera.release();
				mCamera = null;
			}
			
			try
			{
				mCamera = Camera.open(facing);
			}
			catch (RuntimeException e)
			{
				if (camListener != null)
					camListener.onCameraOpenFailed(e.getMessage());
				// On failure it returns without calling Start, so the listener's failure callback
				// is the only signal.
				return;
			}

			if (Build.VERSION.SDK_INT >= 14) 
			{
				try 
				{
					Tex = new SurfaceTexture(1);
					mCamera.setPreviewTexture(Tex);
				} 
				catch (IOException e1) 
				{
					e1.printStackTrace();
				}
			}

			if (mCamera != null) 
			{
				CamSizeActual = InitGetBestCameraDimemsions(CamSizeDesired);
				Log.i("libmcl", "CamLayer Desired Size: " + CamSizeDesired.Width  + "x" + CamSizeDesired.Height);
				Log.i("libmcl", "CamLayer Actual Size: "  + CamSizeActual.Width   + "x" + CamSizeActual.Height);
				
				// The size is chosen again for this camera, as in Init;
				// 640x480 gives 460800 bytes per buffer.
				int bufferSize = CamSizeActual.Width * CamSizeActual.Height * 3 / 2; 
				camData = new byte [2][bufferSize];
				
				Camera.Parameters parameters = mCamera.getParameters();
				parameters.setPreviewSize(CamSizeActual.Width, CamSizeActual.Height);
				mCamera.setParameters(parameters);

				mCamera.addCallbackBuffer(camData[camDataBufferID]);
				mCamera.setPreviewCallbackWithBuffer(this);
			}
			
			Start();
		}
	}

	/**
	 * Focusing starts only when a camera is open, supports auto mode, and has been started but not
	 * stopped or released since.
	 */
	public void autoFocus() 
	{
		synchronized (sLock)
		{
			if (mCamera != null) 
			{
				if (mCanSupportAutoFocus) 
				{
					if (mIsReadyForAutoFocus) 
					{
						mCamera.autoFocus(null);
					}
				}
			}
		}
	}

	public void onPreviewFrame(byte[] data, Camera arg1) 
	{
		// Passes both actual and desired sizes, so the receiver can tell when the camera could not
		// match the request.
		mcl.mclTransferCamImg(CamSizeActual.Width, CamSizeActual.Height, CamSizeDesired.Width, CamSizeDesired.Height, data);
		// Alternate between the two preview buffers
		camDataBufferID += 1;
		// Masking with 1 keeps the index at 0 or 1: 0 becomes 1, and 1 becomes 2 and then 0.
		camDataBufferID = camDataBufferID & 1;
		synchronized (sLock)
		{
			// The check matters because Release may have closed the camera on another thread while
			// this frame was handled.
			if (mCamera != null)
				mCamera.addCallbackBuffer(camData[camDataBufferID]);
		}
	}
}
