/*
 * Shows a historical list of stock picks for one date, fetched from a remote endpoint into a
 * pull-to-refresh RecyclerView with a profit sort toggle, a type selector and a date picker in the
 * title bar. onFirstVisible loads the arrow drawables, builds the adapter and wires the title bar.
 * onFragmentResume then starts requestData6, which posts the token, date and type and fills the
 * date, history dates, selector and list from the reply. The fields date, type, typeIndex,
 * hisDates and dataList carry the user's choices between requests: the calendar changes date, the
 * selector changes type, and each change sends a new request. The sort toggle only reorders a
 * local copy of the list.
 */
package com.talrevel.stock.activity.quant

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.QuantDKPlusItemData
import com.talrevel.stock.data.manager.AppEnvironment
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.data.resolver.impl.CommonResolver
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.talrevel.stock.tool.NetworkUtil
import com.talrevel.stock.ui.component.QuantDKSelectView
import com.talrevel.stock.ui.component.calendar.limit.CalenderViewFragment
import com.talrevel.stock.util.StatusBarUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zhxh.xbuttonlib.XButton
import com.zhxh.xlibkit.util.NumberUtils
import kotterknife.bindView
import java.util.ArrayList
import java.util.Comparator

/**
 * Serves as its own OnRefreshListener, though the refresh layout is given a separate anonymous
 * listener; both routes end in refreshData.
 */
class QuantDkPlusHistoryFragment : BaseLazyLoadFragment(),
    OnRefreshListener {

    private val titlebar_innerback: ImageView by bindView(R.id.titlebar_inner_back)
    private val titlebar_title: TextView by bindView(R.id.titlebar_title)
    private val titlebar_innerright: TextView by bindView(R.id.titlebar_innerright)
    private val mainTitleLayout: RelativeLayout by bindView(R.id.mainTitleLayout)
    private val tv_tab0: TextView by bindView(R.id.tv_tab0)
    private val tv_tab1: TextView by bindView(R.id.tv_tab1)
    private val iv_sort: ImageView by bindView(R.id.iv_sort)
    private val sort_layout: LinearLayout by bindView(R.id.sort_layout)
    private val tv_tab3: TextView by bindView(R.id.tv_tab3)
    private val dataListView: RecyclerView by bindView(R.id.superListview)
    /**
     * Bound through an R class from another package, not this module's R.
     */
    private val refreshLayout: SmartRefreshLayout by bindView(com.hz.hkus.R.id.refreshLayout)
    private val tv_empty: TextView by bindView(R.id.tv_empty)
    private val tv_empty_bottom_tips: TextView by bindView(R.id.tv_empty_bottom_tips)

    private val selectView: QuantDKSelectView by bindView(R.id.selectView)
    /**
     * Tag list from the latest response; positions chosen in selectView index into it, and null
     * hides the selector.
     */
    private var typeList: List<KeyValueData>? = null

    private lateinit var listAdapter: HistoryAdapter
    /**
     * Assigned in initView; shown only when a response carries no pool data.
     */
    lateinit var emptyView: View
    /**
     * Inflated in initRecyclerView and force-unwrapped in the response handler, so that method
     * must run before any reply arrives.
     */
    private var footerView: View? = null


    /**
     * Assigned in onFirstVisible with bounds set there, which setCompoundDrawables needs to draw
     * them; initData reads them, so they must exist first.
     */
    lateinit var drawableDown: Drawable
    lateinit var drawableUp: Drawable


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Replaced wholesale by each response and sorted by profit, highest first; the sort toggle
     * copies from it and never reorders it.
     */
    var dataList: MutableList<QuantDKPlusItemData> = ArrayList()
    /**
     * Holds the toggled order; after a toggle the adapter shows this list until the next response
     * hands it dataList again.
     */
    var sortedDataList: MutableList<QuantDKPlusItemData> = arrayListOf()

    /**
     * Filled from the first response that carries dates and not replaced afterwards; it limits
     * which days the calendar offers.
     */
    private var hisDates = ArrayList<String>()
    /**
     * Empty on the first request, then set from defaulthisdate or from the calendar; sent as the
     * "date" parameter.
     */
    var date = ""

    /**
     * Zero-pads month and day below 10, so month 3 and day 12 become "03" and "12", joined to the
     * year with hyphens.
     */
    private fun formatDate(calendar: Calendar): String {
        return "${calendar.year}-${if (calendar.month < 10) "0${calendar.month}" else calendar.month}-" +
                "${if (calendar.day < 10) "0${calendar.day}" else calendar.day}"
    }


    /**
     * Only emptyView is looked up here; the other views come lazily through bindView.
     */
    override fun initView(view: View) {
        super.initView(view)


        emptyView = view.findViewById(R.id.emptyView)


    }

    override fun getLayoutId(): Int {
        return R.layout.quant_dkplus_history_fragment
    }


    /**
     * Acts only while the adapter reports a load-more in progress.
     */
    private fun finishLoadMore(success: Boolean) {
        if (listAdapter.isLoading) {
            if (success) {
                listAdapter.loadMoreComplete()
            } else {
                listAdapter.loadMoreFail()
            }
        }
    }

    /**
     * Guarded so the error path does not finish a refresh that was never started.
     */
    private fun finishRefresh(success: Boolean) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(success)
        }
    }

    /**
     * Creates listAdapter, which onFragmentResume and the sort toggle read, so it has to run in
     * onFirstVisible before data loads.
     */
    private fun initRecyclerView() {
        val footerInflater = LayoutInflater.from(activity)
        footerView =
            footerInflater.inflate(R.layout.quant_dk_plus_history_footer, null)
        // Sets the lateinit tv_footer_tips; the response handler writes hisdesc into it.
        tv_footer_tips = footerView?.findViewById<View>(R.id.tv_footer_tips) as TextView

        listAdapter = HistoryAdapter()
        // Paging is off because a single response carries the whole list.
        listAdapter.setEnableLoadMore(false)
        listAdapter.setHeaderAndEmpty(false)

        val headerTextView = TextView(activity)
        headerTextView.setBackgroundColor(Color.WHITE)

        // 0 dp gives the white header a height of zero, so it only spans the screen width.
        val headerHeight = AppEnvironment.dpToPx(0.0f, activity)
        headerTextView.height = headerHeight
        headerTextView.width = AppEnvironment.screenWidth
        listAdapter.addHeaderView(headerTextView)
        listAdapter.addFooterView(footerView)

        dataListView.layoutManager = LinearLayoutManager(baseActivity)
        dataListView.adapter = listAdapter


    }

    private fun loadInitialData() {
        if (!NetworkUtil.isNetworkConnected()) {
            refreshData()
        } else {
            refreshData()
        }
    }

    private fun requestFirstPage() {
        requestData6(0)
    }

    /**
     * requestTypa 0 (refresh) and 1 (new date) reset the type to "0" and index 0; 2 (selector)
     * keeps the type that onSelected just set. The sort state always returns to descending because
     * each reply is sorted that way.
     */
    private fun requestData6(requestTypa: Int) {

        sortState = 1
        iv_sort.setImageResource(R.drawable.fall_img)
        if (requestTypa == 0 || requestTypa == 1) {
            type = "0"
            typeIndex = 0
        }

        val parameters = ArrayList<KeyValueData>()
        parameters.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        parameters.add(KeyValueData("date", date))
        parameters.add(KeyValueData("type", type))
        // The subscription joins mDisposables from the base class; 795 and the parameter list pick
        // the endpoint.
        mDisposables.add(
            RxHttpRequest.requestStringWithError(795,
                parameters,
                object : RxHttpRequest.ResultCallback<String> {
                    override fun onResult(result: String) {
                        // An unparseable reply only stops the refresh spinner and returns, leaving
                        // list and views as they were.
                        val response =
                            CommonResolver.fromJson4(
                                result,
                                QuantDKPlusItemData::class.java
                            )
                                ?: run {
                                    refreshLayout.finishRefresh(true);
                                    return
                                }

                        // Only the first reply fills date, so later requests and the calendar
                        // reuse the same day until the user picks another.
                        if (CommonUtils.isEmptyString(date)) {
                            date = response.defaulthisdate
                        }

                        // initData wrote date, still empty on first load, into the title, so this
                        // fills it once with the default date.
                        if (CommonUtils.isEmptyString(titlebar_innerright.text.toString())) {
                            titlebar_innerright.text = response.defaulthisdate
                        }

                        refreshLayout.finishRefresh(true)
                        // Marks the end of data at once, since no further pages are requested.
                        listAdapter.loadMoreEnd(true)

                        tv_footer_tips.text = response.hisdesc
                        tv_empty_bottom_tips.text = response.hisdesc
                        if (CommonUtils.isEmptyList(hisDates)) {
                            hisDates = response.hisdates
                        }


                        // Replaced on every reply, unlike hisDates.
                        typeList = response.taginfos
                        if (typeList != null) {
                            selectView.show()
                            // Tips for the first tag are shown here only at index 0; for other
                            // indexes onSelected has already set them.
                            if (typeIndex == 0) {
                                if (!CommonUtils.isEmptyList(typeList)) {
                                    if (typeList!![0].about != null) {
                                        selectView.updateTips(typeList!![0].about)
                                    }
                                }
                            }
                            // Choosing a tag stores its index and type and requests with 2, so the
                            // new type is sent instead of being reset to "0".
                            selectView.setData(typeIndex!!, typeList!!, object :
                                QuantDKSelectView.OnSelectListener {

                                override fun onSelected(position: Int) {
                                    typeIndex = position
                                    type = typeList!![position].type
                                    if (typeList!![position].about != null) {
                                        selectView.updateTips(typeList!![position].about)
                                    }
                                    requestData6(2)
                                }
                            })
                        } else {
                            // An empty list and null listener clear any earlier tags.
                            selectView.hide()
                            selectView.setData(typeIndex!!, listOf(), null)
                        }

                        // With data, the list and footer show and the empty view hides; without
                        // it, the adapter is cleared and the empty view shown with the footer
                        // hidden.
                        if (!CommonUtils.isEmptyList(response.pooldata)) {
                            refreshLayout.visibility = View.VISIBLE
                            emptyView.visibility = View.GONE
                            footerView!!.visibility = View.VISIBLE

                            dataList = response.pooldata
                            //排序
                            if (!CommonUtils.isEmptyList(dataList)) {
                                // Descending order matches the sortState of 1 and the fall icon
                                // set at the top of requestData6.
                                dataList.sortWith(ProfitDescComparator)
                            }
                            listAdapter.setNewData(dataList)
                        } else {
                            dataList = ArrayList()
                            listAdapter.loadMoreEnd(true)
                            listAdapter.setNewData(dataList)
                            emptyView.visibility = View.VISIBLE
                            footerView!!.visibility = View.GONE

                        }
                    }

                }, object : RxHttpRequest.ErrorCallback {
                    // Errors only end the refresh and load-more indicators; data, date and views
                    // stay unchanged.
                    override fun onError(error: Throwable) {
                        finishRefresh(false)
                        finishLoadMore(false)
                    }
                })
        )
    }

    /**
     * 1 means descending and -1 ascending; the click handler only switches between these two.
     */
    private var sortState = 1

    /**
     * Sets the title text and arrow, opens the calendar on a tap of the date, and closes the
     * activity on back.
     */
    private fun initData() {
        titlebar_title.text = "历史点金池"
        titlebar_innerright.text = date

        titlebar_innerright.setCompoundDrawables(null, null, drawableDown, null)

        titlebar_innerright.setOnClickListener {
            // The up arrow stays until a day is picked, when onCalendarSelect restores the down
            // arrow.
            titlebar_innerright.setCompoundDrawables(null, null, drawableUp, null)
            showCalendar()
        }
        titlebar_innerback.setOnClickListener {
            activity?.finish()
        }

        sortState = 1
        iv_sort.setImageResource(R.drawable.fall_img)

        // Each tap flips the order and re-sorts a fresh copy of dataList. For profits "+3.25%",
        // "0.5%" and "-1.2%", descending shows 3.25, 0.5, -1.2; one tap shows -1.2, 0.5, 3.25;
        // another tap restores the first order.
        sort_layout.setOnClickListener {
//            1 -> 降序
//            -1 -> 升序
//            0 -> 重置
            when (sortState) {
                -1 -> {
                    sortState = 1

                }
                0 -> {
                    sortState = 1
                }
                1 -> {
                    sortState = -1
                }
            }
            sortedDataList.clear()
            sortedDataList.addAll(dataList)

            when (sortState) {
                -1 -> {
                    sortedDataList.sortWith(ProfitAscComparator)
                    iv_sort.setImageResource(R.drawable.rise_img)
                }
                0 -> {
                    sortedDataList.clear()
                    sortedDataList.addAll(dataList)
                    iv_sort.setImageResource(R.drawable.tactics_sort)

                }
                1 -> {
                    sortedDataList.sortWith(ProfitDescComparator)
                    iv_sort.setImageResource(R.drawable.fall_img)

                }
            }
            // From here the adapter holds sortedDataList, so the next clear-and-copy on a tap
            // works on a list the adapter is showing.
            listAdapter.setNewData(sortedDataList)
        }
    }

    private lateinit var tv_footer_tips: TextView


    /**
     * Sent as the "type" parameter; "0" is the value restored by requests of type 0 and 1.
     */
    var type = "0"
    var typeIndex: Int? = 0


    /**
     * Opens a calendar limited to hisDates and positioned on the current date. A selection formats
     * the day into date, updates the title and requests with 1, which also resets the type to "0";
     * the dialog closes only on a real click.
     */
    private fun showCalendar() {

        val d = CalenderViewFragment.newInstanceWithLimitDays(hisDates)
        d.showWithDate(this@QuantDkPlusHistoryFragment.activity?.supportFragmentManager, "canlendar", date)

        d.setOnDayClickListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                date = calendar?.let { formatDate(it) }.toString()
                titlebar_innerright.text = date
                titlebar_innerright.setCompoundDrawables(null, null, drawableDown, null)

                requestData6(1)
                if (isClick) {
                    d.dismiss()
                }
            }

            override fun onCalendarOutOfRange(calendar: Calendar?) {

            }
        })

    }


    /**
     * Chooses white arrows and a dark status bar when SKIN_MODE is 1, otherwise the default arrows
     * and a light status bar. Drawables come first because initData applies drawableDown; the
     * adapter is built before the refresh listener can ask for data.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()

        drawableDown = resources.getDrawable(R.drawable.dk_arrow_c1)
        drawableUp = resources.getDrawable(R.drawable.dk_arrow_c1)

        StatusBarUtil.initStatusBar(activity)

        if (MyApplication.SKIN_MODE == 1) {
            StatusBarUtil.setDarkStatusBar(activity)
            drawableDown = resources.getDrawable(R.drawable.information_mood_white_arrows)
            drawableUp = resources.getDrawable(R.drawable.information_mood_white_arrows)
        } else {
            StatusBarUtil.setLightStatusBar(activity)

            drawableDown = resources.getDrawable(R.drawable.dk_arrow_c1)
            drawableUp = resources.getDrawable(R.drawable.dk_arrow_c1)
        }
        StatusBarUtil.setStatusBarInsetPadding(rootView.findViewById(R.id.statusBarInsert), context)

        drawableDown.setBounds(0, 0, drawableDown.minimumWidth, drawableDown.minimumHeight);
        drawableUp.setBounds(0, 0, drawableUp.minimumWidth, drawableUp.minimumHeight);

        initRecyclerView()

        initData()
        // A pull-down always requests with type 0, resetting the selector to the first tag.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(layout: RefreshLayout) {
                refreshData()
            }

        })

    }

    /**
     * Loads on the first resume; later resumes reload only if the adapter has no rows, so a chosen
     * date and list survive returning to the screen.
     */
    override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)

        if (first) {
            loadInitialData()
        } else {
            if (CommonUtils.isEmptyList(listAdapter.data)) {
                loadInitialData()
            }
        }

    }

    /**
     * Shared by the response handler and the sort toggle for the highest-profit-first order.
     */
    object ProfitDescComparator : Comparator<QuantDKPlusItemData> {
        override fun compare(lhs: QuantDKPlusItemData, rhs: QuantDKPlusItemData): Int {

            if (!CommonUtils.isEmptyString(lhs.profit)) {
                // Profit text such as "+3.25%" is stripped to 3.25 and scaled by 100 to 325 before
                // comparing. Against "1.5%" (150) that gives 1, negated to -1, so the higher
                // profit sorts first. Both profits are checked before parsing.
                if (NumberUtils.isNumber(lhs.profit.replace("%", "")) &&
                    !CommonUtils.isEmptyString(rhs.profit) && NumberUtils.isNumber(rhs.profit.replace("%", ""))) {
                    return (100 * lhs.profit.replace("%", "").replace("+", "").toDouble()).compareTo(
                            100 * rhs.profit.replace("%", "").replace("+", "").toDouble()) * -1
                }
            }
            // Reached when either profit is empty or fails the d_2.f check; the pair is then treated
            // as equal.
            return 0
        }
    }

    /**
     * Used only by the sort toggle for the ascending step.
     */
    object ProfitAscComparator : Comparator<QuantDKPlusItemData> {
        override fun compare(lhs: QuantDKPlusItemData, rhs: QuantDKPlusItemData): Int {
            if (!CommonUtils.isEmptyString(lhs.profit)) {

                if (NumberUtils.isNumber(lhs.profit.replace("%", "")) &&
                    !CommonUtils.isEmptyString(rhs.profit) && NumberUtils.isNumber(rhs.profit.replace("%", ""))) {
                    // Same scaling as ProfitDescComparator but without negation, so the lower
                    // profit sorts first; 325 vs 150 gives 1.
                    return (100 * lhs.profit.replace("%", "").replace("+", "").toDouble()).compareTo(
                            100 * rhs.profit.replace("%", "").replace("+", "").toDouble()) * 1
                }
            }
            return 0
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        refreshData()
    }

    /**
     * Always requests with type 0, so the date is kept but the type goes back to "0".
     */
    fun refreshData() {
        requestFirstPage()
    }


    /**
     * Inner class so it can pass the fragment's dataList at construction; it has one item type, 1,
     * matching getDefItemViewType.
     */
    inner class HistoryAdapter() : BaseMultiItemQuickAdapter<QuantDKPlusItemData, BaseViewHolder>(dataList) {
        init {

            addItemType(1, R.layout.item_quant_dk_plus_home_history)
        }

        /**
         * Fills name, code, price, profit and tag name; profit text colour comes from
         * StockDisplayUtils.colorForPercent, and the add button is always hidden in this list.
         */
        override fun convert(helper: BaseViewHolder, data: QuantDKPlusItemData) {
            val itemLayout = helper.getView<View>(R.id.itemLayout)

            val stockLayout = helper.getView<View>(R.id.stockLayout)
            val tv_left1 = helper.getView<TextView>(R.id.tv_left1)

            val tv_code = helper.getView<TextView>(R.id.tv_code)

            val tv_price = helper.getView<TextView>(R.id.tv_price)
            val tv_right1 = helper.getView<TextView>(R.id.tv_right1)
            val tv_right2 = helper.getView<TextView>(R.id.tv_right2)

            val xbtnAdd = helper.getView<XButton>(R.id.xbtnAdd)
            xbtnAdd.visibility = View.GONE
            tv_left1.text = data.stockname
            tv_code.text = data.stockcode
            tv_price.text = data.selectedprice

            tv_right1.text = data.profit
            tv_right1.setTextColor(
                StockDisplayUtils.colorForPercent(
                    data.profit
                )
            )
            tv_right2.text = data.tagname
            // A tap on the stock area or the whole row opens the same detail through
            // RequestManager2 with the market id, inner code, code, name and market.
            stockLayout.setOnClickListener(StockLayoutClickListener(data))
            itemLayout.setOnClickListener(ItemLayoutClickListener(data))
        }

        /**
         * Returns 1 for every row so each one uses the layout registered in init.
         */
        override fun getDefItemViewType(position: Int): Int {
            return 1
        }


        /**
         * A new listener per bind captures that row's item, so recycled views open the stock now
         * shown.
         */
        inner class StockLayoutClickListener(private val data: QuantDKPlusItemData) : View.OnClickListener {
            override fun onClick(v: View?) {
                RequestManager2.openFundOrStockFromDk(MarketTypeUtil.getMarketId(data.market), data.innercode, data.stockcode,
                    data.stockname, data.market)
            }
        }

        inner class ItemLayoutClickListener(private val data: QuantDKPlusItemData) : View.OnClickListener {
            override fun onClick(v: View?) {
                RequestManager2.openFundOrStockFromDk(MarketTypeUtil.getMarketId(data.market), data.innercode, data.stockcode,
                    data.stockname, data.market)
            }
        }
    }


    companion object {
        /**
         * The Bundle is empty; this fragment reads no arguments.
         */
        fun newInstance(): QuantDkPlusHistoryFragment {
            //通过bundle传递参数
            val args = Bundle()
            val fragment = QuantDkPlusHistoryFragment()
            fragment.arguments = args
            return fragment
        }
    }


}
