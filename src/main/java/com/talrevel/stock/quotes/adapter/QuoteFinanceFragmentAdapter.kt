/*
 * Binds a RecyclerView of financial-report cards, where each QuoteFinanceBean's itemType picks a
 * single-bar graph, a double-bar graph or a text table of indicators. convert fills the shared
 * header (title, next link and tab grid) and then hands off to the per-type binder. That binder
 * reads values from the bean's period groups by reflection, using the field name that
 * currentContentType selects from QuoteFinanceDataBean.list. Display state lives on each bean
 * (currentContentType, currentShowType, checked, showInfo), so tab clicks, the period dialog and
 * the checkbox only change the bean and request a rebind. The one shared dialog finds its target
 * row through currentPosition, which showDialog must set before it opens, and tabsCache keeps tab
 * lists per type so their selection flags survive rebinding.
 */
package com.talrevel.stock.quotes.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.kotlinData.QuoteFinanceBean
import com.talrevel.stock.data.entity.kotlinData.QuoteFinanceDataBean
import com.talrevel.stock.data.entity.kotlinData.TabBean
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.quotes.dialog.BottomDialog
import com.talrevel.stock.ui.component.DoubleBarGraphView
import com.talrevel.stock.ui.component.SingleBarGraphView

class QuoteFinanceFragmentAdapter(data: MutableList<QuoteFinanceBean>) : BaseMultiItemQuickAdapter<QuoteFinanceBean, BaseViewHolder>(data) {

    /**
     * Built lazily on the first showDialog and then reused by every row; its option listeners are
     * attached once in createChooseDialog and find their target row through currentPosition.
     */
    private val dialog: BottomDialog by lazy { createChooseDialog() }

    /**
     * Adapter position of the row whose menu opened the dialog; showDialog writes it and the
     * dialog's option listener reads it, so it always refers to the most recent opener.
     */
    private  var currentPosition = 0
    /**
     * Optional receiver for taps on a row's tvNext view; while it is null those taps do nothing.
     */
    private var nextClickListener:OnNextClickListener? = null

    companion object {
        /**
         * 累加类型
         */
        private val cumulativeTypes = arrayOf(0, 10, 16, 18, 20)

         /**
          * Returns the same array instance rather than a copy, so a caller that writes to it
          * changes which content types showSingleGraph treats as cumulative.
          */
         fun getTypes() = cumulativeTypes
         }

    /**
     * Registers layouts for itemType 0, 1 and 2; convert switches on the same three values, and a
     * card of any other itemType gets only the shared header.
     */
    init {
        addItemType(0, R.layout.item_quote_finance_singlegraph)
        addItemType(1, R.layout.item_quote_finance_doublegraph)
        addItemType(2, R.layout.item_quote_finance_more)
    }

    /**
     * Tab lists keyed by item type and filled by getTabs; because the same TabBean objects are
     * reused, the enable flags set in convertTabs persist across rebinds and convertSingleGraph
     * reads them again.
     */
    private  val tabsCache = SparseArray<MutableList<TabBean>>()

    private fun showDialog(position: Int, item: QuoteFinanceBean) {
        // Must be stored before show(), because the option listener reads it later to find the
        // row.
        currentPosition = position
        // Copies this row's checked flag into the dialog's single toggle, since the shared dialog
        // may still hold another row's state.
        dialog.setSingleChecked(item.checked)
        dialog.show()
    }

    /**
     * 展示关键信息表格
     */
    private fun showKeyTable(rvData: RecyclerView, ivMoreData: ImageView, data: List<List<QuoteFinanceDataBean>>, periodValues: MutableList<List<Float>>, growthRates: MutableList<Float>, endType: Int) {
        // The collapsed view holds only the last period group; data.last() throws
        // NoSuchElementException if data is empty.
        val list = arrayListOf<List<QuoteFinanceDataBean>>(data.last())

        // Backing list of the inner adapter; the expand toggle below swaps its contents in place
        // and then notifies, so the adapter never needs replacing.
        val arrayList = arrayListOf<List<QuoteFinanceDataBean>>()
        arrayList.addAll(list)
        // A reverse layout draws position 0 at the bottom, so when the table is expanded the last
        // group in data appears at the top.
        rvData.layoutManager = LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,true)


        rvData.adapter = object : BaseQuickAdapter<List<QuoteFinanceDataBean>, BaseViewHolder>(R.layout.item_fanance_content, arrayList) {
            override fun convert(helper: BaseViewHolder, data: List<QuoteFinanceDataBean>) {

                try {
                    if (!data.isNullOrEmpty()) {
                        // Maps a row to its entry in periodValues and growthRates, which hold one
                        // entry per group. Collapsed with five groups, position 0 gives 0 + 5 - 1
                        // = 4, the last group; expanded with five rows, the position equals the
                        // index.
                        val index = helper.adapterPosition + periodValues.size - arrayList.size
                        helper.setText(R.id.tvDate,data.last().name)
                        // endType 0 shows the group total as an amount; any other endType (1 for
                        // percentage content) shows only the group's last value as a percent.
                        helper.setText(R.id.tvData,if (endType == 0) QuoteFormat.formatAmount(periodValues[index].sum()) else QuoteFormat.formatPercent(periodValues[index].last()))
                        helper.setText(R.id.tvDataRate,QuoteFormat.formatPercent(growthRates[index]))
                        helper.setTextColor(R.id.tvDataRate,StockDisplayUtils.riseFallColor(growthRates[index]))
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }

            }
        }
        ivMoreData.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // A size of one means collapsed, so the click expands to every group; with a
                // single group both states have size one, so every click takes this branch.
                if (arrayList.size == 1){
                    arrayList.clear()
                    arrayList.addAll(data)
                    ivMoreData.setImageResource(R.drawable.stock_info_deep_up)
                }else{
                    arrayList.clear()
                    arrayList.addAll(list)
                    ivMoreData.setImageResource(R.drawable.stock_info_deep_down)
                }
                // The inner adapter shares arrayList, so a full refresh is enough to show the
                // swapped contents.
                rvData.adapter?.notifyDataSetChanged()
            }

        })
    }

    /**
     * 展示单个图形图表
     *
     * @param tvEmpty 空占位
     * @param svGraph 图表
     */
    private fun showSingleGraph(tvEmpty: TextView, tvContent: TextView, ivMoreData: ImageView, rvData: RecyclerView, svGraph: SingleBarGraphView, item: QuoteFinanceBean) {
        // Each element is one period group (a list of beans) for the current show type; each group
        // yields one bar set, one x label and one growth value.
        val quarterData = item.getQuarterData(item.currentShowType)
        val listData = mutableListOf<List<Float>>()
        val listData1 = mutableListOf<Float>()
        val xData = mutableListOf<String>()
        val xxData = mutableListOf<String>()
        // Number of groups seen so far; it is compared with the sizes of xData and listData1 so
        // that each group adds exactly one label and one growth value.
        var count = 0
        quarterData.forEach { list ->
            count++
            val innerData = mutableListOf<Float>()
            // Previous running total within this group, reset for every group so the differencing
            // starts from zero.
            var last = 0f
            list.forEach { quoteFinanceDataBean ->
                val cls = quoteFinanceDataBean::class.java
                // The field name comes from QuoteFinanceDataBean.list at the current content type;
                // a null field becomes the text "null", and toFloat then throws
                // NumberFormatException.
                val field = cls.getDeclaredField(QuoteFinanceDataBean.list[item.currentContentType])
                field.isAccessible = true
                val value = field.get(quoteFinanceDataBean).toString().toFloat()
                if (cumulativeTypes.contains(item.currentContentType)) {
                    // Turns running totals into per-period amounts: 10, 25, 45 become 10, 15, 20.
                    innerData.add(value - last)
                    last = value
                } else{
                    innerData.add(value)
                }

            }
            // Cumulative content keeps every per-period amount of the group; other content keeps
            // only the group's last value, and last() throws on an empty group.
            if (cumulativeTypes.contains(item.currentContentType)){
                listData.add(innerData)
            }else{
                listData.add(arrayListOf(innerData.last()))
            }
            // Walks the group backwards from its last bean to the first bean whose endDate is
            // longer than four characters, and takes the growth value and labels from that bean
            // only.
            for (i in list.size - 1 downTo 0) {
                if ((list[i].endDate?.length ?: 0) > 4) {
                    val cls = QuoteFinanceDataBean::class.java
                    // The field just after the content field in QuoteFinanceDataBean.list is read
                    // as the growth figure shown as 同比增长.
                    val field = cls.getDeclaredField(QuoteFinanceDataBean.list[item.currentContentType + 1])
                    field.isAccessible = true
                    val value = field.get(list[i]).toString().toFloat()
                    listData1.add(value)
                    // xData holds short axis labels and xxData the full labels used in tooltips;
                    // endYear % 100 drops the leading digits with no zero padding, so a year
                    // ending in 05 gives "5".
                    if (item.currentShowType == 0) {
                        if (item.checked) {
                            xData.add((list[i].endYear % 100).toString() + list[i].getSimpleType(list[i].types + 4))
                            xxData.add(list[i].endYear.toString() + list[i].getType(list[i].types + 4))
                        } else {
                            xData.add(list[i].simpleName)
                            xxData.add(list[i].name)

                        }
                    } else {
                        xData.add((list[i].endYear % 100).toString() + list[i].getSimpleType(item.currentShowType))
                        xxData.add(list[i].endYear.toString() + list[i].getType(item.currentShowType))

                    }
                    break
                } else {
                    // Reached only when no bean qualified. A fallback label (the short one from
                    // the last bean, the full one from the first) and a zero growth value are
                    // added once, keeping both lists at one entry per group.
                    if (i == 0) {
                        if (xData.size != count) {
                            xData.add(list.last().simpleName)
                            xxData.add(list[i].name)
                        }
                        if (listData1.size != count) {
                            listData1.add(0f)
                        }
                    }
                }
            }
        }
        // The graph is drawn only if some bar or growth value is non-zero; otherwise the
        // placeholder shows and the key table is not rebuilt.
        var isEmpty = true
        listData.forEach { list ->
            list.forEach {
                if (it != 0f) {
                    isEmpty = false
                }
            }
        }
        listData1.forEach {
            if (it != 0f) {
                isEmpty = false
            }
        }

        if (isEmpty) {
            svGraph.visibility = View.INVISIBLE
            tvEmpty.visibility = View.VISIBLE
        } else {
            svGraph.visibility = View.VISIBLE
            tvEmpty.visibility = View.INVISIBLE
            var type = 0
            // Content types 2, 6 and 14 are type-0 tab positions 1, 3 and 7, the tabs whose unit
            // is %. So type 1 marks percentage content for both the graph and the key table.
            if (item.currentContentType == 2 || item.currentContentType == 6 || item.currentContentType == 14) {
                type = 1
            }

            svGraph.setData(listData, xData, listData1, true, type)
            svGraph.setOnItemClickListener(object : SingleBarGraphView.SingleBarClickListener {
                override fun onItemClick(position: Int, x: Int, y: Int) {
                    item.showInfo = true
                    tvContent.visibility = View.VISIBLE
                    // A tooltip shown for the first time waits 200 ms before being positioned,
                    // because the runnable reads its measured size after the new text is set; a
                    // tooltip that already has text moves at once.
                    var time: Long = 200
                    if (!TextUtils.isEmpty(tvContent.text)) {
                        time = 0
                    }
                    val s = SpannableStringBuilder()
                    // Turns the content type into a tab index: each range starts at its base and
                    // uses two content types per tab, so 18 gives (18 - 16) / 2 = 1 and 42 gives
                    // (42 - 40) / 2 = 1.
                    val currentContentType = when {
                        item.currentContentType < 16 -> {
                            item.currentContentType / 2
                        }
                        item.currentContentType < 22 -> {
                            (item.currentContentType - 16) / 2
                        }
                        item.currentContentType < 34 -> {
                            (item.currentContentType - 22) / 2
                        }
                        item.currentContentType < 40 -> {
                            (item.currentContentType - 34) / 2
                        }
                        item.currentContentType < 46 -> {
                            (item.currentContentType - 40) / 2
                        }
                        else -> {
                            (item.currentContentType - 46) / 2
                        }
                    }
                    val periodValues = listData[position]
                    // item.data[0] throws IndexOutOfBoundsException when the bean has no data, and
                    // the tab list must be longer than the computed index.
                    val tabBean = getTabs(item.type,item.data[0].isFinanceCompany)[currentContentType]
                    // Cumulative content shows the group total, its growth and one line per period
                    // amount; indexes 3 and above are all labelled 四季度.
                    if (getTypes().contains(item.currentContentType)) {
                        s.append(xxData[position])
                        s.append("：${QuoteFormat.formatAmount(listData[position].sum())}")
                        s.append("\r\n")
                        s.append("同比增长：")
                        appendValue(s, listData1[position])
                        for (index in 0 until periodValues.size) {
                            val quarterString = when (index) {
                                0 -> {
                                    "一季度"
                                }
                                1 -> {
                                    "二季度"
                                }
                                2 -> {
                                    "三季度"
                                }
                                else -> {
                                    "四季度"
                                }
                            }
                            s.append("\r\n")
                            s.append("${quarterString}：${QuoteFormat.formatByUnit(periodValues[index], tabBean.end)}")
                        }

                    } else {
                        s.append(xxData[position])
                        s.append("\r\n")
                        s.append("${tabBean.name}(${tabBean.end})：${QuoteFormat.formatByUnit(listData[position].sum(), tabBean.end)}")
                        s.append("\r\n")
                        s.append("同比增长：")
                        appendValue(s, listData1[position])
                    }
                    tvContent.text = s
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            // Clamps the tooltip so its bottom stays inside the graph, then places
                            // its left edge at the bar's centre, moving it to the left of the
                            // centre if it would run past the right edge.
                            var top = y
                            val tooltipBottom = top + tvContent.measuredHeight
                            if (tooltipBottom > svGraph.measuredHeight) {
                                top = svGraph.measuredHeight - tvContent.measuredHeight
                            }
                            val rectF = svGraph.rectList[position]
                            var left = rectF.left + rectF.width() / 2
                            val tooltipRight = left + tvContent.measuredWidth
                            if (tooltipRight > svGraph.measuredWidth) {
                                // For example, a bar at left 300 with width 40 has its centre at
                                // 320; a 200-wide tooltip in a 480-wide graph would end at 520, so
                                // left becomes 120.
                                left = rectF.left + rectF.width() / 2 - tvContent.measuredWidth
                            }
                            // Both translations animate from where the tooltip currently is, so
                            // moving between bars slides it instead of making it jump.
                            val animationX = ObjectAnimator.ofFloat(tvContent, "translationX", tvContent.translationX, left.toFloat())
                            val animationY = ObjectAnimator.ofFloat(tvContent, "translationY", tvContent.translationY, top.toFloat())
                            val animatorSet = AnimatorSet()
                            animatorSet.playTogether(animationX, animationY)
                            animatorSet.duration = 500
                            animatorSet.start()

                        }
                    }, time)
                }

                override fun onItemCancel() {
                    // Clearing showInfo keeps the tooltip hidden on a later rebind, through
                    // setVisible in convertSingleGraph.
                    item.showInfo = false
                    tvContent.visibility = View.INVISIBLE
                }

            })
            // Passes the same per-group lists the graph uses, so table rows and bars stay in step.
            showKeyTable(rvData, ivMoreData, quarterData, listData, listData1, type)
        }

    }

    /**
     * Appends a percentage and colours only that text by its sign; the length taken before
     * appending is the start of the span.
     */
    private fun appendValue(sb: SpannableStringBuilder, data: Float) {
        val length = sb.length
        val value = QuoteFormat.formatPercent(data)
        val rise = StockDisplayUtils.colorForDoubleValue(data.toDouble())
        sb.append(value)
        sb.setSpan(ForegroundColorSpan(rise), length, length + value.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * 展示双图形图表
     *
     *
     */
    private fun convertDoubleGraph(helper: BaseViewHolder, item: QuoteFinanceBean) {
        // Type-3 content types step by three from 22 (see convertTabs), so 25 gives tab index (25
        // - 22) / 3 = 1. Each tab uses the content field, a paired field and, two places after it,
        // a growth field.
        val tabBean = getTabs(item.type,item.data[0].isFinanceCompany)[(item.currentContentType - 22) / 3]
        // Content type 22 is the assets-against-liabilities view, which uses the paired value and
        // a ratio; every other type-3 tab shows a single series with yearly growth.
        if (item.currentContentType == 22) {
            helper.setText(R.id.tvTitleBlue, "总资产(元)")
            helper.setText(R.id.tvTitleRed, "总负债(元)")
            helper.setGone(R.id.tvTitleRed, true)
            helper.setText(R.id.tvTitleYellow, "负债率")
        } else {
            helper.setText(R.id.tvTitleBlue, "${tabBean.name}(${tabBean.end})")
            helper.setGone(R.id.tvTitleRed, false)
            helper.setText(R.id.tvTitleYellow, "同比(年)")
        }
        helper.setVisible(R.id.tvContent, item.showInfo)
        helper.setText(R.id.tvMenu, item.data[0].getType(item.currentShowType))
        helper.getView<View>(R.id.rlMenu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDialog(helper.adapterPosition, item)
            }
        })
        val tvEmpty = helper.getView<TextView>(R.id.tvEmpty)
        val svGraph = helper.getView<DoubleBarGraphView>(R.id.dvGraph)
        val tvContent = helper.getView<TextView>(R.id.tvContent)
        val quarterData = item.getQuarterData(item.currentShowType)
        val listData = mutableListOf<List<Float>>()
        val listData1 = mutableListOf<List<Float>>()
        val listData2 = mutableListOf<Float>()
        val xData = mutableListOf<String>()
        // Every bean contributes its content value, and for type 22 also the next field; only the
        // group's last bean supplies the growth value and the x label, so each group yields one
        // label.
        quarterData.forEach { list ->
            var values = mutableListOf<Float>()
            var pairedValues = mutableListOf<Float>()
            var count = 0
            list.forEach { quoteFinanceDataBean ->
                var cls = quoteFinanceDataBean::class.java
                var field = cls.getDeclaredField(QuoteFinanceDataBean.list[item.currentContentType])
                field.isAccessible = true
                values.add(field.get(quoteFinanceDataBean).toString().toFloat())
                if (item.currentContentType == 22) {
                    field = cls.getDeclaredField(QuoteFinanceDataBean.list[item.currentContentType + 1])
                    field.isAccessible = true
                    pairedValues.add(field.get(quoteFinanceDataBean).toString().toFloat())
                }
                if (count == list.size - 1) {
                    field = cls.getDeclaredField(QuoteFinanceDataBean.list[item.currentContentType + 2])
                    field.isAccessible = true
                    listData2.add(field.get(quoteFinanceDataBean).toString().toFloat())
                    xData.add(quoteFinanceDataBean.simpleName)
                }
                count++
            }
            // Only the last value of each group is kept, giving one bar per group (plus one paired
            // bar for 22); an empty group stays an empty list.
            if (!values.isNullOrEmpty()) {
                values = arrayListOf(values.last())
            }
            listData.add(values)
            if (!pairedValues.isNullOrEmpty()) {
                pairedValues = arrayListOf(pairedValues.last())
            }
            listData1.add(pairedValues)
        }

        var isEmpty = listData.all { it.all { value -> value == 0f } } && listData1.all { it.all { value -> value == 0f } }
        if (isEmpty) {
            svGraph.visibility = View.INVISIBLE
            tvEmpty.visibility = View.VISIBLE
        } else {
            svGraph.visibility = View.VISIBLE
            tvEmpty.visibility = View.INVISIBLE
        }

        // Recomputed with the growth values included, so a group set with all-zero bars but some
        // non-zero growth still draws the graph. This result decides the final visibility and
        // whether setData runs.
        isEmpty = true
        listData.forEach { list ->
            list.forEach {
                if (it != 0f) {
                    isEmpty = false
                }
            }
        }
        listData1.forEach { list ->
            list.forEach {
                if (it != 0f) {
                    isEmpty = false
                }
            }
        }

        listData2.forEach {
            if (it != 0f) {
                isEmpty = false
            }
        }

        if (isEmpty) {
            svGraph.visibility = View.INVISIBLE
            tvEmpty.visibility = View.VISIBLE
        } else {
            svGraph.visibility = View.VISIBLE
            tvEmpty.visibility = View.INVISIBLE
            svGraph.setData(xData, listData, listData1, listData2)
            svGraph.setOnItemClickListener(object : DoubleBarGraphView.DoubleBarClickListener {
                override fun onItemClick(position: Int, x: Int, y: Int) {
                    item.showInfo = true
                    tvContent.visibility = View.VISIBLE
                    var time: Long = 200
                    if (!TextUtils.isEmpty(tvContent.text)) {
                        time = 0
                    }
                    val s = SpannableStringBuilder()
                    // Positions 6 and above are folded back by six onto group indexes, so 8
                    // becomes 2; the raw position still picks the bar rectangle in listRect.
                    val index = if (position > 5) { position - 6 } else { position }
                    // An empty group returns before any text changes, leaving the tooltip visible
                    // with its previous text.
                    if (quarterData[index].isNullOrEmpty()){
                        return
                    }
                    val quoteFinanceDataBean = quarterData[index].last()
                    // For 22 the tooltip reads the totals and the liability ratio straight from
                    // the bean; otherwise it uses the collected bar value and growth value.
                    if (item.currentContentType == 22) {
                        s.append("${quoteFinanceDataBean.name}")
                        s.append("\r\n")
                        s.append("资产合计：${QuoteFormat.formatAmount(quoteFinanceDataBean.totalAssets)}")
                        s.append("\r\n")
                        s.append("负债合计：${QuoteFormat.formatAmount(quoteFinanceDataBean.totalLiability)}")
                        s.append("\r\n")
                        s.append("负债率：${QuoteFormat.formatPercent(quoteFinanceDataBean.liabilityRate)}")
                        tvContent.text = s
                    } else {
                        s.append("${quoteFinanceDataBean.name}")
                        s.append("\r\n")
                        s.append("${tabBean.name}(${tabBean.end})：${QuoteFormat.formatAmount(listData[index][0])}")
                        s.append("\r\n")
                        s.append("同比增长：")
                        appendValue(s, listData2[index])
                        tvContent.text = s
                    }
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            var top = y
                            val tooltipBottom = top + tvContent.measuredHeight
                            if (tooltipBottom > svGraph.measuredHeight) {
                                top = svGraph.measuredHeight - tvContent.measuredHeight
                            }
                            val rectF = svGraph.listRect[position]
                            var left = rectF.left + rectF.width() / 2
                            val tooltipRight = left + tvContent.measuredWidth
                            if (tooltipRight > svGraph.measuredWidth) {
                                left = rectF.left + rectF.width() / 2 - tvContent.measuredWidth
                            }
                            val animationX = ObjectAnimator.ofFloat(tvContent, "translationX", tvContent.translationX, left.toFloat())
                            val animationY = ObjectAnimator.ofFloat(tvContent, "translationY", tvContent.translationY, top.toFloat())
                            val animatorSet = AnimatorSet()
                            animatorSet.playTogether(animationX, animationY)
                            animatorSet.duration = 500
                            animatorSet.start()

                        }
                    }, time)
                }

                override fun onItemCancel() {
                    item.showInfo = false
                    tvContent.visibility = View.INVISIBLE
                }
            })
        }
    }

    /**
     * 展示多指标table
     *
     */
    private fun convertMoreView(helper: BaseViewHolder, item: QuoteFinanceBean) {
        // Indicators come only from the first bean in item.data; types other than 2, 4 and 6 give
        // an empty table.
        val tabs = createTabs(item.type, item.data[0])
        val rvContent = helper.getView<RecyclerView>(R.id.rvContent)
        rvContent.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        rvContent.adapter = object : BaseQuickAdapter<TabBean, BaseViewHolder>(R.layout.item_finance_more, tabs) {
            override fun convert(helper: BaseViewHolder, item: TabBean) {
                helper.setText(R.id.tvTitle, item.name)
                helper.setText(R.id.tvContent, item.content)
            }

            // Inflating with a null parent drops the XML layout params of the item's root, so
            // RecyclerView falls back to default params for each row; mContext is taken from the
            // parent first.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                mContext = parent.context
                val view = LayoutInflater.from(mContext).inflate(mLayoutResId, null)
                return createBaseViewHolder(view)
            }

        }
    }

    /**
     *  创建多指标列表数据
     */
    private fun createTabs(type: Int, data: QuoteFinanceDataBean): MutableList<TabBean> {
        // Builds the rows shown by convertMoreView: profit figures for type 2, balance-sheet
        // figures for type 4 and cash-flow figures for type 6, each already formatted as an amount
        // or a percent. Any other type returns an empty list.
        val tabs = mutableListOf<TabBean>()
        when (type) {
            2 -> {
                tabs.add(TabBean("净利润", content = QuoteFormat.formatAmount(data.nPFromParentCompanyOwners)))
                // The second argument is true when the growth is zero or negative.
                tabs.add(TabBean("净利润同比增长", data.nPParentCompanyYOY <= 0, QuoteFormat.formatPercent(data.nPParentCompanyYOY)))
                tabs.add(TabBean("营业总收入", content = QuoteFormat.formatAmount(data.totalOperatingRevenue)))
                tabs.add(TabBean("营业总收入同比增长", data.totalOperatingRevenueGrowRate <= 0, QuoteFormat.formatPercent(data.totalOperatingRevenueGrowRate)))
                tabs.add(TabBean("营业利润", content = QuoteFormat.formatAmount(data.operatingProfit)))
                tabs.add(TabBean("营业利润同比增长", data.operProfitGrowRate <= 0, QuoteFormat.formatPercent(data.operProfitGrowRate)) )
            }
            4 -> {
                tabs.add(TabBean("资产合计", content = QuoteFormat.formatAmount(data.totalAssets)))
                tabs.add(TabBean("负债合计", content = QuoteFormat.formatAmount(data.totalLiability)))
                tabs.add(TabBean("所有者权益合计", content = QuoteFormat.formatAmount(data.totalShareholderEquity)))
                tabs.add(TabBean("货币资金", content = QuoteFormat.formatAmount(data.cashEquivalents)))
                tabs.add(TabBean("存货", content = QuoteFormat.formatAmount(data.inventories)))
                tabs.add(TabBean("商誉", content = QuoteFormat.formatAmount(data.goodWill)))
            }
            6 -> {
                tabs.add(TabBean("经营现金流量净额", content = QuoteFormat.formatAmount(data.netOperateCashFlow)))
                tabs.add(TabBean("经营现金流量净额增长率", content = QuoteFormat.formatPercent(data.netOperateCashFlowYOY)))
                tabs.add(TabBean("投资现金流量净额", content = QuoteFormat.formatAmount(data.netInvestCashFlow)))
                tabs.add(TabBean("筹资现金流量净额", content = QuoteFormat.formatAmount(data.netFinanceCashFlow)))
                tabs.add(TabBean("合计现金流", content = QuoteFormat.formatAmount(data.sumCashFlow)))
                tabs.add(TabBean("合计现金流增长率", content = QuoteFormat.formatPercent(data.sumCashFlowYOY)))
            }
        }
        return tabs
    }

    /**
     * Builds the shared period dialog with one listener for all its options; the cancel view only
     * dismisses, and any other tapped option is found by its index among the option layout's
     * children.
     */
    private fun createChooseDialog(): BottomDialog {
        val dialog = BottomDialog(mContext,R.layout.layout_quote_choose_dialog)
        val l = object:View.OnClickListener{
            override fun onClick(v: View?) {
                if (v?.id != R.id.layout_quote_choose_dialog_finance_tvCancel){
                    val itemAt = data[currentPosition]
            for (i in 0 until dialog.getOptionLayout().childCount){
                    if (dialog.getOptionLayout().getChildAt(i) == v){
                        // Maps option index to show type: index 0 stays 0; with the single toggle
                        // on, i becomes i + 4 (1 → 5); otherwise it becomes 5 - i (1 → 4, 3 → 2).
                        itemAt.currentShowType = when {
                            i == 0 -> {
                                        i
                            }
                            i > 0 && dialog.isSingleChecked() -> {
                                        i + 4
                            }
                                    else -> {
                                        5 - i
                            }
                        }
                        // The tooltip describes the old period layout, so it is cleared, and the
                        // content type is shifted to match the dialog's single toggle before the
                        // row rebinds.
                        itemAt.showInfo = false
                        itemAt.currentContentType = toggleContentType(itemAt.currentContentType, dialog.isSingleChecked())

                        notifyItemChanged(currentPosition)
                        dialog.dismiss()
                    }

            }
                }else{
                    dialog.dismiss()
                }

            }

        }
        // Every child of the option layout gets the same listener, which tells options apart by
        // identity and index rather than by id.
        for (i in 0 until dialog.getOptionLayout().childCount){

            dialog.getOptionLayout().getChildAt(i).setOnClickListener(l)
        }
        return dialog
    }

    override fun convert(helper: BaseViewHolder, item: QuoteFinanceBean) {
        helper.setText(R.id.tvTitle, item.title)
        // Reads adapterPosition at click time rather than bind time, so the reported position
        // follows any later move of the row.
        helper.getView<View>(R.id.tvNext).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                nextClickListener?.onNextClick(helper.adapterPosition)
            }
        })

        val rvTabs = helper.getView<ViewGroup>(R.id.rvTabs)

        // The tab grid is hidden when the type has no tabs (getTabs returns an empty list for any
        // type other than 0, 1, 3 and 5) or when the layout has no rvTabs view.
        if (getTabs(item.type,item.data[0].isFinanceCompany).isNullOrEmpty() || rvTabs == null) {
            rvTabs?.visibility = View.GONE
        } else {
            rvTabs.visibility = View.VISIBLE
            convertTabs(helper, item)

        }

        // Each branch fills the views of the layout registered for that itemType in init; tvNext
        // reads 更多指标 on graph cards and shows the first bean's name on the table card.
        when (item.itemType) {
            0 -> {
                helper.setText(R.id.tvNext, "更多指标")
                convertSingleGraph(helper, item)
            }
            1 -> {
                convertDoubleGraph(helper, item)
                helper.setText(R.id.tvNext, "更多指标")
            }
            2 -> {
                convertMoreView(helper, item)
                helper.setText(R.id.tvNext, item.data[0].name)
            }
        }
    }

    /**
     * 单柱状顶部标签
     */
    private fun convertSingleGraph(helper: BaseViewHolder, item: QuoteFinanceBean) {
        val svGraph = helper.getView<SingleBarGraphView>(R.id.svGraph)
        val ivMoreData = helper.getView<ImageView>(R.id.ivMoreData)

        // The key table, its divider, its title row and the expand icon are all toggled by whether
        // this row is at adapter position 0.
        helper.setGone(R.id.rvData,helper.adapterPosition == 0)
        helper.setGone(R.id.divider,helper.adapterPosition == 0)
        helper.setGone(R.id.rlDataTitle,helper.adapterPosition == 0)
        helper.setGone(R.id.ivMoreData,helper.adapterPosition == 0)

        val rvData = helper.getView<RecyclerView>(R.id.rvData)
        val tvContent = helper.getView<TextView>(R.id.tvContent)
        val tvEmpty = helper.getView<TextView>(R.id.tvEmpty)
        val cbSingle = helper.getView<CheckBox>(R.id.cbSingle)
        // Restores the tooltip's visibility from showInfo, which the graph's click and cancel
        // callbacks keep up to date.
        helper.setVisible(R.id.tvContent, item.showInfo)
        helper.setText(R.id.tvMenu, item.data[0].getType(item.currentShowType))
        helper.getView<View>(R.id.rlMenu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDialog(helper.adapterPosition, item)
            }
        })

        // The selected tab is the one whose enable flag is false, as convertTabs sets it; its name
        // and unit title the graph, and 净利润(元) is used when no tab is selected.
        val tabs = mutableListOf<TabBean>()
        getTabs(item.type,item.data[0].isFinanceCompany).forEach {
            if (!it.enable){
                tabs.add(it)
            }
        }

        if(tabs.isNullOrEmpty()){
            helper.setText(R.id.tvTitleBlue, "净利润(元)")
            helper.setText(R.id.tvTitleRed, "净利润(元)")

        }else{
            helper.setText(R.id.tvTitleBlue, "${tabs[0].name}(${tabs[0].end})")
            helper.setText(R.id.tvTitleRed, "${tabs[0].name}(${tabs[0].end})")

        }


        helper.setText(R.id.tvTitleYellow, "同比")
        // The quarter title appears only on type-0 cards that show content 0, 2, 6 or 10 with show
        // type 4.
        val showQuarter = item.type == 0 && arrayOf(0, 2, 6, 10).contains(item.currentContentType) && item.currentShowType == 4
        helper.getView<View>(R.id.tvTitleQuarter).visibility = if (showQuarter) View.VISIBLE else View.GONE

        showSingleGraph(tvEmpty, tvContent, ivMoreData, rvData,svGraph, item)
        // Type-0 cards hide the single toggle but keep its space in the layout.
        cbSingle.visibility = if (item.type == 0) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        // The listener is set before isChecked so that a recycled box drops its old row's
        // listener; the equality check then ignores the callback caused by restoring item.checked
        // below.
        cbSingle.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (item.checked != isChecked) {
                    item.checked = isChecked
                    // Switching mode resets the period choice to show type 0 and moves the content
                    // type into the matching range.
                    item.currentShowType = 0
                    item.currentContentType = toggleContentType(item.currentContentType, item.checked)
                    notifyItemChanged(helper.adapterPosition)
                }
            }

        })
        cbSingle.isChecked = item.checked
    }

                /**
     * 设置顶部表头
     *
     */
    private fun convertTabs(helper: BaseViewHolder, itemData: QuoteFinanceBean) {
        val rvTabs = helper.getView<RecyclerView>(R.id.rvTabs)
        val tvContent = helper.getView<TextView>(R.id.tvContent)
        // Removes the decoration added by an earlier bind, so the spacing does not stack each time
        // the row is rebound.
        if (rvTabs.itemDecorationCount > 0) {
            rvTabs.removeItemDecorationAt(0)
        }
        // Types 1 and 5 have three tabs and fit one row of three; other types use four columns, so
        // type 0's eight tabs fill two rows.
        val spanCount = if (itemData.type == 1 || itemData.type == 5) {
            3
        } else {
            4
        }
        // Converts 5 dp to pixels for the current screen density.
        val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, mContext.resources.displayMetrics).toInt()
        rvTabs.addItemDecoration(GridSpacingItemDecoration(spanCount, spacing, false))
        rvTabs.layoutManager = GridLayoutManager(mContext, spanCount)
        // The grid's data is the cached list from getTabs, so the enable changes made by clicks
        // remain when the row is bound again.
        rvTabs.adapter = object : BaseQuickAdapter<TabBean, BaseViewHolder>(R.layout.item_finance_tab, getTabs(itemData.type,itemData.data[0].isFinanceCompany)) {
            override fun convert(helper: BaseViewHolder, item: TabBean) {
                val textView = helper.getView<TextView>(R.id.tvTab)
                textView.text = item.name
                // enable false marks the selected tab, which is drawn disabled and in fake bold.
                textView.isEnabled = item.enable
                textView.paint?.isFakeBoldText = !textView.isEnabled



                textView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Here data is the tab list of this inner adapter; setting every flag to
                        // true first leaves exactly one tab selected.
                        data.forEach { tabBean ->
                            tabBean.enable = true
                        }
                        item.enable = false
                        val position = helper.adapterPosition
                        // Turns the tab position into a content type. Type 3 steps by 3 from 22
                        // (position 1 → 25); types 1 and 5 step by 2 from a base that depends on
                        // checked (type 1, position 2 gives 20 unchecked and 44 checked); other
                        // types step by 2 from 0.
                        itemData.currentContentType = when (itemData.type) {
                            3 -> {
                                position * 3 + 22
                            }
                            5->{
                                if (itemData.checked){
                                    position * 2 + 46
                                }else{
                                    position * 2 + 34
                                }
                            }
                            1->{
                                if (itemData.checked){
                                    position * 2 + 40
                                }else{
                                    position * 2 + 16
                                }
                            }
                            else -> {
                                position * 2
                            }
                        }
                        // Hides any open tooltip, since it described the previous content type.
                        itemData.showInfo = false
                        tvContent.visibility = View.INVISIBLE
                        // Refreshes this tab grid so the selection styling moves to the clicked
                        // tab.
                        notifyDataSetChanged()
                        this@QuoteFinanceFragmentAdapter.notifyItemChanged(itemData.type)
                    }
                })
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
                mContext = parent.context
                val view = LayoutInflater.from(mContext).inflate(mLayoutResId, null)
                return createBaseViewHolder(view)
            }

        }

    }


    /**
     * Replaces any earlier listener; only one receiver is kept at a time.
     */
    fun setOnNextClickListener(onNextClickListener: OnNextClickListener) {
        this.nextClickListener = onNextClickListener
    }

    /**
     * Callback for taps on a row's tvNext view, given the row's adapter position at the moment of
     * the tap.
     */
    interface OnNextClickListener {
        fun onNextClick(position: Int)
    }

    /**
     *获取tab列表
     */
     fun getTabs(type:Int,isFinanceCompany:Boolean):MutableList<TabBean>{
         // Returns the cached list when it has entries; a missing or empty entry is rebuilt, so a
         // type with no tabs rebuilds an empty list on every call.
         var result = tabsCache[type]
         if (result == null || result.isEmpty()){
             result = mutableListOf<TabBean>().apply {
                 when (type){
                     // The cache key is the type alone, so whichever isFinanceCompany value first
                     // builds the type-0 list decides between 净利率 and 毛利率 for all later calls.
                     0->{
                         // In each list only the first tab is given false as its second argument,
                         // so the first tab starts out selected.
                         add(TabBean("每股收益",false))
                         if (isFinanceCompany){
                             add(TabBean("净利率",end = "%"))
                         }else{
                             add(TabBean("毛利率",end = "%"))
                         }
                         add(TabBean("每股净资产"))
                         add(TabBean("净资产收益率",end = "%"))
                         add(TabBean("每股未分配"))
                         add(TabBean("每股现金流"))
                         add(TabBean("每股公积金"))
                         add(TabBean("总资产收益率",end = "%"))
                     }

                     1->{
                         add(TabBean("净利润",false,end = "亿元"))
                         add(TabBean("营业收入",end = "亿元"))
                         add(TabBean("营业利润",end = "亿元"))
                     }
                     3->{
                         add(TabBean("资产负债",false,end = "亿元"))
                         add(TabBean("所有者权益",end = "亿元"))
                         add(TabBean("货币资金",end = "亿元"))
                         add(TabBean("商誉",end = "亿元"))
                     }
                     5->{
                         add(TabBean("经营现金流",false,end = "亿元"))
                         add(TabBean("投资现金流",end = "亿元"))
                         add(TabBean("筹资现金流",end = "亿元"))
                     }
                 }

             }

             tabsCache.put(type,result)
         }
         return result
     }

    /**
     * Moves a content type between its default and single-mode ranges. In single mode, revenue
     * 16..21 shifts up 24 into 40..45 and cash flow 34..39 shifts up 12 into 46..51; otherwise the
     * shift is reversed. For example, 18 becomes 42 in single mode and 42 returns to 18 otherwise;
     * values already in the target range, or outside all four ranges, come back unchanged.
     */
    fun toggleContentType(contentType:Int,singleMode:Boolean):Int{
        var result = contentType
        val isContainsSingleRevenue = 16 <= contentType && 21 >= contentType
        val isContainsDoubleRevenue = 40 <= contentType && 45 >= contentType
        val isContainsSingleCashFlow = 34 <= contentType && 39 >= contentType
        val isContainsDoubleCashFlow = 46 <= contentType && 51 >= contentType

        when{
            singleMode && isContainsSingleRevenue->{
                result += 24
            }
            !singleMode && isContainsDoubleRevenue->{
                result -= 24
            }
            singleMode && isContainsSingleCashFlow->{
                result += 12
            }
            !singleMode && isContainsDoubleCashFlow->{
                result -= 12

            }
        }
        return result
    }

    }
