/*
 * Shows a scrolling list of navigation sections fetched through the broker's Df API. Each section
 * renders its buttons in a four-column grid, and taps on those buttons are forwarded to
 * TradeDfManager.handleNavigation. The fragment supplies its own RecyclerView as content instead
 * of a layout resource. initView starts the request, and the result is filtered and handed to the
 * lazily created adapter. Creating that adapter also attaches it and a vertical layout manager to
 * the RecyclerView. One lazily built SoterManager serves both the biometric check and every button
 * tap.
 */
package com.talrevel.trade.df.fragment

import android.graphics.Color
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.base.BaseFragment
import com.talrevel.base.network.ioMain
import com.talrevel.base.ui.layout.dp
import com.talrevel.base.ui.layout.matchParent
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.co.logic.SoterManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.normal.adapter.TradeNormalMenuAdapter
import com.talrevel.trade.normal.entity.NavigationBtnType
import com.talrevel.trade.normal.entity.NormalNavigationBtn
import com.talrevel.trade.normal.entity.NormalNavigationsInfo
import com.talrevel.trade.normal.util.brokerId

class DfAllFunctionFragment : BaseFragment() {

    /**
     * Never reassigned here, so getLayoutId reports 0 and the content comes from
     * inflateContentView.
     */
    private var contentLayoutId = 0

    /**
     * Built on first access, and context!! requires the fragment to be attached by then. Each
     * dimension is converted with dp only when it is positive. Each rebuild of the params copies
     * the other dimension from the params set before it, or uses 0 when none exist yet.
     */
    private val mRecyclerView: RecyclerView by lazy {
        RecyclerView(context!!).apply {
            val layoutWidth = matchParent()
            layoutParams = ViewGroup.MarginLayoutParams(
                    if (layoutWidth > 0) dp(layoutWidth) else layoutWidth,
                    layoutParams?.height ?: 0
            )
            val layoutHeight = matchParent()
            layoutParams = ViewGroup.MarginLayoutParams(
                    layoutParams?.width ?: 0,
                    if (layoutHeight > 0) dp(layoutHeight) else layoutHeight
            )
            setBackgroundColor(Color.parseColor("#F6F6F6"))
        }
    }

    private val soterManager by lazy {
        SoterManager(context!!)
    }

    /**
     * The first access also attaches this adapter and a LinearLayoutManager to mRecyclerView, so
     * the first setNewData call in initView is what wires the list up.
     */
    private val mAdapter: BaseQuickAdapter<NormalNavigationsInfo, BaseViewHolder> by lazy {

        object : BaseQuickAdapter<NormalNavigationsInfo, BaseViewHolder>(R.layout.item_trade_hx_business_handling) {
            override fun convert(helper: BaseViewHolder, item: NormalNavigationsInfo) {
                helper.setText(R.id.my_assets_btn, item.title)
                // A new grid manager and a new TradeNormalMenuAdapter are created on every bind,
                // so a recycled row never keeps the buttons or click handler of an earlier
                // section.
                val innerRecyclerView = helper.getView<RecyclerView>(R.id.inner_recycler_view)
                innerRecyclerView.layoutManager = GridLayoutManager(mContext, 4)
                val menuAdapter = TradeNormalMenuAdapter()
                menuAdapter.setNewData(item.navigationBtns)
                menuAdapter.setOnItemClickListener { adapter, view, position ->
                    val navigationBtn = menuAdapter.getItem(position) as NormalNavigationBtn?
                    navigationBtn?.let {
                        // context!! requires the fragment to still be attached when a button is
                        // tapped.
                        TradeDfManager.handleNavigation(context!!, brokerId, it.navigationBtnType, navigationBtn, soterManager)
                    }
                }
                innerRecyclerView.adapter = menuAdapter
            }
        }.apply {
            mRecyclerView.layoutManager = LinearLayoutManager(context)
            mRecyclerView.adapter = this
        }
    }

    override fun getLayoutId() = contentLayoutId

    override fun initView(view: View?) {
        // The request sends the SDK version name and an osType of 2.
        val disposable = BrokerManager.getInstance().getDfApi(brokerId)
                .getNavigationPage(mapOf(
                        "version" to TradeSdkInfo.getVersionName(),
                        "osType" to 2
                ))
                .compose(ioMain(this))
        disposable.subscribeResult({
            // Sections with navigationType 0 are dropped. filter keeps the same section objects,
            // so the biometric pruning below, although it runs after this line, still changes what
            // the adapter shows.
            val tabList = it.data?.filter { tab ->
                tab.navigationType != 0
            }
            // Without biometrics, hide the finger/face login button
            if (!soterManager.isBiometricAvailable()) {
                // Only the first section with navigationType 2 is pruned, and a null or empty
                // button list is left untouched.
                val tab = it.data?.find { tab -> tab.navigationType == 2 }
                tab?.let { navigationTab ->
                    if (!navigationTab.navigationBtns.isNullOrEmpty()) {
                        navigationTab.navigationBtns = navigationTab.navigationBtns.filter { btn ->
                            btn.navigationBtnType != NavigationBtnType.AccountFingerFaceLogin.type
                        }
                    }
                }
            }
            // If data is null, tabList is null too and is passed on as is.
            mAdapter.setNewData(tabList)
        })
    }

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): View  = mRecyclerView
}
