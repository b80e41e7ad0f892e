package com.talrevel.base.network

import android.app.Activity
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.trello.rxlifecycle2.LifecycleProvider
import java.util.concurrent.TimeoutException
import java.net.SocketTimeoutException

/**
 * Thread switching for requests: work on the io scheduler, results on the main thread.
 * When the owner is an Rx lifecycle provider (RxFragment, RxAppCompatActivity ...) the stream
 * is also bound to its lifecycle, so it ends when the owner is destroyed.
 */
object RxSchedulers {

    @JvmStatic
    @JvmOverloads
    fun <T> ioMain(owner: Any? = null): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        val switched = upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        if (owner is LifecycleProvider<*>) switched.compose(owner.bindToLifecycle<T>()) else switched
    }

    /** Same as [ioMain], for an activity owner. */
    @JvmStatic
    fun <T> ioMainAct(activity: Activity?): ObservableTransformer<T, T> = ioMain(activity)

    /** Resubscribes up to [times] times when the request timed out; other errors pass on. */
    @JvmStatic
    fun <T> retryOnTimeout(times: Long): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.retry(times) { it is SocketTimeoutException || it is TimeoutException }
    }
}

fun <T> ioMain(owner: Any? = null): ObservableTransformer<T, T> = RxSchedulers.ioMain(owner)

fun <T> ioMainAct(activity: Activity?): ObservableTransformer<T, T> = RxSchedulers.ioMain(activity)
