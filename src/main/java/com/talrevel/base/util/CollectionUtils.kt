package com.talrevel.base.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import java.math.BigDecimal

/**
 * Small helpers shared by the screens: emptiness checks, keyboard, phone dialing, clipboard,
 * exact decimal add/subtract and date-string ordering.
 */
object CollectionUtils {

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun isEmpty(map: Map<*, *>?): Boolean = map == null || map.isEmpty()

    @JvmStatic
    fun isEmpty(array: Array<*>?): Boolean = array == null || array.isEmpty()

    /** True when the text has a space or other whitespace character. */
    @JvmStatic
    fun containsSpace(text: CharSequence?): Boolean = text != null && text.any { Character.isWhitespace(it) }

    @JvmStatic
    fun matchRegex(text: CharSequence?, regex: String): Boolean = text != null && Regex(regex).matches(text)

    /** True when the text has characters that are not safe in a URL or header as they are. */
    @JvmStatic
    fun needsEncoding(text: String?): Boolean =
        text != null && text.any { !(it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' || it == '-' || it == '_' || it == '.') }

    @JvmStatic
    fun add(a: Double, b: Double): Double = BigDecimal(a.toString()).add(BigDecimal(b.toString())).toDouble()

    @JvmStatic
    fun subtract(a: Double, b: Double): Double = BigDecimal(a.toString()).subtract(BigDecimal(b.toString())).toDouble()

    /**
     * True when the start date is not after the end date. Both are date strings of the same
     * pattern ("yyyy-MM-dd", "yyyyMMdd" ...), compared by their digits; an empty one counts as
     * in order.
     */
    @JvmStatic
    fun isDateNotAfter(start: String?, end: String?): Boolean {
        val s = start?.filter { it.isDigit() }
        val e = end?.filter { it.isDigit() }
        if (s.isNullOrEmpty() || e.isNullOrEmpty()) return true
        return if (s.length == e.length) s <= e else s.toBigInteger() <= e.toBigInteger()
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        val view = activity?.currentFocus ?: activity?.window?.decorView ?: return
        hideKeyboard(activity, view)
    }

    @JvmStatic
    fun hideKeyboard(context: Context?, view: View?) {
        if (context == null || view == null) return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showSoftInput(context: Context?, view: View?) {
        if (context == null || view == null) return
        view.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /** Opens the dialer with the number filled in; the user places the call. */
    @JvmStatic
    fun callPhone(context: Context?, phone: String?) {
        if (context == null || phone.isNullOrEmpty()) return
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    @JvmStatic
    fun copyToClipboard(text: String?, context: Context?) {
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text ?: ""))
    }
}
