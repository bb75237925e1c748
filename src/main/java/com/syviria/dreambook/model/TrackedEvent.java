/*
 * Event raised for a tracked marker, carrying its marker ID. setEventKeyID joins the inherited
 * event type and that ID with "+", and print adds the ID to the base log output.
 */
package com.syviria.dreambook.model;

import android.util.Log;

public class TrackedEvent extends BaseEvent {

    /**
     * 标签ID
     */
    private String mMarkerID = null;

    public TrackedEvent() {
        super();
    }

    /**
     * return the mMarkerID
     */
    public String getMarkerID() {
        return mMarkerID;
    }


    /**
     * param mMarkerID to set
     */
    public void setMarkerID(String markerID) {
        mMarkerID = markerID;
    }

    @Override
    public void setEventKeyID() {
        // Reads the marker ID at call time, so if it is still unset the key ends in "null".
        mEventKeyID = mEventType + "+" + mMarkerID;
    }

    @Override
    public void print() {
        super.print();
        Log.v("DreamBook", "mMarkerID:" + mMarkerID);
    }
}
