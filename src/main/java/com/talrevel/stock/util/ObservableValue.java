/*
 * Keeps a current value and pushes each non-null new value to subscribers of one shared hot
 * stream. The constructor publishes an Observable.create source and auto-connects it at once,
 * which captures the emitter and the connection handle, so setValue can emit straight away. Late
 * subscribers get only later values, not the stored one.
 */
package com.talrevel.stock.util;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.Optional;

public class ObservableValue<T> {

    private final Observable<T> observable;

    private T value;

    private io.reactivex.ObservableEmitter<T> emitter;

    private Disposable disposable;

    public ObservableValue(T initialValue) {
        this.value = initialValue;
        this.observable = Observable.create(this::storeEmitter)
                .publish()
                .autoConnect(0, this::storeDisposable);
    }

    private void storeEmitter(io.reactivex.ObservableEmitter<T> emitter) throws Exception {
        this.emitter = emitter;
    }

    private void storeDisposable(Disposable disposable) throws Exception {
        this.disposable = disposable;
    }

    public Observable<T> getObservable() {
        return observable;
    }

    public T getValue() {
        return value;
    }

    public Optional<T> getOptionalValue() {
        return Optional.ofNullable(value);
    }

    /**
     * Null is stored and readable through getValue but never reaches subscribers.
     */
    public void setValue(T value) {
        this.value = value;
        if (emitter != null && value != null) {
            emitter.onNext(value);
        }
    }
}
