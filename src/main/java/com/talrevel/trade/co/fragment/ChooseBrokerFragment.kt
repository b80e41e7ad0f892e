/*
 * Shows the broker list as one unpaged list, with a tappable phone-number footer pinned to the
 * bottom of the host frame. requestData asks the common API for the "OpenAccountNewListQuant"
 * list. It passes the items to onDataLoaded and puts the returned service number into the footer.
 * Row taps and child-button taps follow one routing rule: broker ID "10" opens the login page,
 * otherwise an isuseH5 of "1" opens the broker's trade URL. telView links the footer built in
 * configureFrameLayout to the request callback, so a number arriving before the footer exists is
 * not shown.
 */
package com.talrevel.trade.co.fragment

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.base.display.DensityUtils
import com.talrevel.base.network.RxSchedulers
import com.talrevel.base.ui.layout.setDrawableRes
import com.talrevel.base.util.CollectionUtils
import com.talrevel.trade.R
import com.talrevel.trade.co.adapter.ChooseBrokerAdapter
import com.talrevel.trade.co.entity.TradeBrokerData
import com.talrevel.trade.co.logic.TradeBrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.util.TradeUtil
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class ChooseBrokerFragment : BaseTradeListFragment<TradeBrokerData>() {

    /**
     * Null until configureFrameLayout inflates the footer; the request callback writes to it
     * through safe calls, so nothing is shown while it is null.
     */
    private var telView: TextView? = null

    /**
     * The footer is inflated with no parent, so only the full-width, bottom-gravity params built
     * here decide its placement in the frame.
     */
    override fun configureFrameLayout(viewGroup: FrameLayout) {
        val footerView = LayoutInflater.from(context).inflate(R.layout.view_choose_broker_footer_tel, null)
        telView = footerView.findViewById<TextView>(R.id.telNum)
        telView?.setOnClickListener {
            // Reads whatever text the view holds at tap time, so nothing is dialled while that
            // text is empty.
            val tel = telView?.text?.toString() ?: ""
            if (!TextUtils.isEmpty(tel)) {
                CollectionUtils.callPhone(context, tel)
            }
        }
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.BOTTOM
        viewGroup.addView(footerView, layoutParams)
    }


    override fun createAdapter(): ChooseBrokerAdapter {

        return ChooseBrokerAdapter().apply {
            // The ID check comes first, so broker "10" always opens login even with isuseH5 "1".
            // Broker "7" with isuseH5 "1" opens its tradeUrl, and broker "7" with any other flag
            // does nothing.
            onItemChildClickListener = object : BaseQuickAdapter.OnItemChildClickListener {//证券按钮点击

                override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    if (TradeUtil.isRepeatedClick(view)) { //避免重复点击
                        return
                    }
                    val data = getItem(position)
                    if (data != null) {
                        when {
                            10.toString() == data.brokerID -> // 10：跳登录页
                                openLoginPage()

                            "1" == data.isuseH5 -> openBrokerUrl(data.brokerID, data.brokerName, data.tradeUrl)
                        }
                    }
                }
            }

            onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {//整行点击
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    // This repeat-click check is keyed on the fragment's root view, while the
                    // child listener checks the tapped view.
                    if (TradeUtil.isRepeatedClick(getView())) { //避免重复点击
                        return
                    }
                    val data = getItem(position)
                    if (data != null) {
                        when {
                            10.toString() == data.brokerID -> // 10：跳登录页
                                openLoginPage()

                            "1" == data.isuseH5 -> openBrokerUrl(data.brokerID, data.brokerName, data.tradeUrl)
                        }
                    }
                }
            }
        }
    }

    override fun initView(rootView: View?) {
        super.initView(rootView)

        recyclerView.setPadding(0, 0, 0, 0)
        recyclerView.setClipToPadding(false)

        // Adds a transparent 11 dp gap between rows, which spaces them over the background; it is
        // skipped when there is no context.
        context?.let {
            recyclerView.addItemDecoration(
                    HorizontalDividerItemDecoration.Builder(context)
                            .size(DensityUtils.dp2px(11))
                            .color(ContextCompat.getColor(it, R.color.trade_c_transparent))
                            .build())
        }
        smartRefreshLayout.setBackgroundColor(ContextCompat.getColor(context!!, R.color.trade_c_bg))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun requestData() {
        // 查询券商列表
        TradeBrokerManager.getInstance()
                .getCommonApi()
                .getBrokerInfoList(mapOf("action" to "OpenAccountNewListQuant"))
                .compose(RxSchedulers.ioMain(this))
                .subscribeResult({ resWrapper ->
                    val data = resWrapper.data
                    // Hands the whole list to the base list handling in one call, because paging
                    // is off.
                    onDataLoaded(data)
                    val servicetel = resWrapper.servicetel
                    // With no service number the footer keeps its layout text and gets no phone
                    // icon.
                    if (!servicetel.isNullOrEmpty()) {
                        telView?.text = resWrapper.servicetel
                        telView?.setDrawableRes(R.drawable.trade_phone_blue)
                    }
                }, { response ->
                    onError(response?.message)
                }, showDialog = false)

    }

    /**
     * One request returns the full list, so there is nothing more to load.
     */
    override fun isLoadMoreEnabled(): Boolean = false
}
