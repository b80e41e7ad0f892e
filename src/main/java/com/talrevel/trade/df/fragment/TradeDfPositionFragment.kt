/*
 * Shows the account's held positions as a list above summary totals, and can also act as a stock
 * picker for the activity that opened it. initView binds the views, shows a loading state and
 * calls requestData. requestData sends two independent broker requests: the position list fills
 * the adapter and switches between empty, content and error states, while the assets info fills
 * the total and reference profit fields. Pull-to-refresh runs requestData again. setArguments must
 * run before the adapter is first used, because the lazy adapter reads the choose flag when it is
 * built.
 */
package com.talrevel.trade.df.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.util.CollectionUtils
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.df.adapter.TradeDfPositionAdapter
import com.talrevel.trade.df.entity.TradeDfSaleTypeEnum
import com.talrevel.trade.df.entity.TradeTypeEnum
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.actionStockDetail
import com.talrevel.trade.normal.util.startDfSaleActivity
import com.talrevel.trade.util.TradeUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.norrira.base.util.StockColorUtils
import kotlin.properties.Delegates

/**
 * 持仓
 */
class TradeDfPositionFragment : BaseFragment(),OnRefreshListener {

    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var valueTotalMarketValue: TextView
    private lateinit var valueTotalProfitValue: TextView
    private lateinit var valueTotalProfitRate: TextView
    private lateinit var valueRefrenceProfitValue: TextView
    private lateinit var valueRefrenceProfitRate: TextView

    override fun getLayoutId() = R.layout.fragment_trade_df_position

    /**
     * The notNull delegate throws if this is read before setArguments assigns it; a null bundle
     * still assigns false.
     */
    private var mIsChooseType by Delegates.notNull<Boolean>()

    /**
     * Created on first access, which happens in the position-list success callback, so initView
     * must already have bound recyclerView; the layout manager and listeners are attached only
     * this once.
     */
    private val mAdapter: TradeDfPositionAdapter by lazy {
        TradeDfPositionAdapter().also {
            recyclerView.layoutManager = LinearLayoutManager(context)
            it.bindToRecyclerView(recyclerView)
            // getItem can return null, and then a null securityId is passed on; the two left
            // buttons open DF trading and the two "normal" buttons open normal trading, in the buy
            // or sell direction.
            it.setOnItemChildClickListener { adapter, view, position ->
                val item = mAdapter.getItem(position)
                when (view.id) {
                    R.id.stockBuyBtn -> {
                        startDfSaleActivity(item?.securityId, TradeDfSaleTypeEnum.SALE_BUY, TradeTypeEnum.DF_TRADE)
                    }
                    R.id.stockSellBtn -> {
                        startDfSaleActivity(item?.securityId, TradeDfSaleTypeEnum.SALE_SELL, TradeTypeEnum.DF_TRADE)
                    }
                    R.id.normalStockBuyBtn -> {
                        startDfSaleActivity(item?.securityId, TradeDfSaleTypeEnum.SALE_BUY, TradeTypeEnum.NORMAL_TRADE)
                    }
                    R.id.normalStockSellBtn -> {
                        startDfSaleActivity(item?.securityId, TradeDfSaleTypeEnum.SALE_SELL, TradeTypeEnum.NORMAL_TRADE)
                    }
                }
                // Runs after every child click, including ids that match no branch above.
                mAdapter.clearSelection()
            }
            // Checked once when the adapter is built, so a later change to the arguments does not
            // add or remove the row click listener.
            if (mIsChooseType) {
                it.setOnItemClickListener { adapter, view, position ->
                    val item = mAdapter.getItem(position)
                    actionStockDetail(item?.securityId) {
                        // Inside run, "it" still refers to the lambda parameter, not the activity,
                        // so the result carries that object's symbol, market, name and inner code.
                        activity?.run {
                            val intent = Intent()
                            intent.putExtra("BUNDLE_STOCK_CODE", it.symbol)
                            intent.putExtra("BUNDLE_STOCK_MARKET", it.market)
                            intent.putExtra("BUNDLE_STOCK_NAME", it.stockname)
                            intent.putExtra("BUNDLE_STOCK_INNER_CODE", it.innercode)
                            setResult(Activity.RESULT_OK, intent)
                        }
                        // Closes the host activity even when it is null-safe skipped above; with a
                        // null activity both calls do nothing.
                        activity?.finish()
                    }
                }
            }
        }
    }

    override fun initView(view: View?) {
        // Returning here leaves every lateinit view unset, so any later refresh or callback that
        // touches them would throw.
        if (view == null) {
            return
        }
        smartRefreshLayout = view.findViewById(R.id.smartRefreshLayout)
        recyclerView = view.findViewById(R.id.recyclerView)
        valueTotalMarketValue = view.findViewById(R.id.valueTotalMarketValue)
        valueTotalProfitValue = view.findViewById(R.id.valueTotalProfitValue)
        valueTotalProfitRate = view.findViewById(R.id.valueTotalProfitRate)
        valueRefrenceProfitValue = view.findViewById(R.id.valueRefrenceProfitValue)
        valueRefrenceProfitRate = view.findViewById(R.id.valueRefrenceProfitRate)
        smartRefreshLayout.setOnRefreshListener(this)
        // The text is shown as the empty state when the position list comes back empty.
        initStatusLayoutManager(recyclerView, false, "当前暂无持仓")
        showLoadingView()
        requestData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        requestData()
    }

    /**
     * 请求数据
     */
    override fun requestData() {
        // Both requests use the same broker id and tag; only this first request drives the
        // loading, empty, content and error states.
        BrokerManager.getInstance().getDfApi(getBrokerId())
                .getPositionList(mutableMapOf("count" to "-1", "positionAccountType" to "1"))
                .compose(ioMain(this))
                .subscribeResult({
                    // An empty or null list shows the empty view without clearing rows that an
                    // earlier refresh set in the adapter.
                    if (CollectionUtils.isEmpty(it.data)) {
                        showEmptyView()
                    } else {
                        mAdapter.setNewData(it.data)
                        showContentView()
                    }
                }, {
                    showErrorView(it?.message)
                }, {
                    // Stops the refresh animation only when one is running, so the first load
                    // started from initView leaves the layout untouched.
                    if (smartRefreshLayout.isRefreshing()) {
                        smartRefreshLayout.finishRefresh()
                    }
                }, fragment = this, showDialog = false, showToast = false, tag = "tag_3")
        BrokerManager.getInstance().getDfApi(getBrokerId())
                .getAssetsInfo()
                .compose(ioMain(this))
                .subscribeResult({
                    // Views are written only when data is present; otherwise the totals keep their
                    // previous text.
                    if (it.data != null) {
                        valueTotalMarketValue.text = it.data?.positionValueText
                        // Only total profit goes through setValueText and gains a "+" sign; the
                        // other fields take their color from TradeUtil.getPriceColor and show the
                        // text as given.
                        setValueText(valueTotalProfitValue, it.data?.positionProfitText, true)
                        valueTotalProfitRate.text = it.data?.positionProfitPercentText
                        valueTotalProfitRate.setTextColor(TradeUtil.getPriceColor(it.data?.positionProfitPercentText))

                        valueRefrenceProfitValue.text = it.data?.currentProfitText
                        valueRefrenceProfitValue.setTextColor(TradeUtil.getPriceColor(it.data?.currentProfitText))
                        valueRefrenceProfitRate.text = it.data?.currentProfitPercentText
                        valueRefrenceProfitRate.setTextColor(TradeUtil.getPriceColor(it.data?.currentProfitPercentText))
                    }
                }, fragment = this, showDialog = false, tag = "tag_3")
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        mIsChooseType = args?.getBoolean(BUNDLE_IS_CHOOSE_TYPE) ?: false
    }

    companion object {
        const val BUNDLE_IS_CHOOSE_TYPE = "bundle_is_choose_type"
    }

    /**
     * 正值显示红色（可补 "+" 号），负值显示绿色，其余为默认色
     */
    private fun setValueText(view: TextView, value: String?, isAddPlus: Boolean) {
        var text = value
        val color: Int
        // A null or empty value gets the default dark color and is set unchanged.
        if (StockColorUtils.isNullOrEmpty(value)) {
            color = 0xFF20202A.toInt()
        } else {
            // Worked example: for "3.5" with a positive parsed value and isAddPlus true, the text
            // becomes "+3.5" in red; "-1.2" falls to the next branch and turns green.
            if (value!!.startsWith("+") || TradeUtil.parsePercent(value) > 0) {
                if (isAddPlus && !value.startsWith("+")) {
                    text = "+" + value
                }
                color = 0xFFFF424A.toInt()
            } else if (value.startsWith("-")) {
                color = 0xFF00A93B.toInt()
            } else {
                // Values such as "0.00" that neither start with a sign nor parse as positive keep
                // the default color.
                color = 0xFF20202A.toInt()
            }
        }
        view.setTextColor(color)
        view.text = text
    }
}
