package com.teldavan.library.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of a {@link BaseNetBean} answer: a successful answer hands its payload to onSuccess; a
 * failed code or a transport error goes to onFailure (code -1 for transport errors).
 */
public abstract class ResultObserver<T> implements Observer<BaseNetBean<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseNetBean<T> bean) {
        if (bean == null) {
            onFailure(-1, "empty response");
        } else if (bean.isSuccess()) {
            onSuccess(bean.getData());
        } else {
            onFailure(bean.getCode(), bean.getInfo());
        }
    }

    @Override
    public void onError(Throwable e) {
        onFailure(-1, e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T data);

    public abstract void onFailure(int code, String msg);
}
