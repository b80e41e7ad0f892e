/*
 * A plain holder of header text fields for a position; every field is private and the class has no
 * methods.
 */
package com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.us.bean;

public class TjzPositionDetailHeadBean {
    private String stockName;

    private String symbol;

    private String market;

    private String nowPrice;

    private String profit_loss;

    private String profit_loss_rate;

    private String position;

    private String cost;

    private String canUse;
}
