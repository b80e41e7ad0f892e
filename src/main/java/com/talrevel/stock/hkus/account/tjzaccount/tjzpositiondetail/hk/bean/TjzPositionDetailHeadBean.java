/*
 * Holds one holding's summary values as nine strings: name, symbol, market, current price,
 * position, profit or loss and its rate, cost and usable amount.
 */
package com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hk.bean;

public class TjzPositionDetailHeadBean {

    private String stockName;
    private String symbol;
    private String market;
    private String nowPrice;
    private String position;
    private String profit_loss;
    private String profit_loss_rate;
    private String cost;
    private String canUse;
}
