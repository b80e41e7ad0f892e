/*
 * Shows short messages through one reused Toast and custom-layout messages through a second reused
 * Toast, both held in object fields. showToast creates the shared toast lazily through initToast.
 * It restyles the toast's default view with a translucent dark tint and centered white text, then
 * shows it. If any step throws, showToast falls back to a fresh plain toast posted to the UI
 * thread. showCustomToast inflates the given layout on each call and puts it into the reused
 * custom toast; both methods ignore empty text.
 */
package com.talrevel.stock.strade.base.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.graphics.drawable.DrawableCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.talrevel.stock.strade.base.R

object ToastUtil {

    @JvmStatic
    fun cancel() {
        try {
            toast?.cancel()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    private fun cancelToast(tt: Toast?) {
        // Cancels only below API 14; on newer versions the reused toast is shown again without a
        // cancel.
        if (Build.VERSION.SDK_INT < 14 && tt != null) {
            try {
                tt.cancel()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 初始化 toast
     */
    @JvmStatic
    @SuppressLint("ShowToast") fun initToast(activity: Activity) {
        try {
            if (toast == null) {
                // Uses the application context so that the cached toast does not hold a reference
                // to the activity.
                toast = Toast.makeText(activity.applicationContext, "", Toast.LENGTH_SHORT)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * 操作动态更新 Toast 的UI、文案
     */
    @JvmStatic
    fun showToast(activity: Activity, text: String) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        initToast(activity)
        try {
            cancelToast(toast)
            // 0 means not yet resolved; getIdentifier also returns 0 when no such id exists, and
            // then the lookup repeats on every call.
            if (messageId == 0) {
                messageId = Resources.getSystem().getIdentifier("message", "id", "android")
            }
            toast?.let {
                val view = it.view
                // mutate gives this background its own state, so the tint does not change other
                // drawables loaded from the same resource.
                val mTN = view.background.mutate()
                val colors = ColorStateList.valueOf(Color.parseColor("#90000000"))
                val newDraw = tintDrawable(mTN, colors)
                view.background = newDraw
                // If messageId is 0 or the view has no such id, v is null and setTextColor throws,
                // which sends control to the fallback below.
                val v = view.findViewById<TextView>(messageId)
                v.setTextColor(Color.WHITE)
                it.setGravity(Gravity.CENTER, 0, 0)
                it.setText(text)
                it.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback builds a new, unstyled toast from the activity on the UI thread.
            activity.runOnUiThread { Toast.makeText(activity, text, Toast.LENGTH_SHORT).show() }
        }

    }

    private var toast: Toast? = null

    private var customToast: Toast? = null

    private fun tintDrawable(toTint: Drawable, colors: ColorStateList): Drawable {
        val wrappedDrawable: Drawable = DrawableCompat.wrap(toTint)
        DrawableCompat.setTintList(wrappedDrawable, colors)
        return wrappedDrawable
    }

    /**
     * Cached id of the system toast's message TextView, resolved in showToast.
     */
    private var messageId = 0

    /**
     * 操作动态更新 Toast:
     * 具体方法：传入 Activity、文案、toast布局id
     *
     */
    fun showCustomToast(activity: Activity, text: String, layoutId: Int) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        initToast(activity)
        try {
            cancelToast(customToast)
            val inflater = activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(layoutId, null)
            // The layout must contain strade_toast_content_tv; otherwise this cast fails, the
            // Throwable catch below absorbs it, and nothing is shown.
            val textView = view.findViewById<View>(R.id.strade_toast_content_tv) as TextView
            textView.text = text
            if (customToast == null) {
                customToast = Toast(activity)
            }
            customToast?.let {
                it.setGravity(Gravity.CENTER, 0, 0)
                // Custom toasts stay up for LENGTH_LONG, while the shared toast uses LENGTH_SHORT.
                it.duration = Toast.LENGTH_LONG
                it.view = view
                it.show()
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }
}
