package com.talrevel.stock.chatroom.common.task;

/**
 * Runs a piece of work off the main thread and hands its result back on the main thread.
 */
public interface TaskExecutor {

    <T> void execute(AsyncCallback<T> callback);

    interface AsyncCallback<T> {

        /** Called on a worker thread; its return value goes to onCompleted. */
        T runInBackground();

        /** Called on the main thread with the value runInBackground returned. */
        void onCompleted(T result);
    }
}
