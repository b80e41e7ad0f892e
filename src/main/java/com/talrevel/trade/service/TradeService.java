/*
 * Declares what the trade module needs from its host app: an image engine, the auth token and app
 * user id, and login-gated execution of a callback. It also covers opening a stock detail page,
 * reporting statistics events and launching a mini program by id and path.
 */
package com.talrevel.trade.service;

import android.content.Context;
import android.support.annotation.NonNull;

import com.talrevel.trade.inter.OnFunExcuteCall;
import com.talrevel.trade.util.ImageEngine;

import java.util.Map;

public interface TradeService {

    ImageEngine createImageEngine();

    String authToken();

    void onAppLoginToExcute(@NonNull Context context, @NonNull OnFunExcuteCall onFunExcuteCall);

    void startStockDetailActivity(@NonNull Context context, @NonNull String market, String stockName, String stockCode,
                                  String categoryId, String exchangeMarket, String powerType);

    void onEventStatistics(@NonNull Context context, String eventId, String label, Map<String, String> map);

    String getAppUserId();


    void launchWXMiniProgram(@NonNull Context context, String miniprogramId, String path);

}
