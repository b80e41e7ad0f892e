/*
 * Maps each int code used by TradeDfFragmentActivity to the fragment class it hosts, whether the
 * title bar shows, and the title text. Codes run 1 to 7 with no duplicates. A titled entry with
 * null or empty titleStr makes the activity show the broker name instead. titleStr is a var, so
 * changing it affects every later lookup.
 */
package com.talrevel.trade.df.activity

import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.df.fragment.DfAllFunctionFragment
import com.talrevel.trade.df.fragment.TradeDfAssetsFragment
import com.talrevel.trade.df.fragment.TradeDfChooseBrokerFragment
import com.talrevel.trade.df.fragment.TradeDfLoginFragment
import com.talrevel.trade.df.fragment.TradeDfPositionFragment
import com.talrevel.trade.df.fragment.TradeDfSaleFragment
import com.talrevel.trade.df.fragment.TradeDfStraightSaleFragment

enum class TradeDfFragmentEnum(val type: Int, val fragment: Class<out BaseFragment>, val isShowTitle: Boolean, var titleStr: String? = null) {
    SALE_TYPE(1, TradeDfSaleFragment::class.java, false),
    ASSETS_TYPE(2, TradeDfAssetsFragment::class.java, true, "我的资产"),  // 账户资产
    POSITION_TYPE(3, TradeDfPositionFragment::class.java, true, "我的持仓"), //我的持仓
    STRAIGHT_SALE_TYPE(4, TradeDfStraightSaleFragment::class.java, false),
    LOGIN(5, TradeDfLoginFragment::class.java, true, ""),
    CHOOSE_BROKER(6, TradeDfChooseBrokerFragment::class.java, true, "选择证券公司"),
    ALL_FUNCTION(7, DfAllFunctionFragment::class.java, true, "全部功能");

}
