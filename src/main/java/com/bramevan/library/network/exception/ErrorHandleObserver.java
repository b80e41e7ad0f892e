package com.bramevan.library.network.exception;

import io.reactivex.observers.DisposableObserver;

/**
 * An observer whose failures arrive as ResponeThrowable (code and message), mapped by
 * HttpExceptionHandle. Completion does nothing unless overridden.
 */
public abstract class ErrorHandleObserver<T> extends DisposableObserver<T> {

    public abstract void onError(ResponeThrowable throwable);

    @Override
    public void onError(Throwable throwable) {
        onError(HttpExceptionHandle.handleException(throwable));
    }

    @Override
    public void onComplete() {
    }
}
