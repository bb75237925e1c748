/*
 * Touch event on a model, carrying the triggered action ID and the name of the collider that was
 * hit. Its key joins the inherited event type, the action ID and the collider name, while print
 * logs only the action ID.
 */
package com.syviria.dreambook.model;

import android.util.Log;

/**
 * 编辑方式的OnTouch事件
 * 
 */
public class TouchModelEvent extends BaseEvent {

    /**
     * 触发的动作ID
     * 
     */
    private String mActionID = null;

    /**
     * 碰撞的物体的名
     * 
     */
    private String mColliderName = null;

    public TouchModelEvent() {
        super();
    }

    /**
     * return the mActionID
     * 
     */
    public String getActionID() {
        return mActionID;
    }

    /**
     * param mActionID to set
     * 
     */
    public void setActionID(String actionID) {
        mActionID = actionID;
    }

    public String getColliderName() {
        return mColliderName;
    }

    public void setColliderName(String colliderName) {
        mColliderName = colliderName;

    }

    @Override
    public void setEventKeyID() {
        // The collider name gives the same action on two colliders separate keys, for example
        // "T+a1+A" and "T+a1+B". Any part that was never set appears as "null".
        mEventKeyID = mEventType + "+" + mActionID + "+" + mColliderName;
    }

    @Override
    public void print() {
        super.print();
        Log.v("DreamBook", "mActionID:" + mActionID);
    }
}
