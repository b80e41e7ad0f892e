package com.teldavan.library.network.observer;

import com.teldavan.library.network.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

/**
 * An observer that reports a value as onSuccess and any failure as onApiError, mapped to an
 * ApiException.
 */
public abstract class BaseObserver<T> extends DisposableObserver<T> {

    public abstract void onSuccess(T t);

    public abstract void onApiError(ApiException apiException);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onApiError(ApiException.handleException(e));
    }

    @Override
    public void onComplete() {
    }
}
