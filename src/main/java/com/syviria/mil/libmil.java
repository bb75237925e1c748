/*
 * Exposes location tracking as a polled string. GPSStart builds and starts a GPSLocation on the
 * activity's UI thread and blocks until that attempt finishes. The locationResult callback then
 * rewrites the string on every non-null fix, and GPSGetLocation returns it. GPSStop stops the
 * tracker and discards it, so the next GPSStart creates a new one.
 */
package com.syviria.mil;

import android.app.Activity;
import android.location.Location;
import android.util.Log;

public class libmil {
    private Activity UnityActivity;

    private GPSLocation GPSLoc = null;
    private boolean Running = false;
    /**
     * The field is volatile because the callback writes it from a listener or timer thread while
     * GPSGetLocation reads it elsewhere. It keeps its last value after GPSStop.
     */
    private volatile String GPSLocation = "0|0|0|0|0|0";

    public libmil(Activity activity)
    {
        Log.i("libmil", "libmil Constructor: " + activity);
        UnityActivity = activity;
    }

    public void GPSStart()
    {
        synchronized (this)
        {
            if (Running == false) {

                // An array lets the anonymous runnable set the flag that the waiting thread reads.
                final boolean[] done = { false };
                Runnable myRunnable = new Runnable() {
                    public void run() {
                        try {
                            if (GPSLoc == null) {
                                GPSLoc = new GPSLocation(UnityActivity);
                                GPSLoc.Start(UnityActivity, locationResult);
                            }
                        } finally {
                            // "this" is the runnable here, matching the wait on myRunnable. The
                            // done flag records completion, so a notify that comes before the
                            // wait, or after a failed start, still releases the caller.
                            synchronized (this) {
                                done[0] = true;
                                notify();
                            }
                        }
                    }
                };

                // wait and notify both need myRunnable's monitor. wait releases the monitor, so
                // the runnable can take it and signal. The while loop also covers a runnable that
                // finished before the wait began.
                synchronized (myRunnable) {
                    UnityActivity.runOnUiThread(myRunnable);

                    try {
                        while (!done[0])
                            myRunnable.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                Running = true;
            }
        }
    }

    public void GPSStop()
    {
        synchronized (this)
        {
            // Running is cleared below even when nothing was started, so repeated calls do nothing
            // further.
            if (Running == true)
            {
                if (GPSLoc != null)
                {
                    GPSLoc.Stop();
                    GPSLoc = null;
                }
            }

            Running = false;
        }
    }

    public boolean GPSIsRunning()
    {
        return Running;
    }

    public String GPSGetLocation()
    {
        return GPSLocation;
    }

    // ------------------------------------------------------------------------
    // Callbacks
    // ------------------------------------------------------------------------

    GPSLocation.LocationResult locationResult = new GPSLocation.LocationResult()
    {
        // A fix is formatted as six fields separated by "|". Accuracy and time pass through
        // double, so accuracy 12.5 becomes "12.5" and time 20000000 becomes "2.0E7". An AVAILABLE
        // GPS fix ends in "|2|0".
        @Override
        public void gotLocation(Location location, GPSLocation.LocStatus status, GPSLocation.LocProvider provider) {

            // no location known yet, keep the previous value
            if (location == null) {
                return;
            }

            // latitude, longitude, accuracy, date, status, provider
            GPSLocation = String.valueOf(location.getLatitude()) + "|" + String.valueOf(location.getLongitude()) +
                    "|" + String.valueOf((double)location.getAccuracy()) + "|" + String.valueOf((double)location.getTime()) +
                    "|" + String.valueOf(status.ordinal()) + "|" + String.valueOf(provider.ordinal());
        }
    };
}
