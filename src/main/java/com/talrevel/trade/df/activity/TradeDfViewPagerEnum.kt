/*
 * Defines three tab groups for the pager activity, each with a type code, an optional fixed title
 * and ordered tab names, and builds the matching fragments for a broker. The activity looks a
 * group up by type. It then passes the returned fragments together with tabHeader to one pager
 * adapter, so both must line up by index.
 */
package com.talrevel.trade.df.activity

import com.talrevel.base.base.BaseLazyLoadFragment
import com.talrevel.trade.co.fragment.BaseTradeListFragment
import com.talrevel.trade.df.fragment.TradeDfHistoryFragment
import com.talrevel.trade.df.fragment.TradeDfInsureExchangeFragment
import com.talrevel.trade.df.fragment.TradeDfListEnum
import com.talrevel.trade.df.fragment.TradeDfListFragment

/**
 * type is the value sent through the intent extra and must stay unique across constants. A null
 * title makes the activity show the current tab name instead.
 */
enum class TradeDfViewPagerEnum(val type: Int, val title: String?,
                                val tabHeader: Array<String>
) {
    LIAB_INFO(0, null, arrayOf("融资负债", "融券负债")),//融资负债
    TRADE_INFO(1, "交易查询", arrayOf("委托撤单", "成交查询")),//交易查询
    INSURE_INFO(2, "担保品划转", arrayOf("普通转两融", "两融转普通", "划转撤单", "划转记录"));//担保品划转


    /**
     * Compares by type code. Any group other than TRADE_INFO and INSURE_INFO, including LIAB_INFO,
     * falls through to the liability fragments. Each call creates new fragment instances.
     */
    fun tabs(brokerId: Int): List<BaseLazyLoadFragment> {
        return if (type == TRADE_INFO.type) {
            listOf(TradeDfListFragment.newInstance(brokerId, TradeDfListEnum.TRADE_SALE_COMMISSION),//委托撤单
                    TradeDfHistoryFragment.newInstance(brokerId, TradeDfListEnum.TRADE_HISTORY_DEAL)//成交查询
            )
        } else if (type == INSURE_INFO.type) {
            // The explicit element type lets the exchange and list fragments share one list.
            // Arguments 0 and 1 match the first two tab headers by order.
            listOf<BaseTradeListFragment<*>>(TradeDfInsureExchangeFragment.newInstance(brokerId, 0),//普通转两融

                    TradeDfInsureExchangeFragment.newInstance(brokerId, 1),//两融转普通

                    TradeDfListFragment.newInstance(brokerId, TradeDfListEnum.INSURE_TRANSFER_CANCLE_INFO),//划转撤单
                    TradeDfListFragment.newInstance(brokerId, TradeDfListEnum.INSURE_TRANSFER_CANCLE_ALL_INFO)//划转记录


            )
        } else {
            listOf(TradeDfListFragment.newInstance(brokerId, TradeDfListEnum.LIAB_INFO_ZI),//融资负债
                    TradeDfListFragment.newInstance(brokerId, TradeDfListEnum.LIAB_INFO_QUAN)//融券负债
            )
        }
    }

}
