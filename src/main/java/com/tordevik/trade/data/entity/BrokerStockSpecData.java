/*
 * Holds one trade or holding record on top of TradeBasicData. Every value, including the amounts,
 * prices, yields, dates and fees, is stored as a String, so parsing, formatting and comparison are
 * left to callers. The accessors store and return fields unchanged, with no checks and no null
 * handling.
 */
package com.tordevik.trade.data.entity;

public class BrokerStockSpecData extends TradeBasicData {
    /**
     * This is the only field with no description; like the rest, it is kept as the raw string.
     */
    private String stock_type;
    private String entrust_bs;//买卖标志
    private String stock_code;//证券代码
    private String stock_name;//证券名称
    /**
     * Amounts, prices and balances are text, so adding or comparing them needs parsing first, and
     * a null or blank value must be handled by the caller.
     */
    private String business_amount;//成交数量
    private String business_price;//成交价格
    private String business_balance;//成交金额
    private String income_balance;//发生金额
    /**
     * No scaling or rounding happens here; a yield or ratio reads exactly as it was stored.
     */
    private String annual_yield;//年化收益率
    private String profit_ratio;//收益率
    private String market_value;//市值
    /**
     * Dates are plain strings, so ordering or working out the length of a term needs conversion
     * outside this class.
     */
    private String init_date;//开始日期
    private String due_date;//到期日期
    private String total_fee;//交易费用总计
    private String business_time;//交易时间
    private String term;//期限

    /**
     * Getter names keep the underscored field names, unlike the camel-case token accessors in
     * BrokerLoginData.
     */
    public String getAnnual_yield() {
        return annual_yield;
    }

    public String getBusiness_amount() {
        return business_amount;
    }

    public String getBusiness_balance() {
        return business_balance;
    }

    public String getBusiness_price() {
        return business_price;
    }

    public String getBusiness_time() {
        return business_time;
    }

    public String getDue_date() {
        return due_date;
    }

    public String getEntrust_bs() {
        return entrust_bs;
    }

    public String getIncome_balance() {
        return income_balance;
    }

    public String getInit_date() {
        return init_date;
    }

    public String getMarket_value() {
        return market_value;
    }

    public String getProfit_ratio() {
        return profit_ratio;
    }

    public String getStock_code() {
        return stock_code;
    }

    public String getStock_name() {
        return stock_name;
    }

    public String getStock_type() {
        return stock_type;
    }

    public String getTerm() {
        return term;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    /**
     * Setters accept any string, null included, and overwrite the field without validation.
     */
    public void setAnnual_yield(String annual_yield) {
        this.annual_yield = annual_yield;
    }

    public void setBusiness_amount(String business_amount) {
        this.business_amount = business_amount;
    }

    public void setBusiness_balance(String business_balance) {
        this.business_balance = business_balance;
    }

    public void setBusiness_price(String business_price) {
        this.business_price = business_price;
    }

    public void setBusiness_time(String business_time) {
        this.business_time = business_time;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public void setEntrust_bs(String entrust_bs) {
        this.entrust_bs = entrust_bs;
    }

    public void setIncome_balance(String income_balance) {
        this.income_balance = income_balance;
    }

    public void setInit_date(String init_date) {
        this.init_date = init_date;
    }

    public void setMarket_value(String market_value) {
        this.market_value = market_value;
    }

    public void setProfit_ratio(String profit_ratio) {
        this.profit_ratio = profit_ratio;
    }

    public void setStock_code(String stock_code) {
        this.stock_code = stock_code;
    }

    public void setStock_name(String stock_name) {
        this.stock_name = stock_name;
    }

    public void setStock_type(String stock_type) {
        this.stock_type = stock_type;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }
}
