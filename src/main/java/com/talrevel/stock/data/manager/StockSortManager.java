/*
 * Holds only constants for ranking lists: block ids, ranking list kinds 0 to 9, the sort direction
 * flags 1 and 0, a fixed index window from 0 to 45, and sort field codes for price, change,
 * turnover and similar columns. No method here reads them; their meaning comes from the code that
 * compares against them.
 */
package com.talrevel.stock.data.manager;

/**
 * Every member is public static final with a literal value, so each is a compile-time constant
 * copied into the classes that use it.
 */
public class StockSortManager {

    /**
     * Block ids are not contiguous (1, 2, 5, 6 and 252), so they cannot serve as indexes into a
     * small array.
     */
    public static final int Block_ZX = 5;
    public static final int Block_HA = 1;
    public static final int Block_HSA = 252;
    public static final int Block_SA = 2;
    public static final int Block_CY = 6;


    /**
     * 板块行情
     */
    public static final int Ranking_Block = 0;
    /**
     * 板块内个股行情
     */
    public static final int Ranking_Block_Stock = 1;
    /**
     * 涨幅榜
     */
    public static final int Ranking_Stock_Up = 2;
    /**
     * 跌幅榜
     */
    public static final int Ranking_Stock_Down = 3;
    /**
     * 换手率榜
     */
    public static final int Ranking_Stock_Ratio = 4;
    /**
     * 振幅
     */
    public static final int Ranking_Stock_Amplitude = 5;
    /**
     * 成交价格
     */
    public static final int Ranking_Stock_Price = 6;
    /**
     * 成交价值
     */
    public static final int Ranking_Stock_Value = 7;
    /**
     * 五档买入排行
     */
    public static final int Ranking_Five_Up = 8;
    /**
     * 五档卖出排行
     */
    public static final int Ranking_Five_Down = 9;
    /**
     * 升序
     */
    public static final int Sort_Type_Up = 1;
    /**
     * 降序
     */
    public static final int Sort_Type_Down = 0;
    /**
     * 开始索引
     */
    public static final int startIndex = 0;
    /**
     * 结束索引
     */
    public static final int endIndex = 45;
    /**
     * 价格排序类型
     */
    public static final int Sort_Price = 4;
    /**
     * 涨跌排序类型
     */
    public static final int Sort_RiseFall = 14;
    /**
     * 涨幅排序类型
     */
    public static final int Sort_ChangeRate = 15;
    /**
     * 活跃度排序类型
     */
    public static final int Sort_Speed = 16;
    /**
     * 振幅排序类型
     */
    public static final int Sort_Amplitude = 17;
    /**
     * 委比排序类型
     */
    public static final int Sort_QRatio = 21;
    /**
     * 换手率排序类型
     */
    public static final int Sort_TurnoverRate = 25;
    /**
     * 成交量排序类型
     */
    public static final int Sort_Vol = 5;
    /**
     * 成交额排序类型
     */
    public static final int Sort_Turnover = 6;
    /**
     * 五档排序类型
     */
    public static final int Sort_FiveUpdown = 26;

}
