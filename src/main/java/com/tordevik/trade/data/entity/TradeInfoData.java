/*
 * Extends TradeBasicData with two more String fields, each stored and returned exactly as set,
 * with no parsing or validation, and null until set.
 */
package com.tordevik.trade.data.entity;

public class TradeInfoData extends TradeBasicData {
    private String enableBSAmount;//可操作数量
    private String enableFund;//可用资金

    public String getEnableBSAmount() {
        return enableBSAmount;
    }

    public String getEnableFund() {
        return enableFund;
    }

    public void setEnableBSAmount(String enableBSAmount) {
        this.enableBSAmount = enableBSAmount;
    }

    public void setEnableFund(String enableFund) {
        this.enableFund = enableFund;
    }
}
