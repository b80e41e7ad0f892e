package com.talrevel.stock.fragment.daytrade.entity;

/**
 * One bar of a strategy's trend chart. Only the element type of StrategyEntity's trendBarList;
 * no caller reads its fields.
 */
public class TrendBarEntity {
}
