package com.syvonix.lib.applet.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.syvonix.lib.applet.modules.base.BaseActivity
import com.syvonix.lib.applet.support.ExecutorHolder
import java.lang.ref.WeakReference

/**
 * Runs a task on a worker thread and hands its result (then) or its error (onError) to the main
 * thread. When bound to an activity, nothing is delivered once that activity is finishing.
 */
class AsyncChains<T> private constructor(private val task: () -> T) {

    companion object {
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        @JvmStatic
        fun <T> of(task: () -> T): AsyncChains<T> = AsyncChains(task)

        @JvmStatic
        fun <P, T> of(param: P, task: (P) -> T): AsyncChains<T> = AsyncChains { task(param) }
    }

    private var onResult: ((T) -> Unit)? = null
    private var onError: ((Throwable) -> Unit)? = null
    private var activityRef: WeakReference<Activity>? = null

    fun then(block: (T) -> Unit): AsyncChains<T> = apply { onResult = block }

    fun onError(block: (Throwable) -> Unit): AsyncChains<T> = apply { onError = block }

    fun bind(activity: BaseActivity): AsyncChains<T> = apply { activityRef = WeakReference(activity) }

    fun execute() {
        ExecutorHolder.submit {
            try {
                val result = task()
                deliver { onResult?.invoke(result) }
            } catch (t: Throwable) {
                deliver { onError?.invoke(t) }
            }
        }
    }

    private fun deliver(block: () -> Unit) {
        mainHandler.post {
            val ref = activityRef
            val activity = ref?.get()
            if (ref != null && (activity == null || activity.isFinishing)) {
                return@post
            }
            block()
        }
    }
}
