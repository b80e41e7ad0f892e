package com.tordevik.trade.tools;

import android.content.Context;

/**
 * Holds the application context the broker trade pages show their toasts with.
 */
public class BrokerToastTool {

    private static Context appContext;

    private BrokerToastTool() {
    }

    public static void initToast(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
