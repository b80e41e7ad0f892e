/*
 * Parses position query responses into lists of PositionBasic, HistoryData and EntrustStock
 * records. parsePosition reads one response and fills a map under the keys basic, history and
 * entrust by passing the stockListData, historyData and delegateData arrays to the three list
 * parsers. Each array is handled in its own try, so one missing array makes only its own key null.
 * The three list parsers read every key with getString and no presence check, so one missing key
 * in any element turns that whole list into null. getTradeRecord instead parses a datas array
 * leniently, skipping absent or null keys.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.HistoryData;
import com.talrevel.stock.data.entity.PositionBasic;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *<p>Title:PositionDataParseUtil</p>
 *<p>Description:持仓数据解析  </p>
 */
public class PositionDataParseUtil {
	
	/**
	 * 解析获取持仓接口
	 * @param data
	 * @return
	 */
	public static Map<String, List<?>> parsePosition(String data){
		// Empty input returns null, and invalid JSON also returns null from the outer catch.
		// Callers must therefore tell a null map apart from a map holding null lists.
		if(CommonUtils.isNull(data)){
			return null;
		}
		
		Map<String, List<?>> map=new HashMap<String, List<?>>();
		
		try {
			JSONObject obj=new JSONObject(data);
			
			// getJSONArray throws when stockListData is absent, JSON null or not an array. The
			// catch then stores null under basic, so the other two keys are still attempted.
			try{
				map.put("basic", getBasicList(obj.getJSONArray("stockListData")));
			}catch (Exception e) {
				e.printStackTrace();
				map.put("basic", null);
			}
			
			try{
				map.put("history", getHistory(obj.getJSONArray("historyData")));
			}catch (Exception e) {
				e.printStackTrace();
				map.put("history", null);
			}
			
			try{
				map.put("entrust", getEntrustList(obj.getJSONArray("delegateData")));
			}catch (Exception e) {
				e.printStackTrace();
				map.put("entrust", null);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
		return map;
		
	}
	
/**
 * Returns null for a null array or for any failure; a partial list is never returned.
 */
public static List<PositionBasic> getBasicList(JSONArray array){
	if(array==null){
		return null;
	}
	
	List<PositionBasic> list=new ArrayList<PositionBasic>();
	
	try{
		// A single element missing any of these keys makes getString throw, and the catch discards
		// every row already parsed.
		for(int i=0;i<array.length();i++){
			
			JSONObject obj=array.getJSONObject(i);
			PositionBasic enty=new PositionBasic(); 
			
			
			enty.setAccountId(obj.getString("AccountID"));
			enty.setActionAmount(obj.getString("ActionAmount"));
			enty.setBuyTotal(obj.getString("TotalBuyAmount"));
			enty.setBuyTotalPrice(obj.getString("TotalBuy"));
			enty.setBuyUnitPrice(obj.getString("BuyUnitPrice"));
			enty.setContestId(obj.getString("ContestID"));
			enty.setCycleDays(obj.getString("CycleDays"));
			enty.setFirstTradingTime(obj.getString("FirstTradingTime"));
			enty.setFloatIncome(obj.getString("FloatIncome"));
			enty.setFloatYield(obj.getString("FloatYield"));
			enty.setInnerCode(obj.getString("InnerCode"));
			enty.setLastTradingTime(obj.getString("LastTradingTime"));
			enty.setListID(obj.getString("ListID"));
			enty.setMarketTotalPrice(obj.getString("MarketTotalPrice"));
			enty.setSellTotal(obj.getString("TotalSellAmount"));
			enty.setSellTotalPrice(obj.getString("TotalSell"));
			enty.setStockCode(obj.getString("StockCode"));
			enty.setStockName(obj.getString("StockName"));
			enty.setTodaySellAmount(obj.getString("TodaySellAmount"));
			enty.setTotalPrice(obj.getString("TotalPrice"));
			enty.setUnitMarketPrice(obj.getString("UnitMarketPrice"));
			enty.setUnitPrice(obj.getString("UnitPrice"));
			enty.setUserID(obj.getString("UserID"));
			
			// updownrate, the only lowercase key here, feeds setUpdown.
			enty.setUpdown(obj.getString("updownrate"));
			enty.setSellUnitPrice(obj.getString("SellUnitPrice"));
			enty.setPosition(obj.getString("Position"));
			// ActionAmount is read a second time here, so positionNum receives the same string as
			// actionAmount.
			enty.setPositionNum(obj.getString("ActionAmount"));
			list.add(enty);
		}
	}catch (Exception e) {
		e.printStackTrace();
		return null;
	}

	return list;
	
}

/**
 * The same all-or-nothing rule applies here: a null array, a non-object element or an element
 * missing any of these ten keys yields null.
 */
public static List<HistoryData> getHistory(JSONArray array){
	if(array==null){
		return null;
	}
	
	List<HistoryData> list=new ArrayList<HistoryData>();
	
	try{
		
		for(int i=0;i<array.length();i++){
			
			JSONObject obj=array.getJSONObject(i);
			
			HistoryData enty=new HistoryData();
			enty.setAddTime(obj.getString("AddTime"));
			enty.setAmountOfSettlement(obj.getString("AmountOfSettlement"));
			enty.setClearFlag(obj.getString("ClearFlag"));
			enty.setFee(obj.getString("Fee"));
			enty.setHistoryID(obj.getString("HistoryID"));
			enty.setListId(obj.getString("ListID"));
			enty.setTotalPrice(obj.getString("TotalPrice"));
			enty.setTransactionAmount(obj.getString("TransactionAmount"));
			enty.setTransactionUnitPrice(obj.getString("TransactionUnitPrice"));
			enty.setType(obj.getString("Type"));
			
			list.add(enty);
		}
		
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}


	return list;
	
}
	
/**
 * Each of the seven delegate keys is required in every element; one missing key makes the whole
 * list null.
 */
public static List<EntrustStock> getEntrustList(JSONArray array){
	if(array==null){
		return null;
	}
	
	List<EntrustStock> list=new ArrayList<EntrustStock>();
	
	try{
		
		for(int i=0;i<array.length();i++){
			
			EntrustStock enty=new EntrustStock();
			JSONObject obj=array.getJSONObject(i);
			
			enty.setDelegateAmount(obj.getString("DelegateAmount"));
			enty.setDelegateID(obj.getString("DelegateID"));
			enty.setDelegateTime(obj.getString("DelegateTime"));
			enty.setDelegateTotalPrice(obj.getString("DelegateTotalPrice"));
			enty.setDelegateType(obj.getString("DelegateType"));
			enty.setDelegateUnitPrice(obj.getString("DelegateUnitPrice"));
			enty.setExtensionTime(obj.getString("ExtensionTime"));
			
			list.add(enty);
		}
		
	} catch (Exception e) {
		e.printStackTrace();
		return null;
	}


return list;
	
}
	
	/**
     * 解析跨周买入持仓查询数据
     *
     * @param result
     * @return
     */
    public static List<HistoryData> getTradeRecord(String result) {
        // Only a null result is checked here. An empty string reaches the JSONObject constructor,
        // which throws, and the catch returns null.
        List<HistoryData> list = null;
        if (result == null) {
            return list;
        }
        list = new ArrayList<HistoryData>();
        try {
            JSONObject obj = new JSONObject(result);
            // A missing datas key throws and returns null, whereas missing keys inside an element
            // are simply skipped.
            JSONArray array = obj.getJSONArray("datas");
            for (int i = 0; i < array.length(); i++) {
                JSONObject jo = array.getJSONObject(i);
                HistoryData enty = new HistoryData();
                if (!jo.isNull("AddTime")) {
                    enty.setAddTime(jo.getString("AddTime"));
                }
                if (!jo.isNull("AmountOfSettlement")) {
                    enty.setAmountOfSettlement(jo.getString("AmountOfSettlement"));
                }
                if (!jo.isNull("ClearFlag")) {
                    enty.setClearFlag(jo.getString("ClearFlag"));
                }
                if (!jo.isNull("Fee")) {
                    enty.setFee(jo.getString("Fee"));
                }
                if (!jo.isNull("HistoryID")) {
                    enty.setHistoryID(jo.getString("HistoryID"));
                }
                if (!jo.isNull("ListID")) {
                    enty.setListId(jo.getString("ListID"));
                }
                if (!jo.isNull("TotalPrice")) {
                    enty.setTotalPrice(jo.getString("TotalPrice"));
                }
                if (!jo.isNull("TransactionAmount")) {
                    enty.setTransactionAmount(jo.getString("TransactionAmount"));
                }
                if (!jo.isNull("TransactionUnitPrice")) {
                    enty.setTransactionUnitPrice(jo.getString("TransactionUnitPrice"));
                }
                if (!jo.isNull("Type")) {
                    enty.setType(jo.getString("Type"));
                }
                if (!jo.isNull("DelegateAmount")) {
                    enty.setDelegateAmount(jo.getString("DelegateAmount"));
                }
                if (!jo.isNull("DelegateID")) {
                    enty.setDelegateID(jo.getString("DelegateID"));
                }
                if (!jo.isNull("DelegateUnitPrice")) {
                    enty.setDelegateUnitPrice(jo.getString("DelegateUnitPrice"));
                }
                if (!jo.isNull("StateName")) {
                    enty.setStateName(jo.getString("StateName"));
                }
                // AddTime, HistoryTime and DelegateTime all go through setAddTime in this order,
                // so the last one present wins. For example, an element with both AddTime and
                // DelegateTime ends with the DelegateTime value.
                if (!jo.isNull("HistoryTime")) {
                    enty.setAddTime(jo.getString("HistoryTime"));
                }
                if (!jo.isNull("DelegateTime")) {
                    enty.setAddTime(jo.getString("DelegateTime"));
                }
                if (!jo.isNull("InnerCode")) {
                    enty.setInnerCode(jo.getString("InnerCode"));
                }
                if (!jo.isNull("StockCode")) {
                    enty.setStockCode(jo.getString("StockCode"));
                }
                if (!jo.isNull("StockName")) {
                    enty.setStockName(jo.getString("StockName"));
                }
                // The Market key is stored through setStockMarket.
                if (!jo.isNull("Market")) {
                    enty.setStockMarket(jo.getString("Market"));
                }

                list.add(enty);
            }
        } catch (Exception e) {
            // Any failure, including a non-object element, discards every row parsed so far.
            e.printStackTrace();
            return null;
        }
        return list;
    }
}
