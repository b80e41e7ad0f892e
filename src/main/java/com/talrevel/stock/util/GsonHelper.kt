/*
 * Shares one Gson for toJson, which returns null for null input, and forwards null-tolerantly to
 * the View visibility extension, which is aliased because the member has the same name.
 */
package com.talrevel.stock.util

import android.view.View
import com.google.gson.Gson
import com.talrevel.stock.util.setViewVisible as setViewVisibleExt

/**
 * Gson Helper
 */
object GsonHelper {
    private var gson: Gson = Gson()
    fun setViewVisible(v: View?, visible: Boolean) {
        if (v != null) {
            v.setViewVisibleExt(visible)
        }
    }

    fun toJson(o: Any?): String? = if (o != null) {
        gson.toJson(o)
    } else {
        null
    }
}
