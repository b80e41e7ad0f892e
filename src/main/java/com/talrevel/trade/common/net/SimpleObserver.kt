package com.talrevel.trade.common.net

import android.content.Context

/**
 * An ApiObserver for responses that need no unwrapping: failures are the transport and HTTP
 * errors only.
 */
abstract class SimpleObserver<T>(context: Context?, showToast: Boolean, showDialog: Boolean) :
    ApiObserver<T>(context, showToast, showDialog)
