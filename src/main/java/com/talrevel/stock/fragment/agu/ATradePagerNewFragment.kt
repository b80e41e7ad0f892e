package com.talrevel.stock.fragment.agu

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.talrevel.stock.FindPwdNewActivity
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.manager.BrokerTradeHelper
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.fragment.trade.ABrokerListFragment

import com.tordevik.trade.event.BrokerEvent
import com.tordevik.trade.event.BrokerLogoutEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The page of TradeBrokerSelectActivity: the broker list, and once a broker is picked its trade
 * page. With a stock passed in, the broker opens on that stock; type is the buy/sell side
 * (0 buy, 1 sell). Without a stock the broker opens its own trade home.
 */
class ATradePagerNewFragment : BaseLazyLoadFragment() {

    private var brokerListFragment: ABrokerListFragment? = null

    private var commBrokerFragment: CommBrokerFragment? = null

    override fun getLayoutId(): Int = R.layout.trade_pager_fragment

    override fun initView(contentView: View?) {
    }

    override fun requestData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate so a pending sticky selection is delivered at once.
        EventBus.getDefault().register(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        if (brokerListFragment == null) {
            val fragment = ABrokerListFragment.newInstance()
            brokerListFragment = fragment
            val transaction = childFragmentManager.beginTransaction()
                .add(R.id.fragmentContent, fragment, "broker_list")
            commBrokerFragment?.let { transaction.hide(fragment) }
            transaction.commitNowAllowingStateLoss()
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onBrokerSelectEvent(event: BrokerSelectEvent) {
        EventBus.getDefault().removeStickyEvent(event)
        val activity = activity as? SystemBasicActivity ?: return
        val data = event.brokerData ?: return
        val args = arguments
        val stockCode = args?.getString("stockCode")
        if (TextUtils.isEmpty(stockCode)) {
            // As the Trade tab's broker pager (ATradePagerFragment.onBrokerSelectEvent): the default broker's
            // account page (its login first) opens here in place of the list, for a user who signed in with a phone;
            // the other brokers open their own pages.
            if ("10" == data.brokerID) {
                if (TextUtils.isEmpty(UserSessionManager.loginSource)) {
                    val context = ActivityRequestContext()
                    context.setBoo(true)
                    context.setType(2)
                    activity.moveNextActivity(FindPwdNewActivity::class.java, context)
                } else {
                    showCommBroker()
                }
                return
            }
            BrokerTradeHelper.openBrokerForOrder(data, false, activity)
            return
        }
        val request = ActivityRequestContext()
        request.setRequestID(-1)
        request.setStockCode(stockCode)
        request.setStockName(args?.getString("stockName"))
        request.setStockMark(args?.getString("stockMarket"))
        request.setInnerCode(args?.getString("innerCode"))
        request.setBuySellType(args?.getInt("type", 0) ?: 0)
        BrokerTradeHelper.openBrokerTradeFor(data, request, true, activity)
    }

    private fun showCommBroker() {
        val transaction = childFragmentManager.beginTransaction()
        brokerListFragment?.let { transaction.hide(it) }
        val fragment = commBrokerFragment ?: CommBrokerFragment.newInstance("10").also {
            commBrokerFragment = it
            transaction.add(R.id.fragmentContent, it, "broker_10")
        }
        transaction.show(fragment).commitNowAllowingStateLoss()
    }

    /** The broker page's back and switch buttons (CommBrokerFragment outside MainActivity): the list again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBrokerDialogEvent(event: BrokerEvent) {
        EventBus.getDefault().post(BrokerLogoutEvent(event.brokerId))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBrokerLogout(event: BrokerLogoutEvent) {
        val transaction = childFragmentManager.beginTransaction()
        commBrokerFragment?.let { transaction.hide(it) }
        brokerListFragment?.let { transaction.show(it) }
        transaction.commitNowAllowingStateLoss()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            stockCode: String? = null,
            stockName: String? = null,
            stockMarket: String? = null,
            innerCode: String? = null,
            type: Int = 0
        ): ATradePagerNewFragment {
            val fragment = ATradePagerNewFragment()
            val bundle = Bundle()
            bundle.putString("stockCode", stockCode)
            bundle.putString("stockName", stockName)
            bundle.putString("stockMarket", stockMarket)
            bundle.putString("innerCode", innerCode)
            bundle.putInt("type", type)
            fragment.arguments = bundle
            // Inflated at once so the container exists before the first selection arrives.
            fragment.setInflateLazy(false)
            return fragment
        }
    }
}
