/*
 * Pairs an ApiResult with a Context and a Fragment; resolveContext prefers the fragment's context
 * and falls back to the stored one.
 */
package com.talrevel.trade.common.net

import android.content.Context
import android.support.v4.app.Fragment

class ErrorContext(var error: ApiResult, var context: Context?, var fragment: Fragment?) {

    fun resolveContext() = if (fragment?.context != null) {
        fragment?.context
    } else {
        context
    }
}
