/*
 * Defines string codes for market and security types, "0" to "22", and maps a type code to the
 * integer command sent when requesting its data. Types are compared as strings with equals, so a
 * caller must pass the exact decimal text such as "5", not a number or padded value.
 */
package com.nortavo.trade;

public class RealStockManager {
	/**
	 * 初始股票市场
	 */
	public static final String TYPE_NULL = "0";

	/**
	 * 上证
	 */
	public static final String TYPE_SH = "1";

	/**
	 * 深证
	 */
	public static final String TYPE_SZ = "2";

	/**
	 * 上证指数
	 */
	public static final String TYPE_SH_ZS = "3";

	/**
	 * 深圳指数
	 */
	public static final String TYPE_SZ_ZS = "4";

	/**
	 * 港股
	 */
	public static final String TYPE_HK = "5";

	/**
	 * 恒生指数
	 */
	public static final String TYPE_HK_ZS = "6";

	/**
	 * 美股
	 */
	public static final String TYPE_US = "7";

	/**
	 * 美股指数
	 */
	public static final String TYPE_US_ZS = "8";

	/**
	 * 全球
	 */
	public static final String TYPE_GOLBAL = "9";

	/**
	 * 上证基金
	 */
	public static final String TYPE_SH_FUND = "10";

	/**
	 * 深证基金
	 */
	public static final String TYPE_SZ_FUND = "11";

	/**
	 * 上证债券基金
	 */
	public static final String TYPE_SH_BOND = "12";

	/**
	 * 深证债券基金
	 */
	public static final String TYPE_SZ_BOND = "13";

	/**
	 * 新三板
	 */
	public static final String TYPE_XSB = "14";

	/**
	 * 新三板指数
	 */
	public static final String TYPE_XSB_ZS = "15";

	/**
	 * 新三板债券
	 */
	public static final String TYPE_XSB_BOND = "16";

	/**
	 * 港股牛熊证
	 */
	public static final String TYPE_HK_BULLBEAR = "17";

	/**
	 * 港股窝轮
	 */
	public static final String TYPE_HK_WARRANT = "18";

	/**
	 * 场外基金
	 */
	public static final String TYPE_NOTRADE_FUND = "19";

	/**
	 * 场外货币基金
	 */
	public static final String TYPE_NOTRADE_MFUND = "20";

	/**
	 * 港股ETF基金
	 */
	public static final String TYPE_HK_ETF = "21";

	/**
	 * 恒生国股
	 */
	public static final String TYPE_HS_NHG = "22";

	/**
	 * 获取请求命令字(根据stocktype来判定请求命令字，如果改动可能会影响最新的请求)
	 *
	 * @param marketType
	 *            （stocktype）
	 */
	public static int getRequestCommand(String marketType) {
		// Groups are tested in this order: index types give 6, TYPE_SH_FUND and TYPE_SZ_FUND give
		// 7, TYPE_XSB gives 8, and Hong Kong stock, bull/bear, warrant and ETF types give 9. The
		// two off-exchange fund types give 10. Every other value gives 11, including TYPE_SH,
		// TYPE_SZ, TYPE_US, the bond types, TYPE_XSB_ZS and TYPE_HS_NHG. Null also gives 11,
		// because each test calls equals on the constant. For example "17" returns 9 and "1"
		// returns 11.
		int sCommand;
		if (RealStockManager.TYPE_SH_ZS.equals(marketType)
				|| RealStockManager.TYPE_SZ_ZS.equals(marketType)
				|| RealStockManager.TYPE_HK_ZS.equals(marketType)
				|| RealStockManager.TYPE_US_ZS.equals(marketType)) {
			sCommand = 6;
		} else if (RealStockManager.TYPE_SH_FUND.equals(marketType)
				|| RealStockManager.TYPE_SZ_FUND.equals(marketType)) {
			sCommand = 7;
		} else if (RealStockManager.TYPE_XSB.equals(marketType)) {
			sCommand = 8;
		} else if (RealStockManager.TYPE_HK.equals(marketType)
				|| RealStockManager.TYPE_HK_BULLBEAR.equals(marketType)
				|| RealStockManager.TYPE_HK_WARRANT.equals(marketType)
				|| RealStockManager.TYPE_HK_ETF.equals(marketType)) {
			sCommand = 9;
		} else if (RealStockManager.TYPE_NOTRADE_FUND.equals(marketType)
				|| RealStockManager.TYPE_NOTRADE_MFUND.equals(marketType)) {
			sCommand = 10;
		} else {
			sCommand = 11;
		}
		return sCommand;
	}

}
