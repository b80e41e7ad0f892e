package com.talrevel.trade.df.module

import android.view.View
import com.talrevel.trade.co.logic.BrokerTradeSession

/**
 * The account header of a df home page: shows the logged-in or logged-out state of the current
 * broker session.
 */
interface LoginStateModule {
    fun setLoggedIn(isLogin: Boolean)

    fun onBrokerInfoChanged(info: BrokerTradeSession)

    fun getAssetsDetailView(): View
}
