package com.bramevan.library.http;

import com.bramevan.library.network.exception.HttpExceptionHandle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/** Turns any failure of a request into the library's ResponeThrowable, with a code and message. */
public class ErrorResumeFunction<T> implements Function<Throwable, ObservableSource<? extends T>> {
    @Override
    public ObservableSource<? extends T> apply(Throwable throwable) {
        return Observable.error(HttpExceptionHandle.handleException(throwable));
    }
}
