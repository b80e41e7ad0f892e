/*
 * Shows short or long toasts through one shared Toast that is built on the application context.
 * Each call sets its text and duration and then shows it. Fragment versions forward only while a
 * context is attached.
 */
package com.talrevel.base.display

import android.content.Context
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.widget.Toast
import com.talrevel.base.provider.ContextProvider

/**
 * Created on first use, so the application context must be available from ContextProvider by the
 * first toast call.
 */
private val gToast by lazy { Toast.makeText(ContextProvider.requireAppContext(), "", Toast.LENGTH_SHORT) }

fun Context.showShortToast(@StringRes textId: Int) {
    gToast.setText(textId)
    // The duration is set on every call because the shared toast keeps whatever the previous call
    // set.
    gToast.duration = Toast.LENGTH_SHORT
    gToast.show()
}

/**
 * The Context receiver only selects this extension; the toast itself always uses the application
 * context.
 */
fun Context.showShortToast(text: String) {
    gToast.setText(text)
    gToast.duration = Toast.LENGTH_SHORT
    gToast.show()
}

fun Fragment.showShortToast(@StringRes textId: Int) {
    // When the fragment is detached, context is null and no toast is shown.
    context?.showShortToast(textId)
}

fun Fragment.showShortToast(text: String) {
    context?.showShortToast(text)
}

fun Context.showLongToast(@StringRes textId: Int) {
    gToast.setText(textId)
    gToast.duration = Toast.LENGTH_LONG
    gToast.show()
}

fun Context.showLongToast(text: String) {
    gToast.setText(text)
    gToast.duration = Toast.LENGTH_LONG
    gToast.show()
}

fun Fragment.showLongToast(@StringRes textId: Int) {
    context?.showLongToast(textId)
}

fun Fragment.showLongToast(text: String) {
    context?.showLongToast(text)
}
