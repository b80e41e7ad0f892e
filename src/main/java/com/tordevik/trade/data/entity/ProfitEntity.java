/*
 * Computes the profit of one stock position from a held quantity, yesterday's and the current
 * price, and lists of buy and sell operations recorded for today. Callers set the quantity and
 * both prices and add operations; getAllProfit then adds three parts. Each part is recomputed from
 * the current field values on every call, so nothing is cached and any later setter or OP change
 * shows in the next result.
 */
package com.tordevik.trade.data.entity;

import java.util.ArrayList;
import java.util.List;

public class ProfitEntity {

    /**
     * Total quantity held. getBeforeBuyProfit treats the part of it not covered by today's buy
     * operations as carried over from the previous price.
     */
    private long AllBuyAmount;
    private double yesterdayPrice;
    private double newPrice;
    /**
     * Both lists start empty and are only appended to. Nothing here removes or merges entries, so
     * adding the same operation twice counts it twice.
     */
    private List<OP> todayBuyOp = new ArrayList<>();
    private List<OP> todaySellOp = new ArrayList<>();
    private String stockCode;

    public void addTodayBuyOp(double price, long amount) {
        todayBuyOp.add(new OP(price, amount));
    }

    public void addTodaySellOp(double price, long amount) {
        todaySellOp.add(new OP(price, amount));

    }

    public long getAllBuyAmount() {
        return AllBuyAmount;
    }

    public double getAllProfit() {
        return getTodayBuyProfit() + getTodaySellProfit() + getBeforeBuyProfit();
    }

    public double getBeforeBuyProfit() {
        long todayAmount = 0;
        for (OP op : todayBuyOp) {
            todayAmount += op.amount;
        }
        // Example: AllBuyAmount 1000, one buy of 200, yesterdayPrice 9 and newPrice 10.5 give
        // (1000 - 200) * 1.5 = 1200. Sell operations do not reduce the quantity used here.
        return (AllBuyAmount - todayAmount) * (newPrice - yesterdayPrice);
    }

    public double getNewPrice() {
        return newPrice;
    }

    public String getStockCode() {
        return stockCode;
    }

    public double getTodayBuyProfit() {
        double profit = 0;
        for (OP op : todayBuyOp) {
            // Each buy is valued from its own price up to newPrice. For example, 200 bought at 10
            // with newPrice 10.5 adds 100.
            profit += (double) op.amount * (newPrice - op.price);
        }
        return profit;
    }

    public double getTodaySellProfit() {
        double profit = 0;
        for (OP op : todaySellOp) {
            // Sells are measured against yesterdayPrice, not newPrice. For example, 100 sold at 11
            // with yesterdayPrice 9 adds 200. The long amount is widened to double by the
            // multiplication.
            profit += op.amount * (op.price - yesterdayPrice);
        }
        return profit;
    }

    public double getYesterdayPrice() {
        return yesterdayPrice;
    }

    public void setAllBuyAmount(long allBuyAmount) {
        AllBuyAmount = allBuyAmount;
    }

    public void setNewPrice(double newPrice) {
        this.newPrice = newPrice;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setYesterdayPrice(double yesterdayPrice) {
        this.yesterdayPrice = yesterdayPrice;
    }

    /**
     * Stores the given OP object itself, so changing it later through its setters changes the
     * profit results.
     */
    public void addTodayBuyOp(OP op) {
        todayBuyOp.add(op);
    }

    public void addTodaySellOp(OP op) {
        todaySellOp.add(op);
    }

    /**
     * One operation: a price and a quantity, both mutable.
     */
    public static class OP {
        private double price;
        private long amount;

        public OP(double price, long amount) {
            this.price = price;
            this.amount = amount;
        }

        public long getAmount() {
            return amount;
        }

        public double getPrice() {
            return price;
        }

        public void setAmount(long amount) {
            this.amount = amount;
        }

        public void setPrice(double price) {
            this.price = price;
        }
    }
}
