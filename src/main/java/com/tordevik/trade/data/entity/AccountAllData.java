/*
 * Holds one account snapshot: the broker name, a total profit string, a count, an update string
 * and five lists of records, with plain getters and setters. The lists start as empty ArrayLists,
 * so their getters return a non-null list unless a setter has stored null.
 */
package com.tordevik.trade.data.entity;

import com.talrevel.stock.data.entity.AccountData;

import java.util.ArrayList;
import java.util.List;

public class AccountAllData extends TradeBasicData {
    private String brokerName;
    /**
     * The profit is kept as text; any arithmetic needs parsing first.
     */
    private String totalProfit;
    private int can_shengou_count;
    /**
     * All five lists start empty rather than null, so a caller can loop over them without a null
     * check.
     */
    private List<AccountData> accountList = new ArrayList<>();
    private List<EntrustStock> entrustList = new ArrayList<>();
    private List<PositionStock> positionList = new ArrayList<>();
    private List<HistoryData> historyList = new ArrayList<>();
    private List<NewStockData> newStockList = new ArrayList<>();
    private String update;

    /**
     * Each list getter returns the stored list itself, so changes made by the caller also change
     * this object.
     */
    public List<AccountData> getAccountList() {
        return accountList;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public int getCan_shengou_count() {
        return can_shengou_count;
    }

    public List<EntrustStock> getEntrustList() {
        return entrustList;
    }

    public List<HistoryData> getHistoryList() {
        return historyList;
    }

    public List<NewStockData> getNewStockList() {
        return newStockList;
    }

    public List<PositionStock> getPositionList() {
        return positionList;
    }

    public String getTotalProfit() {
        return totalProfit;
    }

    public String getUpdate() {
        return update;
    }

    /**
     * Each list setter stores the given reference without copying it; passing null makes the
     * matching getter return null.
     */
    public void setAccountList(List<AccountData> accountList) {
        this.accountList = accountList;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public void setCan_shengou_count(int can_shengou_count) {
        this.can_shengou_count = can_shengou_count;
    }

    public void setEntrustList(List<EntrustStock> entrustList) {
        this.entrustList = entrustList;
    }

    public void setHistoryList(List<HistoryData> historyList) {
        this.historyList = historyList;
    }

    public void setNewStockList(List<NewStockData> newStockList) {
        this.newStockList = newStockList;
    }

    public void setPositionList(List<PositionStock> positionList) {
        this.positionList = positionList;
    }

    public void setTotalProfit(String totalProfit) {
        this.totalProfit = totalProfit;
    }

    public void setUpdate(String update) {
        this.update = update;
    }
}
