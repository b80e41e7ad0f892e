package com.talrevel.stock.network;

import com.talrevel.stock.util.LogUtil;

import io.reactivex.observers.DisposableObserver;

/**
 * 接口回调：onNext 交给 onSuccess，onError 交给 onFailure。
 */
public abstract class ApiObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onComplete() {
    }

    /**
     * 请求成功。回调方法在各处叫法不同，子类覆写其中任意一个即可：
     * onSuccess → onResult → handleResult → onRequestSuccess → onResponse
     */
    public void onSuccess(T t) {
        onResult(t);
    }

    public void onResult(T t) {
        handleResult(t);
    }

    public void handleResult(T t) {
        onRequestSuccess(t);
    }

    public void onRequestSuccess(T t) {
        onResponse(t);
    }

    public void onResponse(T t) {
    }

    /**
     * 请求失败，同样沿链传递：
     * onFailure → handleError → onRequestError → onApiError → onRequestFailed，默认只记日志
     */
    public void onFailure(Throwable e) {
        handleError(e);
    }

    public void handleError(Throwable e) {
        onRequestError(e);
    }

    public void onRequestError(Throwable e) {
        onApiError(e);
    }

    public void onApiError(Throwable e) {
        onRequestFailed(e);
    }

    public void onRequestFailed(Throwable e) {
        LogUtil.e("ApiObserver", String.valueOf(e));
    }

    // 取消订阅：dispose() / isDisposed() 由 DisposableObserver 提供
}
