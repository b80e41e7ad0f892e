/*
 * Shows a simulated-trading inquiry screen where one tab control picks among four lists: today's
 * commissions (0x00), today's deals (0x01), history commissions (0x02) and history deals (0x03).
 * Every load goes through loadData, which resets pageIndex unless more rows are being loaded and
 * then dispatches on the checked tab id to one of four loaders. Each loader passes an API request
 * and handler blocks to launch; the blocks fill the matching adapter, attach it to the single
 * shared RecyclerView and set a footer that shows the record count. onInitViews builds both
 * adapters and the header and footer views, so it must run before any load, because the loaders
 * read those lateinit fields. History lists fetch 10 rows per page through the shared pageIndex,
 * limited to startTime and endTime, which the date dialogs set and the query button checks before
 * reloading.
 */
package com.talrevel.stock.strade.fragment

import com.talrevel.base.ui.requireView
import android.os.Bundle
import android.support.constraint.Group
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.SimTradeManager
import com.talrevel.stock.strade.adapter.CommissionListAdapter
import com.talrevel.stock.strade.adapter.DealListAdapter
import com.talrevel.stock.strade.api.TradeApiClient
import com.talrevel.stock.strade.base.fragment.BaseRequestFragment
import com.talrevel.stock.strade.base.util.DateUtils
import com.talrevel.stock.strade.base.widget.other.CheckTabView
import com.talrevel.stock.strade.base.widget.proxy.ClickProxy
import com.talrevel.stock.strade.base.widget.superview.SuperButton
import com.talrevel.stock.strade.dialog.FilterTimeDialog
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import java.util.Date

/**
 * 模拟交易 -- 委托/成交查询
 */
class SimulateInquireFragment : BaseRequestFragment() {

    /**
     * 委托列表头部view
     */
    private lateinit var commissionHeaderView: View

    /**
     * 成交列表头部view
     */
    private lateinit var dealHeaderView: View

    /**
     * 委托列表尾部view
     */
    private lateinit var commissionFooterView: View

    /**
     * 成交列表尾部view
     */
    private lateinit var dealFooterView: View

    /**
     * 委托列表数据适配器，0x00, 0x02
     */
    private lateinit var commissionListAdapter: CommissionListAdapter

    /**
     * 成交列表数据适配器, 0x01, 0x03
     */
    private lateinit var dealListAdapter: DealListAdapter

    /**
     * 历史交易 日期筛选 开始日期
     */
    private lateinit var startTime: String

    /**
     * 历史交易 日期筛选 结束日期
     */
    private lateinit var endTime: String

    /**
     * 当前列表页数
     */
    private var pageIndex = 1

    /**
     * Single entry point for loads. isLoadMore false starts over at page 1; true keeps the
     * pageIndex the load-more listener has just increased. Any checked id other than 0x00 to 0x03
     * matches no branch, so nothing is requested.
     */
    private fun loadData(isLoadMore: Boolean) {
        if (!isLoadMore) {
            pageIndex = 1
        }
        // The checked tab id alone picks the request. The commission and deal adapters share one
        // RecyclerView, so the loader that runs also decides which adapter gets attached.
        when (requireView().findViewById<CheckTabView>(R.id.strade_inquire_ctv).checkedRadioButtonId) {
            0x00 -> {
                loadTodayCommissions()
            }
            0x01 -> {
                loadTodayDeals()
            }
            0x02 -> {
                loadHistoryCommissions()
            }
            0x03 -> {
                loadHistoryDeals()
            }
        }
    }

    /**
     * Requests one page of history commissions. Page 1 replaces the list and later pages append to
     * it. A full page of 10 rows leaves load-more on, and anything shorter turns it off, which
     * ends paging.
     */
    private fun loadHistoryCommissions() {
        // pageSize is fixed at "10", and the full-page checks below compare against that same
        // number. Any '-' characters in the two dates are removed before the dates are sent.
        val map = mapOf(
            "page" to pageIndex.toString(),
            "pageSize" to "10",
            "startTime" to startTime.replace("-",""),
            "endTime" to endTime.replace("-", "")
        )
        launch(
            {
                // Footers are removed first. The completion block adds the footer back only once
                // load-more is off, so the "total records" line appears only after the last page.
                commissionListAdapter.removeAllFooterView()
            },
            TradeApiClient.getInstance().swwApi.stockDelegateGetHistoryList(map),
            {
                if (it.isSuccess) {
                    // Page 1 replaces the data. Example: 10 rows come back, which equals the page
                    // size, so load-more stays on. 7 rows or an empty or null list turn it off.
                    if (pageIndex == 1) {
                        commissionListAdapter.setNewData(it.data)
                        if (it.data != null && it.data!!.isNotEmpty() && it.data!!.size >= 10) {
                            commissionListAdapter.setEnableLoadMore(true)
                        } else {
                            commissionListAdapter.setEnableLoadMore(false)
                        }
                        // The adapter is attached only when page 1 arrives, which switches the
                        // shared RecyclerView over from whichever list was shown before.
                        requireView().findViewById<RecyclerView>(R.id.strade_rv).adapter = commissionListAdapter
                    } else {
                        // A later page with no rows means the previous page happened to end
                        // exactly on the last record, so paging stops and nothing is appended.
                        if (it.data == null || it.data!!.isEmpty()) {
                            commissionListAdapter.setEnableLoadMore(false)
                        } else {
                            commissionListAdapter.addData(it.data!!)
                            // Example: on page 3, 4 rows arrive. They are appended, and because 4
                            // < 10 load-more is turned off. The null and empty parts of this test
                            // are already excluded by the branch above.
                            commissionListAdapter.setEnableLoadMore(!(it.data == null || it.data!!.isEmpty() || it.data!!.size < 10))
                        }
                    }
                } else {
                    // If the response reports failure on page 1, the list is cleared so the empty
                    // view shows. On a later page, the rows already shown are kept and paging just
                    // stops.
                    if (pageIndex == 1) {
                        commissionListAdapter.setNewData(null)
                        requireView().findViewById<RecyclerView>(R.id.strade_rv).adapter = commissionListAdapter
                    } else {
                        commissionListAdapter.setEnableLoadMore(false)
                    }
                }
            },
            {
                showToast(getString(R.string.strade_network_error))
                if (pageIndex == 1) {
                    commissionListAdapter.setNewData(null)
                    requireView().findViewById<RecyclerView>(R.id.strade_rv).adapter = commissionListAdapter
                } else {
                    // After a network error on a later page, pageIndex goes back one step, so the
                    // next load-more asks for the same page again. Example: the request for page 3
                    // fails, pageIndex returns to 2, and the next scroll asks for 3.
                    pageIndex --
                }
            },
            {
                // Ends both the pull-to-refresh spinner and the adapter's load-more state,
                // whichever one started this request.
                requireView().findViewById<SmartRefreshLayout>(R.id.strade_refresh_layout).finishRefresh()
                commissionListAdapter.loadMoreComplete()
                // The footer goes back on only when paging has ended. Its text counts every row
                // held by the adapter across all pages loaded so far, not just the last page.
                if (!commissionListAdapter.isLoadMoreEnable) {
                    commissionListAdapter.setFooterView(commissionFooterView)
                }
                //赋值
                commissionFooterView.findViewById<AppCompatTextView>(R.id.strade_footer_actv).text = getString(R.string.strade_total_record, commissionListAdapter.data.size, getString(R.string.strade_history_commission))
            },
            true
        )
    }

    /**
     * Same paging flow as loadHistoryCommissions, but it calls the history-deal request and fills
     * dealListAdapter and dealFooterView.
     */
    private fun loadHistoryDeals() {
        val map = mapOf(
            "page" to pageIndex.toString(),
            "pageSize" to "10",
            "startTime" to startTime.replace("-",""),
            "endTime" to endTime.replace("-", "")
        )
        launch(
            {
                dealListAdapter.removeAllFooterView()
            },
            TradeApiClient.getInstance().swwApi.stockDealGetHistoryList(map),
            {
                if (it.isSuccess) {
                    if (pageIndex == 1) {
                        dealListAdapter.setNewData(it.data)
                        if (it.data != null && it.data!!.isNotEmpty() && it.data!!.size >= 10) {
                            dealListAdapter.setEnableLoadMore(true)
                        } else {
                            dealListAdapter.setEnableLoadMore(false)
                        }
                        requireView().findViewById<RecyclerView>(R.id.strade_rv).adapter = dealListAdapter
                    } else {
                        if (it.data == null || it.data!!.isEmpty()) {
                            dealListAdapter.setEnableLoadMore(false)
                        } else {
                            dealListAdapter.addData(it.data!!)
                            dealListAdapter.setEnableLoadMore(!(it.data == null || it.data!!.isEmpty() || it.data!!.size < 10))
                        }
                    }
                } else {
                    if (pageIndex == 1) {
                        dealListAdapter.setNewData(null)
                        requireView().findViewById<RecyclerView>(R.id.strade_rv).adapter = dealListAdapter
                    } else {
                        dealListAdapter.setEnableLoadMore(false)
                    }
                }
            },
            {
                showToast(getString(R.string.strade_network_error))
                if (pageIndex == 1) {
                    dealListAdapter.setNewData(null)
                    requireView().findViewById<RecyclerView>(R.id.strade_rv).adapter = dealListAdapter
                } else {
                    // Same rollback as for commissions. A failed later page lowers pageIndex so
                    // the same page is asked for on the next scroll.
                    pageIndex --
                }
            },
            {
                requireView().findViewById<SmartRefreshLayout>(R.id.strade_refresh_layout).finishRefresh()
                dealListAdapter.loadMoreComplete()
                if (!dealListAdapter.isLoadMoreEnable) {
                    dealListAdapter.setFooterView(dealFooterView)
                }
                //赋值
                dealFooterView.findViewById<AppCompatTextView>(R.id.strade_footer_actv).text = getString(R.string.strade_total_record, dealListAdapter.data.size, getString(R.string.strade_history_deal))
            },
            true
        )
    }

    /**
     * Today's commissions come back in one request with no paging, so load-more is always off
     * afterwards and the footer with the count is always shown.
     */
    private fun loadTodayCommissions() {
        launch(
            {
                commissionListAdapter.removeAllFooterView()
            },
            TradeApiClient.getInstance().swwApi.stockDelegateGetTodayList(),
            {
                if (it.isSuccess) {
                    commissionListAdapter.setNewData(it.data)
                } else {
                    commissionListAdapter.setNewData(null)
                }
            },
            {
                showToast(getString(R.string.strade_network_error))
                commissionListAdapter.setNewData(null)
            },
            {
                requireView().findViewById<SmartRefreshLayout>(R.id.strade_refresh_layout).finishRefresh()
                // Switched off on every completion, because the load-more listener would ignore
                // tab 0x00 in any case.
                commissionListAdapter.setEnableLoadMore(false)
                commissionListAdapter.setFooterView(commissionFooterView)
                //赋值
                requireView().findViewById<RecyclerView>(R.id.strade_rv).adapter = commissionListAdapter
                commissionFooterView.findViewById<AppCompatTextView>(R.id.strade_footer_actv).text = getString(R.string.strade_total_record, commissionListAdapter.data.size, getString(R.string.strade_this_day_commission))
            },
            true
        )
    }


    /**
     * Same as loadTodayCommissions, but it calls the today-deal request and fills dealListAdapter
     * and dealFooterView.
     */
    private fun loadTodayDeals() {

        launch(
            {
                dealListAdapter.removeAllFooterView()
            },
            TradeApiClient.getInstance().swwApi.stockDealGetTodayList(),
            {
                if (it.isSuccess) {
                    dealListAdapter.setNewData(it.data)
                } else {
                    dealListAdapter.setNewData(null)
                }
            },
            {
                showToast(getString(R.string.strade_network_error))
                dealListAdapter.setNewData(null)
            },
            {
                requireView().findViewById<SmartRefreshLayout>(R.id.strade_refresh_layout).finishRefresh()
                dealListAdapter.setEnableLoadMore(false)
                dealListAdapter.setFooterView(dealFooterView)
                //赋值
                requireView().findViewById<RecyclerView>(R.id.strade_rv).adapter = dealListAdapter
                dealFooterView.findViewById<AppCompatTextView>(R.id.strade_footer_actv).text = getString(R.string.strade_total_record, dealListAdapter.data.size, getString(R.string.strade_this_day_deal))
            },
            true
        )
    }


    /**
     * Reloads the current tab from page 1 each time onSupportVisible fires, so the lists stay
     * current when the user comes back to this screen.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        loadData(false)
    }

    override fun getLayoutId(): Int {
        return R.layout.strade_fragment_simulate_inquire
    }

    /**
     * Sets the default date range from yesterday to today, builds all header, footer and empty
     * views and both adapters, and wires up refresh, tab switching, the date pickers and the query
     * button. Every later load depends on these lateinit fields.
     */
    override fun onInitViews(view: View, savedInstanceState: Bundle?) {
        super.onInitViews(view, savedInstanceState)
        //默认开始日期 昨日
        startTime = DateUtils.getDateByDayOffset(-1)
        //默认结束日期 今天
        endTime = DateUtils.formatDate(Date())
        //赋值
        requireView().findViewById<AppCompatTextView>(R.id.strade_begin_time_actv).text = startTime
        requireView().findViewById<AppCompatTextView>(R.id.strade_end_time_actv).text = endTime
        //初始化header view
        commissionHeaderView = LayoutInflater.from(hostActivity).inflate(R.layout.strade_view_commission_header, view as ViewGroup, false)
        // Both headers are inflated without being attached. The tab listener later swaps one of
        // them into strade_header_root_layout, outside the RecyclerView.
        dealHeaderView = LayoutInflater.from(hostActivity).inflate(R.layout.strade_view_deal_header, view as ViewGroup, false)
        //初始化foot view
        commissionFooterView = SimulateTradeUtils.createFooterView(hostActivity, requireView().findViewById(R.id.strade_rv))
        // Each adapter gets its own footer instance, because a single View can be attached to only
        // one parent at a time.
        dealFooterView = SimulateTradeUtils.createFooterView(hostActivity, requireView().findViewById(R.id.strade_rv))
        //初始化空页面

        commissionListAdapter = CommissionListAdapter()
        // The empty view is what remains visible when setNewData(null) clears the list after a
        // failure.
        commissionListAdapter.setEmptyView(SimulateTradeUtils.createEmptyView(hostActivity, requireView().findViewById(R.id.strade_rv)))
        commissionListAdapter.setFooterView(commissionFooterView)
        // The listener is bound to the shared RecyclerView, but it only acts while tab 0x02 is
        // checked, so scrolling a today list never moves pageIndex forward.
        commissionListAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                if (requireView().findViewById<CheckTabView>(R.id.strade_inquire_ctv).checkedRadioButtonId == 0x02) {
                    pageIndex ++
                    loadData(true)
                }
            }
        }, requireView().findViewById(R.id.strade_rv))
        // Tapping the stock area of a row opens the quote page for that row's stock. Rows that
        // getItem returns as null are ignored.
        commissionListAdapter.setOnItemChildClickListener { _, view, position ->
            val data = commissionListAdapter.getItem(position)
            if (data != null) {
                when (view.id) {
                    R.id.strade_to_stock_v -> {
                        SimTradeManager.getSimTradeInterface().toStockQuotePage(hostActivity, data.stockCode, data.stockName, data.innerCode, data.market)
                    }
                }
            }
        }
        // Paging starts disabled. Only a full first page of history data switches it on.
        commissionListAdapter.setEnableLoadMore(false)



        // Set up like commissionListAdapter, except that load-more responds only to tab 0x03 and
        // rows have an extra detail button.
        dealListAdapter = DealListAdapter()
        dealListAdapter.setEmptyView(SimulateTradeUtils.createEmptyView(hostActivity, requireView().findViewById(R.id.strade_rv)))
        dealListAdapter.setFooterView(dealFooterView)
        dealListAdapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                if (requireView().findViewById<CheckTabView>(R.id.strade_inquire_ctv).checkedRadioButtonId == 0x03) {
                    pageIndex ++
                    loadData(true)
                }
            }
        }, requireView().findViewById(R.id.strade_rv))
        dealListAdapter.setOnItemChildClickListener { _, view, position ->
            val data = dealListAdapter.getItem(position)
            if (data != null) {
                when (view.id) {
                    R.id.strade_to_stock_v -> {
                        SimTradeManager.getSimTradeInterface().toStockQuotePage(hostActivity, data.stockCode, data.stockName, data.innerCode, data.market)
                    }
                    // The detail page also receives the deal's listID, with an empty string passed
                    // as its second argument.
                    R.id.strade_detail_sb -> {
                        SimTradeManager.getSimTradeInterface().toStockSimTradeDetailPage(hostActivity, "", data.stockCode, data.stockName, data.innerCode, data.market, data.listID)
                    }
                }
            }
        }
        dealListAdapter.setEnableLoadMore(false)



        //下拉刷新监听
        requireView().findViewById<SmartRefreshLayout>(R.id.strade_refresh_layout).setOnRefreshListener(object : OnRefreshListener {
            // Pull-to-refresh reloads the current tab from page 1.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadData(false)
            }
        })
        //初始化列表
        requireView().findViewById<RecyclerView>(R.id.strade_rv).run {
            // Change animations are turned off so that replacing or appending data does not
            // cross-fade the rows.
            val animator = DefaultItemAnimator()
            animator.supportsChangeAnimations = false
            itemAnimator = animator
            setHasFixedSize(true)
            addItemDecoration(HorizontalDividerItemDecoration.Builder(hostActivity)
                .size(dp2px(0.5f))
                .color(getColor(R.color.strade_c_E8E8E8))
                .margin(dp2px(16f))
                .build())
        }
        //切换
        requireView().findViewById<CheckTabView>(R.id.strade_inquire_ctv).setOnCheckTabChangedListener(object : CheckTabView.OnCheckTabChangedListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                // Ids 0x00 and 0x02 share the commission header, and 0x01 and 0x03 share the deal
                // header. Any other id leaves the current header in place.
                val headerView: View? = when(checkedId) {
                    0x00, 0x02 -> commissionHeaderView
                    0x01, 0x03 -> dealHeaderView
                    else -> null
                }
                if (headerView != null) {
                    val rootView = requireView().findViewById<FrameLayout>(R.id.strade_header_root_layout)
                    // Existing children are removed first so that only one header is ever shown in
                    // the frame.
                    rootView.removeAllViews()
                    rootView.addView(headerView)
                }
                // The date-filter group is shown only for the two history tabs, because only those
                // requests use startTime and endTime.
                requireView().findViewById<Group>(R.id.strade_inquire_group).visibility = if (checkedId == 0x02 || checkedId == 0x03) View.VISIBLE else View.GONE
                loadData(false)
            }
        })
        // The commission header is attached before any tab change happens, so a header is shown
        // from the start.
        requireView().findViewById<FrameLayout>(R.id.strade_header_root_layout).addView(commissionHeaderView)
        //筛选事件监听
        requireView().findViewById<AppCompatTextView>(R.id.strade_begin_time_title_actv).setOnClickListener(ClickProxy(BeginTimeClickListener(this)))
        requireView().findViewById<AppCompatTextView>(R.id.strade_end_time_title_actv).setOnClickListener(ClickProxy(EndTimeClickListener(this)))
        // Validates the chosen range before reloading page 1. Both dates must be non-empty and not
        // later than today, and the start must not be after the end. Each failed check shows its
        // own toast and stops.
        requireView().findViewById<SuperButton>(R.id.strade_inquire_sb).setOnClickListener(ClickProxy(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                    return
                }
                // Today's date is turned into millis in the same way as the chosen dates, so all
                // three are compared on the same scale.
                val currentDate = DateUtils.parseToMillis(DateUtils.getCurrentDate())
                if (DateUtils.parseToMillis(startTime) > currentDate) {
                    showToast(getString(R.string.strade_begin_time_no_bigger_than_current_time))
                    return
                }
                if (DateUtils.parseToMillis(endTime) > currentDate) {
                    showToast(getString(R.string.strade_end_time_no_bigger_than_current_time))
                    return
                }
                // Example: a start date one day after the end date is rejected here, even though
                // both dates are in the past.
                if (DateUtils.parseToMillis(startTime) > DateUtils.parseToMillis(endTime)) {
                    showToast(getString(R.string.strade_begin_time_no_bigger_than_end_time))
                    return
                }

                loadData(false)
            }
        }))
    }

    /**
     * Opens the date dialog preset to the current startTime. Picking a date only updates the field
     * and its label; the query button is what reloads the list.
     */
    private class BeginTimeClickListener(private val fragment: SimulateInquireFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            val filterTimeDialog = FilterTimeDialog.newInstance()
            filterTimeDialog.setDate(fragment.startTime)
            filterTimeDialog.onDateSelected = BeginTimeSelectedCallback(fragment)
            filterTimeDialog.showDialog(fragment.hostActivity.supportFragmentManager)
        }
    }

    /**
     * Stores the picked date as the new start of the range and copies it into the start-date
     * label.
     */
    private class BeginTimeSelectedCallback constructor(private val fragment: SimulateInquireFragment): (String) -> Unit {
        override fun invoke(date: String) {
            fragment.startTime = date
            fragment.requireView().findViewById<AppCompatTextView>(R.id.strade_begin_time_actv).text = fragment.startTime
        }

    }

    /**
     * Like BeginTimeClickListener, but it presets and updates endTime.
     */
    private class EndTimeClickListener(private val fragment: SimulateInquireFragment) : View.OnClickListener {
        override fun onClick(view: View) {
            val filterTimeDialog = FilterTimeDialog.newInstance()
            filterTimeDialog.setDate(fragment.endTime)
            filterTimeDialog.onDateSelected = EndTimeSelectedCallback(fragment)
            filterTimeDialog.showDialog(fragment.hostActivity.supportFragmentManager)

        }
    }

    /**
     * Stores the picked date as the new end of the range and copies it into the end-date label.
     */
    private class EndTimeSelectedCallback constructor(private val fragment: SimulateInquireFragment): (String) -> Unit {
        override fun invoke(date: String) {
            fragment.endTime = date
            fragment.requireView().findViewById<AppCompatTextView>(R.id.strade_end_time_actv).text = fragment.endTime
        }
    }

    /**
     * Factory that creates the fragment with no arguments. All of its state is set up later in
     * onInitViews.
     */
    companion object {
        @JvmStatic
        fun newInstance(): SimulateInquireFragment {
            return SimulateInquireFragment()
        }
    }


}
