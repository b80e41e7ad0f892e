/*
 * Wraps RxJava 2 observables for a repeating interval, a one-shot delay, a background value hop
 * and a packet request, and delivers each result to a ResultCallback on the Android main thread.
 * All four methods store their subscription in one static Disposable, so each new subscription
 * replaces the stored handle and dispose() cancels only the most recent one. Terminal events from
 * any of them also call dispose(), which acts on whatever handle is stored at that moment.
 */
package com.talrevel.stock.util;

import com.talrevel.stock.request.BaseRequest2;
import com.talrevel.stock.network.NetworkClient2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class RxHelper {
    /**
     * Shared by every helper method; it holds only the handle of the last subscription made.
     */
    private static Disposable disposable;

    /**
     * Safe to call repeatedly: a null or already-disposed handle is ignored.
     */
    public static void dispose() {

        if (disposable != null && !disposable.isDisposed()) {

            disposable.dispose();
        }

    }

    public interface ResultCallback<T>{

        public void onResult(T t);
    }
    //实现间隔任务
    public static void subscribeInterval(long time, final ResultCallback<Long> callback){

        // interval waits time ms, emits 0, 1, 2, … every time ms and never completes by itself, so
        // it runs until dispose() is called while its handle is the stored one.
        Observable.interval(time,TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                // From here on, dispose() cancels this interval, until another helper call
                // replaces the handle.
                disposable=d;
                LogUtil.d("onSubscribe"+Thread.currentThread().getName());
            }

            @Override
            public void onNext(@NonNull Long aLong) {
                if(callback!=null){
                    callback.onResult(aLong);
                }
                LogUtil.d("onNext"+Thread.currentThread().getName());

            }

            @Override
            public void onError(@NonNull Throwable e) {
                dispose();
            }

            @Override
            public void onComplete() {
                LogUtil.d("onComplete"+Thread.currentThread().getName());
                dispose();
            }
        });
    }

    /**
     * Emits value once on an io thread and hands it to callback on the main thread; the source
     * never calls onComplete, so only an error triggers dispose().
     */
    public static<T> void emitValue(final T value,final ResultCallback<T> callback){
        Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<T> e) throws Exception {
                // RxJava 2 rejects a null value here and routes a NullPointerException to onError,
                // so callback is not called for null.
                e.onNext(value);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<T>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable=d;
                    }

                    @Override
                    public void onNext(T string) {
                        if(callback!=null){
                            callback.onResult(string);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });

    }

    /**
     * Calls NetworkClient2.sendPacket on an io thread, then emits dataPackage.getData() as the
     * String result on the main thread.
     */
    public static void requestData(final BaseRequest2 dataPackage, final ResultCallback<String> callback){
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                NetworkClient2.sendPacket(dataPackage);
                // The result is whatever getData holds once sendPacket returns; a non-String value
                // throws ClassCastException, and a null value is refused by the emitter, and both
                // go to onError.
                e.onNext((String) dataPackage.getData());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(String string) {
                        if (callback != null) {
                            callback.onResult(string);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions from sendPacket, the cast or a null result arrive here;
                        // callback is never called in that case, so callers get no failure signal.
                        e.printStackTrace();
                        dispose();
                    }

                    @Override
                    public void onComplete() {

                        dispose();
                    }
                });
    }

    //实现延时任务
    public static void startTimer(long time, final ResultCallback<Long> callback){
        // timer emits a single 0L after time ms, then completes, and completion calls dispose().
        Observable.timer(time, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposable=d;
                    }

                    @Override
                    public void onNext(@NonNull Long aLong) {
                        if(callback!=null){
                            callback.onResult(aLong);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        dispose();
                    }

                    @Override
                    public void onComplete() {
                        dispose();
                    }
                });
    }

}
