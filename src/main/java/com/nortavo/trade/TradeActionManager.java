package com.nortavo.trade;

/**
 * Holds the host app's actions for the real-trade screens (open a stock, the simulated trade ...).
 */
public class TradeActionManager {
	/**
	 * Null until setTradeRealAction runs; each later call replaces it.
	 */
	public static TradeRealAction realAction;

	public static void setTradeRealAction(TradeRealAction action) {
		realAction = action;
	}
}
