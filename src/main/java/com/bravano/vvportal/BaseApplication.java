package com.bravano.vvportal;

import android.app.Application;

/**
 * The app's Application; sets the process-wide instance and holds the app info.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    public AppInfo appInfo = new AppInfo();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
