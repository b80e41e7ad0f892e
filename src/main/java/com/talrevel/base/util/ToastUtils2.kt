/*
 * Builds styled toasts from one inflated layout. The success, error, clear, info, plain and icon
 * variants each pick an icon, text color and frame tint, and every one of them ends in buildToast.
 * buildToast cancels the toast held in currentToast before it makes a new one, so each new build
 * hides the previous toast. The create methods return the toast unshown. The show methods use the
 * application context from ContextProvider and show the toast at once.
 */
package com.talrevel.base.util

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.NinePatchDrawable
import android.os.Build
import android.support.annotation.CheckResult
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.talrevel.base.R
import com.talrevel.base.provider.ContextProvider
import com.talrevel.base.stack.ActivityStack

/**
 * 此 Toast 自定义工具可帮助您快速轻松地创建 Toast。它有助于简单的自定义，
 * 您可以快速指定要传递的消息、背景、文本颜色、图标和持续时间，而无需其他开销。
 */
object ToastUtils2 {
    /**
     * Holds the last toast made by buildToast so the next build can cancel it. Each build replaces
     * it, and nothing ever resets it to null.
     */
    private var currentToast: Toast? = null

    @ColorInt
    private val colorWhite = Color.parseColor("#FFFFFF")

    @ColorInt
    private val colorRed = Color.parseColor("#FD4C5B")

    @ColorInt
    private val colorBlue = Color.parseColor("#3F51B5")

    @ColorInt
    private val colorDark = Color.parseColor("#333333")

    @ColorInt
    private val colorOrange = Color.parseColor("#FFA900")

    /**
     * Passed to Typeface.create for the text of every toast.
     */
    private var fontFamily = "sans-serif-condensed"

    /**
     * SRC_IN keeps the frame's shape and alpha but replaces its color with tintColor. A frame of
     * any other drawable type is returned untinted, and the !! throws if the frame resource fails
     * to load.
     */
    private fun tintFrame(context: Context, @ColorInt tintColor: Int): Drawable {
        val drawable = getDrawableCompat(context, R.drawable.base_toast_frame)!!
        if (drawable is GradientDrawable || drawable is NinePatchDrawable) {
            drawable.setColorFilter(PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN))
        }
        return drawable
    }

    /**
     * 设置视图的背景
     */
    fun setViewBackground(view: View, drawable: Drawable?) {
        view.background = drawable
    }

    /**
     * 创建并返回默认的成功吐司。
     */
    @CheckResult
    fun createSuccessToast(context: Context, message: String?): Toast? {
        // The short overloads default to LENGTH_SHORT with the icon shown. The error, clear and
        // info families follow the same pattern.
        return createSuccessToast(context, message, Toast.LENGTH_SHORT, true)
    }

    /**
     * 创建并返回默认的成功吐司
     *
     * @param duration 可能是 [Toast.LENGTH_SHORT] 或 [Toast.LENGTH_LONG]
     */
    @CheckResult
    fun createSuccessToast(context: Context, message: String?, duration: Int): Toast? {
        return createSuccessToast(context, message, duration, true)
    }

    /**
     * 创建并返回默认的成功吐司
     *
     * @param duration 可能是 [Toast.LENGTH_SHORT] 或 [Toast.LENGTH_LONG]
     * @param withIcon 设置为 true 以附加图标，设置 false 以跳过图标
     */
    @CheckResult
    fun createSuccessToast(context: Context, message: String?, duration: Int, withIcon: Boolean): Toast? {
        // Success style: white text on a frame tinted colorDark, with the check icon.
        return buildToast(context, message, getDrawableCompat(context, R.drawable.base_ic_check_white_48dp), colorWhite, colorDark, duration, withIcon, true)
    }

    /**
     * Matches the four-argument createSuccessToast, but fetches the application context itself and
     * declares a non-null return type.
     */
    fun createSuccessToastForApp(message: String?, duration: Int, withIcon: Boolean): Toast {
        val context = ContextProvider.requireAppContext()
        return buildToast(context, message, getDrawableCompat(context, R.drawable.base_ic_check_white_48dp), colorWhite, colorDark, duration, withIcon, true)
    }

    /**
     * 显示默认的成功吐司。
     */
    fun showSuccessToast(message: String?) {
        // The !! only unwraps the nullable declared type, because buildToast returns a non-null
        // Toast.
        createSuccessToast(ContextProvider.requireAppContext(), message)!!.show()
    }

    /**
     * 显示默认的成功吐司
     *
     * @param duration 可能是 [Toast.LENGTH_SHORT] 或 [Toast.LENGTH_LONG]
     */
    fun showSuccessToast(message: String?, duration: Int) {
        createSuccessToast(ContextProvider.requireAppContext(), message, duration)!!.show()
    }

    /**
     * 创建并返回默认的错误吐司。
     */
    @CheckResult
    fun createErrorToast(context: Context, message: String?): Toast? {
        return createErrorToast(context, message, Toast.LENGTH_SHORT, true)
    }

    /**
     * 创建并返回默认的错误吐司
     *
     * @param duration 可能是 [Toast.LENGTH_SHORT] 或 [Toast.LENGTH_LONG]
     */
    @CheckResult
    fun createErrorToast(context: Context, message: String?, duration: Int): Toast? {
        return createErrorToast(context, message, duration, true)
    }

    /**
     * 创建并返回默认的错误吐司
     *
     * @param duration 可能是 [Toast.LENGTH_SHORT] 或 [Toast.LENGTH_LONG]
     * @param withIcon 设置为 true 以附加图标，设置 false 以跳过图标
     */
    @CheckResult
    fun createErrorToast(context: Context, message: String?, duration: Int, withIcon: Boolean): Toast? {
        // Error style: white text on a frame tinted colorOrange, with the error outline icon.
        return buildToast(context,
                message,
                getDrawableCompat(context, R.drawable.base_ic_error_outline_white_48dp),
                colorWhite,
                colorOrange,
                duration,
                withIcon,
                true)
    }

    fun createErrorToastForApp(message: String?, duration: Int, withIcon: Boolean): Toast {
        val context = ContextProvider.requireAppContext()
        return buildToast(context,
                message,
                getDrawableCompat(context, R.drawable.base_ic_error_outline_white_48dp),
                colorWhite,
                colorOrange,
                duration,
                withIcon,
                true)
    }

    /**
     * 显示默认的错误吐司。
     */
    fun showErrorToast(message: String?) {
        createErrorToast(ContextProvider.requireAppContext(), message)!!.show()
    }

    /**
     * 显示默认的错误吐司
     *
     * @param duration 可能是 [Toast.LENGTH_SHORT] 或 [Toast.LENGTH_LONG]
     */
    fun showErrorToast(message: String?, duration: Int) {
        createErrorToast(ContextProvider.requireAppContext(), message, duration)!!.show()
    }

    /**
     * 创建并返回可自定义的吐司。
     */
    @CheckResult
    fun createToast(context: Context, message: String?, @DrawableRes iconRes: Int,
                    @ColorInt textColor: Int, @ColorInt tintColor: Int, duration: Int, withIcon: Boolean, shouldTint: Boolean): Toast? {
        return buildToast(context, message, getDrawableCompat(context, iconRes), textColor, tintColor, duration, withIcon, shouldTint)
    }

    /**
     * 创建并返回可自定义的吐司。
     */
    @CheckResult
    fun buildToast(context: Context, message: String?, icon: Drawable?,
                   @ColorInt textColor: Int, @ColorInt tintColor: Int, duration: Int, withIcon: Boolean, shouldTint: Boolean): Toast {
        // Cancelling first hides any toast from an earlier call, so quick calls in a row replace
        // each other instead of queueing.
        currentToast?.cancel()
        currentToast = Toast(context)
        // Inflated with no parent, and the result becomes the toast's own view further down.
        val toastLayout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)as LayoutInflater)
                .inflate(R.layout.base_toast_layout, null)
        val toastIcon = toastLayout.findViewById<ImageView>(R.id.toast_icon)
        val toastTextView = toastLayout.findViewById<TextView>(R.id.toast_text)
        // When shouldTint is false, the frame loads as it is and tintColor is ignored. That is why
        // createToast(Drawable) can pass -1.
        val drawableFrame = if (shouldTint) tintFrame(context, tintColor) else getDrawableCompat(context, R.drawable.base_toast_frame)
        setViewBackground(toastLayout, drawableFrame)
        if (withIcon) {
            // Throws during the build when withIcon is true but the icon is null, whether it was
            // passed as null or failed to load.
            if (icon == null) throw IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true")
            // The icon becomes the ImageView background, not its image, so it is drawn across the
            // view's bounds.
            setViewBackground(toastIcon, icon)
        } else {
            // GONE, not INVISIBLE, so the hidden icon takes up no space in the layout.
            toastIcon.visibility = View.GONE
        }
        toastTextView.setTextColor(textColor)
        toastTextView.text = message
        toastTextView.typeface = Typeface.create(fontFamily, Typeface.NORMAL)
        currentToast!!.view = toastLayout
        currentToast!!.duration = duration
        // The manufacturer check ignores case, so "HUAWEI" also matches. On such devices, if the
        // top activity's focused view is an EditText of type 129, the keyboard is hidden before
        // the toast is returned.
        if(Build.MANUFACTURER.equals("huawei", ignoreCase = true)){
            // currentActivity may be null, and then the keyboard check is skipped.
            val topActivity=ActivityStack.currentActivity
            topActivity?.let {activity->
                val window=activity.window
                val focusedView= window.decorView.findFocus()
                if(focusedView is EditText){
                    // 129 为文本密码输入类型
                    if (focusedView.inputType == 129) {
                        CollectionUtils.hideKeyboard(activity , focusedView)
                    }
                }
            }
        }
        // Returned unshown; the caller decides when to call show().
        return currentToast!!
    }

    /**
     * 创建并返回完全自定义的吐司。您需要自己提供此图标可绘制对象
     */
    @CheckResult
    fun createToast(context: Context, message: String?, icon: Drawable?,
                    @ColorInt textColor: Int, duration: Int, withIcon: Boolean): Toast? {
        // The -1 tint is never used, because shouldTint is passed as false.
        return buildToast(context,
                message,
                icon,
                textColor,
                -1,
                duration,
                withIcon,
                false)
    }

    /**
     * 创建并返回默认的清除吐司。
     */
    @CheckResult
    fun createClearToast(context: Context, message: String?): Toast? {
        return createClearToast(context, message, Toast.LENGTH_SHORT, true)
    }

    /**
     * 创建并返回默认的清除吐司
     *
     * @param duration 可能是 [Toast.LENGTH_SHORT] 或 [Toast.LENGTH_LONG]
     */
    @CheckResult
    fun createClearToast(context: Context, message: String?, duration: Int): Toast? {
        return createClearToast(context, message, duration, true)
    }

    /**
     * 创建并返回默认的清除吐司
     *
     * @param duration 可能是 [Toast.LENGTH_SHORT] 或 [Toast.LENGTH_LONG]
     * @param withIcon 设置为 true 以附加图标，设置 false 以跳过图标
     */
    @CheckResult
    fun createClearToast(context: Context, message: String?, duration: Int, withIcon: Boolean): Toast? {
        // Clear style: white text on a frame tinted colorRed, with the clear icon.
        return buildToast(context,
                message,
                getDrawableCompat(context, R.drawable.base_ic_clear_white_48dp),
                colorWhite,
                colorRed,
                duration,
                withIcon,
                true)
    }

    /**
     * Like the other ForApp variants, this fetches the application context itself.
     */
    fun createClearToastForApp(message: String?, duration: Int, withIcon: Boolean): Toast {
        val context = ContextProvider.requireAppContext()
        return buildToast(context,
                message,
                getDrawableCompat(context, R.drawable.base_ic_clear_white_48dp),
                colorWhite,
                colorRed,
                duration,
                withIcon,
                true)
    }

    /**
     * 显示默认的清除吐司。
     */
    fun showClearToast(message: String?) {
        createClearToast(ContextProvider.requireAppContext(), message)!!.show()
    }

    /**
     * 显示默认的清除吐司
     *
     * @param duration 可能是 [Toast.LENGTH_SHORT] 或 [Toast.LENGTH_LONG]
     */
    fun showClearToast(message: String?, duration: Int) {
        createClearToast(ContextProvider.requireAppContext(), message, duration)!!.show()
    }

    /**
     * 加载 Drawable 的兼容性包装器
     *
     * @param context 用户的 Context
     * @param resId   Drawable 要展开的图标
     */
    fun getDrawableCompat(context: Context, @DrawableRes resId: Int): Drawable? {
        // Context.getDrawable is available from Lollipop onward, and older releases fall back to
        // Resources.getDrawable.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            context.getDrawable(resId)
        } else {
            context.resources.getDrawable(resId)
        }
    }

    /**
     * 创建并返回默认的信息吐司。
     */
    @CheckResult
    fun createInfoToast(context: Context, message: String?): Toast? {
        return createInfoToast(context, message, Toast.LENGTH_SHORT, true)
    }

    /**
     * 创建并返回默认的信息吐司
     *
     * @param duration 可能是 [Toast.LENGTH_SHORT] 或 [Toast.LENGTH_LONG]
     */
    @CheckResult
    fun createInfoToast(context: Context, message: String?, duration: Int): Toast? {
        return createInfoToast(context, message, duration, true)
    }

    /**
     * 创建并返回默认的信息吐司
     *
     * @param duration 可能是 [Toast.LENGTH_SHORT] 或 [Toast.LENGTH_LONG]
     * @param withIcon 设置为 true 以附加图标，设置 false 以跳过图标
     */
    @CheckResult
    fun createInfoToast(context: Context, message: String?, duration: Int, withIcon: Boolean): Toast? {
        // Info style: white text on a frame tinted colorBlue, with the info outline icon.
        return buildToast(context,
                message,
                getDrawableCompat(context, R.drawable.base_ic_info_outline_white_48dp),
                colorWhite,
                colorBlue,
                duration,
                withIcon,
                true)
    }

    fun createInfoToastForApp(message: String?, duration: Int, withIcon: Boolean): Toast {
        val context = ContextProvider.requireAppContext()
        return buildToast(context,
                message,
                getDrawableCompat(context, R.drawable.base_ic_info_outline_white_48dp),
                colorWhite,
                colorBlue,
                duration,
                withIcon,
                true)
    }

    /**
     * 显示默认的信息吐司。
     */
    fun showInfoToast(message: String?) {
        createInfoToast(ContextProvider.requireAppContext(), message)!!.show()
    }

    /**
     * 显示默认的信息吐司
     *
     * @param duration 可能是 [Toast.LENGTH_SHORT] 或 [Toast.LENGTH_LONG]
     */
    fun showInfoToast(message: String?, duration: Int) {
        createInfoToast(ContextProvider.requireAppContext(), message, duration)!!.show()
    }

    /**
     * 创建并返回默认简单吐司。
     */
    @CheckResult
    fun createPlainToast(context: Context, message: String?): Toast? {
        // A plain toast has no icon and no tint, so the frame keeps the color of its resource.
        return createIconToast(context, message, Toast.LENGTH_SHORT, null, false)
    }

    /**
     * 创建 并返回默认简单吐司
     *
     * @param duration 可能是 [Toast.LENGTH_SHORT] 或 [Toast.LENGTH_LONG]
     */
    @CheckResult
    fun createPlainToast(context: Context, message: String?, duration: Int): Toast? {
        return createIconToast(context, message, duration, null, false)
    }

    @CheckResult
    fun createIconToast(context: Context, message: String?, duration: Int, icon: Drawable): Toast? {
        // Every icon variant routes through createToast(Drawable): white text on an untinted
        // frame.
        return createIconToast(context, message, duration, icon, true)
    }

    /**
     * 创建并返回 有具有一定背景颜色的默认图标吐司
     *
     * @param duration 可能是 [Toast.LENGTH_SHORT] 或 [Toast.LENGTH_LONG]
     */
    @CheckResult
    fun createIconToast(context: Context, message: String?, duration: Int, icon: Drawable?, withIcon: Boolean): Toast? {
        return createToast(context,
                message,
                icon,
                colorWhite,
                duration,
                withIcon)
    }

    /**
     *  创建并返回带有一定背景颜色的默认图标吐司
     */
    @CheckResult
    fun createIconToast(context: Context, message: String?, icon: Drawable): Toast? {
        return createIconToast(context, message, Toast.LENGTH_SHORT, icon, true)
    }

    /**
     * When withIcon is false, the icon stays hidden even though the signature requires one.
     */
    fun createIconToastForApp(message: String?, duration: Int, icon: Drawable, withIcon: Boolean): Toast? {
        return createToast(ContextProvider.requireAppContext(),
                message,
                icon,
                colorWhite,
                duration,
                withIcon)
    }

    /**
     * 显示默认的简单吐司。
     */
    fun showPlainToast(message: String?) {
        // Passing a null icon with withIcon false works, because buildToast checks the icon for
        // null only when withIcon is true.
        createIconToast(ContextProvider.requireAppContext(), message, Toast.LENGTH_SHORT, null, false)!!.show()
    }

    /**
     * 显示默认的简单吐司
     *
     * @param duration 可能是 [Toast.LENGTH_SHORT] 或 [Toast.LENGTH_LONG]
     */
    fun showPlainToast(message: String?, duration: Int) {
        createIconToast(ContextProvider.requireAppContext(), message, duration, null, false)!!.show()
    }

    fun showIconToast(message: String?, duration: Int, icon: Drawable) {
        createIconToast(ContextProvider.requireAppContext(), message, duration, icon, true)!!.show()
    }

    /**
     * 显示自定义的图标吐司
     */
    fun showIconToast(message: String?, icon: Drawable) {
        createIconToast(ContextProvider.requireAppContext(), message, Toast.LENGTH_SHORT, icon, true)!!.show()
    }
}
