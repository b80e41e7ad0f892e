/*
 * Adapts an RxJava DisposableObserver into two callbacks: each value goes to onSuccess, while a
 * stream error or an exception thrown by onSuccess is converted by ApiException.handleException
 * and delivered to onApiError.
 */
package com.teldavan.library.network.callback;

import com.teldavan.library.network.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

public abstract class ApiObserver<T> extends DisposableObserver<T> {
    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T data);

    public abstract void onApiError(ApiException apiException);

    @Override
    public void onError(Throwable e) {
        onApiError(ApiException.handleException(e));
    }

    @Override
    public void onNext(T value) {
        // Exceptions from onSuccess are caught here so they reach onApiError instead of escaping
        // onNext.
        try {
            onSuccess(value);
        } catch (Exception e) {
            onApiError(ApiException.handleException(e));
        }
    }
}
