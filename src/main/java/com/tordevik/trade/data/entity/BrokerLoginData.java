/*
 * Adds two token strings, one for query and one for trade, to TradeBasicData; the accessors use
 * camel-case names while the fields keep their underscores.
 */
package com.tordevik.trade.data.entity;

public class BrokerLoginData extends TradeBasicData{
    private String query_token;
    private String trade_token;

    public String getQueryToken() {
        return query_token;
    }

    public String getTradeToken() {
        return trade_token;
    }

    public void setQueryToken(String query_token) {
        this.query_token = query_token;
    }

    public void setTradeToken(String trade_token) {
        this.trade_token = trade_token;
    }
}
