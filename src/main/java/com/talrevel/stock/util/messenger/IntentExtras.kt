/*
 * Reads the key/value map stored inside an Intent's extras or a Bundle by reflecting on hidden
 * framework members. The field and method handles are looked up lazily, and bundleClass selects
 * the class that declares them according to the SDK level. Each reader first calls unparcel so the
 * map is populated, then reads mMap. Any failure prints a stack trace and returns null.
 */
package com.talrevel.stock.util.messenger

import android.content.Intent
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Reads the raw key/value map behind an Intent's or Bundle's extras via reflection.
 */
object IntentExtras {

    /**
     * On API 21 and above mMap and unparcel are looked up on BaseBundle, and below that on Bundle.
     */
    private val bundleClass: Class<out BaseBundle> =
            if (Build.VERSION.SDK_INT >= 21) {
                BaseBundle::class.java
            } else {
                Bundle::class.java
            }

    private val extrasField: Field? by lazy {

        // This lookup has no catch, so a missing field throws from the lazy initializer into the
        // caller's try block.
        val field = Intent::class.java.getDeclaredField("mExtras")
        field.isAccessible = true
        field
    }

    private val mapField: Field? by lazy {
        try {
            bundleClass.getDeclaredField("mMap")?.apply {
                isAccessible = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private val unparcelMethod: Method? by lazy {
        try {
            bundleClass.getDeclaredMethod("unparcel")?.apply {
                isAccessible = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * With no extras the safe cast yields null, and reading an instance field from null throws, so
     * the catch returns null.
     */
    fun Intent.getIntentExtras(): Map<String, Any?>? = try {
        val mExtras = mapField?.get((extrasField?.get(this) as? Bundle)
                // invoke unparcel retrieve bundle deserialize
                ?.apply {
                            unparcelMethod?.invoke(this)
                        })

        mExtras as? Map<String, Any?>
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

    fun Bundle.getBundleExtras(): Map<String, Any?>? = try {
        // deserialize the bundle before reading its map
        unparcelMethod?.invoke(this)
        mapField?.get(this) as? Map<String, Any?>
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
