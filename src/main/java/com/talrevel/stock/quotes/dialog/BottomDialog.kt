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
 * 财务报告期选择底部弹窗: 选项行 (最新, 菜单 1–4, 取消) 在 llOptions 里, 按序号对应报告期.
 * 单季模式下菜单 1–4 为一至四季度, 否则为 年报, 三季报, 中报, 一季报.
 */
class BottomDialog(context: Context, layoutResId: Int) : Dialog(context) {

    val customView: ViewGroup = LayoutInflater.from(context).inflate(layoutResId, null, false) as ViewGroup

    private var singleChecked = false

    init {
        // Bottom-anchored, full-width sheet, as the other bottom dialogs of the app.
        window!!.setGravity(Gravity.BOTTOM)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(customView, RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT))
        window!!.decorView.setPadding(0, 0, 0, 0)
        val attributes = window!!.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = attributes
        setCanceledOnTouchOutside(true)
    }

    /**
     * The rows the caller listens to, in option order; the cancel row is the last child.
     */
    fun getOptionLayout(): ViewGroup = customView.findViewById(R.id.llOptions)

    fun isSingleChecked(): Boolean = singleChecked

    /**
     * Stores the mode of the row being edited and relabels menus 1–4 to match it.
     */
    fun setSingleChecked(checked: Boolean) {
        singleChecked = checked
        if (checked) {
            customView.findViewById<TextView>(R.id.tvMenu1).text = "一季度"
            customView.findViewById<TextView>(R.id.tvMenu2).text = "二季度"
            customView.findViewById<TextView>(R.id.tvMenu3).text = "三季度"
            customView.findViewById<TextView>(R.id.tvMenu4).text = "四季度"
        } else {
            customView.findViewById<TextView>(R.id.tvMenu1).text = "年报"
            customView.findViewById<TextView>(R.id.tvMenu2).text = "三季报"
            customView.findViewById<TextView>(R.id.tvMenu3).text = "中报"
            customView.findViewById<TextView>(R.id.tvMenu4).text = "一季报"
        }
    }
}
