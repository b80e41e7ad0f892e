package com.talrevel.stock.fragment.daytrade.net;

import com.talrevel.stock.hkus.Service.APIService;
import com.talrevel.stock.hkus.Service.PromoteService;

/**
 * The IPO-centre APIs: IPO lists, their extension flags and the valid notices.
 */
public class ApiFactory {

    private ApiFactory() {
    }

    public static APIService ipoApi() {
        return DayTradeApi.service(APIService.class);
    }

    public static PromoteService ipoExtensionApi() {
        return DayTradeApi.service(PromoteService.class);
    }

    public static PromoteService noticeApi() {
        return DayTradeApi.service(PromoteService.class);
    }
}
