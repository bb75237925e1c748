/*
 * Application subclass that installs multidex at startup and keeps a static reference to itself in
 * INSTANCE.
 */
package com.syviria.common.base;

import android.app.Application;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {
    public static Application INSTANCE;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        INSTANCE=this;
    }
}
