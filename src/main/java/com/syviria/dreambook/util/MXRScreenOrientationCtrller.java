/*
 * Turns accelerometer readings into one of four screen orientations and tells a single registered
 * listener only when the orientation changes. The one shared instance comes from getInstance;
 * initSensor must run before any readings arrive, and releaseSensor stops them. Each reading is
 * classified in onSensorChanged and compared with mScreenOrientation, so repeated readings in the
 * same pose produce no callback.
 */
package com.syviria.dreambook.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Monitoring phone screen orientation.
 */
public class MXRScreenOrientationCtrller implements SensorEventListener{
	
	/**Sensor manager*/
	private SensorManager mSensorMgr = null;
	
	/**Sensor Object*/
	private Sensor mSensor = null;
	
	/**Context environment*/
	private Context mContext = null;
	
	/**Call back*/
	private IScreenOrientationListener mScreenOrientationListener = null;
	
	/**
	 * Last raw sample on each axis, overwritten on every sensor event.
	 */
	private float x = 0;
    
    private float y = 0;
    
    private float z = 0;
    
    /**
     * -1 means nothing reported yet, so the first classified reading always differs and triggers a
     * callback.
     */
    private int mScreenOrientation = -1;
    
	public static MXRScreenOrientationCtrller sMXRScreenOrientationCtrller = null; 
	private MXRScreenOrientationCtrller() {};
	
	/**
	 * Lazily creates the shared instance on first call.
	 */
	public static MXRScreenOrientationCtrller getInstance() {
		if (sMXRScreenOrientationCtrller == null) {
			sMXRScreenOrientationCtrller = new MXRScreenOrientationCtrller();
		}
		return sMXRScreenOrientationCtrller;
	}
	
	 /**
     * Registers this controller as listener of the accelerometer.
     * 
     * @param context
     *            Context execution environment
     */
    public void initSensor(Context context) {
        mContext = context;
        mSensorMgr = (SensorManager) context
                .getSystemService( Context.SENSOR_SERVICE );
        mSensor = mSensorMgr.getDefaultSensor( Sensor.TYPE_ACCELEROMETER);
        // SENSOR_DELAY_GAME asks for a fairly high event rate, so onSensorChanged runs often and
        // must stay cheap.
        mSensorMgr.registerListener( this, mSensor, SensorManager.SENSOR_DELAY_GAME );
    }
    
    /**
     * Does nothing unless initSensor has run; mScreenOrientation is not reset, so a later
     * initSensor will not re-report an unchanged pose.
     */
    public void releaseSensor() {
		if( mSensorMgr != null && mSensor != null ) {
			mSensorMgr.unregisterListener( this, mSensor );
		}
	}
    
    
    public void registerScreenOrientationListener( IScreenOrientationListener screenOrientationListener ) {
        mScreenOrientationListener = screenOrientationListener;
    }
    
    public void unRegisterScreenOrientationListener() {
        mScreenOrientationListener = null;
    }
    
    public void onAccuracyChanged(Sensor arg0, int arg1) {
    }

    /**
     * Axis values are in m/s², with about 9.8 for full gravity. Branch order matters: upright with
     * x=0.2, y=9.6 gives PORTRAIT; x=8, y=3 gives LANDSCAPE_LEFT; x=0, y=-9, z=2 falls through to
     * REVERSE_PORTRAIT. A phone lying flat (z near 9.8) matches no branch and leaves the state
     * unchanged.
     */
    public void onSensorChanged(SensorEvent event) {
        
        x = event.values[SensorManager.DATA_X];
        y = event.values[SensorManager.DATA_Y];
        z = event.values[SensorManager.DATA_Z];

        if( x >= -4.5f && x <=4.5f && 
            y >= 4.5f && y <=10.0f) {
            // State is only updated while a listener is set, so a listener registered later still
            // gets the current pose on its first matching reading.
            if( mScreenOrientationListener != null && mScreenOrientation != ScreenOrientation.PORTRAIT) {
                mScreenOrientation = ScreenOrientation.PORTRAIT;
                mScreenOrientationListener.onScreenOrientationListener( mScreenOrientation );
            }
        } else if( x > 4.5f && x <=10.0f && 
                   y >= -4.5f && y <=10.0f ) {
            if( mScreenOrientationListener != null && mScreenOrientation != ScreenOrientation.LANDSCAPE_LEFT ) {
                mScreenOrientation = ScreenOrientation.LANDSCAPE_LEFT;
                mScreenOrientationListener.onScreenOrientationListener( mScreenOrientation );
            }
        } else if( x < -4.5f && x >= -10.0f && 
                y >= -4.5f && y <=10.0f ) {
            if( mScreenOrientationListener != null && mScreenOrientation != ScreenOrientation.LANDSCAPE_RIGHT ) {
                mScreenOrientation = ScreenOrientation.LANDSCAPE_RIGHT;
                mScreenOrientationListener.onScreenOrientationListener( mScreenOrientation );
            }
        } else if( z > 0 && z < 4.5f ) {
            if( mScreenOrientationListener != null && mScreenOrientation != ScreenOrientation.REVERSE_PORTRAIT ) {
                mScreenOrientation = ScreenOrientation.REVERSE_PORTRAIT;
                mScreenOrientationListener.onScreenOrientationListener( mScreenOrientation );
            }
        }
    }
    
    
    public interface IScreenOrientationListener {
        public void onScreenOrientationListener( int direction );
    }
    
    /**
     * Values passed to onScreenOrientationListener and stored in mScreenOrientation.
     */
    public class ScreenOrientation {
        public static final int PORTRAIT = 1;
        public static final int REVERSE_PORTRAIT = 2;
        public static final int LANDSCAPE_LEFT = 3;
        public static final int LANDSCAPE_RIGHT = 4;
    }
}
