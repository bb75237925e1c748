/*
 * Tracks whether the app is in the foreground by counting activities that have started but not yet
 * stopped, across the whole process. A start seen while the count is zero means the app is coming
 * back. If the "click_home" preference was set, it is cleared and AppWork.startRemind runs, except
 * for two excluded screens. "is_voice" is set true on every return. Stops decrement the count and
 * log when it reaches zero. Pause and resume only record whether the main management screen was
 * involved.
 */
package com.syviria.dreambook.listen;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.syviria.dreambook.activity.MainManageActivity;
import com.syviria.dreambook.util.AppWork;
import com.syviria.dreambook.util.MXRDebug;
import com.syviria.dreambook.util.PreferenceKit;

public class AppRunningStatusCallbacks implements Application.ActivityLifecycleCallbacks {

    public static int foregroundCount;

    private boolean mMainOnPaused = false;
    private boolean mMainOnResumed = false;

    @Override
    public void onActivityResumed(Activity activity) {
        mMainOnResumed = activity instanceof MainManageActivity;
        if(mMainOnPaused)
            ;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mMainOnPaused = activity instanceof MainManageActivity;
    }

    @Override
    public void onActivityStarted(Activity activity) {

        if(foregroundCount <= 0){
            boolean hasClickHome = PreferenceKit.getBoolean(activity, "click_home", false);
            if(hasClickHome){
                PreferenceKit.putBoolean(activity, "click_home", false);
                String acivityName = activity.toString();
                // Object.toString yields "package.ClassName@hash", so "com.a.PKExamActivity@1f"
                // becomes "PKExamActivity".
                acivityName = acivityName.substring(acivityName.lastIndexOf(".") + 1, acivityName.indexOf("@"));
                if(acivityName.contains("DurationReminderActivity") || acivityName.contains("PKExamActivity")){

                }else{
                    AppWork.startRemind(activity);
                }
            }
            PreferenceKit.putBoolean(activity, "is_voice", true);
        }
        foregroundCount ++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        foregroundCount --;
        if(foregroundCount <= 0){
            MXRDebug.print("从前台进入到后台");

        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
