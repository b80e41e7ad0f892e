/*
 * Wraps a response code, result, message and a badge whose news and bbs ints turn on a red dot
 * only when equal to 1.
 */
package com.talrevel.stock.data.entity;

public class StockBadgeViewInfo {
	public int code;
	public int result;
	public String message;
	public  BadgeBean badge;

	public static class BadgeBean{
		public int news; // 为1时显示新闻红点
		public int bbs;// 为1时显示股吧红点

		public boolean showBBSDot(){
			return bbs==1;
		}

		public boolean showNewsDot() {
			return  news==1;
		}
	}
}
