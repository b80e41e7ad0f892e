/*
 * Opens a stock's trade page by turning the market name into a market id and handing the ids,
 * symbol and name to RequestManager2. openTradePageWithType also forwards a deal mode, a unit
 * count and a regular-trade flag.
 */
package com.talrevel.stock.hkus.Service;

import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;

public class TradeLauncher {

    public static final int MODE_NORMAL = 0;
    public static final int MODE_SPECIAL = 1;

    public static void openTradePage(String marketName, String innerCode,
                                     String symbol, String name){
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(marketName), innerCode, symbol, name, marketName);
    }

    public static void openTradePageWithType(String marketName, String innerCode,
                                             String symbol, String name,boolean isRegular,int dealMode,int units){
        // The last argument is the inverse of isRegular, so true arrives as false.
        RequestManager2.openFundOrStockTrade(MarketTypeUtil.getMarketId(marketName), innerCode, symbol, name, marketName, dealMode, units, isRegular != true);
    }
}
