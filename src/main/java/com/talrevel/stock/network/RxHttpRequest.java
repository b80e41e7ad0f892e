/*
 * Runs app requests, built as KeyValueRequest objects from a command code and key-value params,
 * inside RxJava observables. The blocking send runs on an io thread, and results or errors reach
 * callbacks on the Android main thread. Most public methods are thin overloads that fill in
 * isPost, encryption, cache and error-callback defaults and end in requestTypedFull,
 * requestTokenCached or requestStringCachedPost. requestPair zips two requests into a list. When
 * the network is up, a response may be saved in SharedPreferences under a key derived from the
 * request URL; when it is down, that saved entry is replayed instead. Delayed and polling variants
 * start requestTypedPostWithError from a timer, and the request methods return a Disposable (a
 * CompositeDisposable for polling) that the caller can dispose.
 */
package com.talrevel.stock.network;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.RxRequestData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.request.KeyValueRequest;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Description: <RxHttp请求<br>
 */
public class RxHttpRequest {

    /**
     * Log tag passed to LogUtil for the URL, cache-hit and response lines written by the workers
     * below.
     */
    private static final String TAG = "RxHttp";

    /**
     * @desc get、post方式请求，接收调用者指定类型数据
     */
    public static <T> Disposable requestTyped(int requestCommand, List<KeyValueData> params, Class<T> t, ResultCallback<T> callResult) {
        // isPost false, encryption off and no cache write; with no ErrorCallback, failures are
        // only printed.
        return requestTypedFull(false, false, requestCommand, params, false, t, callResult, null);
    }

    /**
     * @desc get、post方式请求，接收调用者指定类型数据，并且处理请求错误
     */
    public static <T> Disposable requestTypedWithError(int requestCommand, List<KeyValueData> params, Class<T> t, ResultCallback<T> callResult, ErrorCallback callError) {
        // Same defaults as requestTyped, but request failures, parse failures and an offline cache
        // miss are passed to callError on the main thread.
        return requestTypedFull(false, false, requestCommand, params, false, t, callResult, callError);
    }

    /** Same as requestTyped. */
    public static <T> Disposable request(int requestCommand, List<KeyValueData> params, Class<T> t, ResultCallback<T> callResult) {
        return requestTyped(requestCommand, params, t, callResult);
    }

    /** Same as requestTypedWithError. */
    public static <T> Disposable request(int requestCommand, List<KeyValueData> params, Class<T> t, ResultCallback<T> callResult, ErrorCallback callError) {
        return requestTypedWithError(requestCommand, params, t, callResult, callError);
    }

    /**
     * isCache true also stores each online response. With false nothing is written, yet an offline
     * call still reads the cache, because the offline branch in requestTypedFull does not look at
     * isCache.
     */
    public static <T> Disposable requestTypedCached(int requestCommand, List<KeyValueData> params, boolean isCache, Class<T> t, ResultCallback<T> callResult) {
        return requestTypedFull(false, false, requestCommand, params, isCache, t, callResult, null);
    }

    /**
     * Cached variant that also reports failures to callError.
     */
    public static <T> Disposable requestTypedCachedWithError(int requestCommand, List<KeyValueData> params, boolean isCache, Class<T> t, ResultCallback<T> callResult, ErrorCallback callError) {
        return requestTypedFull(false, false, requestCommand, params, isCache, t, callResult, callError);
    }

    /**
     * @desc 用TypeToken的方式，处理泛型类型数据的请求
     */
    public static <T> Disposable requestWithTypeToken(boolean isPost, boolean isEncryptBoo, int requestCommand, List<KeyValueData> params, TypeToken<T> t, ResultCallback<T> callResult) {
        // Goes to requestTokenCached with caching off and no error callback, so a TypeToken can
        // describe a generic result, such as a list of beans, that a Class object cannot.
        return requestTokenCached(isPost, isEncryptBoo, requestCommand, params, false, t, callResult, null);
    }

    /**
     * @desc get、post方式请求，接收String类型数据
     */
    public static Disposable requestString(int requestCommand, List<KeyValueData> params, ResultCallback<String> callResult) {
        // isPost and encryption off, no cache write and no error callback; the raw response string
        // is delivered unparsed.
        return requestStringCachedPost(false, false, requestCommand, params, false, callResult, null);
    }

    /**
     * @desc get、post方式请求，接收String类型数据，并且处理请求错误
     */
    public static Disposable requestStringWithError(int requestCommand, List<KeyValueData> params, ResultCallback<String> callResult, ErrorCallback callError) {
        // Takes the requestStringPostWithError route, which ends in requestStringCachedPost with
        // isCache false.
        return requestStringPostWithError(false, false, requestCommand, params, callResult, callError);
    }

    /**
     * String variant of requestTypedCached; offline, it emits whatever the cache holds, with no
     * emptiness check.
     */
    public static Disposable requestStringCached(int requestCommand, List<KeyValueData> params, boolean isCache, ResultCallback<String> callResult) {
        return requestStringCachedPost(false, false, requestCommand, params, isCache, callResult, null);
    }

    /**
     * @desc 同时请求两条数据，在内存中进行拼装，再返回调用者.
     */
    public static Disposable requestPair(RxRequestData requestData1, RxRequestData requestData2, ResultCallback<List<String>> callResult, ErrorCallback callError) {

        // Neither source has a subscribeOn of its own, so both run on the single io thread that
        // zip is subscribed on, the second starting after the first has emitted. zip pairs their
        // first values into a list ordered requestData1 then requestData2.
        return Observable.zip(Observable.<String>create(emitter -> {
            if (!emitter.isDisposed()) {

                // Each source builds its own KeyValueRequest from its RxRequestData, so the two
                // requests may differ in method, encryption and caching.
                KeyValueRequest request = new KeyValueRequest(requestData1.getRequestCommand(), requestData1.getParams(), requestData1.isPost(), requestData1.isEncryptBoo());
                if (NetworkUtil.isNetworkAvailable()) {
                    // sendPacket blocks this io thread; the response body is then read back from
                    // the same request object with getData and cast to String.
                    NetworkClient2.sendPacket(request);
                    String s = (String) request.getData();
                    emitter.onNext(s);
                    emitter.onComplete();

                    // The cache write follows onComplete. The key drops the token value after
                    // usertoken= or userToken= (up to a backslash, ?, & or #) and then strips
                    // every non-word character, so /q?id=7&userToken=x9&p=1 becomes
                    // qid7userTokenp1 and the key stays the same when the token changes.
                    if (requestData1.isCache()) {
                        SharedPreferencesManager.putHttpResultCache(
                                RequestManager2.activity,
                                request.getRequestUrl().replaceAll("(?<=usertoken=|userToken=)[^\\\\?\\\\&#]*", "").replaceAll("[^\\w]+", ""),
                                s);
                    }
                } else {
                    // buildRequest(request, false) is called before getRequestUrl is read for the
                    // cache key; the cached value is emitted as it is, with no check for an empty
                    // entry.
                    NetworkClient2.buildRequest(request, false);
                    emitter.onNext(SharedPreferencesManager.getHttpResultCache(
                            RequestManager2.activity,
                            request.getRequestUrl().replaceAll("(?<=usertoken=|userToken=)[^\\\\?\\\\&#]*", "").replaceAll("[^\\w]+", "")));
                    emitter.onComplete();
                }
            }
        }), Observable.<String>create(emitter -> {
            if (!emitter.isDisposed()) {

                // Mirrors the first source for requestData2, with the same cache-key derivation.
                KeyValueRequest request = new KeyValueRequest(requestData2.getRequestCommand(), requestData2.getParams(), requestData2.isPost(), requestData2.isEncryptBoo());
                if (NetworkUtil.isNetworkAvailable()) {
                    NetworkClient2.sendPacket(request);
                    String s = (String) request.getData();
                    emitter.onNext(s);
                    emitter.onComplete();

                    if (requestData2.isCache()) {
                        SharedPreferencesManager.putHttpResultCache(
                                RequestManager2.activity,
                                request.getRequestUrl().replaceAll("(?<=usertoken=|userToken=)[^\\\\?\\\\&#]*", "").replaceAll("[^\\w]+", ""),
                                s);
                    }
                } else {
                    NetworkClient2.buildRequest(request, false);
                    emitter.onNext(SharedPreferencesManager.getHttpResultCache(
                            RequestManager2.activity,
                            request.getRequestUrl().replaceAll("(?<=usertoken=|userToken=)[^\\\\?\\\\&#]*", "").replaceAll("[^\\w]+", "")));
                    emitter.onComplete();
                }
            }
        }), (stringData1, stringData2) -> {

            // The combiner runs once, after each source has emitted one string.
            List<String> list = new ArrayList<>();
            list.add(stringData1);
            list.add(stringData2);

            return list;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dataList -> {
                    if (dataList != null) callResult.onResult(dataList);
                }, throwable -> {
                    // callError is optional; the stack trace is printed in either case.
                    if (callError != null) callError.onError(throwable);
                    throwable.printStackTrace();
                });
    }

    /**
     * The caller chooses isPost and encryption; there is no cache write and no error callback.
     */
    public static Disposable requestStringPost(boolean isPost, boolean isEncryptBoo, int requestCommand, List<KeyValueData> params, ResultCallback<String> callResult) {
        return requestStringPostWithError(isPost, isEncryptBoo, requestCommand, params, callResult, null);
    }

    /**
     * Passes isCache false to requestStringCachedPost.
     */
    public static Disposable requestStringPostWithError(boolean isPost, boolean isEncryptBoo, int requestCommand, List<KeyValueData> params, ResultCallback<String> callResult, ErrorCallback callError) {
        return requestStringCachedPost(isPost, isEncryptBoo, requestCommand, params, false, callResult, callError);
    }

    public static <T> Disposable requestTypedPost(boolean isPost, boolean isEncryptBoo, int requestCommand, List<KeyValueData> params, Class<T> t, ResultCallback<T> callResult) {
        return requestTypedPostWithError(isPost, isEncryptBoo, requestCommand, params, t, callResult, null);
    }

    /**
     * Typed counterpart with explicit isPost and encryption and no cache write; the delayed and
     * polling helpers call it with encryption off and no error callback.
     */
    public static <T> Disposable requestTypedPostWithError(boolean isPost, boolean isEncryptBoo, int requestCommand, List<KeyValueData> params, Class<T> t, ResultCallback<T> callResult, ErrorCallback callError) {
        return requestTypedFull(isPost, isEncryptBoo, requestCommand, params, false, t, callResult, callError);
    }

    /**
     * 集中全量的请求，外出使用的api，都是对外开放
     *
     * @param <T>         预期返回的结果类型
     * @param isPost      是否是post请求
     * @param isEncryptBoo 是否加密
     * @param requestType 请求命令
     * @param dataList    请求参数
     * @param isCache     是否有缓存
     * @param type        类型
     * @param resultCall  接口Callback
     * @param errorCall   错误Callback
     * @return 返回一个Disposable，用于RxJava的解绑
     */
    public static <T> Disposable requestTokenCached(boolean isPost, boolean isEncryptBoo, int requestType, List<KeyValueData> dataList, boolean isCache, TypeToken<T> type, ResultCallback<T> resultCall, ErrorCallback errorCall) {
        // The emitter lambda runs on an io thread; the isDisposed check skips the whole request if
        // the subscription was disposed before it started.
        return Observable.create(emitter -> {
            if (!emitter.isDisposed()) {
                KeyValueRequest request = new KeyValueRequest(requestType, dataList, isPost, isEncryptBoo);
                if (NetworkUtil.isNetworkAvailable()) {
                    // sendPacket blocks; afterwards the reply is read from the same request object
                    // with getData, so this cast depends on sendPacket having filled it.
                    NetworkClient2.sendPacket(request);
                    String s = (String) request.getData();
                    emitter.onNext(s);
                    emitter.onComplete();

                    // isCache only controls writing; the offline branch below reads the cache
                    // whatever isCache is.
                    if (isCache) {
                        SharedPreferencesManager.putHttpResultCache(
                                RequestManager2.activity,
                                request.getRequestUrl().replaceAll("(?<=usertoken=|userToken=)[^\\\\?\\\\&#]*", "").replaceAll("[^\\w]+", ""),
                                s);
                    }

                    LogUtil.log(TAG, "rxUrl\n" + request.getRequestUrl() + "?" + request.getRequestData());
                } else {
                    // Uses the same key derivation as the write above, so a reply cached online
                    // for the same command and parameters is found even when the token in the URL
                    // has changed.
                    NetworkClient2.buildRequest(request, false);
                    String snapshot = SharedPreferencesManager.getHttpResultCache(
                            RequestManager2.activity,
                            request.getRequestUrl().replaceAll("(?<=usertoken=|userToken=)[^\\\\?\\\\&#]*", "").replaceAll("[^\\w]+", ""));
                    // On an empty or missing cache entry an error is emitted instead, so offline
                    // errorCall runs in that case.
                    if (!TextUtils.isEmpty(snapshot)) {
                        emitter.onNext(snapshot);
                        emitter.onComplete();

                        LogUtil.log(TAG, "rxCache\n" + request.getRequestUrl() + "?" + request.getRequestData());
                    } else {
                        emitter.onError(new IllegalStateException("No cached response"));
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(o -> {
                    // map sits after observeOn, so the cast, the response log and the Gson parse
                    // all run on the main thread; type.getType() keeps generic arguments that
                    // erasure would drop.
                    String stringData = (String) o;
                    LogUtil.log(TAG, "rxResponse\n" + stringData);
                    return new Gson().<T>fromJson(stringData, type.getType());
                })
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T data) throws Exception {
                        // resultCall receives the parsed object on the main thread.
                        if (data != null) resultCall.onResult(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Gson parse exceptions and the offline IllegalStateException both arrive
                        // here.
                        throwable.printStackTrace();
                        if (errorCall != null) {
                            errorCall.onError(throwable);
                        }
                    }
                });
    }

    public static <T> Disposable requestTypedFull(boolean isPost, boolean isEncryptBoo, int requestCmd, List<KeyValueData> params, boolean isCache, Class<T> t, ResultCallback<T> callResult, ErrorCallback callError) {

        // Same pipeline as requestTokenCached, differing only in parsing with a Class; changes to
        // the sending or caching steps need matching edits there, in requestStringCachedPost and
        // in requestPair.
        return Observable.create(emitter -> {
            if (!emitter.isDisposed()) {
                KeyValueRequest request = new KeyValueRequest(requestCmd, params, isPost, isEncryptBoo);
                if (NetworkUtil.isNetworkAvailable()) {
                    NetworkClient2.sendPacket(request);
                    String s = (String) request.getData();
                    emitter.onNext(s);
                    emitter.onComplete();

                    if (isCache) {
                        SharedPreferencesManager.putHttpResultCache(
                                RequestManager2.activity,
                                request.getRequestUrl().replaceAll("(?<=usertoken=|userToken=)[^\\\\?\\\\&#]*", "").replaceAll("[^\\w]+", ""),
                                s);
                    }

                    LogUtil.log(TAG, "rxUrl\n" + request.getRequestUrl() + "?" + request.getRequestData());
                } else {
                    NetworkClient2.buildRequest(request, false);
                    String snapshot = SharedPreferencesManager.getHttpResultCache(
                            RequestManager2.activity,
                            request.getRequestUrl().replaceAll("(?<=usertoken=|userToken=)[^\\\\?\\\\&#]*", "").replaceAll("[^\\w]+", ""));
                    // An empty or missing snapshot becomes an IllegalStateException that reaches
                    // callError when one is given, as on a first run with no network and nothing
                    // cached.
                    if (!TextUtils.isEmpty(snapshot)) {
                        emitter.onNext(snapshot);
                        emitter.onComplete();

                        LogUtil.log(TAG, "rxCache\n" + request.getRequestUrl() + "?" + request.getRequestData());
                    } else {
                        emitter.onError(new IllegalStateException("No cached response"));
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(o -> {
                    String stringData = (String) o;
                    LogUtil.log(TAG, "rxResponse\n" + stringData);
                    // fromJson with a Class parses into a raw type; for a generic result such as a
                    // list, requestWithTypeToken is the route.
                    return new Gson().fromJson(stringData, t);
                })
                .subscribe(new Consumer<T>() {
                    @Override
                    public void accept(T data) throws Exception {
                        if (data != null) callResult.onResult(data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        if (callError != null) {
                            callError.onError(throwable);
                        }
                    }
                });
    }

    public static Disposable requestStringCachedPost(boolean isPost, boolean isEncryptBoo, int requestCmd, List<KeyValueData> params, boolean isCache, ResultCallback<String> callResult, ErrorCallback callError) {

        // Unlike the typed workers there is no map step: the string goes to callResult as
        // received.
        return Observable.<String>create(emitter -> {
            if (!emitter.isDisposed()) {

                KeyValueRequest request = new KeyValueRequest(requestCmd, params, isPost, isEncryptBoo);
                if (NetworkUtil.isNetworkAvailable()) {
                    NetworkClient2.sendPacket(request);
                    String s = (String) request.getData();
                    emitter.onNext(s);
                    emitter.onComplete();

                    if (isCache) {
                        SharedPreferencesManager.putHttpResultCache(
                                RequestManager2.activity,
                                request.getRequestUrl().replaceAll("(?<=usertoken=|userToken=)[^\\\\?\\\\&#]*", "").replaceAll("[^\\w]+", ""),
                                s);
                    }

                    LogUtil.log(TAG, "rxUrl\n" + request.getRequestUrl() + "?" + request.getRequestData());
                } else {
                    NetworkClient2.buildRequest(request, false);
                    // Offline, the cache lookup result is emitted directly, without the emptiness
                    // test that the typed workers apply.
                    emitter.onNext(SharedPreferencesManager.getHttpResultCache(
                            RequestManager2.activity,
                            request.getRequestUrl().replaceAll("(?<=usertoken=|userToken=)[^\\\\?\\\\&#]*", "").replaceAll("[^\\w]+", "")));
                    emitter.onComplete();

                    LogUtil.log(TAG, "rxCache\n" + request.getRequestUrl() + "?" + request.getRequestData());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // Null strings are skipped; the response is logged after the callback has
                        // run.
                        if (s != null) {
                            callResult.onResult(s);
                            LogUtil.log(TAG, "rxResponse\n" + s);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (callError != null) callError.onError(throwable);
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * @param delayTime  延迟指定delayTime毫秒后，才请求数据
     * @param requestCmd 命令code
     * @param params     请求cmd参数
     * @param dataClass  返回期望的类型
     * @param callResult 回调监听
     * @return 返回Rx code需要RxJava的解绑
     */
    public static <T> Disposable requestDelayed(long delayTime, int requestCmd, List<KeyValueData> params, Class<T> dataClass, ResultCallback<T> callResult) {
        // The delay here is in milliseconds, unlike the seconds used by the polling methods.
        return requestDelayedPost(false, delayTime, requestCmd, params, dataClass, callResult);
    }

    public static <T> Disposable requestDelayedPost(boolean isPost, long delayTime, int requestCmd, List<KeyValueData> params, Class<T> dataClass, ResultCallback<T> callResult) {

        // just(delayTime) serves only as a one-shot timer: delay holds it for delayTime ms, then
        // the request starts. The returned Disposable cancels only the wait; the Disposable from
        // requestTypedPostWithError is not kept, so disposing after the timer fires does not stop
        // the request.
        return Observable.just(delayTime)
                .delay(delayTime, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long time) throws Exception {
                        // Encryption off and no error callback, so failures are only printed.
                        requestTypedPostWithError(isPost, false, requestCmd, params, dataClass, callResult, null);
                    }
                });
    }

    /** 首次执行无延迟轮询发起数据请求 */
    public static <T> io.reactivex.disposables.CompositeDisposable requestPolling(long fixedTime, int requestCmd, List<KeyValueData> params, Class<T> dataClass, ResultCallback<T> callResult) {
        // delayTime 0 makes the first request fire at once, then every fixedTime seconds.
        return requestPollingPost(false, 0, fixedTime, requestCmd, params, dataClass, callResult);
    }

    /**
     * 轮询延迟delayTime秒之后，开始轮询，然后每间隔fixedTime秒执行一次轮询
     *
     * @param fixedTime  指定的间隔轮询时间
     * @param requestCmd 命令code
     * @param params     请求cmd参数
     * @param dataClass  返回期望的类型
     * @param callResult 回调监听
     * @return 返回Rx code需要RxJava的解绑
     */
    public static <T> io.reactivex.disposables.CompositeDisposable requestPollingDelayed(long delayTime, long fixedTime, int requestCmd, List<KeyValueData> params, Class<T> dataClass, ResultCallback<T> callResult) {
        // For example, delayTime 2 and fixedTime 5 give requests at 2 s, 7 s, 12 s and so on,
        // until the returned CompositeDisposable is disposed.
        return requestPollingPost(false, delayTime, fixedTime, requestCmd, params, dataClass, callResult);
    }

    public static <T> io.reactivex.disposables.CompositeDisposable requestPollingPost(boolean isPost, long delayTime, long fixedTime, int requestCmd, List<KeyValueData> params, Class<T> dataClass, ResultCallback<T> callResult) {

        // Only the interval subscription is added, so disposing stops further ticks but not
        // requests that earlier ticks already started.
        io.reactivex.disposables.CompositeDisposable compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        // Both times are in seconds. interval emits from its own timer scheduler, so subscribeOn
        // does not change the tick timing, while observeOn moves onNext to the main thread.
        compositeDisposable.add(Observable.interval(delayTime, fixedTime, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableObserver<Long>() {
            @Override
            public void onComplete() {}

            // Errors from the interval itself are ignored; request failures are handled inside
            // requestTypedPostWithError, where they are only printed.
            @Override
            public void onError(Throwable e) {}

            @Override
            public void onNext(Long value) {
                // Each tick starts an independent request without waiting for the previous one, so
                // slow responses can overlap.
                requestTypedPostWithError(isPost, false, requestCmd, params, dataClass, callResult, null);
            }
        }));
        return compositeDisposable;
    }

    public static void reportError(String content) {
    }

    /**
     * Invoked on the Android main thread with the successful result.
     */
    public interface ResultCallback<T> { void onResult(T t); }

    /**
     * Invoked on the main thread with network, cache-miss or parse failures; the workers check it
     * for null, so it may be left out.
     */
    public interface ErrorCallback { void onError(Throwable throwable); }
}
