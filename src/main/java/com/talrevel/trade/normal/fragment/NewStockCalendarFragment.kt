/*
 * Hosts a two-tab new-stock calendar screen with a tappable banner icon, scoped to one broker and
 * to a stock-type flag read from the arguments. The flag picks the banner query's ipoType, which
 * page the icon opens and what each tab's child fragment receives. The banner is fetched when the
 * view is built and again on each later resume. Tabs are swapped in through addFragment once the
 * fragment first becomes visible.
 */
package com.talrevel.trade.normal.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RadioGroup
import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.base.network.ioMain
import com.talrevel.trade.R
import com.talrevel.trade.TradeManager
import com.talrevel.trade.co.logic.TradeBrokerManager as BrokerManager
import com.talrevel.trade.common.net.subscribeResult
import com.talrevel.trade.normal.activity.TradeNormalFragmentActivity
import com.talrevel.trade.normal.entity.TradeNormalFragmentEnum
import com.talrevel.trade.normal.util.getBrokerId
import com.talrevel.trade.normal.util.putBrokerId
import com.talrevel.trade.util.TradeUtil

class NewStockCalendarFragment : BaseLazyLoadFragment() {

    private val layoutRes = R.layout.fragment_trade_newstock_calendar
    private var typeGroup: RadioGroup? = null
    private var statusIcon: ImageView? = null
    /**
     * True by default; restoreArguments overwrites it before use.
     */
    private var stockType = true
    /**
     * Optional gate for the icon click; only an explicit false result blocks navigation, and null
     * lets it through.
     */
    private var loginFilter: (() -> Boolean)? = null

    companion object {
        fun create(brokerId: Int, isStockType: Boolean): NewStockCalendarFragment {
            val f = NewStockCalendarFragment()
            val bundle = Bundle().putBrokerId(brokerId)
            bundle.putBoolean("isStockType", isStockType)
            f.arguments = bundle
            f.setInflateLazy(true)
            return f
        }
    }

    fun withLoginFilter(filter: (() -> Boolean)?): NewStockCalendarFragment {
        loginFilter = filter
        return this
    }

    override fun getLayoutId(): Int = layoutRes

    override fun initView(contentLayoutView: View?) {
        typeGroup = contentLayoutView?.findViewById(R.id.typeRadioGroup)
        statusIcon = contentLayoutView?.findViewById(R.id.make_new_status_icon)
        statusIcon?.setOnClickListener {
            // A null filter yields null, not false, so the click goes ahead.
            if (loginFilter?.invoke() == false) return@setOnClickListener
            val activity = activity ?: return@setOnClickListener
            if (stockType) {
                TradeManager.startAutoMakeNewStockPage(getBrokerId(), activity, 0)
            } else {
                TradeNormalFragmentActivity.start(
                    activity,
                    getBrokerId(),
                    TradeNormalFragmentEnum.AUTO_MAKE_NEW,
                    Bundle().apply {
                        putInt("BUNDLE_TYPE", 1)
                        putInt("bundle_index", 0)
                    })
            }
        }
        // Loads the banner once the view exists; onFragmentResume skips its first call and
        // refetches only on later resumes.
        requestData()
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        showTab(0)
        // The listener is attached after tab 0 is shown, so the first tab appears without a check
        // change; radio1 maps to 0 and any other id to 1.
        typeGroup?.setOnCheckedChangeListener { _, checkedId ->
            showTab(if (checkedId == R.id.radio1) 0 else 1)
        }
    }

    override fun onFragmentResume(firstInView: Boolean) {
        super.onFragmentResume(firstInView)
        if (!firstInView) requestData()
    }

    override fun requestData() {
        super.requestData()
        // ipoType is 0 when stockType is true, otherwise 1; a null or empty bannerUrl leaves the
        // icon as it is.
        BrokerManager.getInstance().getNormalApi(getBrokerId())
            .getIPOBannerImg(mapOf(Pair("ipoType", if (stockType) 0 else 1)))
            .compose(ioMain(this))
            .subscribeResult(onSuccess = {
                it.data?.apply {
                    if (!bannerUrl.isNullOrEmpty()) {
                        statusIcon?.let { icon ->
                            TradeUtil.loadImage(context!!, icon, bannerUrl)
                        }
                    }
                }
            })
    }

    override fun restoreArguments(arguments: Bundle?) {
        // A null bundle gives true, but a bundle without the key gives false, since getBoolean
        // defaults to false.
        stockType = arguments?.getBoolean("isStockType") ?: true
    }

    private fun showTab(index: Int) {
        // Index 0 shows the plan fragment; any other index shows the sub-new fragment.
        val clz = if (index == 0) NewStockCalendarPlanFragment::class.java else SubNewStockFragment::class.java
        val bundle = Bundle()
        // The child gets the broker id, the stock-type flag and the tab index.
        bundle.putInt("broker_id",getBrokerId())
        bundle.putBoolean("isStockType", stockType)
        bundle.putInt("type", index)
        addFragment(clz, R.id.contentLayout,bundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
