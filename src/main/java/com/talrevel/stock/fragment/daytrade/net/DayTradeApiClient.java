package com.talrevel.stock.fragment.daytrade.net;

import com.talrevel.stock.hkus.Service.TJZTradeService;

/**
 * The trade-query API (position details) of the HK/US trading pages.
 */
public class DayTradeApiClient {

    private DayTradeApiClient() {
    }

    public static TJZTradeService getApi() {
        return DayTradeApi.service(TJZTradeService.class);
    }
}
