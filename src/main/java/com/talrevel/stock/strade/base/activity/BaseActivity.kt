/*
 * Base class for the app's screens. onCreate records the class name for lifecycle logging and
 * stores the activity as context. It then inflates the layout when getLayoutId is positive and
 * calls initView, so subclasses build their views there. The drawable, color, toast and
 * requireContext helpers read the stored context, so they work only after onCreate has assigned
 * it. getResources hands out resources reset to a default configuration, which stops text size
 * from following the system font scale.
 */
package com.talrevel.stock.strade.base.activity

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.annotation.ArrayRes
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.text.TextUtils
import com.talrevel.stock.strade.base.util.DimensionUtils
import com.talrevel.stock.strade.base.util.KeyboardUtils
import com.talrevel.stock.strade.base.util.LogUtils
import com.talrevel.stock.strade.base.util.ToastUtil

/**
 * activity基类
 */
abstract class BaseActivity : AppCompatActivity() {
    protected lateinit var context: AppCompatActivity
    private lateinit var className: String
    /**
     * 获取界面布局Id
     *
     * @return - 界面布局Id
     */
    abstract fun getLayoutId(): Int

    open fun initView(savedInstanceState: Bundle?) {}

    protected fun getStringArray(@ArrayRes arrayId: Int): Array<String> {
        // If the resources come back null, an empty array is returned instead of throwing.
        return resources?.getStringArray(arrayId) ?: arrayOf()
    }

    /**
     * dp 转px
     */
    protected fun dpToPx(dpValue: Float): Int {
        return DimensionUtils.dpToPx(dpValue)
    }

    /**
     * 获取图片
     */
    protected fun drawable(@DrawableRes drawableId: Int): Drawable? {
        return ContextCompat.getDrawable(context, drawableId)
    }

    /**
     * 获取颜色
     */
    protected fun color(@ColorRes colorId: Int): Int {
        return ContextCompat.getColor(context, colorId)
    }

    /**
     * Every call resets the shared Resources to a default Configuration, whose font scale is 1, so
     * sp sizes ignore the system setting. setToDefaults also clears the other configuration
     * fields, such as locale.
     */
    override fun getResources(): Resources? {
        val resources = super.getResources()
        kotlin.run {
            //禁止应用字体大小跟随系统变化
            val configuration = Configuration()
            configuration.setToDefaults()//设置默认
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    protected fun requireContext(): AppCompatActivity {
        return context
    }

    protected fun showToast(content: String) {
        if (TextUtils.isEmpty(content)) return
        ToastUtil.showToast(context, content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // className is assigned first because every lifecycle log line, including the one in
        // onDestroy, reads it.
        className = javaClass.name
        LogUtils.I(className, "Activity ${className} onCreate")
        super.onCreate(savedInstanceState)
        context = this
        // A layout id of zero or less skips setContentView, which leaves the subclass to set its
        // content itself in initView.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId())
        }
        initView(savedInstanceState)
    }

    override fun onDestroy() {
        LogUtils.I(className, "Activity ${className} onDestroy")
        super.onDestroy()
    }

    override fun onPause() {
        LogUtils.I(className, "Activity ${className} onPause")
        super.onPause()
        // The soft keyboard is hidden on every pause, after the framework's own onPause has run.
        KeyboardUtils.hideKeyboard(context)
    }

    override fun onResume() {
        LogUtils.I(className, "Activity ${className} onResume")
        super.onResume()
    }

    override fun onStop() {
        LogUtils.I(className, "Activity ${className} onStop")
        super.onStop()
    }
}
