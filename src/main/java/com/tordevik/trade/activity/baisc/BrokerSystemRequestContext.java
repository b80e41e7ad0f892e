package com.tordevik.trade.activity.baisc;

/**
 * Factories that fill a BrokerRequestContext for each kind of request.
 */
public class BrokerSystemRequestContext {

    private BrokerSystemRequestContext() {
    }

    public static BrokerRequestContext getCommonRequst(int requestID, String innerCode, String stockCode,
                                                       String stockName, String stockMark) {
        BrokerRequestContext context = new BrokerRequestContext(requestID);
        context.setInnerCode(innerCode);
        context.setStockCode(stockCode);
        context.setStockName(stockName);
        context.setStockMark(stockMark);
        return context;
    }
}
