/*
 * Executor that posts each runnable to a Handler on the main looper, so it runs later on the UI
 * thread.
 */
package com.talrevel.base.network.call;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

class MainThreadExecutor implements Executor {

    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void execute(Runnable r) {
        handler.post(r);
    }
}
