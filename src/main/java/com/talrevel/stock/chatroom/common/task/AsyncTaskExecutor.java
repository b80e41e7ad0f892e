package com.talrevel.stock.chatroom.common.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * TaskExecutor backed by a given Executor: runInBackground runs there, onCompleted is posted to
 * the main looper. An exception thrown by runInBackground is printed and delivered as null.
 */
public class AsyncTaskExecutor implements TaskExecutor {

    private final Executor executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AsyncTaskExecutor(Executor executor) {
        this.executor = executor;
    }

    @Override
    public <T> void execute(final AsyncCallback<T> callback) {
        if (callback == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    result = callback.runInBackground();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final T value = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onCompleted(value);
                    }
                });
            }
        });
    }
}
