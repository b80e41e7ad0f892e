/*
 * Shows a stock's fund-related data in one tab: three summary views plus a longhubang list with
 * nested buy and sell top-five lists. initView binds the views and reads the inner code from the
 * arguments. Every onFragmentResume calls requestData, which fetches 60 days of data through
 * request 921 and fills every section, including the date label. Picking a date refreshes only the
 * longhubang list through request 922. selectedDate is shared state: once a date is set, the list
 * section stays visible even when the returned list is empty.
 */
package com.talrevel.stock.quotes

import android.app.DatePickerDialog
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.Group
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allen.library.SuperButton
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.talrevel.stock.R
import com.talrevel.stock.activity.quant.quantproduct.DragonTigerBoardActivity
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.Department
import com.talrevel.stock.data.entity.kotlinData.LonghuBangData
import com.talrevel.stock.data.entity.kotlinData.StockZijinTabBean
import com.talrevel.stock.data.entity.kotlinData.StockZijinTabData
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.dpToPx
import skin.support.content.res.SkinCompatResources
import java.util.Calendar

class StockZijinTabFragment : BaseLazyLoadFragment() {

    /**
     * Read from the "EXTRA_INNER_CODE" argument in initView, with "" as the fallback. It is sent
     * as the stock key in both requests.
     */
    private var innerCode: String? = null
    private var goProductTigerButton: TextView? = null
    private var fundFlowView: StockQuantProductView? = null                              //资金流向试图
    private var northView: StockQuantProductView? = null                                 //北向资金试图
    private var marginView: StockQuantProductView? = null                                //融资融券试图
    private var longhubangRecyclerView: RecyclerView? = null                             //龙虎榜RecyclerView
    private var showDataGroup: Group? = null
    private var lhNoDataGroup: Group? = null
    private var lhNoDataText: TextView? = null
    private var lhNoDataButton: TextView? = null
    private var xlhbLayout: View? = null
    private var rootLayout: LinearLayout? = null
    private var datePicker: TextView? = null
    private var longhubangAdapter: LonghubangAdapter? = null
    /**
     * Stays empty until the user picks a date. Once set, it is never cleared, so
     * bindLonghubangData keeps the list section shown from then on.
     */
    private var selectedDate: String = ""
    private var counterOne = 0
    private var counterTwo = 0
    private var counterThree = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_zijin_tab
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var calendar: Calendar? = null
    /**
     * DatePickerDialog passes a zero-based month, so the +1 turns month index 2 into "03". The
     * date text is formatted before the request, because requestDailyLonghubang reads it back from
     * datePicker.
     */
    private val onDateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        datePicker?.text = getDay(year, monthOfYear + 1, dayOfMonth)
        selectedDate = "${datePicker?.text}"
        requestDailyLonghubang()
    }

    /**
     * Builds "year-MM-dd" with zero-padded month and day. For example, month 3 and day 5 become
     * "03" and "05".
     */
    private fun getDay(year: Int, monthOfYear: Int, dayOfMonth: Int): String {
        return StringBuffer().append(year).append("-").append(getValue(monthOfYear)).append("-").append(getValue(dayOfMonth)).toString()
    }

    /**
     * Left-pads a single digit with "0", so 7 becomes "07" and 12 stays "12".
     */
    private fun getValue(value: Int): String {
        return (if (value < 10) "0" else "") + value
    }

    /**
     * Sends request 922 with the date currently shown in datePicker. The result updates only the
     * longhubang list; the three summary views are not touched.
     */
    private fun requestDailyLonghubang() {
        val params: MutableList<KeyValueData> = arrayListOf()
        params.add(KeyValueData("innercode", innerCode))
        params.add(KeyValueData("date", "${datePicker?.text}"))
        mDisposables.add(
                RxHttpRequest.requestTypedWithError(922, params,
                        StockZijinTabBean::class.java,
                        object : RxHttpRequest.ResultCallback<StockZijinTabBean> {
                            override fun onResult(result: StockZijinTabBean) {
                                result.data.run {
                                    bindLonghubangData(this)
                                }
                            }
                        }, ZijinDetailErrorHandler)
        )
    }

    /**
     * Handles the 60-day response. Only the fund-flow view gets the extra true argument. The date
     * label is overwritten with the server's date, so later daily requests use that date until the
     * user picks another one.
     */
    private fun bindZijinBean(result: StockZijinTabBean) {
        fundFlowView?.setData(result.data.zjlx, result.data.name, true)
        northView?.setData(result.data.bxzj, result.data.name)
        marginView?.setData(result.data.rzrq, result.data.name)
        datePicker?.text = result.data.date
        bindLonghubangData(result.data)
    }

    /**
     * Inflates the placeholder shown when the longhubang list is empty. It spans the full screen
     * width and is roughly a third of the screen height.
     */
    private fun createEmptyView(longhubangRecyclerView: RecyclerView): View {
        val view = layoutInflater.inflate(R.layout.ngw_list_empty, longhubangRecyclerView, false)
        val image = view.findViewById<ImageView>(R.id.emptyImg)
        image.setImageResource(R.drawable.quant_emptyview)
        val layoutParams = view.layoutParams
        // 宽度设为屏宽
        layoutParams.width = AppEnvironment.screenWidth
        // The division runs first in integer arithmetic: a height of 2340 gives 390 * 2 = 780.
        layoutParams.height = (AppEnvironment.screenHeight / 6 * 2)
        return view
    }

    /**
     * Shows the section when the user has chosen a date or the list has items. An empty result
     * after a date was picked therefore shows the adapter's empty view, not a hidden section. When
     * the section is shown, the no-data group is always hidden.
     */
    private fun bindLonghubangData(data: StockZijinTabData) {
        if (!TextUtils.isEmpty(selectedDate) || !(data.xlhb.isNullOrEmpty())) {
            xlhbLayout?.visibility = View.VISIBLE
            showDataGroup?.visibility = View.VISIBLE
            lhNoDataGroup?.visibility = View.GONE
            // Replaces the whole list. A null or empty xlhb falls through to the empty view set in
            // initView.
            longhubangAdapter?.setNewData(data.xlhb)
        } else {
            xlhbLayout?.visibility = View.GONE
        }
    }

    /**
     * Must run before any request callback, because binding relies on the views and adapter
     * created here.
     */
    override fun initView(currentView: View?) {
        super.initView(currentView)

        arguments?.let {
            innerCode = it.getString("EXTRA_INNER_CODE", "")
        }
        goProductTigerButton = currentView?.findViewById(R.id.goProductTigerBtn)
        fundFlowView = currentView?.findViewById(R.id.fundflowView)
        northView = currentView?.findViewById(R.id.northView)
        marginView = currentView?.findViewById(R.id.marginView)
        longhubangRecyclerView = currentView?.findViewById(R.id.longhubangRecyclerView)
        datePicker = currentView?.findViewById(R.id.datePicker)
        showDataGroup = currentView?.findViewById(R.id.showDataGroup)
        lhNoDataGroup = currentView?.findViewById(R.id.lhNoDataGroup)
        lhNoDataButton = currentView?.findViewById(R.id.lhNoDataBtn)
        xlhbLayout = currentView?.findViewById(R.id.xlhbLayout)
        lhNoDataText = currentView?.findViewById(R.id.lhNoDataText)
        rootLayout = currentView?.findViewById(R.id.llRootView)

        goProductTigerButton?.setOnClickListener {
            baseActivity.moveNextActivity(DragonTigerBoardActivity::class.java, null)

        }
        longhubangRecyclerView?.let {
            it.layoutManager = LinearLayoutManager(baseActivity)
        }
        longhubangAdapter = LonghubangAdapter()
        longhubangRecyclerView?.adapter = longhubangAdapter
        // Adds an 8dp gap between longhubang rows and none after the last row.
        longhubangRecyclerView?.addItemDecoration(ItemDecorationBuilder(baseActivity).listType(2).dividerHeight(8.dpToPx()).includeLastItem(false).build())
        // The empty view is attached once here and reused for every later empty result.
        longhubangAdapter?.setEmptyView(longhubangRecyclerView?.let { createEmptyView(it) })

        calendar = Calendar.getInstance()
    }


    override fun onFragmentResume() {
        super.onFragmentResume()
        // The divider is re-read from the skin resources on every resume, so a skin change takes
        // effect when the tab returns.
        rootLayout?.dividerDrawable = SkinCompatResources.getDrawable(context, R.drawable.divider_height)
        rootLayout?.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE


        // The data is fetched again on each resume, which resets the date label and list to the
        // server's default.
        requestData()
    }

    override fun requestData() {
        super.requestData()
        val params: MutableList<KeyValueData> = arrayListOf()
        // This request uses the key "innerCode", while the daily request uses "innercode".
        params.add(KeyValueData("innerCode", innerCode))
        params.add(KeyValueData("days", 60))
        mDisposables.add(
                RxHttpRequest.requestTypedWithError(921, params,
                        StockZijinTabBean::class.java,
                        object : RxHttpRequest.ResultCallback<StockZijinTabBean> {
                            override fun onResult(result: StockZijinTabBean) {
                                bindZijinBean(result)
                            }
                        }, ZijinListErrorHandler)
        )

    }

    /**
     * Each bind creates new adapters and empty views for the buy and sell top-five lists of that
     * row; their item decorations are added only once per view.
     */
    private inner class LonghubangAdapter() : BaseQuickAdapter<LonghuBangData, BaseViewHolder>(R.layout.item_stock_longhubang) {
        /**
         * Recycled holders get fresh adapters on every bind, so the nested lists never show a
         * previous row's departments.
         */
        override fun convert(holder: BaseViewHolder, bean: LonghuBangData) {

            holder.setText(R.id.reason, "上榜理由：${bean.sbly_data}")
            val buyTop5RecyclerView = holder.getView<RecyclerView>(R.id.buyTop5RecyclerView)
            val sellTop5RecyclerView = holder.getView<RecyclerView>(R.id.sellTop5RecyclerView)
            var list = bean.buy_list
            val adapter = DepartmentAdapter()
            val linearLayoutManager = LinearLayoutManager(baseActivity)
            buyTop5RecyclerView.layoutManager = linearLayoutManager
            buyTop5RecyclerView.adapter = adapter
            val emptyView = layoutInflater.inflate(R.layout.ngw_list_empty, buyTop5RecyclerView, false)
            val emptyImage = emptyView.findViewById<ImageView>(R.id.emptyImg)
            emptyImage.setImageResource(R.drawable.quant_emptyview)
            // Holders are reused, so an unguarded add would stack a new divider on each bind.
            if (buyTop5RecyclerView.itemDecorationCount == 0) {
                buyTop5RecyclerView.addItemDecoration(ItemDecorationBuilder(baseActivity).listType(2).leftMargin(10.dpToPx()).rightMargin(10.dpToPx()).includeLastItem(false).build())
            }
            // The empty view is set before the data, so a null or empty buy_list shows the
            // placeholder.
            adapter.setEmptyView(emptyView)
            adapter.setNewData(list)

            var sellList = bean.sell_list
            val sellAdapter = DepartmentAdapter()
            val sellLinearLayoutManager = LinearLayoutManager(baseActivity)
            sellTop5RecyclerView.layoutManager = sellLinearLayoutManager
            sellTop5RecyclerView.adapter = sellAdapter
            val sellEmptyView = layoutInflater.inflate(R.layout.ngw_list_empty, sellTop5RecyclerView, false)
            val sellEmptyImage = sellEmptyView.findViewById<ImageView>(R.id.emptyImg)
            sellEmptyImage.setImageResource(R.drawable.quant_emptyview)
            // The sell list uses the same guard as the buy list, so it also keeps only one divider
            // across rebinds.
            if (sellTop5RecyclerView.itemDecorationCount == 0) {
                sellTop5RecyclerView.addItemDecoration(ItemDecorationBuilder(baseActivity).listType(2).leftMargin(10.dpToPx()).rightMargin(10.dpToPx()).includeLastItem(false).build())
            }
            sellAdapter.setEmptyView(sellEmptyView)
            sellAdapter.setNewData(sellList)
        }
    }

    private inner class DepartmentAdapter : BaseQuickAdapter<Department, BaseViewHolder>(R.layout.item_dragontiger_getmoney_item) {
        /**
         * Renders one department row. Total rows are detected by the Chinese total markers in the
         * name and get fixed colors; other rows follow the skin color.
         */
        override fun convert(holder: BaseViewHolder, bean: Department) {
            holder.setText(R.id.name, bean.name)
            holder.setText(R.id.buyValue, bean.buy)
            holder.setText(R.id.sellValue, bean.sell)
            holder.setText(R.id.value3, bean.proportion)
            holder.setTextColor(R.id.value3, StockDisplayUtils.colorForNegative(bean.proportion))
            // The tag area starts hidden on each bind. A null label list leaves it hidden, and an
            // empty list hides it explicitly.
            holder.setGone(R.id.tagsLayout, false)
            when {
                bean.name.contains("买入前五合计") -> holder.setTextColor(R.id.name, ContextCompat.getColor(baseActivity, R.color.NC12))
                bean.name.contains("卖出前五合计") -> holder.setTextColor(R.id.name, ContextCompat.getColor(baseActivity, R.color.NC14))
                else -> holder.setTextColor(R.id.name, SkinCompatResources.getColor(baseActivity, R.color.NC1_skin))
            }
            (holder.getView<FlexboxLayout>(R.id.tagsLayout)).run {
                bean.label?.let {
                    when {
                        it.isEmpty() -> holder.setGone(R.id.tagsLayout, false)
                        else -> {
                            holder.setVisible(R.id.tagsLayout, true)
                            // Adds one styled SuperButton per label. Each tag is 17dp tall with a
                            // 1dp top and left gap.
                            it.forEach { label ->
                                SuperButton(baseActivity).run {
                                    val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 17.dpToPx())
                                    layoutParams.setMargins(1.dpToPx(), 1.dpToPx(), 0, 0)//4个参数按顺序分别是左上右下
                                    this.layoutParams = layoutParams
                                    text = label
                                    setPadding(2.dpToPx(), 0.dpToPx(), 2.dpToPx(), 0.dpToPx())
                                    setShapeCornersRadius(1.dpToPx().toFloat())
                                    setShapeSolidColor(Color.parseColor("#21FF424A"))
                                    setTextColor(ContextCompat.getColor(baseActivity, R.color.NC12))
                                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                                    gravity = Gravity.CENTER
                                    // Tag styling is applied in order: the default colors first,
                                    // then the override when index contains "卖", then the "3日"
                                    // override. A "3日" tag therefore keeps its own style even on a
                                    // sell row.
                                    if (bean.index?.contains("卖") == true) {
                                        setShapeSolidColor(Color.parseColor("#2100A93B"))
                                        setTextColor(ContextCompat.getColor(baseActivity, R.color.NC14))
                                    }
                                    if ("3日" == label) {
                                        setShapeSolidColor(Color.parseColor("#219999A3"))
                                        setTextColor(ContextCompat.getColor(baseActivity, R.color.NC4))
                                    }
                                    // Called after all shape setters, so the configured colors and
                                    // radius are used when the shape is applied.
                                    setUseShape()
                                    addView(this)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Stores the code under the key that initView reads. Creating the fragment any other way
         * leaves innerCode as null.
         */
        fun newInstance(innerCode: String): StockZijinTabFragment {
            val fragment = StockZijinTabFragment()
            val bundle = Bundle()
            bundle.putString("EXTRA_INNER_CODE", innerCode)
            fragment.arguments = bundle
            return fragment
        }
    }


}
