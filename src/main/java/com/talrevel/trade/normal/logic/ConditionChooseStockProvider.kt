/*
 * Builds the stock-picking card of a condition order sheet. `bindView` wires the views and fills a
 * three-column grid with nine quote rows, which stay as "- -" placeholders until `setStockDetail`
 * supplies a detail. A `StockInputWatcher` on `etStockCode` switches between that grid and the
 * search/position lists as the input turns empty or non-empty. Tapping a row in either vertical
 * list calls `onStockSelected`, which forwards to `callback.addStock`, and writes code and name
 * back into the input. `restoreFromOrder` hides the input and shows a buy/sell tag and the order's
 * name instead.
 */
package com.talrevel.trade.normal.logic

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.support.v4.view.MarginLayoutParamsCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.allen.library.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.ui.layout.constraint
import com.talrevel.base.ui.layout.fontStyleMedium
import com.talrevel.base.ui.layout.matchParent
import com.talrevel.base.ui.layout.parentId
import com.talrevel.base.ui.layout.toDp2Px
import com.talrevel.base.ui.layout.toLayoutId
import com.talrevel.base.ui.layout.wrapContent
import com.talrevel.base.util.SpanBuilder
import com.talrevel.trade.R
import com.talrevel.trade.normal.entity.TradeConditionOrder
import com.talrevel.trade.normal.entity.TradeNormalStockDetail
import com.xw.repo.XEditText

open class ConditionChooseStockProvider(context: Context) : BaseConditionProvider(context) {

    /**
     * Created in bindView. isValid reads its lastText, and list clicks push text into it through
     * setStockText.
     */
    lateinit var stockTextWacher: StockInputWatcher

    protected lateinit var trade_tag: SuperButton

    protected lateinit var stock_name: TextView

    lateinit var recyclerView: RecyclerView

    private lateinit var recycler_view_my_position: RecyclerView

    private lateinit var recycler_view_search: RecyclerView

    lateinit var lableStockCode: TextView

    protected lateinit var etStockCode: XEditText

    /**
     * Null or empty input gives "". A value already ending in "%" is returned unchanged, and
     * anything else gets one "%" appended, so "+1.23" becomes "+1.23%".
     */
    private fun appendPercent(s: String?): String {
        return if (s.isNullOrEmpty() || s.endsWith("%")) s ?: "" else "$s%"
    }

    /**
     * Values ending in "%" keep their sign, so "-0.8%" stays as it is. Otherwise one leading sign
     * is dropped, so "-0.50" shows as "0.50" and only the colour marks the direction. Null or
     * empty becomes the "- -" placeholder.
     */
    private fun normalizeRate(value: String?): String? {
        if (value.isNullOrEmpty()) return "- -"
        if (value.endsWith("%")) return value
        if (value.startsWith("+") || value.startsWith("-")) return value.substring(1)
        return value
    }

    /**
     * Chooses a colour from the leading sign alone: "+" gives t0_NC10, "-" gives Base_NC14, and an
     * unsigned or empty value gives t0_NC5. convert also uses it as the fallback when a row
     * carries no colour.
     */
    private fun rateColorOf(updownrate: String?): Int {
        if (updownrate.isNullOrEmpty()) return R.color.t0_NC5
        if (updownrate.startsWith("+")) return R.color.t0_NC10
        if (updownrate.startsWith("-")) return R.color.Base_NC14
        return R.color.t0_NC5
    }

    /**
     * Each row is label, raw value and optional colour resource. The `also` block attaches the
     * adapter to recyclerView with three columns on first access, so recyclerView must already be
     * bound; bindView assigns it before the first setNewData.
     */
    private val stockInfoAdapter by lazy {
        object : BaseQuickAdapter<Triple<String, String?, Int?>, BaseViewHolder>(0) {
            /**
             * The row view is built in code, so the layout id of 0 is never inflated: a horizontal
             * LinearLayout holding a grey label and a medium-weight value 8dp after it.
             */
            override fun getItemView(layoutResId: Int, parent: ViewGroup?): View {
                val layout = LinearLayout(mContext)
                val layoutWidth = matchParent
                // Only positive sizes are converted from dp; MATCH_PARENT and WRAP_CONTENT are
                // negative and pass through. Each assignment replaces the params and copies the
                // other dimension from the previous ones, or 0 if there were none.
                layout.layoutParams = ViewGroup.MarginLayoutParams(
                        if (layoutWidth > 0) layoutWidth.toDp2Px() else layoutWidth,
                        layout.layoutParams?.height ?: 0)
                val layoutHeight = wrapContent
                layout.layoutParams = ViewGroup.MarginLayoutParams(
                        layout.layoutParams?.width ?: 0,
                        if (layoutHeight > 0) layoutHeight.toDp2Px() else layoutHeight)
                layout.setPadding(layout.paddingLeft, 4.toDp2Px(), layout.paddingRight, 4.toDp2Px())
                layout.orientation = LinearLayout.HORIZONTAL

                // 在父布局中垂直居中
                val topParent = parentId
                // Pins the row to the parent's top and bottom. The opposite anchors are set to -1
                // so only one vertical constraint per edge applies.
                layout.layoutParams = layout.layoutParams.constraint { params: ConstraintLayout.LayoutParams ->
                    params.topToTop = topParent.toLayoutId()
                    params.topToBottom = -1
                }
                val bottomParent = parentId
                layout.layoutParams = layout.layoutParams.constraint { params: ConstraintLayout.LayoutParams ->
                    params.bottomToBottom = bottomParent.toLayoutId()
                    params.bottomToTop = -1
                }

                val label = TextView(layout.context)
                // The ids come from fixed strings, so convert can find both views again by passing
                // the same strings to toLayoutId.
                label.id = "stock_lable".toLayoutId()
                val labelWidth = wrapContent
                label.layoutParams = ViewGroup.MarginLayoutParams(
                        if (labelWidth > 0) labelWidth.toDp2Px() else labelWidth,
                        label.layoutParams?.height ?: 0)
                val labelHeight = wrapContent
                label.layoutParams = ViewGroup.MarginLayoutParams(
                        label.layoutParams?.width ?: 0,
                        if (labelHeight > 0) labelHeight.toDp2Px() else labelHeight)
                label.setTextSize(12f)
                label.setTextColor(ContextCompat.getColor(mContext, R.color.trade_c_979dac))
                layout.addView(label)

                val content = TextView(layout.context)
                content.id = "stock_content".toLayoutId()
                val contentWidth = wrapContent
                content.layoutParams = ViewGroup.MarginLayoutParams(
                        if (contentWidth > 0) contentWidth.toDp2Px() else contentWidth,
                        content.layoutParams?.height ?: 0)
                val contentHeight = wrapContent
                content.layoutParams = ViewGroup.MarginLayoutParams(
                        content.layoutParams?.width ?: 0,
                        if (contentHeight > 0) contentHeight.toDp2Px() else contentHeight)
                (content.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                    MarginLayoutParamsCompat.setMarginStart(it, 8.toDp2Px())
                }
                content.setTextSize(12f)
                content.setTypeface(content.typeface, fontStyleMedium)
                layout.addView(content)
                return layout
            }

            /**
             * For the placeholder "- -" the colour is always t0_NC5. Otherwise the row's own
             * colour wins and the sign colour is the fallback. For example ("涨跌幅", "-0.8%",
             * Base_NC14) shows "-0.8%" in Base_NC14, while ("x", "-0.50", null) shows "0.50"
             * coloured by its minus sign.
             */
            override fun convert(helper: BaseViewHolder, item: Triple<String, String?, Int?>?) {
                helper.setText("stock_lable".toLayoutId(), item?.first)
                val valueView = helper.getView<TextView>("stock_content".toLayoutId())
                valueView.text = normalizeRate(item?.second)
                val color = when {
                    "- -" == item?.second -> ContextCompat.getColor(mContext, R.color.t0_NC5)
                    else -> {
                        val colorRes = item?.third ?: rateColorOf(item?.second)
                        ContextCompat.getColor(mContext, colorRes)
                    }
                }
                valueView.setTextColor(color)
            }
        }.also {
            recyclerView.layoutManager = GridLayoutManager(context, 3)
            recyclerView.adapter = it
        }
    }

    /**
     * Lazy, and it reads recycler_view_my_position. That view is assigned only at the end of
     * bindView, so this must not be touched earlier.
     */
    val positionAdapter: BaseQuickAdapter<StockInfo, BaseViewHolder> by lazy {
        newInstanceVerticalAdapter(recycler_view_my_position, false)
    }

    /**
     * Same lazy pattern on recycler_view_search, with the search empty-view text.
     */
    val searchAdapter: BaseQuickAdapter<StockInfo, BaseViewHolder> by lazy {
        newInstanceVerticalAdapter(recycler_view_search, true)
    }

    /**
     * Attaches a StockVerticalAdapter with a vertical LinearLayoutManager to the given list. A tap
     * on a non-null item notifies onStockSelected first and then fills the input with code and
     * name separated by two spaces. The header set as emptyView is shown only while the list has
     * no data.
     */
    private fun newInstanceVerticalAdapter(recyclerView: RecyclerView, isSearch: Boolean): BaseQuickAdapter<StockInfo, BaseViewHolder> {
        val list = StockVerticalAdapter(0)
        recyclerView.layoutManager = LinearLayoutManager(context)
        list.setOnItemClickListener { _, _, position ->
            val item = list.getItem(position)
            if (item != null) {
                onStockSelected(item)
                stockTextWacher.setStockText(String.format("%s  %s", item.absStockCode, item.absStockName))
            }
        }

        val header = TextView(context)
        val headerWidth = matchParent
        header.layoutParams = ViewGroup.MarginLayoutParams(
                if (headerWidth > 0) headerWidth.toDp2Px() else headerWidth,
                header.layoutParams?.height ?: 0)
        // The empty message gets a fixed 56dp height, kept centred.
        header.layoutParams = ViewGroup.MarginLayoutParams(header.layoutParams?.width ?: 0, 56.toDp2Px())
        header.gravity = Gravity.CENTER
        header.text = if (isSearch) "暂无搜索数据" else "暂无持仓数据"
        header.setTextSize(14f)
        header.setTextColor(ContextCompat.getColor(header.context, R.color.t0_NC5))
        header.setTypeface(header.typeface, fontStyleMedium)
        list.emptyView = header
        recyclerView.adapter = list
        return list
    }

    /**
     * With no stock it returns nine "- -" rows with no colour, which convert paints t0_NC5. With a
     * stock, current price and change rate share the sign colour of updownrate, while limit-up,
     * limit-down and the average line get fixed colours. Each limit prefers rasinglimit or
     * limitdown and falls back to upLimit or lowlimit only when the first is null or empty.
     */
    private fun wrapperStock(stock: TradeNormalStockDetail? = null): List<Triple<String, String?, Int?>> {
        return if (stock == null) {
            listOf(
                    Triple("当前价", "- -", null),
                    Triple("涨跌幅", "- -", null),
                    Triple("昨收价", "- -", null),
                    Triple("涨停价", "- -", null),
                    Triple("跌停价", "- -", null),
                    Triple("今开价", "- -", null),
                    Triple("最高价", "- -", null),
                    Triple("最低价", "- -", null),
                    Triple("均价线", "- -", null)
            )
        } else {
            val rateColor = rateColorOf(stock.updownrate)
            val defaultColor = R.color.t0_NC5
            val upLimit = stock.rasinglimit.ifNullOrEmpty { stock.upLimit }
            val lowLimit = stock.limitdown.ifNullOrEmpty { stock.lowlimit }
            listOf(
                    Triple("当前价", stock.nowv, rateColor),
                    Triple("涨跌幅", appendPercent(stock.updownrate), rateColor),
                    Triple("昨收价", stock.preclose, defaultColor),
                    Triple("涨停价", upLimit, R.color.t0_NC10),
                    Triple("跌停价", lowLimit, R.color.Base_NC14),
                    Triple("今开价", stock.openp, defaultColor),
                    Triple("最高价", stock.highp, defaultColor),
                    Triple("最低价", stock.lowp, defaultColor),
                    Triple("均价线", stock.avgvalue, R.color.trade_c_ff9627)
            )
        }
    }

    /**
     * The fallback lambda is evaluated only when the receiver is null or empty; otherwise the
     * receiver is returned unchanged.
     */
    private inline fun String?.ifNullOrEmpty(default: () -> String?): String? {
        return if (isNullOrEmpty()) default() else this
    }

    /**
     * Subclasses can override these hooks to change what selection, reset and search do. By
     * default each one delegates to callback and does nothing when callback is null.
     */
    protected open fun onStockSelected(stock: StockInfo) {
        callback?.addStock(stock)
    }

    // 输入框清空时通知回调刷新
    protected open fun onSearchReset() {
        callback?.refresh()
    }

    // 关键字搜索，自动止损单不搜索
    protected open fun onKeywordSearch(keyword: String?) {
        if (sheetType == ConditionSheetType.AutoStopLoss) return
        callback?.searchStock2(keyword, true)
    }

    /**
     * Replaces all nine grid rows at once. Call it only after bindView, because it triggers the
     * grid's lazy attachment.
     */
    fun setStockDetail(stock: TradeNormalStockDetail) {
        stockInfoAdapter.setNewData(wrapperStock(stock))
    }

    override fun getLayoutId(): Int =
        R.layout.item_trade_cs_create_choose_stock

    /**
     * The placeholder rows are set right after recyclerView is found, which also attaches the
     * grid. In the watcher callback, an empty input shows the grid again, but the search reset and
     * placeholder refill run only when enableClose is true. A non-empty input hides the grid and
     * searches with the current text. Every change makes the text regular when enableClose is
     * true, bold otherwise, and calls clearSearch.
     */
    override fun bindView(view: View) {
        trade_tag = view.findViewById(R.id.trade_tag)
        stock_name = view.findViewById(R.id.stock_name)
        recyclerView = view.findViewById(R.id.recyclerView) as RecyclerView
        lableStockCode = view.findViewById(R.id.lableStockCode) as TextView
        val headerSearch = view.findViewById(R.id.header_search) as TextView
        val searchGroup = view.findViewById(R.id.searchGroup) as Group
        etStockCode = view.findViewById(R.id.etStockCode) as XEditText
        stockInfoAdapter.setNewData(wrapperStock())
        stockTextWacher = StockInputWatcher(etStockCode, { enableClose, isEmpty ->
            if (isEmpty) {
                searchGroup.visibility = GONE
                headerSearch.visibility = GONE
                recyclerView.visibility = VISIBLE
                if (enableClose) {
                    onSearchReset()
                    stockInfoAdapter.setNewData(wrapperStock())
                }
            } else {
                searchGroup.visibility = VISIBLE
                // For StopLoss sheets the header becomes INVISIBLE rather than GONE, so it keeps
                // its space in the layout; the check compares the type values.
                headerSearch.visibility = if (sheetType?.type == ConditionSheetType.StopLoss.type) INVISIBLE else VISIBLE
                recyclerView.visibility = GONE
                onKeywordSearch(etStockCode.text.toString())
            }
            etStockCode.typeface = if (enableClose) Typeface.DEFAULT else Typeface.DEFAULT_BOLD
            callback?.clearSearch()
        })
        etStockCode.addTextChangedListener(stockTextWacher)
        recycler_view_my_position = view.findViewById(R.id.recycler_view_my_position) as RecyclerView
        recycler_view_search = view.findViewById(R.id.recycler_view_search) as RecyclerView

        // On AutoStopLoss sheets, which never search, the search header keeps its place but shows
        // no text.
        if (sheetType == ConditionSheetType.AutoStopLoss) headerSearch.text = ""
    }

    /**
     * Once restoreFromOrder hides the input, the card always counts as valid. Otherwise it needs
     * non-empty text recorded by the watcher.
     */
    override fun isValid(): Boolean {
        if (etStockCode.visibility == VISIBLE) {
            val content = stockTextWacher.lastText
            if (content.isNullOrEmpty()) return false
        }
        return true
    }

    /**
     * Switches from input mode to a read-only summary: only DingShi sheets keep a label, and the
     * hidden input makes isValid pass. The tag reads buy only when callback.selectedCount is 0; a
     * null callback gives null == 0, which is false, so it shows sell. stock_name is left
     * untouched when the order has no stockName.
     */
    override fun restoreFromOrder(order: TradeConditionOrder) {
        if (sheetType == ConditionSheetType.DingShi) {
            lableStockCode.visibility = VISIBLE
            lableStockCode.text = "交易的股票/基金"
        } else
            lableStockCode.visibility = GONE
        etStockCode.visibility = GONE
        trade_tag.visibility = VISIBLE
        stock_name.visibility = VISIBLE
        val isBuy = callback?.selectedCount == 0
        trade_tag.setShapeSolidColor(Color.parseColor(if (isBuy) "#FEE7E7" else "#E8F6EB")).setUseShape()
        trade_tag.text = if (isBuy) "买" else "卖"
        trade_tag.setTextColor(Color.parseColor(if (isBuy) "#F93A3A" else "#1CAA3D"))

        if (!order.stockName.isNullOrEmpty()) {
            // The bold name is followed by the securityId in brackets in grey. The brackets are
            // appended only when the id is non-empty.
            val builder = SpanBuilder.from(order.stockName).setBold()
            if (!order.securityId.isNullOrEmpty()) {
                val text = String.format("(%s)", order.securityId)
                builder.append(text).setForegroundColor(ContextCompat.getColor(context, R.color.trade_c_979dac))
            }
            stock_name.text = builder.build()
        }
    }
}
