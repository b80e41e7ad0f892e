/*
 * Shows one stock's financial statements as a table with a fixed label column: a vertical list of
 * row labels on the left and a horizontal, snapping list of period columns on the right, where
 * each column holds its own vertical list of values. The top TabLayout picks the statement.
 * refreshData then fetches or reuses its QuoteFinanceDetailBean, and updateTableData rebuilds the
 * bottom period tabs, the label rows and the columns from it. The filter controls switch between
 * two period modes and toggle a comparison figure, and each change re-runs updateTableData.
 * Vertical scrolling is kept in step by one shared listener over every list registered in
 * titleRecyclerViews.
 */
package com.talrevel.stock.quotes

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.tordevik.trade.data.entity.QuoteEntity
import com.bigkoo.convenientbanner.utils.ScreenUtil
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.activity.main.fragment.FindSearchActivity
import com.talrevel.stock.chatroom.util.JsonHelper
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.QuoteFinanceDetailBean
import com.talrevel.stock.data.entity.kotlinData.QuoteFinanceDetailDataBean
import com.talrevel.stock.data.entity.kotlinData.QuoteFinanceDetailDataExtraBean
import com.talrevel.stock.data.entity.kotlinData.QuoteFinanceDetailTitleBean
import com.talrevel.stock.data.entity.kotlinData.TabBean
import com.talrevel.stock.data.manager.ChannelEventReporter
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.quotes.adapter.GravitySnapHelper
import com.talrevel.stock.ui.component.loading.LoadingDialog
import kotlinx.android.synthetic.main.activity_quote_finance_detail.*
import skin.support.content.res.SkinCompatResources

class QuoteFinanceDetailActivity : SystemBasicSubActivity() {

    /**
     * Tab tag of the selected statement, from 0 to 3. refreshData maps it to the report type that
     * is sent and used as the cache key.
     */
    private var currentTopIndex = 0
    /**
     * Position of the selected period tab, from 0 to 4. buildTabList indexes with it, so it must
     * stay within the five tabs.
     */
    private var currentBottomIndex = 0
    /**
     * Whether each column shows the comparison rate beside its value. It also doubles the column
     * width in the outer adapter.
     */
    private var showCompare = false
    /**
     * Either 0 or 1. It chooses the period tab labels, the value fields (value or value2, rate or
     * rate4) and how updateTableData maps the period tab to an index type.
     */
    private var periodType = 0
    private var mQuoteFinanceDetailBean: QuoteFinanceDetailBean? = null
    private var stockCode: String = ""
    /**
     * Text of the comparison checkbox and of the second header in each column. It is always set
     * together with periodType.
     */
    private var compareLabel = "同比"

    private val tabList: MutableList<TabBean> = mutableListOf()

    /**
     * Vertical lists that scroll together: rvTitle plus the inner list of each bound column. The
     * list is cleared whenever the table data is rebuilt.
     */
    private val titleRecyclerViews: MutableList<RecyclerView> = mutableListOf()

    /**
     * Copies a user-driven scroll onto every other list in the group. Only a list whose state is
     * not idle passes its scroll on. Lists moved by scrollBy stay idle, so they do not echo the
     * scroll back and cause a loop.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                val offset = rvTitle.computeVerticalScrollOffset()
                Log.e("tag", "dy:$dy  offset：$offset")
                titleRecyclerViews.indices.forEach { index ->
                    if (titleRecyclerViews[index] != recyclerView) {
                        titleRecyclerViews[index].scrollBy(dx, dy)
                    }
                }
            }
        }
    }

    private fun bindScrollListener(recyclerView: RecyclerView) {
        // Prevents registering the same list twice, which would make it apply each delta twice.
        if (titleRecyclerViews.contains(recyclerView)) return
        titleRecyclerViews.add(recyclerView)
        // Recycled column views keep listeners from earlier binds. Clearing first leaves the
        // shared listener as the only one.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Builds the five period tabs for the current periodType and disables the one at
     * selectedIndex, so that tab cannot be clicked again. A selectedIndex outside 0..4 throws.
     */
    private fun buildTabList(selectedIndex: Int): List<TabBean> {
        val indicators = mutableListOf<TabBean>()
        if(periodType==0){
            indicators.add(TabBean("最新"))
            indicators.add(TabBean("年报"))
            indicators.add(TabBean("中报"))
            indicators.add(TabBean("一季报"))
            indicators.add(TabBean("三季报"))
        }else{
            indicators.add(TabBean("最新"))
            indicators.add(TabBean("一季度"))
            indicators.add(TabBean("二季度"))
            indicators.add(TabBean("三季报"))
            indicators.add(TabBean("四季报"))
        }

        indicators[selectedIndex].enable = false
        return indicators
    }

    private val titleList = mutableListOf<QuoteFinanceDetailTitleBean>()
    private val dataList = mutableListOf<QuoteFinanceDetailDataBean>()
    /**
     * The dialog is built lazily on first show, after the activity exists.
     */
    private val loadingDialog: LoadingDialog by lazy {
        LoadingDialog.Builder(this).setIconType(1).create().apply {
            setCanceledOnTouchOutside(true)
        }
    }
    /**
     * Fetched beans keyed by report type (subIndex in refreshData). Entries last as long as the
     * activity, so returning to a statement skips the request.
     */
    private val finanDetailCache = SparseArray<QuoteFinanceDetailBean>()


    companion object {
        // Opens the screen. The index extra becomes the initially selected statement tab.
        fun start(context: Context, tradingCode: String, innerCode: String, index: Int) {
            val intent = Intent(context, QuoteFinanceDetailActivity::class.java)
            intent.putExtra("index", index)
            intent.putExtra("tradingCode", tradingCode)
            intent.putExtra("innerCode", innerCode)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        refreshData()
    }

    override fun refreshData() {
        // Drops the old scroll group; updateTableData rebuilds it once data is shown.
        titleRecyclerViews.clear()
        loadingDialog.show()
        // Report type for the request and cache key. For example, statement tab 1 sends reporttype
        // 2 and tab 3 falls to 3.
        val subIndex = when (currentTopIndex) {
            0 -> 4
            1 -> 2
            2 -> 1
            else -> 3
        }
        val cacheData = finanDetailCache.get(subIndex)
        if (cacheData == null) {
            val params = ArrayList<KeyValueData>()
            params.add(KeyValueData("tradingCode", stockCode))
            params.add(KeyValueData("reporttype", subIndex))
            // Both values are captured at request time. A response that arrives after the user
            // switches tabs is still cached but is not drawn over the newer statement.
            val requestIndex = subIndex
            val requestTop = currentTopIndex
            mDisposables.addAll(RxHttpRequest.requestTypedWithError(923, params, QuoteFinanceDetailBean::class.java, object : RxHttpRequest.ResultCallback<QuoteFinanceDetailBean> {
                override fun onResult(result: QuoteFinanceDetailBean) {
                    finanDetailCache.put(requestIndex, result)
                    if (requestTop == currentTopIndex) {
                        mQuoteFinanceDetailBean = result
                        updateTableData()
                        loadingDialog.dismiss()
                    }
                }
            }, object : RxHttpRequest.ErrorCallback {
                // On failure only the dialog closes. The previous table stays on screen and
                // nothing is cached, so the next visit sends the request again.
                override fun onError(e: Throwable) {
                    loadingDialog.dismiss()
                }
            }))
        } else {
            mQuoteFinanceDetailBean = cacheData
            updateTableData()
            loadingDialog.dismiss()
        }
        // Sent on every refresh, cached or not. Its answer arrives in updateViewData as request 5.
        requestFinanceInfo()
    }

    override fun setLayout() {
        setContentView(R.layout.activity_quote_finance_detail)
    }

    @SuppressLint("SetTextI18n")
    override fun updateViewData(requestID: Int, resultStr: String, tag: String?) {
        super.updateViewData(requestID, resultStr, tag)
        // Matches the id used by requestFinanceInfo and fills the header with the stock code and
        // its open status.
        if (requestID == 5) {
            try {
                val quoteEntity = JsonHelper.getInstance().fromJson(resultStr, QuoteEntity::class.java)
                tvName.text = "财务报表"
                tvCode.text = "(" + quoteEntity.stockcode + ")"
                tvState.text = quoteEntity.openstatustext
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initView() {
        // The extras are read first because the tab and request setup below use currentTopIndex
        // and stockCode.
        currentTopIndex = intent.getIntExtra("index", 0)
        stockCode = intent.getStringExtra("tradingCode")
        innerCode = intent.getStringExtra("innerCode")

        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)

        ivBack.setOnClickListener {
            finish()
        }
        ivSearch.setOnClickListener {
            FindSearchActivity.intentStart(this)
            ChannelEventReporter.reportEvent(this,"market_search")
        }

        updateTabState()
        initTabLayout()
        initFilterControls()
        initLeftData()
        initDataRecycler()
        initTabRecycler()
    }

    private fun requestFinanceInfo(){
        val context = ActivityRequestContextFactory.createWithStartDate(5, innerCode, stockCode, "", "", "", 0)
        context.setTime("21210905130400")
        addRequestToRequestCache(context)
    }

    private fun resetTitleScroll() {
        // Re-seeds the scroll group with only the label list. Column lists rejoin through
        // bindScrollListener when they are rebound.
        titleRecyclerViews.clear()
        bindScrollListener(rvTitle)
    }

    private fun initTabRecycler(){
        tabList.addAll(buildTabList(currentBottomIndex))
        // Five grid columns, so all five period tabs sit in one row.
        rvTab.layoutManager = GridLayoutManager(this,5)
        rvTab.background = SkinCompatResources.getDrawable(this, R.drawable.shape_fanance_tab_bg)
        rvTab.adapter = object : BaseQuickAdapter<TabBean,BaseViewHolder>(R.layout.item_finance_detail_tab,tabList){
            override fun convert(helper: BaseViewHolder, item: TabBean) {
                val textView = helper.getView<TextView>(R.id.tvName)
                textView.text = item.name
                textView.isEnabled = item.enable
                textView.setOnClickListener{
                    // Re-enables every tab, disables the clicked one and reloads the table for
                    // that period. updateTableData also rebuilds tabList from currentBottomIndex.
                    data.forEach { it.enable = true }
                    item.enable = false
                    currentBottomIndex = helper.adapterPosition
                    updateTableData()
                    notifyDataSetChanged()
                }
            }
        }
    }

    private fun initLeftData(){
        rvTitle.layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        rvTitle.adapter = QuoteFinanceDetailLeftAdapter(this, titleList)
    }

    private fun initFilterControls(){
        tvChooseQuarter.setOnClickListener {
            it.isEnabled = false
            tvChooseSingle.isEnabled = true
            periodType = 0
            compareLabel = "同比"
            cbCheck.text = compareLabel
            updateTableData()
        }
        tvChooseSingle.setOnClickListener {
            it.isEnabled = false
            tvChooseQuarter.isEnabled = true
            periodType = 1
            compareLabel = "环比"
            cbCheck.text = compareLabel
            updateTableData()
        }
        cbCheck.setOnCheckedChangeListener { _, isChecked ->
            showCompare = isChecked
            updateTableData()
        }
    }



    private fun initDataRecycler(){
        // When the columns scroll sideways, newly attached columns may sit at a different vertical
        // offset, so each one is nudged to match rvTitle. For example, a title offset of 300 and a
        // column offset of 0 give scrollBy(0, 300).
        rvData.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val offset = rvTitle.computeVerticalScrollOffset()

                for (i in 0 until rvData.childCount) {
                    val item = rvData.getChildAt(i)
                    // Looks up the inner list inside the column view, which has the same id as the
                    // outer list.
                    val rvDataItem = item?.findViewById<RecyclerView>(R.id.rvData)

                    //获取某个item的rv滚动的偏移量
                    val itemOffset = rvDataItem?.computeVerticalScrollOffset() ?: 0

                    if (itemOffset != offset) {
                        //对滚动的item设置偏移量
                        item?.findViewById<RecyclerView>(R.id.rvData)?.scrollBy(0,offset-itemOffset)
                    }
                }
            }
        })
        // Snaps the columns so that one starts at the left edge after a fling.
        GravitySnapHelper(Gravity.START).attachToRecyclerView(rvData)
        rvData.layoutManager = LinearLayoutManager(this,OrientationHelper.HORIZONTAL,false)
        rvData.adapter = object : BaseQuickAdapter<QuoteFinanceDetailDataBean, BaseViewHolder>(R.layout.item_quote_detail_right, dataList){
            override fun convert(helper: BaseViewHolder, item: QuoteFinanceDetailDataBean) {
                val rvDataExtra = helper.getView<RecyclerView>(R.id.rvData)
                val tvData1 = helper.getView<TextView>(R.id.tvData1)
                val tvData2 = helper.getView<TextView>(R.id.tvData2)
                if(showCompare){
                    // Half the screen width in compare mode, to make room for two figures;
                    // otherwise a quarter. So two or four columns fit on screen.
                    helper.itemView.layoutParams.width = ScreenUtil.getScreenWidth(this@QuoteFinanceDetailActivity)/2
                    tvData1.visibility = View.VISIBLE
                    tvData2.visibility = View.VISIBLE
                    tvData2.text = compareLabel
                }else{
                    helper.itemView.layoutParams.width = ScreenUtil.getScreenWidth(this@QuoteFinanceDetailActivity)/4
                    tvData1.visibility = View.VISIBLE
                    tvData2.visibility = View.GONE
                }
                // The column header shows the period name for the current mode.
                tvData1.text = item.getName(periodType)
                Log.e("tag",tvData1.text.toString())
                // Adds the inner list to the vertical sync group before it gets its adapter.
                bindScrollListener(rvDataExtra)
                rvDataExtra.layoutManager = LinearLayoutManager(this@QuoteFinanceDetailActivity, OrientationHelper.VERTICAL,false)
                // Rows are either value rows (type 0) or section title rows (type 1), as typed by
                // each bean.
                rvDataExtra.adapter = object : BaseMultiItemQuickAdapter<QuoteFinanceDetailDataExtraBean,BaseViewHolder>(item.datas) {

                    init {
                        addItemType(0, R.layout.item_quote_detail_right_data)
                        addItemType(1, R.layout.item_quote_detail_right_title)
                    }

                    // Colours a rate by its leading characters. The "--" check comes first because
                    // such a value also starts with "-", so it gets the neutral skin colour rather
                    // than the negative one.
                    private fun applyRateColor(value: String, textView: TextView) {
                        textView.setTextColor(
                            if (value.startsWith("--")) {
                                ContextCompat.getColor(this@QuoteFinanceDetailActivity, R.color.NC2_skin)
                            } else if (value.startsWith("-")) {
                                ContextCompat.getColor(this@QuoteFinanceDetailActivity, R.color.C14)
                            } else {
                                ContextCompat.getColor(this@QuoteFinanceDetailActivity, R.color.C12)
                            }
                        )
                        textView.text = value
                    }

                    override fun convert(helper: BaseViewHolder, item: QuoteFinanceDetailDataExtraBean) {
                        // Mode 0 uses value and rate; mode 1 uses value2 and rate4.
                        if(periodType==0){
                            helper.setText(R.id.tvData1,item.value)
                        }else{
                            helper.setText(R.id.tvData1,item.value2)
                        }
                        val tvData2 = helper.getView<TextView>(R.id.tvData2)
                        if(showCompare){
                            tvData2.visibility = View.VISIBLE
                            //0是同比,1是环比
                            if(periodType==0){
                                applyRateColor(item.rate, tvData2)
                            }else{
                                applyRateColor(item.rate4, tvData2)
                            }
                        }else{
                            tvData2.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    private fun initTabLayout(){
        // Tags 0 to 3 are read back as currentTopIndex when a tab is selected.
        tlTab.addTab(tlTab.newTab().apply { text = "主要指标";tag = 0 })
        tlTab.addTab(tlTab.newTab().apply { text = "利润表";tag = 1 })
        tlTab.addTab(tlTab.newTab().apply { text = "资产负债表";tag = 2 })
        tlTab.addTab(tlTab.newTab().apply { text = "现金流量表";tag = 3 })
        // Unselected tabs use the skin colour and the selected tab a fixed colour.
        tlTab.setTabTextColors(SkinCompatResources.getColor(this, R.color.NC3_skin), Color.parseColor("#458CF5"))
        tlTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabReselected(p0: TabLayout.Tab) {

            }

            override fun onTabUnselected(p0: TabLayout.Tab) {

            }

            override fun onTabSelected(p0: TabLayout.Tab) {
                // Switching statement refetches its report type or reads it from the cache.
                currentTopIndex = p0.tag as Int
                updateTabState()
                refreshData()
            }
        })
        // Selects the tab passed in through start.
        tlTab.getTabAt(currentTopIndex)?.select()
    }

    private fun updateTableData(){
        // Nothing is drawn until a bean has arrived or been read from the cache.
        if (mQuoteFinanceDetailBean == null) return
        resetTitleScroll()
        tabList.clear()
        tabList.addAll(buildTabList(currentBottomIndex))
        rvTab.adapter?.notifyDataSetChanged()

        titleList.clear()
        titleList.addAll(mQuoteFinanceDetailBean!!.columnInfo)

        dataList.clear()
        // In mode 0 the period tab maps to the bean's index type: for example, tab 1 reads index 4
        // and tab 3 reads index 1. In mode 1 the tab position is used directly.
        val indexType = if(periodType==0){
            when (currentBottomIndex) {
                1 -> 4
                2 -> 2
                3 -> 1
                4 -> 3
                else -> 0
            }
        }else{
            currentBottomIndex
        }

        dataList.addAll(mQuoteFinanceDetailBean!!.getIndexData(indexType))
        rvTitle.adapter?.notifyDataSetChanged()
        rvData.adapter?.notifyDataSetChanged()

        // Both lists return to the top, so rebound columns start at offset 0 in step with the
        // labels.
        rvTitle.scrollToPosition(0)
        rvData.scrollToPosition(0)
    }

    private fun updateTabState() {
    }


}
