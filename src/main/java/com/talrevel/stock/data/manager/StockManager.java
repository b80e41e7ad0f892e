/*
 * Classifies securities by string market-type codes ("0" to "22"). It maps those codes to request
 * commands, parent and market type numbers, display names and market badges. Predicates such as
 * isHKTrade or checkAlert group codes into overlapping sets, so one code can satisfy several of
 * them. The static refresh periods live both in memory and in the quote_period_time preferences:
 * initRefreshPeriod loads them, while saveRefreshPeriod writes only to storage. A few helpers
 * format trade text and size or label stock-name views.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;

public class StockManager
{

	/**
	 * 美股
	 */
	public static final int usType = 2;
	/**
	 * 港股
	 */
	public static final int hkType = 1;
	/**
	 * 沪深
	 */
	public static final int hsType = 0;
	/**
	 * 基金
	 */
	public static final int fundType = 3;

	/**
	 * 新三板
	 */
	public static final int xsbType = 4;

	/**
	 * 网络请求
	 */
	public static ActivityRequestContext quoteRequestContext;

	/**
	 * 移动网络刷新周期
	 */
	public static int mobileRefreshPeriod = 0;
	/**
	 * wifi刷新周期
	 */
	public static int wifiRefreshPeriod = 5;
	
	/**
	 * 沪深类型
	 */
	public static final String TYPE_NULL = "0";
	/**
	 * 沪市板块
	 */
	public static final String TYPE_SH = "1";
	/**
	 * 深市板块
	 */
	public static final String TYPE_SZ = "2";
	/**
	 * 沪市指数
	 */
	public static final String TYPE_SH_ZS = "3";
	/**
	 * 深市指数
	 */
	public static final String TYPE_SZ_ZS = "4";

	/**
	 * 新三板
	 */
	public static final String TYPE_XSB = "14";

	/**
	 * 港股
	 */
	public static final String TYPE_HK = "5";
	/**
	 * 港指
	 */
	public static final String TYPE_HK_ZS = "6";
	/**
	 * 美股
	 */
	public static final String TYPE_US = "7";
	/**
	 * 美指
	 */
	public static final String TYPE_US_ZS = "8";

	/**
	 * 系统环球行情
	 */
	public static final String TYPE_GOLBAL = "9";

	/**
	 * 沪市基金
	 */
	public static final String TYPE_SH_FUND = "10";
	/**
	 * 深市基金
	 */
	public static final String TYPE_SZ_FUND = "11";
	/**
	 * 沪市债券
	 */
	public static final String TYPE_SH_BOND = "12";
	/**
	 * 深市债券
	 */
	public static final String TYPE_SZ_BOND = "13";

	/**
	 * 新三板指数
	 */
	public static final String TYPE_XSB_ZS = "15";
	/**
	 * 新三板债券
	 */
	public static final String TYPE_XSB_BOND = "16";

	/**
	 * 港股的牛熊证
	 */
	public static final String TYPE_HK_BULLBEAR = "17";
	/**
	 * 港股的权证
	 */
	public static final String TYPE_HK_WARRANT = "18";
	/**
	 * 未交易的证券
	 */
	public static final String TYPE_NOTRADE_FUND = "19";
	/**
	 * 未交易货币型基金
	 */
	public static final String TYPE_NOTRADE_MFUND = "20";
	
	/**
	 * 港股ETF
	 */
	public static final String TYPE_HK_ETF = "21";

	/**
	 * Code 22 counts as Shanghai/Shenzhen in isFive and joins the Hong Kong codes in isThreePoint
	 * and isStockNum, but getRequestCommand sends it to the default command 5.
	 */
	public static final String TYPE_HS_NHG = "22";

	
	/**
	 * 返回请求类型
	 * 
	 * @param stockCode
	 * @return
	 */
	public static int getRequestCommand(String stockCode)
	{
		// Maps a type code to a command number. equals is called on the literals, so null is
		// accepted. For example, "15" gives 6, "11" gives 102, "21" gives 7, and "1", "22" or null
		// fall through to 5.
		if ("3".equals(stockCode) || "4".equals(stockCode) || "6".equals(stockCode)|| "8".equals(stockCode)|| "15".equals(stockCode))
		{
			return 6;
		} else if ("10".equals(stockCode) || "11".equals(stockCode))
		{
			return 102;
		}else if ("14".equals(stockCode))
		{
			return 146;
		}else if ("5".equals(stockCode) || "17".equals(stockCode) || "18".equals(stockCode) || "21".equals(stockCode) )
		{
			return 7;
		}  else if("19".equals(stockCode) || "20".equals(stockCode))
		{
			return 170;
		}else
		{
			return 5;
		}
	}
	
	/**
	 * 判断是否是港股股票
	 * @param stockCode
	 * @return
	 */
	public static boolean isHKStock(String stockCode)
	{
		// Narrower than isHKTrade: it accepts only plain Hong Kong stocks and ETFs, not bull/bear
		// or warrant codes.
		if(StockManager.TYPE_HK.equals(stockCode) || StockManager.TYPE_HK_ETF.equals(stockCode))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * 判断是否是沪深股票
	 * @param stockCode
	 * @return
	 */
	public static boolean isHSTrade(String stockCode)
	{
		// Accepts only Shanghai and Shenzhen stock and fund codes; indexes and bonds return false.
		if(StockManager.TYPE_SH.equals(stockCode) || StockManager.TYPE_SZ.equals(stockCode)
				|| StockManager.TYPE_SH_FUND.equals(stockCode) || StockManager.TYPE_SZ_FUND.equals(stockCode))
		{
			return true;
		}
		return false;
	}

	/**
	 * 是否是港股，或者牛熊证，认沽认购证
	 * @param stockCode
	 * @return
	 */
	public static boolean isHKTrade(String stockCode)
	{
		if(StockManager.TYPE_HK.equals(stockCode) || StockManager.TYPE_HK_ETF.equals(stockCode) || StockManager.TYPE_HK_BULLBEAR.equals(stockCode) ||
				StockManager.TYPE_HK_WARRANT.equals(stockCode))
		{
			return true;
		}
		return false;
	}
	
	/**
	 * 是否是沪深股票，新三板股票
	 * @param stockCode
	 * @return
	 */
	public static boolean isFive(String stockCode)
	{
		// Unlike isHSTrade, this includes the new-third-board code and code 22 but not funds.
		if(StockManager.TYPE_SH.equals(stockCode) || StockManager.TYPE_SZ.equals(stockCode)
				|| StockManager.TYPE_XSB.equals(stockCode)|| StockManager.TYPE_HS_NHG.equals(stockCode) )
		{
			return true;
		}
		return false;
	}
	
	/**
	 * 是否是沪深基金、港股类或NHG类型
	 * @param stockCode
	 * @return
	 */
	public static boolean isThreePoint(String stockCode)
	{
		// equals is called on stockCode, so null throws NullPointerException here, as it also does
		// in isNoTradeFund and setMarketImg.
		if(stockCode.equals(StockManager.TYPE_SH_FUND) || stockCode.equals(StockManager.TYPE_SZ_FUND) ||  stockCode.equals(StockManager.TYPE_HK) 
				|| stockCode.equals(StockManager.TYPE_HK_BULLBEAR) || stockCode.equals(StockManager.TYPE_HK_WARRANT)|| stockCode.equals(StockManager.TYPE_HK_ETF)|| stockCode.equals(StockManager.TYPE_HS_NHG))
		{
			return true;
		}
		return false;
	}
	 
	public static boolean isNoTradeFund(String stockCode)
	{
		if(stockCode.equals(StockManager.TYPE_NOTRADE_FUND) || stockCode.equals(StockManager.TYPE_NOTRADE_MFUND))
		{
			return true;
		}
		return false;
	}
	/**
	 * 判断是否是个股行情请求
	 * @param requestID
	 * @return
	 */
	public static boolean isStock(int requestID)
	{
		// True for four of the six values getRequestCommand can return. Index command 6 and
		// command 170 for untraded funds are excluded, and 170 is counted by isKLine instead.
		if (requestID == 5 || requestID == 102 || requestID == 146|| requestID == 7)
		{
			return true;
		}
		return false;
	}

	/**
	 * 获取股票类型
	 * @param market
	 * @return
	 */
	public static int getParentType(String market)
	{
		// Starts at 1, which covers Shanghai, Shenzhen, fund, bond and global codes as well as
		// null or unknown input. For example, "17" gives 31 and "8" gives 41.
		int marketType = 1;
		if (TYPE_XSB.equals(market)|| TYPE_XSB_ZS.equals(market) || TYPE_XSB_BOND.equals(market))
		{
			marketType = 11;
		}else if(TYPE_HK.equals(market) || TYPE_HK_BULLBEAR.equals(market)|| TYPE_HK_WARRANT.equals(market)|| TYPE_HK_ZS.equals(market) || TYPE_HK_ETF.equals(market))
		{
			marketType = 31;
		}else if (TYPE_US.equals(market) || TYPE_US_ZS.equals(market))
		{
			marketType = 41;
		}else if(TYPE_NOTRADE_FUND.equals(market) || TYPE_NOTRADE_MFUND.equals(market))
		{
			marketType = 21;
		}
		return marketType;
	}

	/**
	 * 上证基金和代码，和指数可以设置提醒
	 * 
	 * @param stockCode
	 * @return
	 */
	public static boolean checkAlert(String stockCode)
	{
		if (stockCode == null)
		{
			return false;
		}
		// Only mainland codes 1 to 4 and 10 to 13 qualify; Hong Kong, US, new-third-board and
		// untraded-fund codes return false.
		if (StockManager.TYPE_SH.equals(stockCode) 
				|| StockManager.TYPE_SZ.equals(stockCode) 
				|| StockManager.TYPE_SH_ZS.equals(stockCode) 
				|| StockManager.TYPE_SZ_ZS.equals(stockCode) || StockManager.TYPE_SH_FUND.equals(stockCode)
				|| StockManager.TYPE_SZ_FUND.equals(stockCode)
				|| StockManager.TYPE_SH_BOND.equals(stockCode)
				|| StockManager.TYPE_SZ_BOND.equals(stockCode))
		{
			return true;
		}
		return false;
	}

	/**
	 * 判断是一个练法类型，分时，5，15，30等分类型，非五档行情画法
	 * @param requestID
	 * @return
	 */
	public static boolean isKLine(int requestID)
	{
		// Takes request ids, not type codes; 9 to 14 plus 170 count as chart-style requests.
		if (requestID == 9 || requestID == 10 || requestID == 11 || requestID == 12 || requestID == 13 || requestID == 14 || requestID == 170 )
		{
			return true;
		}
		return false;
	}

	/**
	 * 是指数，香港的股票和环球行情等
	 * @param stockType
	 * @return
	 */
	 public static boolean isStockNum(String stockType)
	 {
	 	// Unlike isHKTrade, this also accepts the Hong Kong index, both US codes and code 22.
	 	if(StockManager.TYPE_HK.equals(stockType)
				|| StockManager.TYPE_HK_BULLBEAR.equals(stockType)
				|| StockManager.TYPE_HK_WARRANT.equals(stockType)
				|| StockManager.TYPE_HK_ZS.equals(stockType)
				|| StockManager.TYPE_HK_ETF.equals(stockType)
				|| StockManager.TYPE_HS_NHG.equals(stockType) || StockManager.TYPE_US_ZS.equals(stockType) || StockManager.TYPE_US.equals(stockType))
	 	{
	 		return true;
	 	}
	 	return false;
	 }
	 
	 public static int getMarketType(String market)
	 {
		 // The results 0 to 4 equal hsType, hkType, usType, fundType and xsbType, and they match
		 // the cases of getMarketName. Anything not matched, including null and fund codes 10 and
		 // 11, stays 0.
		 int marketType = 0;
		 if(StockManager.TYPE_HK.equals(market) || StockManager.TYPE_HK_ZS.equals(market) || StockManager.TYPE_HK_BULLBEAR.equals(market)
				 || StockManager.TYPE_HK_WARRANT.equals(market)|| StockManager.TYPE_HK_ETF.equals(market))
		 {
			 marketType = 1;
		 }else if(StockManager.TYPE_US.equals(market) || StockManager.TYPE_US_ZS.equals(market))
		 {
			 marketType = 2;
		 }else if(StockManager.TYPE_XSB.equals(market) || StockManager.TYPE_XSB_BOND.equals(market)|| StockManager.TYPE_XSB_ZS.equals(market) )
		 {
			 marketType = 4;
		 }else if(TYPE_NOTRADE_FUND.equals(market) || TYPE_NOTRADE_MFUND.equals(market))
		 {
			 marketType = 3;
		 }
		 
		 return marketType;
	 }
	 
	public static boolean filterStock(int marketType, String market)
	{
		// Returns true only when marketType is 3 and market is not an untraded-fund code. For
		// example, (3, "10") gives true, (3, "19") gives false, and any other marketType gives
		// false.
		boolean isDisplay = false;
		
		if(marketType == 3)
		{
			if(TYPE_NOTRADE_FUND.equals(market) || TYPE_NOTRADE_MFUND.equals(market))
			{
				isDisplay = false;
			}else
			{
				isDisplay = true;
			}
			
		}
		return isDisplay;
	}
	 
	 public static String getMarketName(int marketType)
	 {
		 String marketName = "";
		 // Any value outside 0 to 4, such as -1, gets the all-stocks label.
		 switch (marketType) {
		 case 0:
			 marketName = "沪深";
			break;
		case 1:
			marketName = "港股";
			break;
		case 2:
			marketName = "美股";
			break;
		case 3:
			marketName = "基金";
			break;
		case 4:
			marketName = "新三板";
			break;
		default:
				marketName = "全部股票";
			break;
		}
		 return marketName;
	 }


	 public static String getString(String type, String time, String stockname, String stockmark, String cjprice, String cjnum, String profit)
	 {
		 // Builds one line of trade text. With type "1", time "09:30", name "N", mark "C", price
		 // "8" and quantity "100", the result is 09:30买入N(C)100股,成交价格8元. Any type other than "2"
		 // reads as a buy, and StringBuffer appends a null argument as the text null.
		 StringBuffer stockInfo = new StringBuffer();
		stockInfo.append(time);
		if ("2".equals(type))
		{
			stockInfo.append("卖出");
		} else
		{
			stockInfo.append("买入");
		}
		stockInfo.append(stockname);
		stockInfo.append("(");
		stockInfo.append(stockmark);
		stockInfo.append(")");
		stockInfo.append(cjnum);
		stockInfo.append("股,");
		stockInfo.append("成交价格");
		stockInfo.append(cjprice);
		stockInfo.append("元");
			// The profit suffix is added only for sells whose profit CommonUtils.isNull does not
			// reject; its formatting comes from ImageUtil.getRateValue.
			if ("2".equals(type) && !CommonUtils.isNull(profit))
			{
				stockInfo.append("盈利了");
				stockInfo.append(ImageUtil.getRateValue(profit, false));
			}
		return stockInfo.toString();
	 }

	public static void initRefreshPeriod(Context context) {
		// The defaults 0 and 5 match the field initializers, so a first launch with nothing saved
		// leaves the periods unchanged.
		SharedPreferences sp = context.getSharedPreferences("quote_period_time", Context.MODE_PRIVATE);
		mobileRefreshPeriod = sp.getInt("mobile",0);
		wifiRefreshPeriod = sp.getInt("wifi",5);
	}

	public static void saveRefreshPeriod(Context context, int mobileTime,int wifiTime) {
		SharedPreferences user = context.getSharedPreferences("quote_period_time", Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor editor = user.edit();
		editor.putInt("mobile", mobileTime);
		editor.putInt("wifi", wifiTime);
		// commit writes synchronously. The static period fields are not updated here, so callers
		// that need the new values must set them or call initRefreshPeriod again.
		editor.commit();
	}

	public static String stockText = "";

	public static void setStockName(String name,TextView tv,int num) {
		if (name != null) {
			// Names longer than num characters drop to 10sp and others use 15sp; for example, with
			// num 15 a 16-character name gets 10sp. A null name leaves the view's text and size
			// untouched.
			if (name.length()>num)
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			else
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tv.setText(name);
		}
		
	}
	
	public static void setStockName(String name,TextView tv) {
		if (name != null) {
			// Uses 15 characters as the length threshold.
			setStockName(name,tv,15);
		}
		
	}

	public static void setMarketImg(String stockMarket, TextView stockMarketTv, SystemBasicActivity context) {
		// Only the US stock code 7 gets a badge, not the US index 8. Unmatched codes make the
		// badge INVISIBLE, so it keeps its space in the layout.
		if (stockMarket.equals(StockManager.TYPE_HK) || stockMarket.equals(StockManager.TYPE_HK_ETF)|| stockMarket.equals(StockManager.TYPE_HK_BULLBEAR)|| stockMarket.equals(StockManager.TYPE_HK_WARRANT) || stockMarket.equals(StockManager.TYPE_HK_ZS)) {
			stockMarketTv.setVisibility(View.VISIBLE);
			stockMarketTv.setText("HK");
			stockMarketTv.setBackgroundColor(context.getResColor(R.color.color_hk));
		} else if (stockMarket.equals(StockManager.TYPE_US)) {
			stockMarketTv.setVisibility(View.VISIBLE);
			stockMarketTv.setText("US");
			stockMarketTv.setBackgroundColor(context.getResColor(R.color.color_us));
		} else if (stockMarket.equals(StockManager.TYPE_XSB)) {
			stockMarketTv.setVisibility(View.VISIBLE);
			stockMarketTv.setText("三板");
			stockMarketTv.setBackgroundColor(context.getResColor(R.color.color_xsb));
		} else if(stockMarket.equals(StockManager.TYPE_SH_BOND) || stockMarket.equals(StockManager.TYPE_SZ_BOND)){
			stockMarketTv.setVisibility(View.VISIBLE);
			stockMarketTv.setText("债券");
			stockMarketTv.setBackgroundColor(context.getResColor(R.color.color_bond));
		} else if(stockMarket.equals(StockManager.TYPE_NOTRADE_FUND) || stockMarket.equals(StockManager.TYPE_NOTRADE_MFUND)) {
			stockMarketTv.setVisibility(View.VISIBLE);
			stockMarketTv.setText("基金");
			stockMarketTv.setBackgroundColor(context.getResColor(R.color.color_fund));
		}
		else {
			stockMarketTv.setVisibility(View.INVISIBLE);
		}
	}

}
