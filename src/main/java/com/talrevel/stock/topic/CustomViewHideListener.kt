/*
 * Click handler that tells a WebChromeClient its custom view was hidden, and does nothing when no
 * callback was given.
 */
package com.talrevel.stock.topic

import android.view.View
import android.webkit.WebChromeClient

class CustomViewHideListener(private val callback: WebChromeClient.CustomViewCallback?) : View.OnClickListener{
    override fun onClick(v: View?) {
        if (callback != null) {
            callback.onCustomViewHidden()
        }
    }
}
