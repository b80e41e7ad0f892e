/*
 * Value callback that ignores the delivered string and only logs pause() under the topic tag.
 */
package com.talrevel.stock.topic

import android.webkit.ValueCallback
import com.teldavan.library.network.cache.CacheLog

object PauseValueCallback : ValueCallback<String> {
    override fun onReceiveValue(s: String?) {
        CacheLog.log("topic", "pause()")
    }
}
