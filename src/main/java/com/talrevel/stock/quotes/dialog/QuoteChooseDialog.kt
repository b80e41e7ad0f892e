/*
 * Shows an inflated layout as a dialog pinned to the bottom, full width, over a transparent
 * background, which closes when the user touches outside it. customView is declared before the
 * init block, so it is inflated before initWindow passes it to setContentView. setMenuLabels
 * rewrites four menu labels in that layout and records in singleMode which set is shown.
 */
package com.talrevel.stock.quotes.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView
import com.talrevel.stock.R

/**
 * 行情选择弹窗
 */
class QuoteChooseDialog (context: Context,layoutResId : Int) : Dialog(context) {

    /**
     * It is inflated with no parent, so the layout parameters passed to setContentView decide its
     * size.
     */
    var customView: ViewGroup = LayoutInflater.from(context).inflate(layoutResId, null, false) as ViewGroup
    var singleMode : Boolean = false

    init {
        initWindow()
    }

    private fun initWindow() {
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(customView, RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT))
        // Zeroing the decor view's padding lets the content reach the screen edges.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val attributes = window!!.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        // The modified attributes are assigned back so that the new width and height take effect.
        window!!.attributes = attributes
        setCanceledOnTouchOutside(true)
    }

    /**
     * When isSingle is true, tvMenu1 to tvMenu4 read first to fourth quarter in order. When it is
     * false they run in reverse: annual, third-quarter, interim, then first-quarter report.
     */
    fun setMenuLabels(isSingle:Boolean){
        singleMode = isSingle
        if (isSingle){
            customView.findViewById<TextView>(R.id.tvMenu1).text = "一季度"
            customView.findViewById<TextView>(R.id.tvMenu2).text = "二季度"
            customView.findViewById<TextView>(R.id.tvMenu3).text = "三季度"
            customView.findViewById<TextView>(R.id.tvMenu4).text = "四季度"
        }else{
            customView.findViewById<TextView>(R.id.tvMenu4).text = "一季报"
            customView.findViewById<TextView>(R.id.tvMenu3).text = "中报"
            customView.findViewById<TextView>(R.id.tvMenu2).text = "三季报"
            customView.findViewById<TextView>(R.id.tvMenu1).text = "年报"

        }
    }
}
