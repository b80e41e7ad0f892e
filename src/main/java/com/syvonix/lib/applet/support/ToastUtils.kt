package com.syvonix.lib.applet.support

import android.content.Context
import android.support.annotation.StringRes
import android.widget.Toast

/** Short toasts; call on the main thread. */
object ToastUtils {

    @JvmStatic
    fun showToast(context: Context, @StringRes res: Int) {
        Toast.makeText(context, res, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(context: Context, sequence: CharSequence) {
        Toast.makeText(context, sequence, Toast.LENGTH_SHORT).show()
    }
}
