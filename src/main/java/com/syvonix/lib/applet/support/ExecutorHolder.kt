/*
 * Holds one process-wide pool of twice the available processors. submit hands each function to
 * that pool and returns its Future.
 */
package com.syvonix.lib.applet.support

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

object ExecutorHolder {

    private var executor: ExecutorService = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2)

    fun <T> submit(function: () -> T): Future<T> {
        return executor.submit(function)
    }
}
