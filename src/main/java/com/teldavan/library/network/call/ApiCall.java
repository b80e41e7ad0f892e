package com.teldavan.library.network.call;

import okhttp3.Request;

/**
 * A service method's call whose answer reaches an ApiCallback on the main thread.
 */
public interface ApiCall<T> {

    void enqueue(com.teldavan.library.network.callback.ApiCallback<T> callback);

    void cancel();

    Request request();
}
