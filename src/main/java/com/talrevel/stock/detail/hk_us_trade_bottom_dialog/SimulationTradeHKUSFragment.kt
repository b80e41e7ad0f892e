/*
 * Bottom-sheet page for simulated trading. One shared click listener is attached to every direct
 * child of the inflated root. A click either opens the simulated trading screen or forwards a buy
 * or sell to the registered callback, and then the page is dismissed. Opening the screen needs the
 * user to be logged in. It then stores the virtual account id and account mode in
 * ForeignTradeManager before navigating.
 */
package com.talrevel.stock.detail.hk_us_trade_bottom_dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.VirtualGuideActivity
import com.talrevel.stock.data.manager.ForeignTradeManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.detail.trade_bottom_dialog.TradeBottomBaseFragment
import com.talrevel.stock.fragment.trade.HKTradeActivity

class SimulationTradeHKUSFragment : TradeBottomBaseFragment() {

    companion object Factory {
        fun create(): SimulationTradeHKUSFragment {
            val fragment = SimulationTradeHKUSFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    interface SimulationTradeActionCallBack {
        fun onBuy()
        fun onSell()
    }

    private var stockCode: String? = null
    private var buyBtnText: String? = null
    private var sellBtnText: String? = null

    /**
     * Set by the host through setActionCallBack. While it is null, buy and sell taps do nothing
     * except dismiss the page.
     */
    private var actionCallBack: SimulationTradeActionCallBack? = null

    override fun getLayoutId() = R.layout.fragment_simulation_hk_us_trade

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
    }

    /**
     * Each pair of ids maps two views to the same action. A tap on any other child matches no
     * branch but still reaches dismiss, so every tap on a direct child closes the page.
     */
    private val clickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            when (v?.id) {
                R.id.scroll_account, R.id.fvScrollAccount -> {
                    openTradePage()
                }
                R.id.btn_buy1, R.id.fvBuy1 -> {
                    actionCallBack?.onBuy()
                }
                R.id.btn_sell1, R.id.fvSell1 -> {
                    actionCallBack?.onSell()
                }
            }
            this@SimulationTradeHKUSFragment.dismiss()
        }
    }

    override fun initView(view: View?) {
        super.initView(view)

        if (view == null) return

        // The cast throws if the layout root is not a ViewGroup. Only direct children get the
        // listener, so a view nested deeper receives none.
        val container = view as ViewGroup

        var count = container.childCount

        for (i in 0 until count) {
            val child = container.getChildAt(i)
            child.setOnClickListener(clickListener)
        }
    }

    private fun openTradePage() {
        // When toLogin returns true the method stops here, so no account state is written and no
        // page opens.
        if (UserSessionManager.toLogin(activity)) {
            return
        }
        val userOpenAccountInfo = MyApplication.getInstance().userOpenAccountInfo
        var virtualAccountID: String? = null
        // A virtualAccountID of 0 counts as no account. For example, 0 leaves the id null, while
        // 1234 becomes "1234".
        if(userOpenAccountInfo != null && userOpenAccountInfo.virtualAccountID != 0){
            virtualAccountID = userOpenAccountInfo.virtualAccountID.toString()
        }
        // Written on every call, so an id from an earlier call is cleared when the user now has
        // none. Mode 1 is set with it before navigating.
        ForeignTradeManager.virtualAccountId = virtualAccountID
        ForeignTradeManager.accountMode = 1
        // A null id (no account yet) opens the guide page.
        if (ForeignTradeManager.virtualAccountId == null) {
            baseActivity.moveNextActivity(VirtualGuideActivity::class.java, null)
        } else {
            baseActivity.moveNextActivity(HKTradeActivity::class.java, null)
        }
    }

    /**
     * setupTabs in the dialog calls this before the page is shown. Passing null detaches the buy
     * and sell buttons from any handler.
     */
    fun setActionCallBack(actionCallBack: SimulationTradeActionCallBack?) {
        this.actionCallBack = actionCallBack
    }
}
