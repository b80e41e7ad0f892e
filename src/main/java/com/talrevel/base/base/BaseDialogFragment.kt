package com.talrevel.base.base

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

/**
 * Dialog fragment base: the subclass gives the layout and binds its views in initView. The window
 * is transparent, untitled and as wide as getWidthRatio of the screen width.
 */
abstract class BaseDialogFragment : DialogFragment() {

    protected abstract fun getLayoutId(): Int

    protected abstract fun initView(rootView: View)

    /** Dialog width as a share of the screen width; 0 or less keeps the window's own width. */
    protected open fun getWidthRatio(): Float = 0.85f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(getLayoutId(), container, false)
        initView(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val ratio = getWidthRatio()
        if (ratio > 0) {
            val width = (resources.displayMetrics.widthPixels * ratio).toInt()
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }
}
