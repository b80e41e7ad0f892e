/*
 * Runs work on the Android main thread or on the shared ExecutorHolder pool. The pool path wraps
 * the caller's object in a WeakTarget and sends any Throwable from the block to an optional
 * handler, which prints the stack trace by default.
 */
package com.syvonix.lib.applet.support

import android.content.Context
import android.os.Looper
import java.lang.ref.WeakReference
import java.util.concurrent.Future

object AsyncTasks {

    private val defaultExceptionHandler: ((Throwable) -> Unit) = { it.printStackTrace() }

    @JvmStatic
    fun runOnMainThread(context: Context, block: (Context) -> Unit) {
        // On the main looper the block runs at once; otherwise it is queued on MainThreadHandler
        // and runs later.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            block.invoke(context)
        } else {
            MainThreadHandler.handler.post { block.invoke(context) }
        }
    }

    @JvmStatic
    fun <T> executeWithWeakContext(context: T, onException: ((Throwable) -> Unit)? = defaultExceptionHandler, block: WeakTarget<T>.() -> Unit): Future<Unit> {
        val weakTarget = WeakTarget(WeakReference(context))
        return ExecutorHolder.submit<Unit> {
            try {
                block.invoke(weakTarget)
            } catch (e: Throwable) {
                // With a null onException the error is dropped, and the Future completes without
                // an exception.
                onException?.invoke(e)
            }
        }
    }
}
