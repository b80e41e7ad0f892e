// Stand-in for OkGo (com.lzy.okgo): a small wrapper that does the real request with okhttp3 and reports on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public interface Callback<T> {
    void onStart(Request<T, ? extends Request> request);

    void onSuccess(Response<T> response);

    void onError(Response<T> response);

    void onFinish();

    void uploadProgress(Progress progress);

    void downloadProgress(Progress progress);

    /** Turns the HTTP answer into the body type; runs on the network thread. */
    T convertResponse(okhttp3.Response response) throws Throwable;
}
