/*
 * Static factories that build RealRequestContext objects for a stock request, a ranking query and
 * a search. Each factory copies its arguments into the matching setters and returns the new
 * context.
 */
package com.nortavo.trade;

public class RealSystemRequestContext {
	
	public static RealRequestContext getCommonRequst(int requestID,
			String innerCode,String stockCode,String stockName,String stockMark){
		RealRequestContext context = new RealRequestContext(requestID);
		context.setInnerCode(innerCode);		
		context.setStockCode(stockCode);
		context.setStockName(stockName);
		context.setStockMark(stockMark);
		return context;
	}
		
	//排行
	public static RealRequestContext getRankingRequest(int requestID,int block,int start,int end,int type,int sort){
		RealRequestContext context = new RealRequestContext();
		context.setRequestID(requestID);
		context.setBlock(block);
		context.setStartIndex(start);
		context.setEndIndex(end);
		context.setSortType(type);
		context.setSort(sort);
		return context;
	}
	
	//搜索
	public static RealRequestContext getSearchRequst(int requestID,String stockversion){
		RealRequestContext context = new RealRequestContext(requestID);
		context.setStockversion(stockversion);
		return context;
	}
	
}
