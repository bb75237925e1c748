/*
 * Builds the audio helper when constructed. The field is static, so each new instance replaces the
 * one AudioThread shared by all instances.
 */
package com.syviria.mml;

import android.app.Activity;
import android.util.Log;

public class libmml {
  
    private Activity UnityActivity;

    private static AudioThread mAudioThread;
      
    public libmml(Activity activity) {
        Log.i("libmml","libmml Constructor: " + activity);
        UnityActivity = activity;
        mAudioThread = new AudioThread(activity);
        mAudioThread.initAudioThread();
        Log.i("libmml","libmml Constructor: " + "Audio thread initialized");
    }  
  

}
