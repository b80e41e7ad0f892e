/*
 * Methods a trade page exposes for quote data, tab setup, account binding, live prices and
 * navigation; none has a default, so implementers define all twelve.
 */
package com.talrevel.stock.hkus.interfaces;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.IEntityData;

public interface TradePageView {
    /**
     * 设置当前股票行情数据
     */
    void setCurDetailData(IEntityData data);

    /**
     * 触发详情页恢复逻辑
     */
    void triggerQuoteFragmentResume();

    /**
     * Ten positional parameters, eight of them strings, so swapping buyNum and sellNum still
     * compiles.
     */
    void setTabData(String buyNum, String sellNum, String buyId, String sellId, String marketType, String marketId, int defaultPageIndex, int tabCount, String market, String stockName);

    void setBuySellName(String stockBuyName, String stockSellName);

    void setTradeData(String bindAccountId, String bindPhoneNumValue, String bindEmailValue, String baseCurrencyName, boolean isExpire);

    void buyOrSell(int buyOrSell, int position, boolean isFromSell);

    void setSocketPrice(String longPrice);

    void toEntrustFragment();

    void clearTradeState();

    void changeBeforetrading(String market);

    void showTip(String s);

    void updateRequestContext(ActivityRequestContext requestContext);
}
