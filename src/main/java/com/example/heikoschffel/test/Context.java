/*
 * Stores the application object in a static field during onCreate so any class can fetch it via
 * getAppContext.
 */
package com.example.heikoschffel.test;

import android.app.Application;

public class Context extends Application {
    public static Context context;

    public void onCreate() {
        super.onCreate();
        Context.context = (Context) getApplicationContext();
    }

    public static Context getAppContext() {
        return Context.context;
    }

}
