/*
 * Shows the position-adjustment records of the current user or a given user as a paged list,
 * loaded ten at a time. initView reads the optional userId extra, wires pull-to-refresh and the
 * adapter's load-more to loadRecords, and then loads page one. pageNumber is the shared state:
 * refresh resets it, load-more advances it and failures roll it back. Row buttons open the host's
 * quote or detail pages, or the trade screen preset for the same stock.
 */
package com.talrevel.stock.strade.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView

import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.SimTradeManager
import com.talrevel.stock.strade.SimTradeManager.BUY
import com.talrevel.stock.strade.SimTradeManager.KEY_INNER_CODE
import com.talrevel.stock.strade.SimTradeManager.KEY_POSITION
import com.talrevel.stock.strade.SimTradeManager.KEY_STOCK_CODE
import com.talrevel.stock.strade.SimTradeManager.KEY_STOCK_NAME
import com.talrevel.stock.strade.SimTradeManager.POSITION_BUY_IN
import com.talrevel.stock.strade.SimTradeManager.POSITION_SELL_OUT
import com.talrevel.stock.strade.adapter.AdjustRecordListAdapter
import com.talrevel.stock.strade.api.TradeApiClient
import com.talrevel.stock.strade.base.activity.BaseToolbarActivity
import com.talrevel.stock.strade.base.util.StatusBarUtil
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

/**
 * 调仓记录列表页面
 */
class SimulateAdjustRecordListActivity : BaseToolbarActivity() {

    /**
     * Each map entry becomes a string extra; initView reads only the userId key.
     */
    companion object {
        @JvmStatic
        fun start(activity: AppCompatActivity, params: Map<String, String>? = null) {
            val intent = Intent(activity, SimulateAdjustRecordListActivity::class.java)
            params?.forEach { (key, value) -> intent.putExtra(key, value) }
            activity.startActivity(intent)
        }
    }

    private lateinit var adjustRecordListAdapter: AdjustRecordListAdapter

    /**
     * One-based page requested next; it stays in step with the pages the adapter holds.
     */
    private var pageNumber = 1

    /**
     * Empty means the records of the logged-in user, whose id comes from the host interface.
     */
    private var userId = ""

    /**
     * Page one replaces the list and later pages append to it. Load-more stays on only while a
     * page comes back full. For example, page 2 returning 7 rows appends them and stops paging
     * because 7 < 10, while an empty page one clears the list so the empty view shows.
     */
    private fun loadRecords() {
        launch(
                request = TradeApiClient.getInstance().getSwwApi().userGetStockDealItems(mapOf(
                        "userId" to if (userId.isEmpty()) SimTradeManager.getSimTradeInterface().getUserId() else userId,
                        "page" to pageNumber.toString(),
                        "limit" to "10"
                )),
                success = { entity -> with(entity) {
                    // A response that is not successful is handled the same way as a network
                    // error.
                    if (isSuccess) {
                        if (data.isNullOrEmpty()) {
                            if (pageNumber == 1) {
                                adjustRecordListAdapter.setNewData(null)
                            } else {
                                adjustRecordListAdapter.setEnableLoadMore(false)
                            }
                        } else {
                            if (pageNumber == 1) {
                                adjustRecordListAdapter.setNewData(data)
                            } else {
                                adjustRecordListAdapter.addData(data)
                            }
                            adjustRecordListAdapter.setEnableLoadMore(data.size >= 10)
                        }
                    } else {
                        // Undoes the load-more increment so the next scroll asks for the same page
                        // again; a failed page 3 resets the counter to 2, and the retry requests
                        // 3.
                        if (pageNumber > 1) pageNumber -= 1
                        showToast(getString(R.string.strade_network_error))
                    }
                } },
                error = {
                    if (pageNumber > 1) pageNumber -= 1
                    showToast(getString(R.string.strade_network_error))
                },
                complete = {
                    findViewById<SmartRefreshLayout>(R.id.strade_refresh_layout).finishRefresh()
                    adjustRecordListAdapter.loadMoreComplete()
                }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.strade_activity_simulate_adjust_record_list
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // A missing extra falls back to empty, which loadRecords treats as the current user.
        userId = intent.getStringExtra("userId") ?: ""

        centerTextView?.setText(R.string.strade_adjust_position_record)

        findViewById<SmartRefreshLayout>(R.id.strade_refresh_layout).run {
            setEnableRefresh(true)
            // Paging comes from the adapter's load-more listener, so the layout handles only
            // pull-to-refresh.
            setEnableLoadMore(false)
            setOnRefreshListener {
                pageNumber = 1
                loadRecords()
            }
        }

        adjustRecordListAdapter = AdjustRecordListAdapter().apply {
            // Shown when setNewData(null) leaves the list empty.
            setEmptyView(SimulateTradeUtils.createEmptyView(requireContext(),
                    findViewById(R.id.strade_adjust_rv),
                    getString(R.string.strade_no_adjust_record)))
            setOnItemChildClickListener { _, view, position ->
                adjustRecordListAdapter.getItem(position)?.apply {
                    when (view.id) {
                        R.id.strade_to_stock_v -> {
                            SimTradeManager.getSimTradeInterface().toStockQuotePage(requireContext(), stockCode, stockName, innerCode, market)
                        }
                        R.id.strade_follow_order_sb -> {
                            // Follow-order opens the trade screen on the tab that matches the
                            // record: a deal parsed as BUY opens buy-in, and any other direction
                            // opens sell-out.
                            val params = mapOf(
                                    KEY_POSITION to if (SimulateTradeUtils.parseDirection(dealType) == BUY) POSITION_BUY_IN else POSITION_SELL_OUT,
                                    KEY_STOCK_NAME to stockName,
                                    KEY_STOCK_CODE to stockCode,
                                    KEY_INNER_CODE to innerCode
                            )
                            SimulateTradeDetailActivity.launch(requireContext(), params)
                        }
                        R.id.strade_detail_sb -> {
                            //跳转到个股详情
                            SimTradeManager.getSimTradeInterface().toStockSimTradeDetailPage(requireContext(),
                                    this@SimulateAdjustRecordListActivity.userId, stockCode, stockName, innerCode, market, listID)
                        }
                    }
                }
            }
            setOnLoadMoreListener({
                // Advanced before the request; loadRecords rolls it back if the page fails.
                pageNumber += 1
                loadRecords()
            }, findViewById(R.id.strade_adjust_rv))
        }

        findViewById<RecyclerView>(R.id.strade_adjust_rv).run {
            itemAnimator = DefaultItemAnimator().apply {
                // Turns off the cross-fade that DefaultItemAnimator plays when an item changes.
                supportsChangeAnimations = false
            }
            setHasFixedSize(true)
            addItemDecoration(HorizontalDividerItemDecoration.Builder(requireContext())
                    .size(dpToPx(.5f))
                    .color(color(R.color.strade_c_E8E8E8))
                    .margin(dpToPx(16f))
                    .build())
            adapter = adjustRecordListAdapter
        }
        // The first load uses page one without waiting for a pull.
        loadRecords()
    }

    /**
     * Used with the immersive style that isImmersiveStyle turns on; the toolbar gets status-bar
     * padding and a fading background.
     */
    override fun toolbarSetImmersive() {
        //设置沉浸式状态栏
        StatusBarUtil.immersiveStatusBar(requireContext(), null)
        toolbar?.run {
            StatusBarUtil.addStatusBarPadding(requireContext(), this)
            setBackgroundResource(R.drawable.strade_toolbar_bg_fade_read)
        }
    }

    override fun whiteBackIcon(): Int {
        return R.mipmap.strade_icon_back_white
    }

    override fun isImmersiveStyle(): Boolean {
        return true
    }

}
