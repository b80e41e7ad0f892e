/*
 * Shows a screen of navigation groups, each a titled card with a four-column grid of buttons,
 * inside a RecyclerView built in code instead of from a layout resource. initView requests the
 * navigation page from the broker's API and drops groups whose navigationType is 0. When the
 * device cannot do biometrics, it also removes the finger/face login button from the type-2 group.
 * The result goes to mAdapter, whose first access attaches it and a vertical LinearLayoutManager
 * to mRecyclerView. Button taps in any group go to TradeNormalManager.handleNavigation together
 * with the broker id and the shared soterManager.
 */
package com.talrevel.trade.normal.fragment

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
import com.talrevel.base.ui.layout.dpToPx
import com.talrevel.base.ui.layout.matchParent
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.co.logic.SoterManager
import com.talrevel.trade.common.net.TradeSdkInfo
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.TradeNormalManager
import com.talrevel.trade.normal.activity.TitleBarStyle
import com.talrevel.trade.normal.adapter.TradeNormalMenuAdapter
import com.talrevel.trade.normal.entity.NavigationBtnType
import com.talrevel.trade.normal.entity.NormalNavigationBtn
import com.talrevel.trade.normal.entity.NormalNavigationsInfo
import com.talrevel.trade.normal.util.brokerId

/**
 *  四宫格的按钮
 */
class NormalAllFunctionFragment : BaseFragment(), TitleBarStyle {

    /**
     * A value of 0 is returned from getLayoutId; the content view comes from inflateContentView
     * instead.
     */
    private val layoutResId = 0

    private val mRecyclerView by lazy {
        val recyclerView = RecyclerView(context!!)
        // Positive sizes are converted with dpToPx, while zero and negative values pass through
        // unchanged. This line sets the width and keeps any existing height, or 0 if there is
        // none.
        recyclerView.layoutParams = ViewGroup.MarginLayoutParams(matchParent().run { if (this > 0) dpToPx(this) else this }, recyclerView.layoutParams?.height ?: 0)
        // This replaces the params again, keeping the width from the previous line and setting the
        // height the same way.
        recyclerView.layoutParams =   ViewGroup.MarginLayoutParams(recyclerView.layoutParams?.width ?: 0, matchParent().run { if (this > 0) dpToPx(this) else this })
        recyclerView.setBackgroundColor(Color.parseColor("#F6F6F6"))
        recyclerView
    }

    private val soterManager by lazy {
        SoterManager(context!!)
    }

    /**
     * The lazy initializer also wires the adapter into mRecyclerView, so the list only shows data
     * once this property is first read, at setNewData in initView.
     */
    private val mAdapter: BaseQuickAdapter<NormalNavigationsInfo, BaseViewHolder> by lazy {
        val adapter = object : BaseQuickAdapter<NormalNavigationsInfo, BaseViewHolder>(R.layout.item_trade_hx_business_handling) {
            override fun convert(helper: BaseViewHolder, item: NormalNavigationsInfo) {
                helper.setText(R.id.my_assets_btn, item.title)
                val innerRecycleView = helper.getView<RecyclerView>(R.id.inner_recycler_view)
                // Each bind creates a new four-column grid and menu adapter for the inner list, so
                // recycled rows never keep another group's buttons.
                innerRecycleView.layoutManager = GridLayoutManager(mContext, 4)
                val adapter = TradeNormalMenuAdapter()
                adapter.setNewData(item.navigationBtns)
                // The cast is nullable because getItem can return null for a position outside the
                // data. A null item makes the tap do nothing.
                adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    val btn = adapter.getItem(position) as NormalNavigationBtn?
                    btn?.let { TradeNormalManager.handleNavigation(this@NormalAllFunctionFragment.context!!, brokerId, it.navigationBtnType, it, soterManager) }

                }
                innerRecycleView.adapter = adapter


            }
        }
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = adapter
        adapter
    }

    override fun getLayoutId(): Int {
        return layoutResId
    }

    override fun initView(view: View?) {

        BrokerManager.getInstance().getNormalApi(brokerId).getNavigationPage(mapOf("version" to TradeSdkInfo.getVersionName(),
                "osType" to 2,
                "appid" to TradeSdkInfo.getVersionCode()))
                .compose(ioMain(this))
                .subscribeResult({
                    // If data is null, the whole chain passes null on to setNewData. Otherwise
                    // filter returns a new list, but it holds the same group objects, which the
                    // next block changes in place.
                    it.data?.filter { it ->
                        it.navigationType != 0
                    }.also {
                        //不支持生物支付特殊处理
                        if (!soterManager.isBiometricAvailable()) {

                            // Only the first group with navigationType 2 is trimmed.
                            val navigation = it?.find { it.navigationType == 2 }
                            if (navigation != null && !navigation.navigationBtns.isNullOrEmpty()) {
                                // The group's list is replaced rather than changed in place. For
                                // example, three buttons of which one is AccountFingerFaceLogin
                                // leave two.
                                navigation.navigationBtns = navigation.navigationBtns!!.filter {
                                    it.navigationBtnType != NavigationBtnType.AccountFingerFaceLogin.type
                                }
                            }
                        }
                    }.also { mAdapter.setNewData(it) }
                })


    }

    override fun inflateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return mRecyclerView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
