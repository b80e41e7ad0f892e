package com.syvonix.lib.applet.utils

import android.graphics.Color

object ColorUtils {

    /** [color] with its alpha replaced by [alpha] (0..255). */
    @JvmStatic
    fun withAlpha(color: Int, alpha: Int): Int =
        Color.argb(alpha.coerceIn(0, 255), Color.red(color), Color.green(color), Color.blue(color))

    /** True when the color is light, by its perceived brightness. */
    @JvmStatic
    fun isLightColor(color: Int): Boolean {
        val brightness = Color.red(color) * 0.299 + Color.green(color) * 0.587 + Color.blue(color) * 0.114
        return brightness >= 192
    }

    /** Parses "#RGB", "#RRGGBB" or "#AARRGGBB"; unparsable text gives black. */
    @JvmStatic
    fun parseColor(text: String?): Int {
        if (text.isNullOrBlank()) return Color.BLACK
        var value = text.trim()
        if (value.length == 4 && value.startsWith("#")) {
            value = "#" + value.substring(1).map { "$it$it" }.joinToString("")
        }
        return try {
            Color.parseColor(value)
        } catch (e: IllegalArgumentException) {
            Color.BLACK
        }
    }
}
