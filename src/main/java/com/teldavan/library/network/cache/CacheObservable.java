package com.teldavan.library.network.cache;

import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * 可走缓存的请求结果：包住一次请求的 Observable，订阅时原样转发它的结果。
 * 接口方法以此为返回类型时，Retrofit 实例上须注册能构造它的 CallAdapter（缓存与否由请求头 "cache:true" 交给 CacheInterceptor 决定）。
 */
public class CacheObservable<T> extends Observable<T> {

    private final Observable<T> upstream;

    public CacheObservable(Observable<T> upstream) {
        this.upstream = upstream;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        upstream.subscribe(observer);
    }
}
