/*
 * Abstract base for an ObservableOnSubscribe source; its subscribe as written emits nothing and
 * never completes, so subclasses override it to push items through the emitter.
 */
package com.bramevan.library.observable;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * BaseObservable 通用的ObservableOnSubscribe基类
 */
public abstract class BaseObservable<T> implements ObservableOnSubscribe<T> {

    private final List<Observable<? super T>> observers = new ArrayList<>();
    private final AtomicBoolean disposed = new AtomicBoolean();
    private final Object lock = new Object();

    private final String fileName;

    public BaseObservable() {
        // Delegates with a null fileName; the field is final, so a constructor is the only place
        // to set it.
        this(null);
    }

    public BaseObservable(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void subscribe(ObservableEmitter<T> emitter) throws Exception {

    }
}
