package com.bramevan.library;

import android.app.Application;
import android.content.Context;

/**
 * The library's application. Used as a library inside another app, the host hands over its
 * context through initAsLib; getContext then returns the application context.
 */
public class BaseApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static void initAsLib(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
