package com.nortavo.trade;

/**
 * Navigation callbacks; each implementer decides what screen each call opens.
 */
public interface TradeRealAction {
	
	/**
	 * @param tradeCode
	 * @param tradeName
	 * @param stockMarket
	 * @param stockType
	 */
	void moveToStock(String tradeCode, String tradeName,String stockMarket, String stockType);
	
	/**
	 * @param type
	 */
	void saveTradeType(int type);

	/**
	 * 跳转到行情详情
	 * @param tradeCode
	 * @param tradeName
	 */
	void moveToStock(String tradeCode, String tradeName);
	
	/**
	 * 跳转到新股详情页
	 * @param tradeCode 
	 * @param tradeName
	 */
	void moveNewStockDetails(String tradeCode,String tradeName);

	/**
	 * Takes a prepared request context instead of separate fields.
	 */
	public void moveVirtualTrade(RealRequestContext context);
}
