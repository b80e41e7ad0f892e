/*
 * Holds after-hours figures as public strings, with two flags that choose whether the after-hours
 * tick and line are shown.
 */
package com.talrevel.stock.data.entity;

public class StockAfterMkt {
	public String nowPx;//当前价
	public String totalValue;//成交额
	public String totalVol;//成交量
	public boolean isShowAfterMktTick;
	public boolean isShowAfterMktLine;

}
