/*
 * Inflates the given layout resource and shows it as a full-width dialog pinned to the bottom of
 * the screen, over a transparent window background. All setup runs in the constructor, so the
 * dialog can be shown right after it is created.
 */
package com.talrevel.stock.keybord

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout

/**
 *  底部弹框
 */
class BottomDialog(context: Context, res: Int) : Dialog(context) {

    /**
     * Root of the inflated layout. It is assigned before initCustomDialogParams runs, which relies
     * on it being non-null.
     */
    var contentLayout: ViewGroup? = null

    init {

        contentLayout = LayoutInflater.from(context).inflate(res, null, false) as ViewGroup
        initCustomDialogParams()
    }

    private fun initCustomDialogParams() {
        val window = window
        window!!.setGravity(Gravity.BOTTOM)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(contentLayout!!, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT))
        // Clears the decor view's default padding so the content reaches both screen edges.
        window.decorView.setPadding(0, 0, 0, 0)
        val layoutParamsForThisDialog = window.attributes
        layoutParamsForThisDialog.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParamsForThisDialog.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParamsForThisDialog
        setCanceledOnTouchOutside(true)
    }
}
