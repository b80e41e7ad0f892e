package com.talrevel.stock.chatroom.common.task;

import java.util.concurrent.Executors;

/**
 * Shared background runner of the chat room: one process-wide instance with a small thread pool.
 */
public class ParentFragmentProvider extends AsyncTaskExecutor {

    private static volatile ParentFragmentProvider instance;

    private ParentFragmentProvider() {
        super(Executors.newFixedThreadPool(2));
    }

    public static ParentFragmentProvider getInstance() {
        if (instance == null) {
            synchronized (ParentFragmentProvider.class) {
                if (instance == null) {
                    instance = new ParentFragmentProvider();
                }
            }
        }
        return instance;
    }

    public interface Callback<T> extends TaskExecutor.AsyncCallback<T> {
    }
}
