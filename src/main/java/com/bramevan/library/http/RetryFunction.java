package com.bramevan.library.http;

import com.bramevan.library.network.exception.HttpExceptionHandle;
import com.bramevan.library.network.exception.ResponeThrowable;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * For retryWhen: a request that failed for network reasons (no connection, time-out) is sent
 * again, up to {@link #MAX_RETRIES} times one second apart; other failures end the request.
 */
public class RetryFunction implements Function<Observable<Throwable>, ObservableSource<?>> {
    public static final int MAX_RETRIES = 3;
    private int retries = 0;

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                int code = throwable instanceof ResponeThrowable ? ((ResponeThrowable) throwable).code : -1;
                boolean network = code == HttpExceptionHandle.ErrorCode.NETWORK_ERROR
                        || code == HttpExceptionHandle.ErrorCode.TIMEOUT_ERROR
                        || throwable instanceof java.io.IOException;
                if (network && ++retries <= MAX_RETRIES) {
                    return Observable.timer(1, TimeUnit.SECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
