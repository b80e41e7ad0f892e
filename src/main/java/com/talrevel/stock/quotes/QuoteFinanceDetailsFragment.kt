/*
 * Shows one stock's financial statement as a frozen table: a vertical list of row titles on the
 * left, and a horizontally snapping row of period columns on the right, where each column holds
 * its own vertical list of values. The report-type radio group picks which statement is fetched,
 * and each result is cached per report type. The period tabs, the quarterly/single-quarter toggle
 * and the compare checkbox only change fields and then call bindViews, which rebuilds the shared
 * backing lists from financeDetail. Vertical scrolling is kept in step by replaying each scroll
 * delta on every list registered in scrollSyncViews. initView must run before refreshData, because
 * the network callbacks notify adapters that initView creates.
 */
package com.talrevel.stock.quotes

import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.SparseArray
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import com.bigkoo.convenientbanner.utils.ScreenUtil
import com.tordevik.trade.data.entity.QuoteEntity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory
import com.talrevel.stock.chatroom.util.JsonHelper
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.QuoteFinanceDetailBean
import com.talrevel.stock.data.entity.kotlinData.QuoteFinanceDetailDataBean
import com.talrevel.stock.data.entity.kotlinData.QuoteFinanceDetailDataExtraBean
import com.talrevel.stock.data.entity.kotlinData.QuoteFinanceDetailTitleBean
import com.talrevel.stock.data.entity.kotlinData.TabBean
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.quotes.adapter.GravitySnapHelper
import com.talrevel.stock.ui.component.loading.LoadingDialog
import kotlinx.android.synthetic.main.fragment_quote_finance_detail.*
import skin.support.content.res.SkinCompatResources

class QuoteFinanceDetailsFragment : BaseLazyLoadFragment() {

    /**
     * Drives both the checked radio button (getRadioIdForReportType) and the server report type
     * chosen in refreshData.
     */
    private var reportType = 0 // 0:年报、1:三季报、2:中报、3:一季报
    /**
     * Position of the selected period tab, which is the one tab whose enable is false; bindViews
     * turns it into the data index.
     */
    private var periodIndex = 0 // 最新、年报、三季报、中报、一季报
    /**
     * Set only by cbCheck; when true each column is half the screen wide and shows the rate under
     * each value.
     */
    private var compareMode = false //是否环比同比
    private var innerCode: String? = null
    /**
     * Selects the tab labels, value versus value2 and rate versus rate4, and whether bindViews
     * remaps periodIndex.
     */
    private var chartType = 0 //季报单报模式   0：季报 1：单季度
    private var financeDetail: QuoteFinanceDetailBean? = null
    /**
     * Last checked radio id, kept so its bold typeface can be reset when another button is
     * checked.
     */
    private var checkedRadioId: Int? = null
    private var stockCode = ""
    private var compareLabel = "同比"//同比/环比
    /**
     * Backing list of the rvTab adapter; it is refilled in place so the adapter keeps its
     * reference.
     */
    private val tabList: ArrayList<TabBean> = arrayListOf()//横向选项列表
    /**
     * After clearScrollSync, rvTitle is always the first entry, followed by each column's inner
     * list as it is bound.
     */
    private val scrollSyncViews: ArrayList<RecyclerView> = arrayListOf()// 需要同步的rv

    /**
     * Both lists are handed to adapters once and then cleared and refilled, so
     * notifyDataSetChanged is enough to redraw.
     */
    private val titleList: ArrayList<QuoteFinanceDetailTitleBean> = arrayListOf()
    private val dataList: ArrayList<QuoteFinanceDetailDataBean> = arrayListOf()

    /**
     * Built on first use from baseActivity, so it must not be touched before the fragment has an
     * activity.
     */
    private val loadingDialogLazy: Lazy<LoadingDialog> = lazy {
        LoadingDialog.Builder(baseActivity).setIconType(1).create().apply {
            setCanceledOnTouchOutside(true)
        }
    }

    private val loadingDialog: LoadingDialog by loadingDialogLazy

    companion object Factory {
        /**
         * initView reads back only stockCode and innerCode from these arguments.
         */
        fun createInstance(innerCode: String, stockMarket: String, stockCode: String): QuoteFinanceDetailsFragment {
            return QuoteFinanceDetailsFragment().apply {
                arguments = Bundle().apply {
                    putString("innerCode", innerCode)
                    putString("stockMarket", stockMarket)
                    putString("stockCode", stockCode)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_quote_finance_detail
    }

    /**
     * initView wires adapters and listeners before refreshData, whose callbacks call bindViews on
     * those adapters.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        initView()
        refreshData()
    }

    /**
     * The first refresh relies on the tips loading view shown in initView; later refreshes show
     * loadingDialog instead.
     */
    private var firstLoad = true

    @SuppressLint("SetTextI18n")
    override fun updateViewData(requestID: Int, resultStr: String, tag: String?) {
        super.updateViewData(requestID, resultStr, tag)
        when (requestID) {
            5 -> {
                try {
                    val entity = JsonHelper.getInstance().fromJson(resultStr, QuoteEntity::class.java)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun requestData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns five labels that depend on chartType, with the entry at index disabled to mark it
     * selected; an index outside 0..4 throws.
     */
    private fun buildTabList(index: Int): MutableList<TabBean> {
        return mutableListOf<TabBean>().apply {
            if (chartType == 0) {
                add(TabBean("最新"))
                add(TabBean("年报"))
                add(TabBean("三季报"))
                add(TabBean("中报"))
                add(TabBean("一季报"))
            } else {
                add(TabBean("最新"))
                add(TabBean("一季度"))
                add(TabBean("二季度"))
                add(TabBean("三季报"))
                add(TabBean("四季报"))
            }
            this[index].enable = false
        }
    }

    /**
     * Inverse of the mapping in initRadioGroup; any value above 2 falls back to rb4.
     */
    private fun getRadioIdForReportType(): Int {
        return when (reportType) {
            0 -> R.id.rb1
            1 -> R.id.rb2
            2 -> R.id.rb3
            else -> R.id.rb4
        }
    }

    private fun resetSelection() {
    }

    private fun sendFinanceRequest() {
        // Uses request id 5 so the reply is routed to the id 5 branch of updateViewData.
        val implRequest2 = ActivityRequestContextFactory.createWithStartDate(5, innerCode, stockCode, "", "", "", 0)
        implRequest2.time = "21210905130400"
        addRequestToRequestCache(implRequest2)
    }

    /**
     * The contains check stops a rebound column from getting duplicate listeners;
     * clearOnScrollListeners also removes any other scroll listener set on that view.
     */
    private fun attachScrollSync(recyclerView: RecyclerView) {
        if (scrollSyncViews.contains(recyclerView)) {
            return
        }
        scrollSyncViews.add(recyclerView)
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Re-adding rvTitle right after clearing keeps the title list synchronised while the column
     * lists register again during binding.
     */
    private fun clearScrollSync() {
        scrollSyncViews.clear()
        attachScrollSync(rvTitle)
    }

    /**
     * Reacts only while the touched list is dragging or settling, and replays the same dx and dy
     * on every other registered list. A list moved by scrollBy does not start dragging or
     * settling, so its own callback skips the loop and no echo occurs. For example, a 30px drag on
     * rvTitle scrolls every column by 30px.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                val offset = rvTitle.computeVerticalScrollOffset()
                Log.e("tag", "dy:$dy  offset：" + offset)
                for (i in 0 until scrollSyncViews.size) {
                    if (scrollSyncViews[i] != recyclerView) {
                        scrollSyncViews[i].scrollBy(dx, dy)
                    }
                }
            }
        }
    }

    /**
     * initRadioGroup checks the default button here, before the adapters exist; the early return
     * in its listener keeps that from triggering a load.
     */
    private fun initView() {
        arguments?.let {
            stockCode = it.getString("stockCode", "")
            innerCode = it.getString("innerCode", "")
        }
        resetSelection()
        initRadioGroup()
        // top选择
        initChooseListeners()
        initLeftData()
        initDataRecycler()
        initTabRecycler()
        setTipView(content_layout)
        // Hidden by the first refreshData result, whether it succeeds or fails.
        tipsHelper?.showLoading(true, true)
    }

    /**
     * Five spans lay the five tabs out in a single row.
     */
    private fun initTabRecycler() {
        tabList.addAll(buildTabList(periodIndex))
        rvTab.layoutManager = GridLayoutManager(baseActivity, 5)
        rvTab.background = SkinCompatResources.getDrawable(baseActivity, R.drawable.shape_fanance_tab_bg)
        rvTab.adapter = object : BaseQuickAdapter<TabBean, BaseViewHolder>(R.layout.item_finance_detail_tab, tabList) {
            override fun convert(helper: BaseViewHolder, item: TabBean) {
                val tvTab: TextView = helper.getView(R.id.tvTab)
                tvTab.setText(item.name)
                tvTab.isEnabled = item.enable
                tvTab.setOnClickListener {
                    // Re-enables every tab and then disables the tapped one, so exactly one tab is
                    // marked as selected.
                    data.forEach { it.enable = true }
                    item.enable = false
                    periodIndex = helper.adapterPosition
                    // bindViews rebuilds tabList from periodIndex; the notify afterwards redraws
                    // the tabs with the new state.
                    bindViews()
                    notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The left column registers separate layouts for item types 0 and 1; convert chooses which
     * fields to fill by isTitle.
     */
    private fun initLeftData() {
        rvTitle.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false)
        rvTitle.adapter = object : BaseMultiItemQuickAdapter<QuoteFinanceDetailTitleBean, BaseViewHolder>(titleList) {
            init {
                addItemType(0, R.layout.item_quote_detail_left_data)
                addItemType(1, R.layout.item_quote_detail_left_title)

            }

            // One indentation step is the width of the prefix text at 14sp plus 10px, so indented
            // names line up under a prefix. For example, a 42px measurement gives 52, and level 2
            // gets a 104px left margin.
            private val leftOffset: Int by lazy {
                val paint = Paint().apply {
                    textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
                }
                paint.measureText("其中：").toInt() + 10
            }

            override fun convert(helper: BaseViewHolder, item: QuoteFinanceDetailTitleBean) {
                if (item.isTitle == 1) {
                    helper.setText(com.talrevel.stock.strade.R.id.tvTitle, item.name)
                } else {
                    val tvData1 = helper.getView<TextView>(R.id.tvData1)
                    val tvData2 = helper.getView<TextView>(R.id.tvData2)
                    val params = tvData1.layoutParams as ConstraintLayout.LayoutParams
                    val level: Int
                    var firstName: String
                    // A row with no prefix, or one that shows its prefix, is indented one step
                    // less. When the prefix is shown, the prefix column fills that missing step.
                    if (item.firstName.isNullOrEmpty() || item.ifShowFirstName) {
                        level = item.level - 1
                    } else {
                        level = item.level
                    }
                    // The prefix cell is one step wide only when it is both flagged and non-empty;
                    // otherwise it gets width 0 and empty text.
                    if ((item.ifShowFirstName) && !item.firstName.isNullOrEmpty()) {
                        params.width = leftOffset
                        firstName = item.firstName
                    } else {
                        params.width = 0
                        firstName = ""
                    }
                    params.setMargins(level * leftOffset, 0, 0, 0)

                    val rightIcon = helper.getView<View>(R.id.rightIcon)
                    // A null chartType counts as 0, so the chart icon is hidden.
                    rightIcon.visibility = if ((item.chartType
                                    ?: 0) > 0) View.VISIBLE else View.GONE

                    tvData1.text = firstName
                    tvData2.text = item.name
                    // The listener is cleared for rows without a URL, because recycled holders
                    // would otherwise keep a previous row's click.
                    if (!item.h5Url.isNullOrEmpty()) {
                        helper.itemView.setOnClickListener {
                            RequestManager2.openWebUrl(item.h5Url)
                        }
                    } else {
                        helper.itemView.setOnClickListener(null)
                    }
                }
            }
        }
    }

    private fun initDataRecycler() {
        // After a horizontal move, newly attached columns may sit at a different vertical offset.
        // Each visible column's inner list is scrolled by the difference from rvTitle's offset.
        // For example, if rvTitle is at 300 and a column is at 0, that column scrolls by 300.
        rvData.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val offset = rvTitle.computeVerticalScrollOffset()
                val childCount = rvData.childCount
                for (childIndex in 0 until childCount) {
                    val itemView = rvData.getChildAt(childIndex)
                    val recyclerView1 = itemView?.findViewById<RecyclerView>(R.id.rvData)
                    val computeVerticalScrollOffset = if (itemView != null && recyclerView1 != null) recyclerView1.computeVerticalScrollOffset() else 0
                    if (computeVerticalScrollOffset != offset) {
                        itemView?.findViewById<RecyclerView>(R.id.rvData)?.scrollBy(0, offset - computeVerticalScrollOffset)
                    }
                }
            }
        })
        // Snaps the horizontal list so a column edge comes to rest at the start.
        GravitySnapHelper(Gravity.START).attachToRecyclerView(rvData)

        rvData.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.HORIZONTAL, false)
        rvData.adapter = object : BaseQuickAdapter<QuoteFinanceDetailDataBean, BaseViewHolder>(R.layout.item_quote_detail_right, dataList) {
            override fun convert(helper: BaseViewHolder, item: QuoteFinanceDetailDataBean) {
                val rvData: RecyclerView = helper.getView(R.id.rvData)
                val tvData1: TextView = helper.getView(R.id.tvData1)
                val tvData2: TextView = helper.getView(R.id.tvData2)

                if (compareMode) {
                    // For example, on a 1080px-wide screen a column is 540px in compare mode and
                    // 270px otherwise.
                    helper.itemView.layoutParams.width = ScreenUtil.getScreenWidth(baseActivity) / 2
                    tvData1.visibility = View.VISIBLE
                    tvData2.visibility = View.VISIBLE
                    tvData2.text = compareLabel
                } else {
                    helper.itemView.layoutParams.width = ScreenUtil.getScreenWidth(baseActivity) / 4
                    tvData1.visibility = View.VISIBLE
                    tvData2.visibility = View.GONE
                }
                tvData1.text = item.getName(chartType)

                Log.e("tag", tvData1.text.toString())

                // Registered on every bind; attachScrollSync ignores lists that are already
                // registered.
                attachScrollSync(rvData)

                rvData.layoutManager = LinearLayoutManager(baseActivity, RecyclerView.VERTICAL, false)
                // A fresh inner adapter is set on each bind, so a recycled column always shows the
                // values of its current period.
                rvData.adapter = object : BaseMultiItemQuickAdapter<QuoteFinanceDetailDataExtraBean, BaseViewHolder>(item.datas) {
                    init {
                        addItemType(0, R.layout.item_quote_detail_right_data)
                        addItemType(1, R.layout.item_quote_detail_right_title)
                    }

                    override fun convert(helper: BaseViewHolder, item: QuoteFinanceDetailDataExtraBean) {
                        // Quarterly mode shows value and single-quarter mode shows value2,
                        // matching the rate versus rate4 choice below.
                        if (chartType == 0) {
                            helper.setText(R.id.tvData1, item.value)
                        } else {
                            helper.setText(R.id.tvData1, item.value2)
                        }

                        val tvData2: TextView = helper.getView(R.id.tvData2)
                        if (compareMode) {
                            tvData2.visibility = View.VISIBLE
                            if (chartType == 0) {
                                // The "--" check must come first, because "--" also starts with
                                // "-" and would otherwise get the negative colour.
                                if(item.rate.startsWith("--")){
                                    tvData2.setTextColor(ContextCompat.getColor(baseActivity,R.color.NC2_skin))
                                }else if (item.rate.startsWith("-")) {
                                    tvData2.setTextColor(ContextCompat.getColor(baseActivity, R.color.C14))
                                } else {
                                    tvData2.setTextColor(ContextCompat.getColor(baseActivity, R.color.C12))
                                }
                                tvData2.text = item.rate
                            } else {
                                // Same three-way colouring as above, applied to the single-quarter
                                // rate.
                                if (item.rate4.startsWith("--")) {
                                    tvData2.setTextColor(ContextCompat.getColor(baseActivity, R.color.NC2_skin))
                                } else if (item.rate4.startsWith("-")) {
                                    tvData2.setTextColor(ContextCompat.getColor(baseActivity, R.color.C14))
                                } else {
                                    tvData2.setTextColor(ContextCompat.getColor(baseActivity, R.color.C12))
                                }
                                tvData2.text = item.rate4
                            }
                        } else {
                            tvData2.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    private fun initChooseListeners() {
        // The two buttons act as a toggle: the tapped one is disabled and the other enabled.
        // periodIndex is kept, so the same tab position is bound under the new labels.
        tvChooseQuarter.setOnClickListener {
            it.isEnabled = false
            tvChooseSingle.isEnabled = true
            chartType = 0
            compareLabel = "同比"
            cbCheck.text = compareLabel
            bindViews()
        }
        tvChooseSingle.setOnClickListener {
            it.isEnabled = false
            tvChooseQuarter.isEnabled = true
            chartType = 1
            compareLabel = "环比"
            cbCheck.text = compareLabel
            bindViews()
        }
        // Only changes the layout and the visible rates; no new request is made.
        cbCheck.setOnCheckedChangeListener { buttonView, isChecked ->
            compareMode = isChecked
            bindViews()
        }
    }

    private fun refreshData() {
        // Cleared here because bindViews re-adds rvTitle, and the columns register themselves
        // again when rebound.
        scrollSyncViews.clear()
        if (!firstLoad) {
            loadingDialog.show()
        } else {
            firstLoad = false
        }
        // Turns the local report type into the value sent as reporttype; for example, 1 (三季报)
        // sends 2.
        val mReportType = when (reportType) {
            0 -> 4
            1 -> 2
            2 -> 1
            else -> 3
        }
        // A cache hit binds immediately without a network call, so switching back to a report type
        // already loaded is instant.
        val financeBean = detailCache.get(mReportType)
        if (financeBean == null) {
            val param = ArrayList<KeyValueData>().apply {
                add(KeyValueData("tradingCode", stockCode))
                add(KeyValueData("reporttype", mReportType))
            }
            mDisposables.add(RxHttpRequest.requestTypedWithError(923, param, QuoteFinanceDetailBean::class.java, object : RxHttpRequest.ResultCallback<QuoteFinanceDetailBean> {
                override fun onResult(bean: QuoteFinanceDetailBean) {
                    financeDetail = bean
                    detailCache.put(mReportType, financeDetail)//填充
                    bindViews()
                    // A showing dialog means this is not the first load; otherwise the tips
                    // loading view from initView is hidden instead.
                    if (loadingDialog.isShowing) {
                        loadingDialog?.dismiss()
                    } else {
                        tipsHelper?.hideLoading()
                    }
                }
            }, object : RxHttpRequest.ErrorCallback {
                override fun onError(e: Throwable) {
                    // Clears the table so a failed load does not leave the previous report type's
                    // rows on screen.
                    financeDetail = null
                    titleList.clear()
                    dataList.clear()
                    rvTitle.adapter?.notifyDataSetChanged()
                    rvData.adapter?.notifyDataSetChanged()
                    if (loadingDialog.isShowing) {
                        loadingDialog?.dismiss()
                    } else {
                        tipsHelper?.hideLoading()
                    }
                }
            }))
        } else {
            financeDetail = financeBean
            bindViews()
            if (loadingDialog.isShowing) {
                loadingDialog?.dismiss()
            } else {
                tipsHelper?.hideLoading()
            }
        }

        // Queued on every refresh, even when the statement came from the cache.
        sendFinanceRequest()
    }

    /**
     * Keyed by the server reporttype value and kept for the life of this fragment instance.
     */
    private val detailCache: SparseArray<QuoteFinanceDetailBean> = SparseArray()
    private fun bindViews() {
        // Returns without changes until some statement has loaded, so tapping tabs or toggles
        // before then only updates fields.
        if (financeDetail == null) return
        clearScrollSync()
        tabList.clear()
        tabList.addAll(buildTabList(periodIndex))
        rvTab.adapter?.notifyDataSetChanged()

        titleList.clear()
        titleList.addAll(financeDetail!!.columnInfo)
        dataList.clear()

        // Quarterly tabs are mapped in reverse: 年报 (1) reads index 4 and 一季报 (4) reads index 1,
        // while 最新 stays at 0. Single-quarter tabs use their position as the index.
        val dataIndex = if (chartType == 0) { //年季报
            when (periodIndex) {
                1 -> 4
                2 -> 3
                3 -> 2
                4 -> 1
                else -> 0
            }
        } else {
            periodIndex
        }
        dataList.addAll(financeDetail!!.getIndexData(dataIndex))


        rvTitle.adapter?.notifyDataSetChanged()
        rvData.adapter?.notifyDataSetChanged()

        // Both lists start at the top so every column lines up with the titles before any syncing.
        rvTitle.scrollToPosition(0)
        rvData.scrollToPosition(0)
    }

    private fun initRadioGroup() {
        rgGroup.setOnCheckedChangeListener { group, checkedId ->
            val mReportType = when (checkedId) {
                R.id.rb1 -> 0 //年报
                R.id.rb2 -> 1 //三季报
                R.id.rb3 -> 2 //中报
                R.id.rb4 -> 3 //一季报
                else -> 0
            }
            // Un-bolds the previously checked button before bolding the new one, so only one label
            // is bold.
            checkedRadioId?.let {
                val radioButton1 = rgGroup.findViewById<RadioButton>(it)
                radioButton1?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            val radioButton2 = rgGroup.findViewById<RadioButton>(checkedId)
            radioButton2?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            checkedRadioId = checkedId

            // Re-checking the current type changes only the typefaces; this is also why the
            // initial check in initView does not load anything.
            if (mReportType == reportType) return@setOnCheckedChangeListener
            reportType = mReportType
            resetSelection()
            refreshData()
        }
        val rdId = getRadioIdForReportType()
        rgGroup.check(rdId)
    }

}
