/*
 * Maps each integer type code to a fragment class, a flag for whether a title is shown, and an
 * optional title string. The 18 entries have type numbers 1 to 18, and each number is used once.
 * Entries that show no title pass no title string, so their titleStr stays null. titleStr is a var
 * on a shared enum constant, so changing it at runtime changes the title for every later reader of
 * that entry.
 */
package com.talrevel.trade.normal.entity

import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.co.fragment.TradeBrokerFragment
import com.talrevel.trade.normal.fragment.AlterPasswordFragment
import com.talrevel.trade.normal.fragment.AutoMakeNewFragment
import com.talrevel.trade.normal.fragment.ChooseCreateConditionSheetFragment
import com.talrevel.trade.normal.fragment.ConditionSheetFragment
import com.talrevel.trade.normal.fragment.ConditionSheetTradeFragment
import com.talrevel.trade.normal.fragment.HuaXiCheckPhoneFragment
import com.talrevel.trade.normal.fragment.NormalAllFunctionFragment
import com.talrevel.trade.normal.fragment.NormalNewDeviceVerifyFragment
import com.talrevel.trade.normal.fragment.NormalOneKeyCleanFragment
import com.talrevel.trade.normal.fragment.NormalReverseAutoSettingFragment
import com.talrevel.trade.normal.fragment.ReverseRepurchaseIntroTradeFragment
import com.talrevel.trade.normal.fragment.ReverseRepurchasePagerFragment
import com.talrevel.trade.normal.fragment.ReverseRepurchaseTradeFragment
import com.talrevel.trade.normal.fragment.TradeNewStockCalendarDetailFragment
import com.talrevel.trade.normal.fragment.TradeNormalAccountWrapperFragment
import com.talrevel.trade.normal.fragment.TradeNormalChildFragment
import com.talrevel.trade.normal.fragment.TradeNormalSaleFragment

//fragment列表
enum class TradeNormalFragmentEnum(val type: Int, val fragment: Class<out BaseFragment>, val isShowTitle: Boolean, var titleStr: String? = null) {
    /**
     * This entry shows no title and leaves titleStr null, as TRADE_BROKER does.
     */
    SALE_TYPE(1, TradeNormalSaleFragment::class.java, false),//交易
    ALL_POSITION(2, TradeNormalChildFragment::class.java, true, "当前持仓"),//当前持仓
    /**
     * The title is shown but given as an empty string rather than null, as it also is for
     * CS_CREATE_2, NEW_STOCK_CALENDAR_DETAIL, REVERSE_AUTO_SETTING and CHECK_PHONE.
     */
    SALE_LOGIN(3, TradeNormalAccountWrapperFragment::class.java, true, ""),//账户信息
    TRADE_BROKER(4, TradeBrokerFragment::class.java, false),//券商列表
    CS_CREATE_1(5, ChooseCreateConditionSheetFragment::class.java, true, "新建条件单"),//创建条件单选择
    CS_RECORD(6, ConditionSheetFragment::class.java, true, "条件单记录"),//条件单记录
    CS_CREATE_2(7, ConditionSheetTradeFragment::class.java, true, ""),//创建条件单
    /**
     * This entry, REVERSE_REPURCHASE_TRADE and REVERSE_REPURCHASE_INTRO_TRADE share one title
     * string but have different type numbers and fragment classes.
     */
    REVERSE_REPURCHASE(8, ReverseRepurchasePagerFragment::class.java, true, "国债逆回购"),//逆回购pagers
    REVERSE_REPURCHASE_TRADE(9, ReverseRepurchaseTradeFragment::class.java, true, "国债逆回购"),//逆回购
    AUTO_MAKE_NEW(10, AutoMakeNewFragment::class.java,true,"自动打新"),
    ALL_FUNCATION(11,NormalAllFunctionFragment::class.java,true,"全部功能"),
    NEW_STOCK_CALENDAR_DETAIL(12, TradeNewStockCalendarDetailFragment::class.java, true, ""),
    REVERSE_REPURCHASE_INTRO_TRADE(13, ReverseRepurchaseIntroTradeFragment::class.java, true, "国债逆回购"),//简介&交易
    ALTER_PASSWORD(14, AlterPasswordFragment::class.java, true, "修改密码"),
    ONE_KEY_CLEAN(15, NormalOneKeyCleanFragment::class.java, true, "一键清仓"),
    REVERSE_AUTO_SETTING(16, NormalReverseAutoSettingFragment::class.java, true, ""),
    NEW_DEVICE_VERIFY(17, NormalNewDeviceVerifyFragment::class.java, true, "新设备验证"),
    CHECK_PHONE(18, HuaXiCheckPhoneFragment::class.java, true, ""),

}
