/*
 * Bottom trade dialog for a stock that shows one of three account states and sends each tap to
 * another screen or an event. onCreate works out accountState from the app's userOpenAccountInfo,
 * or requests it when absent, and onEvent works it out again when an EmptyTypeSix event arrives.
 * initView attaches one shared click listener to every child of clCenter, then sets group
 * visibilities for the current state. requestData fetches the deposit URL in the background, and
 * the tvToPay click opens it. The fragment stays registered on EventBus from onCreate to
 * onDestroy.
 */
package com.talrevel.stock.detail.trade_bottom_dialog

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.WebActivity
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.main.MainActivity
import com.talrevel.stock.data.manager.ForeignTradeManager
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.event.EmptyTypeSix
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.tool.CommonUtils
import com.teldavan.library.network.cache.CacheLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class RealATradeFragment : TradeBottomBaseFragment() {

    /**
     * Fallback used by the tvToPay click until a successful requestData response replaces it.
     */
    private var depositUrl: String = "https://account.broker.example/?accountType=1"
    /**
     * These four fields are filled from the argument bundle in onCreate, and a missing key becomes
     * an empty string.
     */
    private var stockName: String? = null
    private var innerCode: String? = null
    private var stockCode: String? = null
    private var stockMarket: String? = null
    /**
     * 0 未开户，1 已开户待审核，2 已开户已审核
     */
    private var accountState = 0

    /**
     * These three values are the only ones onCreate and onEvent assign to accountState, and
     * initView has a branch for each.
     */
    companion object {
        // 未开户
        const val STATE_NO_ACCOUNT = 0
        // 已开户待审核
        const val STATE_PENDING_AUDIT = 1
        // 已开户已审核
        const val STATE_CAN_TRADE = 2

        /**
         * Values go through the arguments bundle so they survive the framework recreating the
         * fragment, and the keys must match those read in onCreate.
         */
        fun newInstance(
            stockName: String,
            innerCode: String,
            stockCode: String,
            stockMarket: String
        ): RealATradeFragment {
            val fragment = RealATradeFragment()
            val bundle = Bundle()
            bundle.putString("stockName", stockName)
            bundle.putString("innerCode", innerCode)
            bundle.putString("stockCode", stockCode)
            bundle.putString("stockMarket", stockMarket)
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events are still received while the
        // view is destroyed and not yet rebuilt.
        EventBus.getDefault().register(this)

        // With no account info yet, accountState stays STATE_NO_ACCOUNT and onEvent later
        // recomputes the state.
        if (MyApplication.getInstance().userOpenAccountInfo == null) {
            RequestManager2.checkOpenStatusDefault()
        } else {
            val userOpenAccountInfo = MyApplication.getInstance().userOpenAccountInfo
            // For example, fundAccountID "0" gives STATE_NO_ACCOUNT even when khAuditStatus is 1,
            // and a real ID with khAuditStatus 0 gives STATE_PENDING_AUDIT.
            accountState = if (CommonUtils.isEmpty(userOpenAccountInfo.fundAccountID) || "0" == userOpenAccountInfo.fundAccountID) {
                STATE_NO_ACCOUNT
            } else if (1 == userOpenAccountInfo.khAuditStatus) {
                STATE_CAN_TRADE
            } else {
                STATE_PENDING_AUDIT
            }
        }

        arguments?.let {
            stockName = it.getString("stockName", "")
            innerCode = it.getString("innerCode", "")
            stockCode = it.getString("stockCode", "")
            stockMarket = it.getString("stockMarket", "")
        }
        // Runs once per onCreate, and its result reaches depositUrl later, on the callback.
        requestData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe
    fun onEvent(event: EmptyTypeSix) {
        val userOpenAccountInfo = MyApplication.getInstance().userOpenAccountInfo
        // Same rule as onCreate: an empty or "0" fundAccountID means no account, otherwise
        // khAuditStatus 1 can trade and any other value is pending.
        accountState = if (CommonUtils.isEmpty(userOpenAccountInfo.fundAccountID) || "0" == userOpenAccountInfo.fundAccountID) {
            STATE_NO_ACCOUNT
        } else if (1 == userOpenAccountInfo.khAuditStatus) {
            STATE_CAN_TRADE
        } else {
            STATE_PENDING_AUDIT
        }
        // Redraws the state shown, and initView returns early if it gets a null view.
        initView(rootView)

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_real_a_trade
    }

    override fun initView(view: View?) {
        super.initView(view)
        if (view == null) {
            return
        }
        val clCenter = view.findViewById<ConstraintLayout>(R.id.clCenter)
        // Every direct child shares clickListener, which dispatches on view id, so a child whose
        // id matches no branch only dismisses the dialog.
        val childCount = clCenter.childCount
        for (i in 0 until childCount) {
            clCenter.getChildAt(i).setOnClickListener(clickListener)
        }

        // A value outside the three constants leaves the visibilities from the layout unchanged.
        when (accountState) {
            STATE_NO_ACCOUNT -> {
                showNoAccountState()
            }
            STATE_PENDING_AUDIT -> {
                showPendingAuditState()
            }
            STATE_CAN_TRADE -> {
                showCanTradeState()
            }
        }
    }

    override fun requestData() {
        // The disposable goes into mDisposables, which must be non-null here or the !! throws.
        this.mDisposables!!.add(RxHttpRequest.requestStringWithError(
            940,
            ArrayList(),
            object : RxHttpRequest.ResultCallback<String> {
                override fun onResult(resultStr: String) {
                    CacheLog.log("realA", resultStr)
                    // Expects a body of the form {"data":{"depositUrl":...}}, and a missing key
                    // throws JSONException before depositUrl is assigned, so the old value stays.
                    val json = JSONObject(resultStr)
                    val dataJson = json.getJSONObject("data")
                    depositUrl = dataJson.getString("depositUrl")
                    CacheLog.log("realA", depositUrl)
                }
            },
            PrintErrorCallback
        ))
    }


    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.tvToOpen, R.id.tvToOpenTitle -> {
                    // Posted as sticky so that a subscriber that registers after MainActivity
                    // starts still receives the value 2.
                    EventBus.getDefault().postSticky(2)
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.putExtra("index", 3)
                    baseActivity.startActivity(intent)
                }
                R.id.tvTransferIn2, R.id.tvToForeignIn -> { // 转入
                    ForeignTradeManager.moveToTrade(baseActivity, true)
                }
                R.id.tvTransferOut2, R.id.tvToForeignOut -> { // 转出
                    ForeignTradeManager.moveToTrade(baseActivity, false)
                }
                // Transfer-in posts TradeBottomType(0) and transfer-out posts TradeBottomType(1),
                // and each branch matches one named id and one raw numeric id as written.
                R.id.tvToForeignTransferIn, 2131300371 -> {
                    EventBus.getDefault().post(TradeBottomType(0))
                }
                R.id.tvToForeignTransferOut, 2131300421 -> {
                    EventBus.getDefault().post(TradeBottomType(1))
                }
                R.id.tvToPay -> {
                    val activityRequestContext = ActivityRequestContext()
                    // Uses whatever depositUrl holds at the time of the tap, either the fallback
                    // or the fetched value.
                    activityRequestContext.url = depositUrl
                    baseActivity.moveNextActivity(
                        WebActivity::class.java,
                        activityRequestContext
                    )
                }
            }
            // Runs after every branch, so any tap inside clCenter closes the dialog.
            dismiss()
        }
    }

    /**
     * 未开户状态
     */
    private fun showNoAccountState() {
        // Each of the three show methods sets the same four views, so a call fully replaces the
        // state drawn before it, including on a redraw from onEvent.
        val groupLoginInfo = rootView.findViewById<Group>(R.id.groupLoginInfo)
        groupLoginInfo.visibility = View.GONE
        val needOpenAccount = rootView.findViewById<Group>(R.id.needOpenAccount)
        needOpenAccount.visibility = View.VISIBLE

        val tvToPay = rootView.findViewById<TextView>(R.id.tvToPay)
        tvToPay.visibility = View.GONE

        val canTrade = rootView.findViewById<Group>(R.id.canTrade)
        canTrade.visibility = View.GONE
    }

    /**
     * 已开户待审核
     */
    private fun showPendingAuditState() {
        val groupLoginInfo = rootView.findViewById<Group>(R.id.groupLoginInfo)
        groupLoginInfo.visibility = View.VISIBLE
        val needOpenAccount = rootView.findViewById<Group>(R.id.needOpenAccount)
        needOpenAccount.visibility = View.GONE

        val tvToPay = rootView.findViewById<TextView>(R.id.tvToPay)
        // Only the pending-audit state shows tvToPay.
        tvToPay.visibility = View.VISIBLE

        val canTrade = rootView.findViewById<Group>(R.id.canTrade)
        canTrade.visibility = View.GONE

        val userOpenAccountInfo = MyApplication.getInstance().userOpenAccountInfo
        val fundAccountID = userOpenAccountInfo.fundAccountID

        // With an empty ID, tvUserName keeps whatever text it already had.
        if (TextUtils.isEmpty(fundAccountID)) {
            return
        }
        val tvUserName = rootView.findViewById<TextView>(R.id.tvUserName)
        tvUserName.text = maskAccountId(fundAccountID)
    }

    /**
     * 已开户可交易
     */
    private fun showCanTradeState() {
        val groupLoginInfo = rootView.findViewById<Group>(R.id.groupLoginInfo)
        groupLoginInfo.visibility = View.VISIBLE
        val needOpenAccount = rootView.findViewById<Group>(R.id.needOpenAccount)
        needOpenAccount.visibility = View.GONE

        val tvToPay = rootView.findViewById<TextView>(R.id.tvToPay)
        tvToPay.visibility = View.GONE

        val canTrade = rootView.findViewById<Group>(R.id.canTrade)
        // The canTrade group is made visible only in this state.
        canTrade.visibility = View.VISIBLE

        val userOpenAccountInfo = MyApplication.getInstance().userOpenAccountInfo
        val fundAccountID = userOpenAccountInfo.fundAccountID

        if (TextUtils.isEmpty(fundAccountID)) {
            return
        }
        val tvUserName = rootView.findViewById<TextView>(R.id.tvUserName)
        tvUserName.text = maskAccountId(fundAccountID)
    }

    /**
     * Keeps the first two characters, replaces the third and fourth with "**" and keeps the rest,
     * so "12345678" becomes "12**5678" and "1234" becomes "12**".
     */
    private fun maskAccountId(accountId: String): String {
        // With fewer than four characters, a substring call throws and the ID is returned
        // unmasked, so "123" stays "123".
        return try {
            accountId.substring(0, 2) +
            "**" +
            accountId.substring(4)
        } catch (e: Exception) {
            accountId
        }
    }


    /**
     * 缓存子View
     */
    private var viewCache7: HashMap<Int, View>? = null

    /**
     * Drops every cached view, and later lookups then go back to findViewById.
     */
    fun clearViewCache() {
        viewCache7?.clear()
    }

    /**
     * Creates the map on first use and caches each id's lookup. With no fragment view it returns
     * null and caches nothing, and a null from findViewById is stored but still misses on the next
     * lookup, so the search repeats.
     */
    fun findCachedView(viewId: Int): View? {
        val viewMap = viewCache7 ?: HashMap<Int, View>().also {
            viewCache7 = it
        }
        return viewMap[viewId] ?: run {
            val fragmentView = view ?: return null
            val viewById = fragmentView.findViewById<View>(viewId)
            viewMap[viewId] = viewById
            viewById
        }
    }

    /**
     * Clearing here stops views from the destroyed hierarchy being returned after the view is
     * recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }



}
