/*
 * Shows one strategy's trade records as a paged list, 20 orders per page, with pull-to-refresh and
 * load-more. initView checks the strategy id, builds the title bar, the status layouts and the
 * adapter, then loads page 1. The refresh callbacks and requestData share pageIndex: refresh
 * resets it to 1, load-more raises it, and a failed load lowers it again. Tapping an item's status
 * view opens a popup that shows that order's status note.
 */
package com.talrevel.trade.t1.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.SimpleItemAnimator
import android.view.View

import com.ch.xpopup.XPopup
import com.talrevel.base.base.BaseActivity
import com.talrevel.base.network.ioMainAct
import com.talrevel.base.ui.status.StatusLayoutManager
import com.talrevel.base.util.StatusBarUtil
import com.talrevel.base.util.ToastUtils2
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeWithTag
import com.talrevel.trade.entity.OrderListItem
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.t1.adapter.T1StrategyTradeRecordAdapter
import com.talrevel.trade.t1.dialog.T1StartegyTradeStatusDialog
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.t1_activity_strategy_follow_trade_record.*

class T1StrategyFollowTradeRecordActivity : BaseActivity(), OnRefreshLoadMoreListener {


    companion object {
        @JvmStatic
        fun startActivity(brokerId: Int, activity: Activity, strategyId: Long) {
            val intent = Intent(activity, T1StrategyFollowTradeRecordActivity::class.java)
            intent.putExtra("broker_id", brokerId)
            intent.putExtra("BUNDLE_STRATEGY_ID", strategyId)
            activity.startActivity(intent)
        }
    }

    // A 1-based page number; a value of 1 means the response replaces the list rather than adding
    // to it.
    private var pageIndex: Int = 1

    private var strategyId: Long = 0L

    private lateinit var t1StrategyTradeRecordAdapter: T1StrategyTradeRecordAdapter

    override fun getLayoutId(): Int = R.layout.t1_activity_strategy_follow_trade_record

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        intent?.let {
            // A missing extra gives 0, which fails the check below and closes the screen before
            // any request is sent.
            val mStrategyId = it.getLongExtra("BUNDLE_STRATEGY_ID", 0)
            if (mStrategyId <= 0) {
                finish()
                return
            }
            strategyId = mStrategyId
        }
        strategy_follow_trade_record_title_layout.setBackgroundResource(R.drawable.trade_shape_t0_trade_title_bg)

        tradeTopTitleBackBtn.setImageResource(R.drawable.t0_navbar_icon_back_white)
        tv_tradeTopTitle.setTextColor(Color.WHITE)

        tv_account.visibility = View.GONE

        tradeTopTitleBackBtn.setOnClickListener {
            finish()
        }
        tv_tradeTopTitle.text = getString(R.string.trade_trade_record)

        refresh_layout.setEnableLoadMore(true)
        refresh_layout.setOnRefreshLoadMoreListener(this)


        // Sets up the loading, empty and error views around refresh_layout;
        // wrapperStatusLayoutManager styles them.
        initStatusLayoutManager(refresh_layout, false, getString(com.talrevel.trade.R.string.trade_no_data))


        t1StrategyTradeRecordAdapter = T1StrategyTradeRecordAdapter()
        t1StrategyTradeRecordAdapter.setOnItemChildClickListener { _, view, position ->
            val item = t1StrategyTradeRecordAdapter.data[position] as OrderListItem
            if (view.id == R.id.status_actv) {
                XPopup.Builder(this).atView(view)
                        .asCustom(T1StartegyTradeStatusDialog(this).also {
                            it.status = item.orderStatusNote
                        })
                        .show()
            }
        }

        recycler_view.itemAnimator = DefaultItemAnimator()
        (recycler_view.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        recycler_view.setHasFixedSize(true)
        recycler_view.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).color(color(R.color.trade_c_bg)).size(size(0.5f)).margin(size(12f)).showLastDivider().build())

        recycler_view.adapter = t1StrategyTradeRecordAdapter

        // Shows the loading state only for the first load; later loads use the refresh layout's
        // own indicators.
        showLoadingLayout()
        requestData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // Raised before the request; if the request fails, requestData lowers it again, so the
        // same page is retried.
        pageIndex++
        requestData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        // Turns load-more back on, because an earlier empty page may have turned it off.
        refresh_layout.setEnableLoadMore(true)
        pageIndex = 1
        requestData()
    }

    override fun onStatusBarColor() {
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setStatusBarLightMode(this)
        // The status bar is transparent, so the title layout is handed to StatusBarUtil for its
        // top padding.
        StatusBarUtil.setPaddingTop(findViewById<View>(R.id.strategy_follow_trade_record_title_layout))
    }

    override fun requestData() {
        BrokerManager.getInstance().getT1Api(getBrokerId()).getT1OrderList(mapOf(
                "strategyId" to strategyId,
                "page" to pageIndex,
                "pageSize" to 20
        )).compose(ioMainAct(this)).subscribeWithTag(
                onSuccess = {
                    //只要请求执行就会有布局回来 无需考虑加载中状态
                    showErrorLayout()
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    if (it.errorCode == 0) {
                        // On page 1 the data replaces the list; an empty first page shows the
                        // empty layout instead.
                        if (pageIndex == 1) {
                            if (it.data.dataList.isEmpty()) {
                                showEmptyLayout()
                            } else {
                                t1StrategyTradeRecordAdapter.setNewData(it.data.dataList)
                            }
                        } else {
                            // An empty later page means there is nothing more to load, so
                            // load-more stays off until the next refresh.
                            if (it.data.dataList.isEmpty()) {
                                // no further pages
                                refresh_layout.setEnableLoadMore(false)
                            } else {
                                t1StrategyTradeRecordAdapter.addData(it.data.dataList)
                            }
                        }
                    } else {
                        ToastUtils2.showClearToast(it.errorMsg)
                        // Undoes the increment from onLoadMore. For example, if page 3 fails,
                        // pageIndex drops back to 2, and the next load-more asks for page 3 again.
                        // Page 1 is never lowered.
                        if (pageIndex > 1) pageIndex--
                        showContentLayout()
                    }
                },
                onFailure = {
                    if (pageIndex > 1) pageIndex--
                    refresh_layout.finishRefresh()
                    refresh_layout.finishLoadMore()
                    showContentLayout()
                },
                context = this,
                showDialog = false,
                showToast = true
        )
    }


    // A background color of 0 is fully transparent, so the default layout shows what is behind it.
    // The empty and error layouts get a white background instead.
    override fun wrapperStatusLayoutManager(builder: StatusLayoutManager.StatusLayoutManagerBuilder): StatusLayoutManager.StatusLayoutManagerBuilder =
            builder.setDefaultLayoutBackgroundColor(0)
                    .setEmptyLayoutBackgroundColor(color(R.color.trade_c_white))
                    .setErrorLayoutBackgroundColor(color(R.color.trade_c_white))
                    .setEmptyImageViewId(R.id.status_layout_manager_iv_status_empty_img)

}
