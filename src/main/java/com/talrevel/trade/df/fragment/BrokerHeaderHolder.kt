/*
 * Holds the broker header of the financing home screen and switches it between a logged-in state
 * and a logged-out state. The views are looked up once from rootView, and four of them forward
 * their clicks to the fragment. setLoggedIn(true) shows the value from
 * TradeDfManager.getAuthToken, the switch-account link and the assets info. setLoggedIn(false)
 * shows the broker name, the logged-out group and the separator line.
 */
package com.talrevel.trade.df.fragment

import android.support.constraint.Group
import android.view.View
import android.widget.TextView
import com.talrevel.trade.R
import com.talrevel.trade.co.logic.BrokerTradeSession
import com.talrevel.trade.df.TradeDfManager
import com.talrevel.trade.df.module.LoginStateModule

class BrokerHeaderHolder(val rootView: View, val brokerInfo: BrokerTradeSession, val fragment: TradeFiniancingHomeFragment) : LoginStateModule {

    private var brokerLayout: View = rootView.findViewById(R.id.brokerLayout)
    private var accountText: TextView = rootView.findViewById(R.id.tv_account)
    private var switchAccountText: TextView = rootView.findViewById(R.id.switch_account)
    private var assetsDetailView: View = rootView.findViewById(R.id.assets_detail_view)

    private var unLoginButton: View = rootView.findViewById(R.id.unLoginBtn)
    private var unLoginText: TextView = rootView.findViewById(R.id.unLoginText)

    private var unLoginGroup: Group = rootView.findViewById(R.id.group_assets_unlogin)
    private var loginGroup: Group = rootView.findViewById(R.id.group_assets_login)

    private var assetsGoneLine: View = rootView.findViewById(R.id.assetsGoneLine)
    private var assetsInfoLayout: View = rootView.findViewById(R.id.assetsInfoLayout)

    init {
        // One listener serves all four views, so the fragment's click handler receives the clicked
        // view and has to tell them apart itself.
        arrayOf(unLoginButton, brokerLayout, unLoginText, switchAccountText).forEach {
            it.setOnClickListener(fragment)
        }
    }

    /**登录状态刷新 */
    override fun setLoggedIn(isLogin: Boolean) {
        if (isLogin) {
            accountText.text = TradeDfManager.getAuthToken(brokerInfo, false)
            switchAccountText.visibility = View.VISIBLE

            unLoginGroup.visibility = View.GONE
            loginGroup.visibility = View.VISIBLE
            assetsInfoLayout.visibility = View.VISIBLE
            assetsGoneLine.visibility = View.GONE
        } else {
            accountText.text = brokerInfo.broker.brokerName
            switchAccountText.visibility = View.GONE

            // Only the logged-out branch sets the activated state, so logging in keeps whatever
            // state the view already had.
            assetsDetailView.isActivated = true
            unLoginGroup.visibility = View.VISIBLE
            loginGroup.visibility = View.GONE
            assetsInfoLayout.visibility = View.GONE

            assetsGoneLine.visibility = View.VISIBLE
        }
    }

    override fun onBrokerInfoChanged(info: BrokerTradeSession) {

    }

    /**
     * Returns the view found at construction, which is the one setLoggedIn activates when logged
     * out.
     */
    override fun getAssetsDetailView(): View {
        return assetsDetailView
    }

}
