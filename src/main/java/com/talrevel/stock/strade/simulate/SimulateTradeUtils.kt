/*
 * Stateless helpers for the simulated-trade screens: they turn trade strings and codes into
 * display text and color values, inflate empty, loading and footer views for lists, and keep a
 * search history in shared storage through SpUtil. Direction comes in two forms, an Int where 2
 * means sell and any other value means buy, and a String where only "卖" after trimming means sell;
 * parseDirection converts the String form into the Int form. The history functions share SP_NAME
 * and SEARCH_KEY, and addSearchHistory reads the whole list, edits it and writes it back.
 */
package com.talrevel.stock.strade.simulate

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatTextView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.base.util.BigDecimalUtils
import com.talrevel.stock.strade.base.util.SpUtil
import com.talrevel.stock.strade.entity.SimulateSearchItemEntity

object SimulateTradeUtils {
    private const val SP_NAME = "sp_simulate_trade"
    private const val SEARCH_KEY = "key_stock_search"

    const val COUNT_LIMIT = 10

    /**
     * 无数据时的默认文字
     */
    @JvmStatic
    fun getStringOrDefault(context: Context, content: String, defaultResId: Int = R.string.strade_default_text): String {
        // Only empty text falls back to the resource string; whitespace-only text is returned as
        // it is.
        return if (TextUtils.isEmpty(content)) context.getString(defaultResId)
        else content
    }

    /**
     * 委托状态的标题，越界时返回空字符串
     */
    @JvmStatic
    fun getDelegateStatusText(context: Context, status: Int): String {
        val array = context.resources.getStringArray(R.array.strade_sim_delegate_status_titles)
        // The status code is used directly as the array index: with a 3-entry array, status 3 or
        // -1 is out of range and gives "".
        return if (status >= 0 && status <= array.size - 1) {
            array[status]
        } else {
            ""
        }
    }

    /**
     * 买入和卖出字体颜色
     */
    @JvmStatic
    fun getDirectionColor(context: Context, direction: Int): Int {
        // Only 2 gets strade_c_00A93B. Every other code, including 0 and 1, gets strade_c_FF424A,
        // in step with getDirectionText.
        return if (direction == 2) {
            ContextCompat.getColor(context, R.color.strade_c_00A93B)
        } else {
            ContextCompat.getColor(context, R.color.strade_c_FF424A)
        }
    }

    /**
     * 买入卖出状态
     */
    @JvmStatic
    fun getDirectionText(context: Context, direction: Int): String {
        return if (direction == 2) {
            context.getString(R.string.strade_sell_out)
        } else {
            context.getString(R.string.strade_buy_in)
        }
    }

    /**
     * 委托买入卖出列表的颜色
     */
    @JvmStatic
    fun getSellOrBuyColor(context: Context, direction: String): Int {
        // Surrounding whitespace is ignored, so " 卖 " counts as sell. Any other text, including an
        // empty string, gets the buy color.
        return if (direction.trim() == "卖") {
            ContextCompat.getColor(context, R.color.strade_c_00A93B)
        } else {
            ContextCompat.getColor(context, R.color.strade_c_FF424A)
        }
    }

    /**
     * 委托买入卖出背景颜色
     */
    @JvmStatic
    fun getSellOrBuyBgColor(context: Context, direction: String): Int {
        return if (direction.trim() == "卖") {
            ContextCompat.getColor(context, R.color.strade_c_00A93B_12)
        } else {
            ContextCompat.getColor(context, R.color.strade_c_FF424A_12)
        }
    }

    /**
     * 涨跌幅的颜色
     */
    @JvmStatic
    fun getChangeColor(context: Context, content: String, defaultColorResId: Int = R.color.strade_c_20202A): Int {
        return if (TextUtils.isEmpty(content)) {
            ContextCompat.getColor(context, defaultColorResId)
        } else if (content.contains("-")) {
            ContextCompat.getColor(context, R.color.strade_c_00A93B)
        } else if (content.contains("+")) {
            ContextCompat.getColor(context, R.color.strade_c_FF424A)
        } else {
            ContextCompat.getColor(context, defaultColorResId)
        }
    }

    /**
     * 百分比变色
     */
    @JvmStatic
    fun getChangeColorByPercent(context: Context, content: String?, defaultColorResId: Int = R.color.strade_c_20202A): Int {
        return if (TextUtils.isEmpty(content)) {
            ContextCompat.getColor(context, defaultColorResId)
        } else if (content!!.contains("-")) {
            ContextCompat.getColor(context, R.color.strade_c_00A93B)
        } else try {
            if (content.replace("%", "").toDouble() > 0) {
                ContextCompat.getColor(context, R.color.strade_c_FF424A)
            } else {
                ContextCompat.getColor(context, defaultColorResId)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            ContextCompat.getColor(context, defaultColorResId)
        }
    }

    /**
     * 滚动portfolio字体的颜色
     */
    @JvmStatic
    fun getContentColor(context: Context, content: String): Int {
        // The color depends only on whether content is empty, not on its value.
        return if (TextUtils.isEmpty(content)) {
            ContextCompat.getColor(context, R.color.strade_c_9999A3)
        } else {
            ContextCompat.getColor(context, R.color.strade_c_00A93B)
        }
    }

    /**
     * 根据状态名字动态创建一个空的View
     */
    @JvmStatic
    fun createEmptyView(mContext: AppCompatActivity, view: View, emptyText: String = ""): View {
        // The parent is used only for layout params, since attachToRoot is false. The view passed
        // in must already have a ViewGroup parent, or the cast throws. An empty emptyText leaves
        // the layout's own text in place.
        val emptyView = mContext.layoutInflater.inflate(R.layout.strade_view_empty, view.parent as ViewGroup, false)
        if (!TextUtils.isEmpty(emptyText)) {
            val actv = emptyView.findViewById<View>(R.id.strade_empty_actv) as AppCompatTextView
            actv.text = emptyText
        }
        return emptyView
    }

    /**
     * 根据状态名字动态创建一个Loading的View
     */
    @JvmStatic
    fun createLoadingView(mContext: AppCompatActivity, view: View, emptyText: String = ""): View {
        // This reuses the strade_empty_actv id from the empty layout and has the same parent
        // requirement.
        val emptyView = mContext.layoutInflater.inflate(R.layout.strade_view_loading, view.parent as ViewGroup, false)
        if (!TextUtils.isEmpty(emptyText)) {
            val actv = emptyView.findViewById<View>(R.id.strade_empty_actv) as AppCompatTextView
            actv.text = emptyText
        }
        return emptyView
    }

    /**
     * 根据状态名字动态创建一个没有数据的底部数据标识线的View
     */
    @JvmStatic
    fun createFooterView(mContext: AppCompatActivity, view: View): View {
        return mContext.layoutInflater.inflate(R.layout.strade_view_footer, view.parent as ViewGroup, false)
    }

    /**
     * 获取搜索的历史记录
     */
    @JvmStatic
    fun getSearchHistory(context: Context): ArrayList<SimulateSearchItemEntity> {
        // A missing key yields null, which becomes a new empty list. The stored object is cast to
        // the list type without a check.
        return SpUtil.getObject(context, SP_NAME, SEARCH_KEY) as ArrayList<SimulateSearchItemEntity>?
                ?: arrayListOf()
    }

    /**
     * 清除搜索的历史记录
     */
    @JvmStatic
    fun clearSearchHistory(context: Context) {
        SpUtil.remove3(context, SP_NAME, SEARCH_KEY)
    }

    /**
     * 添加一个搜索的历史记录
     */
    @JvmStatic
    fun addSearchHistory(context: Context, newItem: SimulateSearchItemEntity) {
        // Entries are deduplicated by innercode: the first entry with the same code is removed,
        // then the new item goes to the front. For example, [A,B,C] plus B gives [B,A,C].
        val searchHistoryList = getSearchHistory(context)
        var innerCodeIndex: Int = -1
        for (i in 0 until searchHistoryList.size) {
            val item = searchHistoryList[i]
            if(item.innercode == newItem.innercode){
                innerCodeIndex = i
                break
            }
        }
        // An index of -1 means there was no match, so nothing is removed.
        if(innerCodeIndex >= 0 && innerCodeIndex < searchHistoryList.size) {
            searchHistoryList.removeAt(innerCodeIndex)
        }
        searchHistoryList.add(0, newItem)
        // Only the newest 20 entries are stored; at 21 entries the last one, index 20, is dropped.
        // The subList view is copied into a new ArrayList before it is stored.
        SpUtil.putObject(context, SP_NAME, SEARCH_KEY,
            if (searchHistoryList.size > 20) ArrayList(searchHistoryList.subList(0, 20)) else searchHistoryList)
    }

    /**
     * 解析买入卖出的状态
     */
    //1买入,2卖出
    @JvmStatic
    fun parseDirection(direction: String): Int {
        return if (direction.trim() == "卖") 2 else 1
    }

    /**
     * 格式化数字
     */
    @JvmStatic
    fun formatValueOrDefault(context: Context, content: String): String {
        return if (TextUtils.isEmpty(content)) {
            context.getString(R.string.strade_default_text)
        } else {
            // Both signs are stripped, so "-1.20" yields "1.20". A value that compares equal to
            // zero, such as "+0.00", shows the default text instead.
            val value = content.replace("-", "").replace("+", "")
            if (BigDecimalUtils.compare(value, "0") == 0) {
                context.getString(R.string.strade_default_text)
            } else {
                value
            }
        }
    }

    /**
     * 设置(买入)卖出的背景色
     */
    @JvmStatic
    fun getTradeTypeColor(context: Context, tradeType: Int): Int {
        return when (tradeType) {
            // Only 2 gets strade_c_458CF5; any other tradeType gets strade_c_FF424A.
            2 -> ContextCompat.getColor(context, R.color.strade_c_458CF5)
            else -> ContextCompat.getColor(context, R.color.strade_c_FF424A)
        }
    }

    /**
     * 获取红色字体
     */
    @JvmStatic
    fun getContentRedColor(context: Context, content: String): Int {
        return if (TextUtils.isEmpty(content)) {
            ContextCompat.getColor(context, R.color.strade_c_9999A3)
        } else {
            ContextCompat.getColor(context, R.color.strade_c_FF424A)
        }
    }

    /**
     * 设置文字，且保持光标
     */
    @JvmStatic
    fun setTextKeepCursor(editText: AppCompatEditText, content: String) {
        // 设置新的文本
        editText.setText(content)
        // 如果获得焦点
        if (editText.isFocused) {
            // The cursor is moved to the end of the new text only when the field has focus. Any
            // exception is printed and ignored, and the text set above stays.
            try {
                // 设置光标
                editText.setSelection(content.length)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

}
