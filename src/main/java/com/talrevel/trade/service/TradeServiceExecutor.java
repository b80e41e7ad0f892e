/*
 * Calls the callback's toInvoke directly and synchronously on the caller's thread.
 */
package com.talrevel.trade.service;

import android.content.Context;

import com.talrevel.trade.inter.OnFunExcuteCall;

public final class TradeServiceExecutor {

    public static void runCallback(TradeService tradeService, Context context, OnFunExcuteCall funExcuteCall) {
        funExcuteCall.toInvoke();
    }
}
