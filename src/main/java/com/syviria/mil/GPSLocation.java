/*
 * Tracks the device position from both the GPS and the network provider and reports a chosen fix
 * to a LocationResult callback. Start registers both listeners, sends the user to the location
 * settings screen if either provider is off, and schedules a one-shot fallback task that reports
 * the last known fixes if no live update arrives within 20 seconds. Each live fix cancels that
 * fallback. If the other provider is enabled, the fix is weighed against that provider's last
 * known fix through getBestLocation. The fields GPS_Loc, Net_Loc, Status, Provider and the two
 * enabled flags are shared by the listeners, the timer task and getBestLocation. Stop unregisters
 * both listeners and cancels the timer.
 */
package com.syviria.mil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class GPSLocation
{
    /**
     * libmil sends the ordinal of this value, so GPS is 0, NETWORK is 1 and UNKNOWN is 2;
     * reordering the constants changes the reported numbers.
     */
    public enum LocProvider { GPS, NETWORK, UNKNOWN };
    /**
     * Also sent by ordinal: OUT_OF_SERVICE is 0, TMP_UNAVAILABLE is 1 and AVAILABLE is 2.
     */
    public enum LocStatus { OUT_OF_SERVICE, TMP_UNAVAILABLE, AVAILABLE };

    /**
     * Receives every report. The location is null only when the fallback task finds no fix from
     * either provider.
     */
    public static abstract class LocationResult {
        public abstract void gotLocation(Location location, LocStatus status, LocProvider provider);
    }

    /**
     * The latest fix per provider. The listeners and the fallback task overwrite these, and
     * getBestLocation reads them.
     */
    Location GPS_Loc = null;
    Location Net_Loc = null;

    boolean Started = false;
    /**
     * Set by Start and by the listeners' enable/disable callbacks; they decide whether a fix is
     * merged with the other provider's and which providers the fallback task queries.
     */
    boolean GPS_Enabled = false;
    boolean Network_Enabled = false;

    /**
     * The last status passed to onStatusChangedForBoth by either provider, sent unchanged with
     * every report.
     */
    LocStatus Status = LocStatus.AVAILABLE;
    /**
     * Set just before each report to name the provider of the fix being sent.
     */
    LocProvider Provider = LocProvider.UNKNOWN;

    Activity UnityActivity;
    Timer timer;
    LocationManager lm;
    LocationResult locationResult;

    public GPSLocation(Activity activity)
    {
        UnityActivity = activity;
        Started = false;
    }

    /**
     * Does nothing while already started. It locks this instance so that it cannot interleave with
     * Stop. lm and locationResult must be set here before any listener or timer callback can use
     * them.
     */
    public void Start(Context context, LocationResult result)
    {
        synchronized (this)
        {
            if (Started == false)
            {
                locationResult = result;

                lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

                // Start and listen for updates
                lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
                lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork);

                // query if providers are enabled, might throw security exception
                try { GPS_Enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER); } catch(Exception ex){}
                // If a query throws, its flag keeps its earlier value: false on the first Start,
                // or the value from before a Stop. A false flag then opens the settings screen
                // below.
                try { Network_Enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER); } catch(Exception ex){}

                // open the location settings, where both providers are turned on, if either is disabled
                if (GPS_Enabled == false)
                {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    UnityActivity.startActivity(intent);
                }
                else if (Network_Enabled == false)
                {
                    // Reached with GPS on only; when both are off, the screen opened above covers both.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    UnityActivity.startActivity(intent);
                }

                // fall back to the last known locations if no update comes in time
                timer = new Timer();
                // This fires once after 20000 ms unless a listener fix cancels it first. A
                // cancelled Timer cannot be rescheduled, so each Start needs this fresh instance.
                timer.schedule(new GetLastLocation(), 20000);

                // Set only after setup finishes, so an exception above leaves the instance
                // unstarted and a later Start retries.
                Started = true;
            }
        }
    }

    /**
     * Removes both listeners and cancels the fallback timer; a later Start makes a new one. The
     * stored fixes and enabled flags are kept for a later Start.
     */
    public void Stop()
    {
        synchronized (this)
        {
            if (Started == true)
            {
                lm.removeUpdates(locationListenerGps);
                lm.removeUpdates(locationListenerNetwork);
                timer.cancel();

                Started = false;
            }
        }
    }

    /**
     * The newer fix wins unless the older one is at least as accurate (smaller radius) and less
     * than 10 s older. For example, GPS at time 15000 with accuracy 20 against network at 8000
     * with accuracy 15 gives a 7000 ms gap, so network wins. With network at 4000 the gap is
     * 11000, so GPS wins. The method sets Provider as a side effect, and it returns null labelled
     * NETWORK when both fixes are null.
     */
    public Location getBestLocation()
    {
        if (GPS_Loc == null)
        {
            Provider = LocProvider.NETWORK;
            return Net_Loc;
        }
        else if (Net_Loc == null)
        {
            Provider = LocProvider.GPS;
            return GPS_Loc;
        }
        else
        {
            if (GPS_Loc.getTime() > Net_Loc.getTime())
            {
                if (Net_Loc.getAccuracy() <= GPS_Loc.getAccuracy() &&
                        (GPS_Loc.getTime() - Net_Loc.getTime()) < 10000)
                {
                    Provider = LocProvider.NETWORK;
                    return Net_Loc;
                }
                Provider = LocProvider.GPS;
                return GPS_Loc;
            }
            else
            {
                // Equal timestamps come here, so a tie goes to GPS when its accuracy is no worse.
                if (GPS_Loc.getAccuracy() <= Net_Loc.getAccuracy() &&
                        (Net_Loc.getTime() - GPS_Loc.getTime()) < 10000)
                {
                    Provider = LocProvider.GPS;
                    return GPS_Loc;
                }
                Provider = LocProvider.NETWORK;
                return Net_Loc;
            }
        }
    }

    LocationListener locationListenerGps = new LocationListener()
    {
        public void onLocationChanged(Location location)
        {
            // Any live fix makes the fallback report unnecessary.
            timer.cancel();

            // This compares against the network provider's last known fix only while that provider
            // is enabled; otherwise the raw GPS fix is sent and GPS_Loc is not updated.
            if (Network_Enabled)
            {
                GPS_Loc = location;
                Net_Loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                locationResult.gotLocation(getBestLocation(), Status, Provider);
            }
            else
            {
                Provider = LocProvider.GPS;
                locationResult.gotLocation(location, Status, Provider);
            }

        }
        public void onProviderDisabled(String provider)
        {
            Log.v("libmil", "GPS is currently disabled");
            // The network listener's merge and the fallback task both read this flag.
            GPS_Enabled = false;
        }
        public void onProviderEnabled(String provider)
        {
            Log.v("libmil", "GPS is currently enabled");
            GPS_Enabled = true;
        }
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            onStatusChangedForBoth(provider, status, extras);
        }
    };

    LocationListener locationListenerNetwork = new LocationListener()
    {
        public void onLocationChanged(Location location)
        {
            timer.cancel();

            // This mirrors the GPS listener: a fix is merged with the GPS last known fix only
            // while GPS is enabled.
            if (GPS_Enabled)
            {
                GPS_Loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                Net_Loc = location;
                locationResult.gotLocation(getBestLocation(), Status, Provider);
            }
            else
            {
                Provider = LocProvider.NETWORK;
                locationResult.gotLocation(location, Status, Provider);
            }
        }
        public void onProviderDisabled(String provider)
        {
            Log.v("libmil", "Network is currently disabled");
            Network_Enabled = false;
        }
        public void onProviderEnabled(String provider)
        {
            Log.v("libmil", "Network is currently enabled");
            Network_Enabled = true;
        }
        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            onStatusChangedForBoth(provider, status, extras);
        }
    };

    /**
     * Both listeners share this, so Status reflects whichever provider changed last. A code
     * outside the three cases leaves Status unchanged.
     */
    public void onStatusChangedForBoth(String provider, int status, Bundle extras)
    {
        switch (status)
        {
            case LocationProvider.OUT_OF_SERVICE:
            {
                Log.v("libmil", "Status Changed: Out Of Service");
                Status = LocStatus.OUT_OF_SERVICE;
            }
            break;

            case LocationProvider.TEMPORARILY_UNAVAILABLE:
            {
                Log.v("libmil", "Status Changed: Temporarily Unavailable");
                Status = LocStatus.TMP_UNAVAILABLE;
            }
            break;

            case LocationProvider.AVAILABLE:
            {
                Log.v("libmil", "Status Changed: Available");
                Status = LocStatus.AVAILABLE;
            }
            break;
        }
    }

    /**
     * This runs once on the Timer thread. It refreshes the stored fix only for enabled providers
     * and keeps any earlier fix for a disabled one. Unlike getBestLocation, it compares by time
     * alone, and equal times go to network.
     */
    class GetLastLocation extends TimerTask
    {
        @Override
        public void run()
        {
            if (GPS_Enabled)
            {
                GPS_Loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (Network_Enabled)
            {
                Net_Loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            // if there are both values use the latest one, else return the results we got
            if (GPS_Loc != null && Net_Loc != null)
            {
                if (GPS_Loc.getTime() > Net_Loc.getTime())
                {
                    Provider = LocProvider.GPS;
                    locationResult.gotLocation(GPS_Loc, Status, Provider);
                }
                else
                {
                    Provider = LocProvider.NETWORK;
                    locationResult.gotLocation(Net_Loc, Status, Provider);
                }
                return;
            }
            else if (GPS_Loc != null)
            {
                Provider = LocProvider.GPS;
                locationResult.gotLocation(GPS_Loc, Status, Provider);
                return;
            }
            else if (Net_Loc != null)
            {
                Provider = LocProvider.NETWORK;
                locationResult.gotLocation(Net_Loc, Status, Provider);
                return;
            }
            else
            {
                // Provider is left as set by the previous report, or UNKNOWN if there has been
                // none.
                locationResult.gotLocation(null, Status, Provider);
            }
        }
    }
}
