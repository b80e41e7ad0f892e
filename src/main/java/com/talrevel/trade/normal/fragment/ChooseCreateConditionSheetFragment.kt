/*
 * Shows a list of smart order types loaded from the broker API and lets the user pick one to start
 * the next creation step. The RecyclerView and its adapter are built lazily in code and handed
 * back as the content view, so no layout resource is used. initView calls requestData, and a
 * successful response replaces the adapter's data. Tapping an item opens the CS_CREATE_2 screen
 * with that item's type and stock fields, then finishes the hosting activity. When the title view
 * is ready, ConditionSheetActivity is started for the same broker.
 */
package com.talrevel.trade.normal.fragment

import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.layout.defaultHeight
import com.talrevel.base.ui.layout.defaultWidth
import com.talrevel.base.ui.layout.dp
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.activity.ConditionSheetActivity
import com.talrevel.trade.normal.activity.TitleBarStyle
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.entity.SmartOrderType
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.util.brokerId
import com.talrevel.trade.util.TradeUtil

class ChooseCreateConditionSheetFragment : BaseFragment(), TitleBarStyle {
    private val recyclerViewDelegate = lazy {
        RecyclerView(context!!).apply {
            // positive sizes are given in dp, others are layout constants
            val width = defaultWidth
            // layoutParams is still null on a new RecyclerView, so the height starts as 0 here and
            // is set on the next assignment.
            layoutParams = ViewGroup.MarginLayoutParams(if (width > 0) width.dp else width, layoutParams?.height ?: 0)
            val height = defaultHeight
            // Each assignment builds new params, so this one copies the width set above; swapping
            // the two steps would lose the width.
            layoutParams = ViewGroup.MarginLayoutParams(layoutParams?.width ?: 0, if (height > 0) height.dp else height)
            setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            (layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = 12.dp
        }
    }
    /**
     * The first read runs the lazy block, which needs the fragment attached because of context!!.
     */
    private val mRecyclerView: RecyclerView by recyclerViewDelegate

    /**
     * The adapter attaches itself and a LinearLayoutManager to the list only on its first use,
     * which happens on the first successful response, so until then the list has no adapter.
     */
    private val adapterDelegate = lazy {
        object :
            BaseQuickAdapter<SmartOrderType, BaseViewHolder>(R.layout.item_create_condition_sheet) {
            override fun convert(helper: BaseViewHolder, item: SmartOrderType?) {
                helper.run {
                    setText(R.id.title, item?.title)
                    setText(R.id.content, item?.description)
                }
            }
        }.apply {
            onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                if (TradeUtil.isRepeatedClick(view)) {
                    return@OnItemClickListener
                }

                context?.let {
                    TradeNormalFragmentActivity.start(
                        it,
                        brokerId,
                        TradeNormalFragmentEnum.CS_CREATE_2,
                        Bundle().apply {
                            // If getItem returns null, the bundle goes out empty; otherwise the
                            // names resolve to the item's members if it declares them, and to this
                            // fragment's fields if it does not.
                            getItem(position)?.run {
                                putInt("bundle_index", smartOrderType)
                                putString("BUNDLE_STOCK_CODE", stockCode)
                                putString("BUNDLE_STOCK_MARKET", stockMarket)
                                putString("BUNDLE_STOCK_NAME", stockName)
                                putString("BUNDLE_STOCK_INNER_CODE", stockInnerCode)
                            }
                        }
                    )

                    // Finishes the chooser, so Back from the next screen does not return here.
                    activity?.finish()
                }
            }
            mRecyclerView.layoutManager = LinearLayoutManager(context)
            mRecyclerView.adapter = this
        }
    }
    private val mAdapter: BaseQuickAdapter<SmartOrderType, BaseViewHolder> by adapterDelegate

    override fun onTitleViewReady(view: View) {
        context?.let {
            ConditionSheetActivity.start(it, brokerId)
        }
    }

    override fun shouldShowTitle() = super.shouldShowTitle()

    private var stockCode: String? = null
    private var stockMarket: String? = null
    private var stockName: String? = null
    private var stockInnerCode: String? = null

    // the content view is built in code, so there is no layout resource
    private val contentLayoutId = 0

    /**
     * Returns 0 because the view comes from inflateContentView instead.
     */
    override fun getLayoutId() = contentLayoutId

    override fun initView(view: View?) {
        requestData()
    }

    /**
     * Building the view here is the first access to the lazy RecyclerView.
     */
    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?) =
        mRecyclerView

    @ColorRes
    override fun getBackgroundColor() = super.getBackgroundColor()

    override fun requestData() {
        BrokerManager
            .getInstance()
            .getNormalApi(brokerId)
            .getSmartOrderConfig(
                TradeSdkInfo.versionCode,
                2,
                TradeSdkInfo.versionName
            )
            .compose(ioMain(this))
            .subscribeResult(onSuccess = {
                mAdapter.apply {
                    // Gets null when the response has no data or no type list.
                    setNewData(it.data?.smartOrderTypes)
                }
            }, showDialog = false)
    }

    /**
     * Reads the fragment's own arguments rather than the args parameter; each value stays null if
     * its key is missing.
     */
    override fun restoreArguments(args: Bundle?) {
        stockCode = arguments?.getString("BUNDLE_STOCK_CODE")
        stockMarket = arguments?.getString("BUNDLE_STOCK_MARKET")
        stockName = arguments?.getString("BUNDLE_STOCK_NAME")
        stockInnerCode = arguments?.getString("BUNDLE_STOCK_INNER_CODE")
    }

    override fun getTitleText() = "监控"

}
