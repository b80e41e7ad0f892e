/*
 * Maps each integer page type to the fragment class that TradeRobotFragmentActivity hosts, whether
 * its title bar shows, and its title text.
 */
package com.talrevel.trade.t0.activity

import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.t0.fragment.RobotAgrementListFragment

enum class TradeRobotFragmentEnum(val type: Int, val fragment: Class<out BaseFragment>, val isShowTitle: Boolean, var titleStr: String? = null) {
    AgrementList(1, RobotAgrementListFragment::class.java, true, "T你盈用户协议")
    ;
}
