/*
 * Turns encrypted JSON responses from a foreign-market trading service into entity objects. Each
 * parser that takes a String first passes it through TripleDesUtil.decryptMode and builds an
 * org.json JSONObject. It copies a field only when its key is present and not JSON null. Account
 * data reuses the private getBasicDate overload for the error fields, and the public getPosition
 * and getEntrust helpers for its nested arrays. The only shared state read is
 * TradeForeignManager.tradeType, which decides whether top-level asset totals are taken. Parse
 * failures are caught and printed, and they produce partly filled results rather than exceptions.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.MD5.TripleDesUtil;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.ForeignAccountAllData;
import com.talrevel.stock.data.entity.ForeignBuyPageData;
import com.talrevel.stock.data.entity.ForeignHistoryPositionDetailsData;
import com.talrevel.stock.data.entity.ForeignRecordDetailsData;
import com.talrevel.stock.data.entity.ForeignTradeHistoryData;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.entity.TradeForeignAskData;
import com.talrevel.stock.data.entity.TradeForeignBasicData;
import com.talrevel.stock.data.manager.TradeForeignManager;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static parsers and declares no fields, so nothing carries over between calls and each
 * call builds fresh result objects.
 */
public class TradeForeignDataParseUtil {
	/**
	 * 得到基本数据
	 * 
	 * @param basicData
	 * @param jsonObject
	 */
	private static void getBasicDate(TradeForeignBasicData basicData, JSONObject jsonObject) {
		// getAccountData calls this to fill the common error and refresh fields on the object it
		// has already built. Unlike the public overload below, it neither decrypts nor reads
		// tradeToken. A type error is printed and swallowed, so the caller carries on with the
		// remaining fields of this block left unset.
		try {
			// isNull is true both for a missing key and for an explicit JSON null, so one check
			// covers both. getInt still throws on a non-numeric string, and that skips error_info
			// and update as well.
			if (!jsonObject.isNull("error_no")) {
				basicData.setErrorNo(jsonObject.getInt("error_no"));
			}
			if (!jsonObject.isNull("error_info")) {
				basicData.setErrorInfo(jsonObject.getString("error_info"));
			}
			if (!jsonObject.isNull("update")) {
				basicData.setAutoRefresh(jsonObject.getString("update"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取基本返回数据
	 * @param data
	 * @return
	 */
	public static TradeForeignBasicData getBasicDate(String data) {
		// A ForeignTradeHistoryData instance serves as the concrete TradeForeignBasicData. It is
		// returned even when decryption or parsing fails, with only the fields read before the
		// failure set.
		TradeForeignBasicData basicData = new ForeignTradeHistoryData();
		try {
			// Decryption sits inside the try here, unlike the other parsers, so anything it throws
			// is caught and the mostly empty result is returned instead of an exception.
			data = TripleDesUtil.decryptMode(data);
			JSONObject jsonObject = new JSONObject(data);
			if (!jsonObject.isNull("error_no")) {
				basicData.setErrorNo(jsonObject.getInt("error_no"));
			}
			if (!jsonObject.isNull("error_info")) {
				basicData.setErrorInfo(jsonObject.getString("error_info"));
			}
			// Only this overload reads tradeToken; the account path through the private overload
			// never sets it.
			if (!jsonObject.isNull("tradeToken")) {
				basicData.setTradeToken(jsonObject.getString("tradeToken"));
			}
			if (!jsonObject.isNull("update")) {
				basicData.setAutoRefresh(jsonObject.getString("update"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return basicData;
	}

	
	/**
	 * Builds account summary data in a fixed order: error fields, then totals, tips and links,
	 * then the asset block, then the position list, then the order list. A JSON failure at any
	 * step returns the object with only the fields set before that step.
	 */
	public static ForeignAccountAllData getAccountData(String data){
		// Any input that CommonUtils.isNull flags yields null rather than an empty object, so
		// callers must null-check before reading fields.
		if(CommonUtils.isNull(data)){
			return null;
		}
		ForeignAccountAllData basicData = new ForeignAccountAllData();
		// This runs before the try, so anything decryptMode throws reaches the caller instead of
		// being printed.
		data = TripleDesUtil.decryptMode(data);
		try {
			JSONObject jsonObject = new JSONObject(data);
			// Error fields are filled first. A failure inside the helper is swallowed there, and
			// parsing continues below.
			getBasicDate(basicData, jsonObject);
			if (!jsonObject.isNull("profit")) {
				basicData.setTotalProfit(jsonObject.getString("profit"));
			}
			if (!jsonObject.isNull("profitPercent")) {
				basicData.setTotalProfitRate(jsonObject.getString("profitPercent"));
			}
			if (!jsonObject.isNull("buyingPowerTip")) {
				basicData.setBuyProwerTip(jsonObject.getString("buyingPowerTip"));
			}
			if (!jsonObject.isNull("liquidityTip")) {
				basicData.setLiquidityTip(jsonObject.getString("liquidityTip"));
			}
			if (!jsonObject.isNull("userTip")) {
				basicData.setUserTip(jsonObject.getString("userTip"));
			}
			if (!jsonObject.isNull("userTipUrl")) {
				basicData.setUserTipUrl(jsonObject.getString("userTipUrl"));
			}
			if (!jsonObject.isNull("hisTradeCount")) {
				basicData.setHistoryCount(jsonObject.getString("hisTradeCount"));
			}
			if (!jsonObject.isNull("accountUrl")) {
				basicData.setAccountDetailsUrl(jsonObject.getString("accountUrl"));
			}
			if (!jsonObject.isNull("title")) {
				basicData.setGroupTitle(jsonObject.getString("title"));
			}
			if (!jsonObject.isNull("shareUrl")) {
				basicData.setShareUrl(jsonObject.getString("shareUrl"));
			}
			if (!jsonObject.isNull("shareTitle")) {
				basicData.setShareTitle(jsonObject.getString("shareTitle"));
			}
			if (!jsonObject.isNull("shareText")) {
				basicData.setShareContent(jsonObject.getString("shareText"));
			}
			if (!jsonObject.isNull("safeLevelUrl")) {
				basicData.setSafeLeveUrl(jsonObject.getString("safeLevelUrl"));
			}
			if (!jsonObject.isNull("fundStatusUrl")) {
				basicData.setFundStatusUrl(jsonObject.getString("fundStatusUrl"));
			}
			
			// Top-level totals are taken only when TradeForeignManager.tradeType is 1. For any
			// other value, only the asset block below can set these fields.
			if (TradeForeignManager.tradeType == 1) {
				if (!jsonObject.isNull("totalValue")) {
					basicData.setTotalValue(jsonObject.getString("totalValue"));
				}
				if (!jsonObject.isNull("marketValue")) {
					basicData.setMarketValue(jsonObject.getString("marketValue"));
				}
				if (!jsonObject.isNull("avaliableAsset")) {
					basicData.setAvailableValue(jsonObject.getString("avaliableAsset"));
				}
				if (!jsonObject.isNull("todayProfit")) {
					basicData.setTodayProfit(jsonObject.getString("todayProfit"));
				}
			}
			// This block runs after the tradeType branch and calls the same three setters, so its
			// values win when both are present. With tradeType 1, top-level totalValue "100" and
			// asset.netValue "120", the total value ends up "120".
			if (!jsonObject.isNull("asset")) {
				// getJSONObject throws if asset is present but is not an object. The catch then
				// also skips the position and order lists.
				JSONObject assetObject = jsonObject.getJSONObject("asset");
				if (!assetObject.isNull("netValue")) {
					basicData.setTotalValue(assetObject.getString("netValue"));
				}
				if (!assetObject.isNull("marketValue")) {
					basicData.setMarketValue(assetObject.getString("marketValue"));
				}
				if (!assetObject.isNull("availableFund")) {
					basicData.setAvailableValue(assetObject.getString("availableFund"));
				}
				if (!assetObject.isNull("buyingPower")) {
					basicData.setBuyingPower(assetObject.getString("buyingPower"));
				}
				if (!assetObject.isNull("excessLiquidity")) {
					basicData.setExcessLiquidity(assetObject.getString("excessLiquidity"));
				}
				if (!assetObject.isNull("fundAccount")) {
					basicData.setFundAccount(assetObject.getString("fundAccount"));
				}
				if (!assetObject.isNull("currency")) {
					basicData.setCurrency(assetObject.getString("currency"));
				}
			}
			
			// getPosition returns null when any entry fails, and that null is stored as the
			// position list. So a present position key can still leave the list null.
			if (!jsonObject.isNull("position")) {
				JSONArray array = jsonObject.getJSONArray("position");
				List<PositionStock> positionStocks = getPosition(array);
				basicData.setPositionList(positionStocks);
				
			}
			// Orders are parsed last. A failure in getJSONArray or getEntrust therefore leaves
			// every earlier field and the position list intact, and getEntrust's null can likewise
			// become the entrust list.
			if (!jsonObject.isNull("order")) {
				JSONArray array = jsonObject.getJSONArray("order");
				List<EntrustStock> entrustStocks = getEntrust(array);
				basicData.setEntrustList(entrustStocks);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return basicData;
		
	}
	
	/**
	 * Maps each object of a position array to a PositionStock, keeping array order. A null array
	 * gives an empty list. Any failure part way through gives null, so callers see either every
	 * row or none.
	 */
	public static List<PositionStock> getPosition(JSONArray jsonArray){
		List<PositionStock> stockList = new ArrayList<PositionStock>();
		if(jsonArray==null){
			return stockList;
		}
		
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				// getJSONObject throws when an element is not a JSON object, which sends control
				// to the catch that nulls the list.
				JSONObject stockObject = jsonArray.getJSONObject(i);
				PositionStock stock = new PositionStock();
				
				if (!stockObject.isNull("stockName")) {
					stock.setStockName(stockObject.getString("stockName"));
				}
				if (!stockObject.isNull("symbol")) {
					// symbol fills the stock code. detailedMarket and market fill two separate
					// fields, stock market and market type, so both must be kept when changing the
					// mapping.
					stock.setStockCode(stockObject.getString("symbol"));
				}
				if (!stockObject.isNull("innerCode")) {
					stock.setInnerCode(stockObject.getString("innerCode"));
				}
				
				
				if (!stockObject.isNull("detailedMarket")) {
					stock.setStockMarket(stockObject.getString("detailedMarket"));
					
				}
				
				if (!stockObject.isNull("lastPrice")) {
					stock.setNewPrice(stockObject.getString("lastPrice"));
				}
				if (!stockObject.isNull("cost")) {
					stock.setPerStockCost(stockObject.getString("cost"));
				}
				if (!stockObject.isNull("marketValue")) {
					stock.setMarketTotalPrice(stockObject.getString("marketValue"));
				}
				if (!stockObject.isNull("profitPercent")) {
					stock.setFloatYield(stockObject.getString("profitPercent"));
				}
				
				if (!stockObject.isNull("profit")) {
					stock.setFloatIncome(stockObject.getString("profit"));
				}
				if (!stockObject.isNull("quantity")) {
					// quantity fills the action amount and available fills the today-sell amount.
					// Values stay strings, so no numeric parsing or rounding happens here.
					stock.setActionAmount(stockObject.getString("quantity"));
				}
				if (!stockObject.isNull("available")) {
					stock.setTodaySellAmount(stockObject.getString("available"));
				}
				if (!stockObject.isNull("tradeAccount")) {
					stock.setAccountId(stockObject.getString("tradeAccount"));
				}
				if (!stockObject.isNull("market")) {
					stock.setMarketType(stockObject.getString("market"));
				}
				if (!stockObject.isNull("transID")) {
					// transID is stored as the list id; parseHistoryList and parseHistoryDetails
					// read the same key into their transID field.
					stock.setListId(stockObject.getString("transID"));
				}
				if (!stockObject.isNull("updownFlag")) {
					stock.setUpdownFlag(stockObject.getString("updownFlag"));
				}
				stockList.add(stock);
			
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// Nulling the list drops the rows already added, so a caller cannot tell one bad row
			// from a bad array.
			stockList = null;
		}
		
		return stockList;
	}
	
	/**
	 * Follows the same contract as getPosition for order entries. A null array yields an empty
	 * list and a failure on any entry yields null. Otherwise there is one EntrustStock per
	 * element, in array order.
	 */
	public static List<EntrustStock> getEntrust(JSONArray jsonArray){
		List<EntrustStock> entrustStocks = new ArrayList<EntrustStock>();
		if(jsonArray==null){
			return entrustStocks;
		}
		
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject stockObject = jsonArray.getJSONObject(i);
				EntrustStock entrustStock = new EntrustStock();
				
				if (!stockObject.isNull("stockName")) {
					entrustStock.setStockName(stockObject.getString("stockName"));
				}
				if (!stockObject.isNull("symbol")) {
					entrustStock.setStockCode(stockObject.getString("symbol"));
				}
				if (!stockObject.isNull("innerCode")) {
					entrustStock.setInnerCode(stockObject.getString("innerCode"));
				}
				
				
				if (!stockObject.isNull("detailedMarket")) {
					entrustStock.setStockMarket(stockObject.getString("detailedMarket"));
					
				}
				
				// Order values keep their JSON string form. price, quantity and filled go to the
				// delegate unit price, delegate amount and deal amount.
				if (!stockObject.isNull("price")) {
					entrustStock.setDelegateUnitPrice(stockObject.getString("price"));
				}
				if (!stockObject.isNull("quantity")) {
					entrustStock.setDelegateAmount(stockObject.getString("quantity"));
				}
				// orderTime fills the delegate time and tradeDate fills the extension time, so
				// both timestamps survive on the entry.
				if (!stockObject.isNull("orderTime")) {
					entrustStock.setDelegateTime(stockObject.getString("orderTime"));
				}
				if (!stockObject.isNull("statusName")) {
					entrustStock.setDelegateState(stockObject.getString("statusName"));
				}
				if (!stockObject.isNull("bsName")) {
					entrustStock.setDelegateType(stockObject.getString("bsName"));
				}
				if (!stockObject.isNull("orderNo")) {
					entrustStock.setDelegateID(stockObject.getString("orderNo"));
				}
				if (!stockObject.isNull("tradeDate")) {
					entrustStock.setExtensionTime(stockObject.getString("tradeDate"));
				}
				if (!stockObject.isNull("tradeAccount")) {
					entrustStock.setAccountID(stockObject.getString("tradeAccount"));
				}
				if (!stockObject.isNull("market")) {
					entrustStock.setMarketCode(stockObject.getString("market"));
				}
				if (!stockObject.isNull("filled")) {
					entrustStock.setDealAmount(stockObject.getString("filled"));
				}
				if (!stockObject.isNull("execPrice")) {
					entrustStock.setExecPrice(stockObject.getString("execPrice"));
				}
				if (!stockObject.isNull("lastPrice")) {
					entrustStock.setNewPrice(stockObject.getString("lastPrice"));
				}
				// orderStatus fills the state while statusName above fills the delegate state.
				// Likewise bsType fills type and bsName fills the delegate type, so status and
				// side are each kept in two forms.
				if (!stockObject.isNull("orderStatus")) {
					entrustStock.setState(stockObject.getString("orderStatus"));
				}
				
				if (!stockObject.isNull("note")) {
					entrustStock.setStateText(stockObject.getString("note"));
				}
				if (!stockObject.isNull("bsType")) {
					entrustStock.setType(stockObject.getString("bsType"));
				}
				
				entrustStocks.add(entrustStock);
			
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			entrustStocks = null;
		}
		
		return entrustStocks;
	}

	/**
	 * 解析成交列表公共部分
	 * @param data
	 * @return
	 */
	public static List<ForeignTradeHistoryData> parseForeignList(String data){
		// Flagged input returns null, while a response without a data key returns an empty list.
		// The two results therefore tell missing input apart from an empty page.
		if(CommonUtils.isNull(data)){
			return null;
		}
		List<ForeignTradeHistoryData> historyDataList = new ArrayList<ForeignTradeHistoryData>();
		// Decryption is outside the try, so its exceptions reach the caller rather than the catch
		// below.
		data = TripleDesUtil.decryptMode(data);
		try {
			JSONObject object = new JSONObject(data);
			// A missing or null data key means the loop never runs and the empty list is returned.
			if(!object.isNull("data")) {
				JSONArray listArray = object.getJSONArray("data");
				for (int i = 0; i < listArray.length(); i++) {
					JSONObject jsonData = listArray.getJSONObject(i);
					ForeignTradeHistoryData historyData = new ForeignTradeHistoryData();

					// currPage is read from the outer object, not the row, so every row carries
					// the same page value. For a response with currPage "2" and three rows, all
					// three get "2".
					if (!object.isNull("currPage")) {
						historyData.setCurrPage(object.getString("currPage"));
					}
					if (!jsonData.isNull("bsType")) {
						historyData.setBsType(jsonData.getString("bsType"));
					}
					if (!jsonData.isNull("filled")) {
						historyData.setFilled(jsonData.getString("filled"));
					}
					if (!jsonData.isNull("orderNo")) {
						historyData.setOrderNo(jsonData.getString("orderNo"));
					}
					if (!jsonData.isNull("orderTime")) {
						historyData.setOrderTime(jsonData.getString("orderTime"));
					}
					if (!jsonData.isNull("tradeDate")) {
						historyData.setTradeDate(jsonData.getString("tradeDate"));
					}
					if (!jsonData.isNull("orderType")) {
						historyData.setOrderType(jsonData.getString("orderType"));
					}
					if (!jsonData.isNull("price")) {
						historyData.setPrice(jsonData.getString("price"));
					}
					if (!jsonData.isNull("quantity")) {
						historyData.setQuantity(jsonData.getString("quantity"));
					}
					if (!jsonData.isNull("orderStatus")) {
						historyData.setOrderStatus(jsonData.getString("orderStatus"));
					}
					if (!jsonData.isNull("statusName")) {
						historyData.setStatusName(jsonData.getString("statusName"));
					}
					if (!jsonData.isNull("symbol")) {
						historyData.setSymbol(jsonData.getString("symbol"));
					}
					if (!jsonData.isNull("market")) {
						historyData.setMarket(jsonData.getString("market"));
					}
					if (!jsonData.isNull("bsName")) {
						historyData.setBsName(jsonData.getString("bsName"));
					}
					if (!jsonData.isNull("execPrice")) {
						historyData.setExecPrice(jsonData.getString("execPrice"));
					}

					if (!jsonData.isNull("innerCode")) {
						historyData.setInnerCode(jsonData.getString("innerCode"));
					}
					if (!jsonData.isNull("stockName")) {
						historyData.setStockName(jsonData.getString("stockName"));
					}
					if (!jsonData.isNull("detailedMarket")) {
						historyData.setDetailedMarket(jsonData.getString("detailedMarket"));
					}

					if (!jsonData.isNull("orderDate")) {
						historyData.setOrderDate(jsonData.getString("orderDate"));
					}
					if (!jsonData.isNull("orderDateTime")) {
						historyData.setOrderDateTime(jsonData.getString("orderDateTime"));
					}
					if (!jsonData.isNull("filledamount")) {
						historyData.setFilledamount(jsonData.getString("filledamount"));
					}

					historyDataList.add(historyData);
				}
			}
		} catch (Exception e) {
			// Unlike getPosition, the list is not cleared here. A failure on the third element
			// returns the first two rows.
			e.printStackTrace();
		}
		return historyDataList;
	}

	/**
	 * Parses a single order in detail, including its execution entries. Flagged input returns
	 * null. A parse failure returns the object with the fields read up to that point.
	 */
	public static ForeignTradeHistoryData parseForeignTradeHistoryData(String data){
		if(CommonUtils.isNull(data)){
			return null;
		}

		data = TripleDesUtil.decryptMode(data);

		ForeignTradeHistoryData historyData = new ForeignTradeHistoryData();

		try {
			JSONObject jsonData = new JSONObject(data);
			if (!jsonData.isNull("bsType")) {
				historyData.setBsType(jsonData.getString("bsType"));
			}
			if (!jsonData.isNull("filled")) {
				historyData.setFilled(jsonData.getString("filled"));
			}
			if (!jsonData.isNull("orderNo")) {
				historyData.setOrderNo(jsonData.getString("orderNo"));
			}
			if (!jsonData.isNull("orderTime")) {
				historyData.setOrderTime(jsonData.getString("orderTime"));
			}
			if (!jsonData.isNull("tradeDate")) {
				historyData.setTradeDate(jsonData.getString("tradeDate"));
			}
			if (!jsonData.isNull("orderType")) {
				historyData.setOrderType(jsonData.getString("orderType"));
			}
			if (!jsonData.isNull("price")) {
				historyData.setPrice(jsonData.getString("price"));
			}
			if (!jsonData.isNull("quantity")) {
				historyData.setQuantity(jsonData.getString("quantity"));
			}
			if (!jsonData.isNull("orderStatus")) {
				historyData.setOrderStatus(jsonData.getString("orderStatus"));
			}
			if (!jsonData.isNull("statusName")) {
				historyData.setStatusName(jsonData.getString("statusName"));
			}
			if (!jsonData.isNull("symbol")) {
				historyData.setSymbol(jsonData.getString("symbol"));
			}
			if (!jsonData.isNull("market")) {
				historyData.setMarket(jsonData.getString("market"));
			}
			if (!jsonData.isNull("bsName")) {
				historyData.setBsName(jsonData.getString("bsName"));
			}
			if (!jsonData.isNull("execPrice")) {
				historyData.setExecPrice(jsonData.getString("execPrice"));
			}
			if (!jsonData.isNull("innerCode")) {
				historyData.setInnerCode(jsonData.getString("innerCode"));
			}
			if (!jsonData.isNull("stockName")) {
				historyData.setStockName(jsonData.getString("stockName"));
			}
			if (!jsonData.isNull("detailedMarket")) {
				historyData.setDetailedMarket(jsonData.getString("detailedMarket"));
			}
			// note is read here but not by parseForeignList, so only the single-order result
			// carries it.
			if (!jsonData.isNull("note")) {
				historyData.setNote(jsonData.getString("note"));
			}

			// The details list is attached only after every execution entry parses. If one fails,
			// the catch skips setDetailsList and the order gets no details at all, not a partial
			// list.
			if (!jsonData.isNull("execution")) {
				List<ForeignRecordDetailsData> dataList = new ArrayList<ForeignRecordDetailsData>();
				JSONArray arrayJSON = jsonData.getJSONArray("execution");

				for (int j = 0; j < arrayJSON.length(); j++) {
					ForeignRecordDetailsData detail = new ForeignRecordDetailsData();
					JSONObject js = arrayJSON.getJSONObject(j);
					// Execution fields are copied as strings. The integer and double fields that
					// parseHistoryDetails fills on the same type are not touched here.
					if (!js.isNull("brokerAccount")) {
						detail.setBrokerAccount(js.getString("brokerAccount"));
					}
					if (!js.isNull("bsType")) {
						detail.setBsType(js.getString("bsType"));
					}
					if (!js.isNull("execNo")) {
						detail.setExecNo(js.getString("execNo"));
					}
					if (!js.isNull("execTime")) {
						detail.setExecTime(js.getString("execTime"));
					}

					if (!js.isNull("tradeDate")) {
						detail.setTradeDate(js.getString("tradeDate"));
					}
					if (!js.isNull("fee")) {
						detail.setFee(js.getString("fee"));
					}
					if (!js.isNull("orderNo")) {
						detail.setOrderNo(js.getString("orderNo"));
					}
					if (!js.isNull("price")) {
						detail.setPrice(js.getString("price"));
					}

					if (!js.isNull("quantity")) {
						detail.setQuantity(js.getString("quantity"));
					}
					if (!js.isNull("symbol")) {
						detail.setSymbol(js.getString("symbol"));
					}
					if (!js.isNull("tradeAccount")) {
						detail.setTradeAccount(js.getString("tradeAccount"));
					}


					dataList.add(detail);
				}

				historyData.setDetailsList(dataList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return historyData;

	}
	/**
	 * 解析买入页面
	 * @param data
	 * @return
	 */
	public static ForeignBuyPageData parseBuyPage(String data){
		// Flagged input gives null. Otherwise the buy page object is returned even when parsing
		// stops early, holding only the fields read before the failure.
		if(CommonUtils.isNull(data)){
			return null;
		}

		data = TripleDesUtil.decryptMode(data);

		ForeignBuyPageData buyPageData = new ForeignBuyPageData();

		try {
			JSONObject jsonObject = new JSONObject(data);
			if (!jsonObject.isNull("stockName")) {
				buyPageData.setStockName(jsonObject.getString("stockName"));
			}
			if (!jsonObject.isNull("lastPrice")) {
				buyPageData.setLastPrice(jsonObject.getString("lastPrice"));
			}
			if (!jsonObject.isNull("updownRate")) {
				buyPageData.setUpdownRate(jsonObject.getString("updownRate"));
			}
			if (!jsonObject.isNull("updownPirce")) {
				buyPageData.setUpdownPirce(jsonObject.getString("updownPirce"));
			}
			if (!jsonObject.isNull("suspend")) {
				buyPageData.setSuspend(jsonObject.getString("suspend"));
			}
			if (!jsonObject.isNull("amount")) {
				buyPageData.setAmount(jsonObject.getString("amount"));
			}
			if (!jsonObject.isNull("financingAmount")) {
				buyPageData.setFinancingAmount(jsonObject.getString("financingAmount"));
			}
			if (!jsonObject.isNull("maxQuantity")) {
				buyPageData.setMaxQuantity(jsonObject.getString("maxQuantity"));
			}

			if (!jsonObject.isNull("lots")) {
				buyPageData.setLots(jsonObject.getString("lots"));
			}
			if (!jsonObject.isNull("priceStep")) {
				buyPageData.setPriceStep(jsonObject.getString("priceStep"));
			}
			if (!jsonObject.isNull("market")) {
				buyPageData.setMarket(jsonObject.getString("market"));
			}
			if (!jsonObject.isNull("currency")) {
				buyPageData.setCurrency(jsonObject.getString("currency"));
			}
			if (!jsonObject.isNull("note")) {
				buyPageData.setNote(jsonObject.getString("note"));
			}
			if (!jsonObject.isNull("waipanAccountID")) {
				buyPageData.setWaipanAccountID(jsonObject.getString("waipanAccountID"));
			}

			if (!jsonObject.isNull("waipanOpenUrl")) {
				buyPageData.setWaipanOpenUrl(jsonObject.getString("waipanOpenUrl"));
			}
			// loanTip is written with setNote after note itself, so when both keys are present the
			// note field ends up holding loanTip. With note "A" and loanTip "B", the note is "B".
			if (!jsonObject.isNull("loanTip")) {
				buyPageData.setNote(jsonObject.getString("loanTip"));
			}
			if (!jsonObject.isNull("maxQuantityWithLoan")) {
				buyPageData.setMaxQuantityWithLoan(jsonObject.getString("maxQuantityWithLoan"));
			}
			if (!jsonObject.isNull("networkTip")) {
				buyPageData.setNetworkTip(jsonObject.getString("networkTip"));
			}
			if (!jsonObject.isNull("imr")) {
				buyPageData.setImr(jsonObject.getString("imr"));
			}
			if (!jsonObject.isNull("imrnote")) {
				buyPageData.setImrnote(jsonObject.getString("imrnote"));
			}
			if (!jsonObject.isNull("warning")) {
				buyPageData.setWarning(jsonObject.getString("warning"));
			}

			// Ask levels become the sell list, read from askp and askv in array order. A failure
			// here stops parsing before bidlist, so the buy list is then never set.
			if (!jsonObject.isNull("asklist")) {
				List<TradeForeignAskData> listData = new ArrayList<>();
				JSONArray array = jsonObject.getJSONArray("asklist");
				for (int i = 0; i < array.length(); i++) {
					TradeForeignAskData askData = new TradeForeignAskData();
					JSONObject js = array.getJSONObject(i);
					if (!js.isNull("title")) {
						askData.setTitle(js.getString("title"));
					}
					if (!js.isNull("askp")) {
						askData.setAskp(js.getString("askp"));
					}
					if (!js.isNull("askv")) {
						askData.setAskv(js.getString("askv"));
					}
					listData.add(askData);
				}

				buyPageData.setSellList(listData);
			}

			// Bid levels reuse TradeForeignAskData. bidp and bidv are stored through setAskp and
			// setAskv, so bid price and volume sit in the same fields as ask price and volume.
			if (!jsonObject.isNull("bidlist")) {
				List<TradeForeignAskData> listData = new ArrayList<>();

				JSONArray array = jsonObject.getJSONArray("bidlist");
				for (int i = 0; i < array.length(); i++) {
					TradeForeignAskData askData = new TradeForeignAskData();
					JSONObject js = array.getJSONObject(i);
					if (!js.isNull("title")) {
						askData.setTitle(js.getString("title"));
					}
					if (!js.isNull("bidp")) {
						askData.setAskp(js.getString("bidp"));
					}
					if (!js.isNull("bidv")) {
						askData.setAskv(js.getString("bidv"));
					}
					listData.add(askData);
				}

				buyPageData.setBuyList(listData);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return buyPageData;
	}

	/**
	 * 请求合并持仓
	 * @param data
	 * @return
	 */
	public static List<ForeignHistoryPositionDetailsData> parseHistoryList(String data){
		// Flagged input returns null, while a response lacking data returns an empty list.
		if(CommonUtils.isNull(data)){
			return null;
		}
		data = TripleDesUtil.decryptMode(data);
		List<ForeignHistoryPositionDetailsData> list = new ArrayList<ForeignHistoryPositionDetailsData>();
		try {
			JSONObject object = new JSONObject(data);
			if(!object.isNull("data")) {
				JSONArray listArray = object.getJSONArray("data");
				// Builds one entry per row in array order. Rows parsed before a failing element
				// stay in the returned list, because the catch does not clear it.
				for (int i = 0; i < listArray.length(); i++) {
					ForeignHistoryPositionDetailsData historyData = new ForeignHistoryPositionDetailsData();
					JSONObject jsonData = listArray.getJSONObject(i);

					if (!jsonData.isNull("transID")) {
						historyData.setTransID(jsonData.getString("transID"));
					}
					if (!jsonData.isNull("market")) {
						historyData.setMarket(jsonData.getString("market"));
					}
					if (!jsonData.isNull("symbol")) {
						historyData.setSymbol(jsonData.getString("symbol"));
					}
					if (!jsonData.isNull("stockName")) {
						historyData.setStockName(jsonData.getString("stockName"));
					}
					if (!jsonData.isNull("openDate")) {
						historyData.setOpenDate(jsonData.getString("openDate"));
					}
					if (!jsonData.isNull("cleanDate")) {
						historyData.setCleanDate(jsonData.getString("cleanDate"));
					}
					if (!jsonData.isNull("posDay")) {
						historyData.setPosDay(jsonData.getString("posDay"));
					}
					if (!jsonData.isNull("avgBuyPrice")) {
						historyData.setAvgBuyPrice(jsonData.getString("avgBuyPrice"));
					}
					if (!jsonData.isNull("avgSellPrice")) {
						historyData.setAvgSellPrice(jsonData.getString("avgSellPrice"));
					}
					if (!jsonData.isNull("profit")) {
						historyData.setProfit(jsonData.getString("profit"));
					}

					if (!jsonData.isNull("profitPercent")) {
						historyData.setProfitPercent(jsonData.getString("profitPercent"));
					}
					if (!jsonData.isNull("detailedMarket")) {
						historyData.setDetailedMarket(jsonData.getString("detailedMarket"));
					}

					if (!jsonData.isNull("innerCode")) {
						historyData.setInnerCode(jsonData.getString("innerCode"));
					}

					list.add(historyData);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Parses one history position together with its execution records. Flagged input returns null,
	 * and a parse failure returns the object with the fields read so far. Beyond the list parser's
	 * fields, it also reads available, cost, quantity, lastPrice, marketValue, updownFlag and
	 * position.
	 */
	public static ForeignHistoryPositionDetailsData parseHistoryDetails(String data){
		if(CommonUtils.isNull(data)){
			return null;
		}
		data = TripleDesUtil.decryptMode(data);
		ForeignHistoryPositionDetailsData detailsData = new ForeignHistoryPositionDetailsData();
		try {
			JSONObject jsonData = new JSONObject(data);

			if (!jsonData.isNull("transID")) {
				detailsData.setTransID(jsonData.getString("transID"));
			}
			if (!jsonData.isNull("market")) {
				detailsData.setMarket(jsonData.getString("market"));
			}
			if (!jsonData.isNull("symbol")) {
				detailsData.setSymbol(jsonData.getString("symbol"));
			}
			if (!jsonData.isNull("stockName")) {
				detailsData.setStockName(jsonData.getString("stockName"));
			}
			if (!jsonData.isNull("openDate")) {
				detailsData.setOpenDate(jsonData.getString("openDate"));
			}
			if (!jsonData.isNull("cleanDate")) {
				detailsData.setCleanDate(jsonData.getString("cleanDate"));
			}
			if (!jsonData.isNull("posDay")) {
				detailsData.setPosDay(jsonData.getString("posDay"));
			}
			if (!jsonData.isNull("avgBuyPrice")) {
				detailsData.setAvgBuyPrice(jsonData.getString("avgBuyPrice"));
			}
			if (!jsonData.isNull("avgSellPrice")) {
				detailsData.setAvgSellPrice(jsonData.getString("avgSellPrice"));
			}
			if (!jsonData.isNull("profit")) {
				detailsData.setProfit(jsonData.getString("profit"));
			}

			if (!jsonData.isNull("profitPercent")) {
				detailsData.setProfitPercent(jsonData.getString("profitPercent"));
			}
			if (!jsonData.isNull("available")) {
				detailsData.setAvailable(jsonData.getString("available"));
			}
			if (!jsonData.isNull("cost")) {
				detailsData.setCost(jsonData.getString("cost"));
			}
			if (!jsonData.isNull("quantity")) {
				detailsData.setQuantity(jsonData.getString("quantity"));
			}

			if (!jsonData.isNull("innerCode")) {
				detailsData.setInnerCode(jsonData.getString("innerCode"));
			}
			if (!jsonData.isNull("detailedMarket")) {
				detailsData.setDetailedMarket(jsonData.getString("detailedMarket"));
			}
			if (!jsonData.isNull("lastPrice")) {
				detailsData.setLastPrice(jsonData.getString("lastPrice"));
			}
			if (!jsonData.isNull("marketValue")) {
				detailsData.setMarketValue(jsonData.getString("marketValue"));
			}

			if (!jsonData.isNull("updownFlag")) {
				detailsData.setUpdownFlag(jsonData.getString("updownFlag"));
			}
			if (!jsonData.isNull("position")) {
				detailsData.setPosition(jsonData.getString("position"));
			}

			// The details list is attached only after all executions parse. One bad entry leaves
			// the whole list unset, while the scalar fields above are kept.
			if (!jsonData.isNull("execution")) {
				JSONArray array = jsonData.getJSONArray("execution");
				List<ForeignRecordDetailsData> list = new ArrayList<>();
				for (int i = 0; i < array.length(); i++) {
					ForeignRecordDetailsData recordDetailsData = new ForeignRecordDetailsData();
					JSONObject object = array.getJSONObject(i);
					if (!object.isNull("execTime")) {
						recordDetailsData.setExecTime(object.getString("execTime"));
					}
					if (!object.isNull("bsName")) {
						recordDetailsData.setBsName(object.getString("bsName"));
					}
					if (!object.isNull("price")) {
						recordDetailsData.setPrice(object.getString("price"));
					}
					if (!object.isNull("quantity")) {
						recordDetailsData.setQuantity(object.getString("quantity"));
					}
					// These four use getInt and getDouble rather than getString. A numeric string
					// such as "12" is accepted and a double 12.7 becomes 12 for the int fields.
					// Any non-numeric text throws and abandons the whole execution loop.
					if (!object.isNull("prePosition")) {
						recordDetailsData.setPrePosition(object.getInt("prePosition"));
					}
					if (!object.isNull("currPosition")) {
						recordDetailsData.setCurrPosition(object.getInt("currPosition"));
					}
					if (!object.isNull("preCost")) {
						recordDetailsData.setPreCost(object.getDouble("preCost"));
					}
					if (!object.isNull("currCost")) {
						recordDetailsData.setCurrCost(object.getDouble("currCost"));
					}
					if (!object.isNull("market")) {
						recordDetailsData.setMarket(object.getString("market"));
					}
					if (!object.isNull("orderNo")) {
						recordDetailsData.setOrderNo(object.getString("orderNo"));
					}
					if (!object.isNull("percent")) {
						recordDetailsData.setPercent(object.getString("percent"));
					}
					if (!object.isNull("titleCash")) {
						recordDetailsData.setTitleCash(object.getString("titleCash"));
					}
					if (!object.isNull("titlePosition")) {
						recordDetailsData.setTitlePosition(object.getString("titlePosition"));
					}
					if (!object.isNull("titleCost")) {
						recordDetailsData.setTitleCost(object.getString("titleCost"));
					}
					if (!object.isNull("titleExe")) {
						recordDetailsData.setTitleExe(object.getString("titleExe"));
					}
					if (!object.isNull("color")) {
						recordDetailsData.setColor(object.getString("color"));
					}
					if (!object.isNull("valueExe")) {
						recordDetailsData.setValueExe(object.getString("valueExe"));
					}

					list.add(recordDetailsData);
				}
				detailsData.setDetailsList(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return detailsData;
	}
}
