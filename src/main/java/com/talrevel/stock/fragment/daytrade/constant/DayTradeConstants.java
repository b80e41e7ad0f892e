/*
 * Holds settings shared across the day-trade list: numeric sort keys with their labels, two
 * explanation page addresses, and the default sort key, tab, direction and order.
 */
package com.talrevel.stock.fragment.daytrade.constant;

/**
 * 当日交易 常用变量
 */
public class DayTradeConstants {

    /**排序规则*/
    public static final int sortKey1 = 1;//杠杆
    /**
     * Keys run 1 to 10 in the same order as sortLabels below.
     */
    public static final int sortKey2 = 2;//价格
    public static final int sortKey3 = 3;//涨幅
    public static final int sortKey4 = 4;//实时最大收益率
    public static final int sortKey5 = 5;//保证金额
    public static final int sortKey6 = 6;//涨速
    public static final int sortKey7 = 7;//成交量
    public static final int sortKey8 = 8;//成交额
    public static final int sortKey9 = 9;//换手率
    public static final int sortKey10 = 10;//总市值

    /**
     * sortKey11 has no entry in sortLabels, so it cannot be looked up by key minus one.
     */
    public static final int sortKey11 = 11;

    /**
     * Labels follow sortKey1 to sortKey10 in order, so key k sits at index k - 1. For example, key
     * 5, the default sort, maps to 最低保证金额 at index 4.
     */
    public static final String[] sortLabels = new String[]{"杠杆倍数","价格","涨幅","实时最大收益率","最低保证金额","涨速","成交量","成交额","换手率","总市值"};

    /**盘中说明*/
    public static final String intradayExplainUrl = "https://h5.tradeapp.example/multipage/intraday-explain/index.html";
    /**资金量说明*/
    public static final String fundsExplainUrl = "https://h5.tradeapp.example/multipage/funds-explain/index.html";


    /**
     * 默认排序模式
     */
    public static final int defaultSortKey = 5;
    /**
     * 默认tab
     */
    public static final int defaultTab = 7;
    /**
     * 默认多空方向
     */
    public static final int defaultMode = 1;
    /**
     * 默认排序方式（升序降序）
     */
    public static final int defaultOrder = 0;

}
