/*
 * Exposes two extension functions that return the raw key-value map behind an Intent's extras or a
 * Bundle's contents, read through reflection on hidden platform members. The lookups of the
 * Intent's extras field, the bundle's map field and its unparcel method are resolved once, lazily,
 * and shared by both functions. Each function calls unparcel before reading the map, and any
 * reflection failure is printed and turns into a null result.
 */
package com.talrevel.trade.util.messenger

import android.content.Intent
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import java.lang.reflect.Field
import java.lang.reflect.Method

// Reads the backing map of an Intent's or a Bundle's extras via reflection, unparcelling them first.
object BundleExtrasReader {
    // Before API 21, mMap and unparcel() are declared on Bundle itself.
    private val bundleClass: Class<out BaseBundle> =
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) BaseBundle::class.java
            else Bundle::class.java

    /**
     * Unlike the two lookups below, a missing field here is not caught in the initializer; the
     * error surfaces on first use inside getIntentExtras and is caught there.
     */
    private val mExtras: Field? by lazy {
        Intent::class.java.getDeclaredField("mExtras").apply { isAccessible = true }
    }

    private val mMap: Field? by lazy {
        try {
            bundleClass.getDeclaredField("mMap").apply { isAccessible = true }
        } catch(e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private val unparcel: Method? by lazy {
        try {
            bundleClass.getDeclaredMethod("unparcel").apply { isAccessible = true }
        } catch(e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun Intent.getIntentExtras(): Map<String, Any?>? {
        try {
            val map = mMap?.let { mapField ->
                val extras = mExtras?.get(this)?.let { it as? Bundle }

                // Unparcelling must happen before the map field is read.
                extras?.let { unparcel?.invoke(extras) }

                // When the Intent has no extras, get(null) on this instance field throws, and the
                // catch below turns that into null.
                mapField.get(extras)
            }?.let { it as? Map<String, Any?> }
            return map
        } catch(e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun Bundle.getBundleExtras(): Map<String, Any?>? {
        try {
            unparcel?.invoke(this)

            // A failed unparcel call skips this read, and the function returns null.
            return mMap?.get(this)?.let { it as? Map<String, Any?> }
        } catch(e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
