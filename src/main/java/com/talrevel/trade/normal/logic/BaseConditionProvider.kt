/*
 * Base class for the sections of a condition-order form. A subclass gives a layout id, binds its
 * views in bindView, styles them by trade side in applyStyle, checks input in isValid, writes
 * request fields in appendParams and refills its views in restoreFromOrder. The trade side comes
 * from the callback: when its selectedCount is 0 the side is buy. So assignCallback must run
 * before applyStyle or any drawable helper; without a callback the sell-side (blue) variants are
 * used. The class also gives subclasses shared helpers for labels, zero padding, date text and
 * bold-on-input styling.
 */
package com.talrevel.trade.normal.logic

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeConditionOrder

/**
 * 条件单表单区域的抽象基类
 */
open abstract class BaseConditionProvider(context: Context) {
    var context: Context
    protected var sheetType: ConditionSheetType? = null
    /**
     * Null until assignCallback is called, and isBuySide treats null as the sell side.
     */
    protected var callback: ConditionSheetCallback? = null
    /**
     * 初始化块
     */
    init {
        this.context = context
    }

    /**
     * 绑定布局中的View
     */
    open fun bindView(itemview: View) {

    }

    /**
     * 按买卖方向设置控件样式
     */
    open fun applyStyle() {}


    /**
     * view对应的布局id
     */
    abstract fun getLayoutId(): Int

    /**
     * sheetview的合法判断
     */
    open fun isValid(): Boolean = true

    /**
     * 附加参数
     * @param param 原始参数
     * @param isAddType 是否为新增操作
     */
    open fun appendParams(param: HashMap<String, Any>, isAddType: Boolean) {

    }

    /**
     * 从Order反映射出界面效果
     * @param order 订单对象
     */
    abstract fun restoreFromOrder(order: TradeConditionOrder)

    /**
     * 买入方向的即时委托文本
     */
    protected val commissionBuyLables: List<String> by lazy {
        // Built on first access only; formatLabel("即时%s一", 0) gives "即时买一", and so on for the five
        // levels.
        listOf(formatLabel("即时%s一", 0),
                formatLabel("即时%s二", 0),
                formatLabel("即时%s三", 0),
                formatLabel("即时%s四", 0),
                formatLabel("即时%s五", 0))
    }
    /**
     * 卖出方向的即时委托文本
     */
    protected val commissionSellLables: List<String> by lazy {
        // Same templates as the buy list, with saleType 1 so each %s becomes 卖.
        listOf(formatLabel("即时%s一", 1),
                formatLabel("即时%s二", 1),
                formatLabel("即时%s三", 1),
                formatLabel("即时%s四", 1),
                formatLabel("即时%s五", 1))
    }

    /**
     * 格式化文字
     * @param   label    带%s的文本模板
     * @param   saleType 动作类型，0为买，其他为卖
     * @return  格式化后的字段
     */
    private fun formatLabel(label:String, saleType:Int): String {
        // Only 0 means buy; any other saleType, such as 1 or -1, picks 卖.
        return String.format(label,if (saleType == 0) "买" else "卖")
    }

    /**
     * 为两位数时补零
     */
    protected fun twoDigits(number: Int): String {
        // Pads numbers below 10 only: 5 gives "05", while 12 stays "12".
        return if (number < 10) "0$number" else "$number"
    }

    /**
     * 委托方式选择框的图标
     */
    protected fun commissionDrawable(): Drawable? {
        // Uses the default selector on the buy side and the _blue selector otherwise, which
        // includes the case where there is no callback yet.
        return if (isBuySide())
            ContextCompat.getDrawable(context, R.drawable.trade_selector_cs_commission_way)
        else
            ContextCompat.getDrawable(context, R.drawable.trade_selector_cs_commission_way_blue)
    }

    /**
     * 是否为买入方向
     */
    protected fun isBuySide(): Boolean {
        return callback != null && callback!!.selectedCount == 0
    }

    /**
     * 设置radio绘制
     */
    protected fun setLeftDrawable(view: TextView, leftDrawable: Drawable?) {
        // API 17 and up uses the relative (start) slot, so the icon follows right-to-left layouts;
        // older versions fall back to the plain left slot.
        if (Build.VERSION.SDK_INT >= 17) {
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null)
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null)
        }
    }


    /**
     * Makes the watched field bold while it holds text and sets it back to normal once it is
     * empty.
     */
    private class BoldOnInputWatcher(
            private val view: TextView
    ) : TextWatcher {

        override fun afterTextChanged(p0: Editable?) {

        }

        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
            // Null text counts as length 0, so the field gets the normal style.
            if (text?.run { length } ?: 0 > 0) {
                view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }

    }

    /**
     * 分配变量
     */
    fun assignSheetType(filter: ConditionSheetType) {
        sheetType = filter
    }

    fun assignCallback(cb: ConditionSheetCallback) {
        callback = cb
    }

    /**
     * 日期转换
     */
    protected fun normalizeDate(date: String): String {
        // Turns "X年Y月Z日" into "X-Y-Z"; text without these characters is returned unchanged.
        return date.replace("年", "-").replace("月", "-").replace("日", "")
    }

    /**
     * 有输入时文字加粗
     */
    protected fun addBoldOnInput(view: TextView) {
        // Each call adds a new watcher, so calling this twice on the same view registers two
        // watchers.
        view.addTextChangedListener(BoldOnInputWatcher(view))
    }

}
