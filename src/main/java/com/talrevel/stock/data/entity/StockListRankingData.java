/*
 * Holds a sector ranking as two StockDataContext lists: list0 for the leading gainers and list1
 * for the leading decliners. Each list is stored and returned as given, with no copying or checks.
 */
package com.talrevel.stock.data.entity;

import com.talrevel.stock.data.resolver.impl.StockDataContext;

import java.util.List;

/**
 * 板块排行(领涨/领跌)数据
 */

public class StockListRankingData {

    //领涨
    private List<StockDataContext> list0;
    //领跌
    private List<StockDataContext> list1;

    public List<StockDataContext> getList0() {
        return list0;
    }

    public List<StockDataContext> getList1() {
        return list1;
    }

    public void setList0(List<StockDataContext> list0) {
        this.list0 = list0;
    }

    public void setList1(List<StockDataContext> list1) {
        this.list1 = list1;
    }


}
