package com.teldavan.library.base;

import io.reactivex.disposables.Disposable;

/**
 * A screen that keeps the disposables of its requests and drops them all when it goes.
 */
public interface IPresenter {

    void addDispose(Disposable disposable);

    void unSubscribe();
}
