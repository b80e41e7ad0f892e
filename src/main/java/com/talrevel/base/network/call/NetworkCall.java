package com.talrevel.base.network.call;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Request;

import retrofit2.Response;

/**
 * Retrofit-style call whose asynchronous form reports through ResultCallback instead of a plain
 * Callback.
 */
public interface NetworkCall<T> {
    /**
     * Synchronously send the request and return its response.
     *
     * @throws IOException if a problem occurred talking to the server.
     */
    Response<T> execute() throws IOException;

    /**
     * Asynchronously send the request and notify {@code callback} of its response or if an error
     * occurred talking to the server, creating the request, or processing the response.
     */
    void enqueue(ResultCallback<T> callback);

    /**
     * 取消请求
     */
    void cancel();

    /**
     * Returns the original request that initiated this call.
     */
    Request request();

    /**
     * Gives a new call for the same request.
     */
    NetworkCall<T> clone();

    /**
     * The type the response body is converted to.
     */
    Type responseType();
}
