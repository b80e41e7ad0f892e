/*
 * Shows a simulated stock-trading home screen with an account summary, a user ranking list and a
 * stock ranking list, plus buttons into the trading, profile and rule screens. Each time the
 * fragment becomes visible, requestData starts a repeating account request, loads the user ranking
 * once, and loads the stock ranking 500 ms later. Becoming invisible cancels only the repeating
 * account request. Tab listeners set up in onInitViews change topRankType, stockRankType and
 * stockRankDateType and refetch only the list they affect; the next refresh reuses those fields.
 * onInitViews must run before any request, because every response handler uses the adapters it
 * creates.
 */
package com.talrevel.stock.strade.fragment

import com.talrevel.base.ui.requireView
import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import com.talrevel.stock.strade.R
import com.talrevel.stock.strade.SimTradeManager
import com.talrevel.stock.strade.activity.SimulateTradeBestTabActivity
import com.talrevel.stock.strade.activity.SimulateTradeDetailActivity
import com.talrevel.stock.strade.activity.SimulateWebActivity
import com.talrevel.stock.strade.adapter.StockRankingListAdapter
import com.talrevel.stock.strade.adapter.TopRankingListAdapter
import com.talrevel.stock.strade.api.TradeApiClient
import com.talrevel.stock.strade.base.fragment.BaseRequestFragment
import com.talrevel.stock.strade.base.util.BigDecimalUtils
import com.talrevel.stock.strade.base.widget.other.CheckTabView
import com.talrevel.stock.strade.base.widget.proxy.ClickProxy
import com.talrevel.stock.strade.simulate.SimulateTradeUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import io.reactivex.disposables.Disposable
import java.math.RoundingMode
import java.util.HashMap

/**
 * The fragment reads every view through requireView().findViewById on each access instead of
 * caching references, so each handler must only run while the view exists.
 */
@Suppress("DEPRECATION")
class AStockSimulateFragment : BaseRequestFragment() {
    /**
     * Created in onInitViews. Every response handler of requestTopRanking writes into it, so a
     * response arriving before onInitViews would fail on the uninitialised property.
     */
    private lateinit var topRankingListAdapter: TopRankingListAdapter
    private lateinit var stockRankingListAdapter: StockRankingListAdapter
    /**
     * Handle of the repeating account request. It is replaced on each requestAccount call and
     * cancelled before replacement and in onSupportInvisible.
     */
    private var accountRequest: Disposable? = null

    /**
     * The default of 3 is the value the first top-ranking tab (checkedId 0) maps to in
     * onInitViews.
     */
    private var topRankType = 3
    /**
     * Set to checkedId + 1 by the stock tab listener, so 1 means the first stock tab.
     */
    private var stockRankType = 1
    /**
     * Set to filter checkedId + 1. It is sent to the server only while stockRankType is 1 or 2.
     */
    private var stockRankDateType = 1

    /**
     * Stays empty until a successful account response. The rule icon opens whatever value it holds
     * at click time.
     */
    private var tradeRuleUrl = ""

    companion object {
        @JvmStatic
        fun newInstance(): AStockSimulateFragment {
            return AStockSimulateFragment()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun requestAccount() {

        // onSupportVisible calls this every time, so cancelling first leaves at most one repeating
        // account request running from this fragment.
        cancelDisposable(accountRequest)
        // The request repeats; the error message is shown only for the first response
        var loopCount = 1
        accountRequest = launchLoop(
            request = TradeApiClient.getInstance().swwApi.accountGet(),
            success = {
                if (it.isSuccess) {
                    // Each field passes a default string resource for its kind (amount, rate or
                    // rank) to getStringOrDefault, together with the server value.
                    requireView().findViewById<AppCompatTextView>(R.id.strade_total_assets_actv)
                        .text =
                        SimulateTradeUtils.getStringOrDefault(hostActivity, it.data.totalAssets, R.string.strade_default_amount)
                    requireView().findViewById<AppCompatTextView>(R.id.strade_today_profit_loss_actv)
                        .text =
                        SimulateTradeUtils.getStringOrDefault(hostActivity, it.data.todayProfitAndLoss, R.string.strade_default_amount)
                    requireView().findViewById<AppCompatTextView>(R.id.strade_today_profit_loss_rate_actv)
                        .text =
                        SimulateTradeUtils.getStringOrDefault(hostActivity, it.data.todayProfitAndLossRate, R.string.strade_default_rate)
                    // The total income rate is derived here rather than read from the response.
                    // offsetAssets is totalAssets minus totalProfit. The rate is totalProfit
                    // divided by offsetAssets to 4 decimals, then multiplied by 100 to 2 decimals.
                    // For example, assets 110000 and profit 10000 give 100000, then 0.1000, shown
                    // as "10.00%".
                    if (!TextUtils.isEmpty(it.data.totalAssets) && !TextUtils.isEmpty(it.data.totalProfit)) {
                        val offsetAssets = BigDecimalUtils.subtract(it.data.totalAssets, it.data.totalProfit)
                        val rate = BigDecimalUtils.divide3(it.data.totalProfit, offsetAssets, 4, RoundingMode.HALF_UP)
                        requireView().findViewById<AppCompatTextView>(R.id.strade_total_income_rate_actv)
                            .text = BigDecimalUtils.multiply(rate, "100", 2, RoundingMode.HALF_UP) + "%"
                    } else {
                        // Shown when either input string is empty, since the division needs both.
                        requireView().findViewById<AppCompatTextView>(R.id.strade_total_income_rate_actv)
                            .setText(R.string.strade_default_rate)
                    }
                    requireView().findViewById<AppCompatTextView>(R.id.strade_available_funds_actv)
                        .text =
                        SimulateTradeUtils.getStringOrDefault(hostActivity, it.data.avaliableAsset, R.string.strade_default_amount)
                    requireView().findViewById<AppCompatTextView>(R.id.strade_position_profit_loss_actv)
                        .text =
                        SimulateTradeUtils.getStringOrDefault(hostActivity, it.data.totalProfitAndLoss, R.string.strade_default_amount)
                    requireView().findViewById<AppCompatTextView>(R.id.strade_current_ranking_actv)
                        .text =
                        SimulateTradeUtils.getStringOrDefault(hostActivity, it.data.rank, R.string.strade_default_rank)


                    // Overwritten on every successful response, so the rule icon follows the
                    // latest value the server sent.
                    tradeRuleUrl = it.data.tradeRuleUrl
                } else if (loopCount == 1) {
                    showToast(getString(R.string.strade_network_error))
                }

                loopCount++

            },
            error = {
                if (loopCount == 1) {
                    showToast(getString(R.string.strade_network_error))
                }

                loopCount++

            },
            loopDelay = 5
        )

    }

    /**
     * Loads the user ranking for one rank type and shows at most 10 rows. On a null list, a
     * non-success response or an error, it replaces the list with an empty view.
     */
    private fun requestTopRanking(rankType: Int) {
        launch(
            request = TradeApiClient.getInstance().swwApi.niurenRankGetList(
                HashMap<String, String>().apply {
                    // The server takes the type as a string map entry. Values used by this
                    // fragment are 1, 2, 3 and 5.
                    put("rankType", rankType.toString())
                }
            ),
            success = {
                if (it.isSuccess) {
                    it.data?.let { data ->
                        topRankingListAdapter.setDataWithType(if (data.size > 10) {
                            data.subList(0, 10)
                        } else {
                            data
                        }, rankType)
                    } ?: let {
                        // The empty view is installed before setNewData(null), so clearing the old
                        // rows leaves the empty view showing instead of stale data.
                        topRankingListAdapter.setEmptyView(
                            SimulateTradeUtils.createEmptyView(
                                hostActivity,
                                requireView().findViewById(R.id.strade_top_ranking_rv),
                                ""
                            )
                        )
                        topRankingListAdapter.setNewData(null)
                    }
                } else {
                    // A non-success response shows the same empty state as a null list, plus the
                    // network error toast.
                    topRankingListAdapter.setEmptyView(
                        SimulateTradeUtils.createEmptyView(
                            hostActivity,
                            requireView().findViewById(R.id.strade_top_ranking_rv),
                            ""
                        )
                    )
                    topRankingListAdapter.setNewData(null)
                    showToast(getString(R.string.strade_network_error))
                }
            },
            error = {
                topRankingListAdapter.setEmptyView(
                    SimulateTradeUtils.createEmptyView(hostActivity, requireView().findViewById(R.id.strade_top_ranking_rv), "")
                )
                topRankingListAdapter.setNewData(null)
                showToast(getString(R.string.strade_network_error))
            }
        )
    }

    /**
     * The parameters shadow the fields of the same names, so tab listeners and requestData both
     * pass the current field values explicitly.
     */
    private fun requestStockRanking(stockRankType: Int, stockRankDateType: Int) {
        launch(
            request = TradeApiClient.getInstance().swwApi.stockRankGetList(
                HashMap<String, String>().apply {
                    put("stockRankType", stockRankType.toString())
                    // Only types 1 and 2 carry a date filter. For type 3, the third stock tab,
                    // where the date filter view is hidden, no date parameter is sent.
                    when (stockRankType) {
                        1, 2 -> {
                            this["stockRankDateType"] = stockRankDateType.toString()
                        }
                    }
                }
            ),
            success = {
                if (it.isSuccess) {
                    // Unlike the user ranking, the whole stock list is shown with no row cap.
                    it.data?.let { data ->
                        stockRankingListAdapter.setNewData(data)
                    } ?: let {
                        stockRankingListAdapter.setEmptyView(
                            SimulateTradeUtils.createEmptyView(
                                hostActivity,
                                requireView().findViewById(R.id.strade_stock_ranking_rv),
                                ""
                            )
                        )
                        stockRankingListAdapter.setNewData(null)
                    }
                } else {
                    stockRankingListAdapter.setEmptyView(
                        SimulateTradeUtils.createEmptyView(
                            hostActivity,
                            requireView().findViewById(R.id.strade_stock_ranking_rv),
                            ""
                        )
                    )
                    stockRankingListAdapter.setNewData(null)
                    showToast(getString(R.string.strade_network_error))
                }
            },
            error = {
                stockRankingListAdapter.setEmptyView(
                    SimulateTradeUtils.createEmptyView(
                        hostActivity,
                        requireView().findViewById(R.id.strade_stock_ranking_rv),
                        ""
                    )
                )
                stockRankingListAdapter.setNewData(null)
                showToast(getString(R.string.strade_network_error))
            }
        )
    }

    /**
     * Reloads all three sections. The stock ranking request is posted 500 ms later on the refresh
     * layout, so it starts after the other two requests.
     */
    private fun requestData() {
        requestAccount()
        requestTopRanking(topRankType)
        requireView().findViewById<SmartRefreshLayout>(R.id.strade_refresh_layout).postDelayed({
            requestStockRanking(stockRankType, stockRankDateType)
        }, 500)
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Every time the fragment becomes visible, all sections reload and the account request
        // loop is restarted.
        requestData()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        // Only the repeating account request is cancelled. The one-shot ranking requests are left
        // to finish.
        cancelDisposable(accountRequest)
    }

    override fun getLayoutId(): Int {
        return R.layout.strade_fragment_astock_simulate
    }

    override fun onInitViews(view: View, savedInstanceState: Bundle?) {
        super.onInitViews(view, savedInstanceState)
        // Tabs 0, 1 and 2 map to rank types 3, 2 and 1 and use the income and follower column
        // titles. Tab 3 maps to type 5 and switches the titles to win rate and yield. Any other id
        // leaves topRankType unchanged but still refetches.
        requireView().findViewById<CheckTabView>(R.id.strade_top_ranking_ctv)
            .setOnCheckTabChangedListener(object : CheckTabView.OnCheckTabChangedListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                    when (checkedId) {
                        0, 1, 2 -> {
                            topRankType = when (checkedId) {
                                0 -> {
                                    3
                                }
                                1 -> {
                                    2
                                }
                                else -> {
                                    1
                                }
                            }
                            requireView().findViewById<AppCompatTextView>(R.id.strade_top_ranking_total_income_title_actv).setText(
                                R.string.strade_total_income
                            )
                            requireView().findViewById<AppCompatTextView>(R.id.strade_top_ranking_follow_count_title_actv).setText(
                                R.string.strade_follow_count
                            )
                        }
                        3 -> {
                            topRankType = 5
                            requireView().findViewById<AppCompatTextView>(R.id.strade_top_ranking_total_income_title_actv).setText(
                                R.string.strade_win_rate
                            )
                            requireView().findViewById<AppCompatTextView>(R.id.strade_top_ranking_follow_count_title_actv).setText(
                                R.string.strade_yield
                            )
                        }
                    }
                    requestTopRanking(topRankType)
                }
            })

        // Row clicks open the user's personal page with the row's userID. The loading view
        // installed here is shown until a request handler replaces it with an empty view or with
        // data.
        topRankingListAdapter = TopRankingListAdapter().apply {
            setOnItemClickListener { _, view, position ->
                topRankingListAdapter.getItem(position)?.let {
                    SimTradeManager.getSimTradeInterface()
                        .toUserPersonalPage(hostActivity, it.userID)
                }
            }
            emptyView = SimulateTradeUtils.createLoadingView(
                hostActivity,
                requireView().findViewById(R.id.strade_top_ranking_rv),
                ""
            )
        }

        requireView().findViewById<RecyclerView>(R.id.strade_top_ranking_rv).apply {
            // Turning off change animations makes rows that are replaced by setDataWithType redraw
            // in place.
            itemAnimator = DefaultItemAnimator().apply { supportsChangeAnimations = false }
            setHasFixedSize(true)
            // Divider is 0.5 dp thick, with a 34.5 dp left margin and a 16 dp right margin.
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(hostActivity)
                    .size(dp2px(0.5f))
                    .color(getColor(R.color.strade_c_E8E8E8)).margin(dp2px(34.5f), dp2px(16f))
                    .build()
            )
            adapter = topRankingListAdapter
        }

        requireView().findViewById<AppCompatTextView>(R.id.strade_more_ranking_list_actv).setOnClickListener(ClickProxy(View.OnClickListener {
            SimulateTradeBestTabActivity.launch(hostActivity)
        }))

        requireView().findViewById<CheckTabView>(R.id.strade_stock_ranking_ctv)
            .setOnCheckTabChangedListener(object : CheckTabView.OnCheckTabChangedListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                    // checkedId 0, 1 and 2 become stock types 1, 2 and 3. Hiding the date filter
                    // for checkedId 2 matches requestStockRanking omitting the date parameter for
                    // type 3. The filter keeps its previous selection while hidden.
                    stockRankType = checkedId + 1
                    if (checkedId != 2) {
                        requireView().findViewById<CheckTabView>(R.id.strade_stock_ranking_filter_ctv).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<CheckTabView>(R.id.strade_stock_ranking_filter_ctv).visibility = View.GONE
                    }
                    requestStockRanking(stockRankType, stockRankDateType)
                }
            })
        requireView().findViewById<CheckTabView>(R.id.strade_stock_ranking_filter_ctv)
            .setOnCheckTabChangedListener(object : CheckTabView.OnCheckTabChangedListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                    // Changing the date filter refetches with the current stockRankType.
                    stockRankDateType = checkedId + 1
                    requestStockRanking(stockRankType, stockRankDateType)
                }
            })

        stockRankingListAdapter = StockRankingListAdapter().apply {
            // Registered with setOnItemChildClickListener, unlike the user ranking's
            // setOnItemClickListener. It opens the stock quote page with the row's code, name,
            // inner code and market.
            setOnItemChildClickListener { _, view, position ->
                stockRankingListAdapter.getItem(position)?.let {
                    SimTradeManager.getSimTradeInterface().toStockQuotePage(
                        hostActivity,
                        it.stockCode,
                        it.stockName,
                        it.innerCode,
                        it.market
                    )
                }
            }
            emptyView = SimulateTradeUtils.createLoadingView(
                hostActivity,
                requireView().findViewById(R.id.strade_stock_ranking_rv),
                ""
            )
        }

        requireView().findViewById<RecyclerView>(R.id.strade_stock_ranking_rv).apply {
            itemAnimator = DefaultItemAnimator().apply { supportsChangeAnimations = false }
            setHasFixedSize(true)
            adapter = stockRankingListAdapter
        }

        requireView().findViewById<AppCompatTextView>(R.id.strade_my_page_actv).setOnClickListener(ClickProxy(View.OnClickListener {
            SimTradeManager.getSimTradeInterface().toMyPersonalPage(hostActivity)
        }))

        requireView().findViewById<AppCompatImageView>(R.id.strade_open_account_aciv)
            .setOnClickListener(ClickProxy(View.OnClickListener {
                SimTradeManager.getSimTradeInterface().toOpenStockAccount(hostActivity)
            }))

        // The sell, cancel order, position and inquire buttons open the same detail screen with
        // "position" values "1" to "4". This button calls the launch overload that takes no map.
        requireView().findViewById<AppCompatTextView>(R.id.strade_buy_in_actv).setOnClickListener(ClickProxy(View.OnClickListener {
            HashMap<String, String>().put("position", "0")
            SimulateTradeDetailActivity.launch(hostActivity)
        }))
        requireView().findViewById<AppCompatTextView>(R.id.strade_sell_out_actv)
        .setOnClickListener(ClickProxy(View.OnClickListener {
            SimulateTradeDetailActivity.launch(
                hostActivity,
                HashMap<String, String>().apply { put("position", "1") }
            )
        }))
        requireView().findViewById<AppCompatTextView>(R.id.strade_cancel_order_actv)
            .setOnClickListener(ClickProxy(View.OnClickListener {
                SimulateTradeDetailActivity.launch(
                    hostActivity,
                    HashMap<String, String>().apply { put("position", "2") }
                )
            }))
        requireView().findViewById<AppCompatTextView>(R.id.strade_position_actv)
            .setOnClickListener(ClickProxy(View.OnClickListener {
                SimulateTradeDetailActivity.launch(
                    hostActivity,
                    HashMap<String, String>().apply { put("position", "3") }
                )
            }))
        requireView().findViewById<AppCompatTextView>(R.id.strade_inquire_actv)
            .setOnClickListener(ClickProxy(View.OnClickListener {
                SimulateTradeDetailActivity.launch(
                    hostActivity,
                    HashMap<String, String>().apply { put("position", "4") }
                )
            }))

        requireView().findViewById<AppCompatImageView>(R.id.strade_sim_rule_aciv)
            .setOnClickListener(ClickProxy(View.OnClickListener {
                // Opens the rule page with tradeRuleUrl as read at click time, which is empty
                // until an account response has succeeded.
                SimulateWebActivity.launch(hostActivity, mapOf("url" to tradeRuleUrl))
            }))


        requireView().findViewById<SmartRefreshLayout>(R.id.strade_refresh_layout)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // A pull waits 500 ms and then calls requestData, whose stock request waits
                    // another 500 ms. finishRefresh is called right after the requests start, not
                    // when they complete.
                    refreshLayout.layout.postDelayed({
                        requestData()
                        refreshLayout.finishRefresh()
                    }, 500)
                }
            })

        // Looks up the same open-account view as above. Its visibility is set only here, from
        // whether a stock account exists at view creation, and is not re-evaluated on later
        // visibility changes.
        requireView().findViewById<ImageView>(R.id.strade_open_account_aciv).visibility =
            if (SimTradeManager.getSimTradeInterface().isStockAccountExist()) {
                View.GONE
            } else {
                View.VISIBLE
            }

    }

    override fun onDestroyView() {
        // Adds nothing beyond the superclass; the account request is cancelled only in
        // onSupportInvisible.
        super.onDestroyView()

    }

}
