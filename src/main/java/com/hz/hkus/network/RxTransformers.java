/*
 * Reusable ObservableTransformers, applied with compose, for polling and threading: two re-run the
 * upstream after each completion with a fixed delay, one of them stopping when a predicate
 * matches, and the third moves subscription to the io scheduler and delivery to the Android main
 * thread.
 */
package com.hz.hkus.network;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxTransformers {

    /** 每次完成后延迟指定秒数重新订阅 */
    public static <T> ObservableTransformer<T, T> retryWithDelay(final long seconds) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> objectObservable) {
                // repeatWhen reacts to completion only, so an upstream error ends the chain
                // instead of repeating; e.g. with seconds = 5, a request that completes at t=0 is
                // subscribed again at about t=5, and each later run starts 5 s after its own
                // completion until disposed.
                return objectObservable
                        .repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Observable<Object> objectObservable) throws Exception {
                                // delay without a scheduler argument runs on RxJava's computation
                                // scheduler, so the resubscription starts on that thread unless
                                // the upstream has its own subscribeOn.
                                return objectObservable.delay(seconds, TimeUnit.SECONDS);
                            }
                        })
                        .takeUntil(new Predicate<T>() {
                            @Override
                            public boolean test(T t) throws Exception {
                                return false;
                            }
                        })
                        .filter(new Predicate<T>() {
                            @Override
                            public boolean test(T t) throws Exception {
                                return true;
                            }
                        });
            }
        };
    }

    /** 同上，predicateTake 匹配时停止 */
    public static <T> ObservableTransformer<T, T> retryWithDelayAndPredicate(final long seconds, final Predicate<T> predicateTake) {
        // Uses the same repeat schedule as retryWithDelay; disposal, an error or a predicateTake match ends it.
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> objectObservable) {
                // takeUntil passes the matching item downstream before completing, so that final
                // value is still delivered; a predicate that never matches keeps polling.
                return objectObservable
                        .repeatWhen(new Function<Observable<Object>, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Observable<Object> objectObservable) throws Exception {
                                return objectObservable.delay(seconds, TimeUnit.SECONDS);
                            }
                        })
                        .takeUntil(predicateTake);
            }
        };
    }

    public static <T> ObservableTransformer<T, T> applyIoMainSchedulers() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> observable) {
                // subscribeOn sets where the upstream subscription starts wherever it is placed,
                // while observeOn moves only the items below it, so compose this last to receive
                // callbacks on the main thread.
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

}
