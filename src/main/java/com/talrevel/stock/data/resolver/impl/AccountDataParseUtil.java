/*
 * Turns JSON account responses into entity lists using org.json. parseAccount, parseHistort,
 * parseEntrust and parseSell take the raw response text and open the outer object. They hand each
 * nested array to the builders getAccountList, getPositionList, getEntrustList and getClearList,
 * which walk the array and copy fields into new AccountData, PositionStock, EntrustStock or
 * ClearStock objects. The builders keep no state and do not throw: on failure they print the stack
 * trace and return null, so callers must null-check each list. Required keys are read with
 * getString, which throws when a key is missing; optional keys are first tested with isNull.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.AccountData;
import com.talrevel.stock.data.entity.ClearStock;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountDataParseUtil{
    /**
     *
     * 方法名称：parseAccount
     * 功能描述：解析账户数据,具体可见AccountData类的存放数据
     * 参数 jsonStr, 可传入数据为null 返回一个Map对象保存这些数据，若存在
     * key: account: 为AccountData list对象 需要逐个访问
     * key: stock: 对应PositionStock list对象 需要逐个访问
     * key: delegate: 对应EntrustStock list对象 需要逐个访问
     * key: clear: ClearStock list 对象 需要逐个访问
     */
    public static Map<String,List<?>> parseAccount(String jsonStr,String userId){
        // Null comes back only for input that CommonUtils.isNull rejects; malformed JSON instead
        // yields a map, possibly empty, so callers must handle both cases.
        if (CommonUtils.isNull(jsonStr)) {//数据判空
            return null;
        }
        Map<String,List<?>> dataMap=new HashMap<String,List<?>>();
        try
        {
            JSONObject object = new JSONObject(jsonStr);
            // These four summary values must all be present: if any is missing, getString throws,
            // the outer catch runs and the method returns the map with no keys at all. They are
            // not stored on their own but are copied into every AccountData built below.
            String totalMarket=object.getString("totalMarketAssets");
            String totalAssets=object.getString("totalAssets");
            String position=object.getString("position");
            String clearTotal=object.getString("clearStockListTotal");
            //解析 AccountData
            List<AccountData> accountDatas=null;
            // Each section has its own try, so a bad or missing array fails only that key, which
            // is stored with a null value while the other sections still parse. The helpers also
            // return null on their own failures, so a key that is present may hold null in either
            // case.
            try{
                JSONArray accountDataArray=object.getJSONArray("accountData");
                accountDatas= AccountDataParseUtil.getAccountList(accountDataArray,totalMarket,totalAssets,position,clearTotal);
                dataMap.put("account", accountDatas);
            }catch(Exception e){
                e.printStackTrace();
                dataMap.put("account", null);
            }
            // 解析 ClearStock
            List<ClearStock> clearStocks=null;
            try
            {
                // Clear stocks take no contest name or user argument; all their fields come from
                // the entries themselves.
                JSONArray clearStockArray=object.getJSONArray("clearStockListData");
                clearStocks= AccountDataParseUtil.getClearList(clearStockArray);
                dataMap.put("clear",clearStocks);
            }catch(Exception e){
                e.printStackTrace();
                dataMap.put("clear",null);
            }
            // 解析 EntrustStock
            List<EntrustStock> delegateStocks=null;
            try
            {
                JSONArray delegateArray=object.getJSONArray("delegateData");
                // Delegate entries get an empty contest name here and take userId from the caller
                // rather than from the JSON.
                delegateStocks= AccountDataParseUtil.getEntrustList(delegateArray,"",userId);
                dataMap.put("delegate",delegateStocks);
            }catch(Exception e){
                e.printStackTrace();
                dataMap.put("delegate",null);
            }
            //解析 PositionStock
            List<PositionStock> stockDatas=null;
            try
            {
                JSONArray stockArray=object.getJSONArray("stockListData");
                // Positions parsed here also get an empty contest name; parseSell is the path that
                // fills it from ContestName.
                stockDatas=AccountDataParseUtil.getPositionList(stockArray,"");
                dataMap.put("stock",stockDatas);
            }catch(Exception e){

                e.printStackTrace();
                dataMap.put("stock",null);
            }
        }catch (Exception e){
            // Reached only when the text is not a JSON object or a summary field is missing; the
            // map is still returned, not null.
            e.printStackTrace();
        }

        return dataMap;
    }
    /**
     * 解析JSONArray 得到 AccountData的 list
     */
    public static List<AccountData> getAccountList(JSONArray accountDataArray,String totalMarket,String totalAssets,String position,String clearTotal) {
        // A null array yields null, and an empty array yields an empty list.
        if (accountDataArray == null)
            return null;
        List<AccountData> list = new ArrayList<AccountData>();
        try {
            // If any entry is not an object or lacks a required key, the whole list is discarded
            // and null is returned; no partial list is kept.
            for (int i = 0; i < accountDataArray.length(); i++) {
                AccountData accountData = new AccountData();
                JSONObject obj = accountDataArray.getJSONObject(i);
                accountData.setAccountId(obj.getString("AccountID"));
                accountData.setAddTime(obj.getString("AddTime"));
                accountData.setAvgHoldingDay(obj.getString("AvgHoldingDay"));
                accountData.setBackgroundUrl(obj.getString("BackgroundUrl"));
                accountData.setBeginDate(obj.getString("BeginDate"));
                accountData.setContestId(obj.getString("ContestID"));
                accountData.setContestName(obj.getString("ContestName"));
                accountData.setEndDate(obj.getString("EndDate"));
                accountData.setFirstTradeTime(obj.getString("FirstTradeTime"));
                accountData.setGender(obj.getString("Gender"));
                accountData.setInitialNetAssets(obj.getString("InitialNetAssets"));
                accountData.setLastAssets(obj.getString("LastAssets"));
                accountData.setLastVistTime(obj.getString("LastVistTime"));
                accountData.setLogoPhotoID(obj.getString("LogoPhotoID"));
                accountData.setLogoPhotoUrl(obj.getString("LogoPhotoUrl"));
                accountData.setMobile(obj.getString("Mobile"));
                accountData.setProfit(obj.getString("Profit"));
                accountData.setRanked(obj.getString("Ranked"));
                accountData.setSlogan(obj.getString("Slogan"));
                accountData.setState(obj.getString("State"));
                accountData.setStockNumber(obj.getString("StockNumber"));
                accountData.setTradeNumber(obj.getString("TradeNumber"));
                accountData.setType(obj.getString("Type"));
                accountData.setUserId(obj.getString("UserID"));
                accountData.setUserName(obj.getString("UserName"));
                accountData.setWinRate(obj.getString("WinRatio"));
                // The same top-level totals are written into every entry, so all accounts in one
                // response share them.
                accountData.setTotalMarketAssets(totalMarket);
                accountData.setAvaliableAsset(obj.getString("AvaliableAsset"));
                accountData.setTotalAssets(totalAssets);
                accountData.setMonthYield(obj.getString("MonthYield"));
                accountData.setMonthTradeNumber(obj.getString("MonthTradeNumber"));
                accountData.setLastTradeTime(obj.getString("LastTradeTime"));
                accountData.setPosition(position);
                accountData.setClearTotal(clearTotal);
                // Optional keys: when a key is absent or JSON null, its setter is not called and
                // the field keeps whatever value AccountData starts with.
                if (!obj.isNull("retracement")) {
                    accountData.setMaxBackValue(obj.getString("retracement"));
                }
                if (!obj.isNull("Yield")) {
                    accountData.setYieldView(obj.getString("Yield"));
                }
                if (!obj.isNull("TodayProfit")) {
                    accountData.setDayProfit(obj.getString("TodayProfit"));
                }
                if (!obj.isNull("equity")) {
                    accountData.setEquity(obj.getString("equity"));
                }
                if (!obj.isNull("yieldUrl")) {
                    accountData.setYieldUrl(obj.getString("yieldUrl"));
                }
                if (!obj.isNull("title")) {
                    accountData.setGroupTitle(obj.getString("title"));
                }
                if (!obj.isNull("shareUrl")) {
                    accountData.setShareUrl(obj.getString("shareUrl"));
                }
                list.add(accountData);

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * 解析JSONArray 得到 PositionStock的 list
     */
    public static List<PositionStock> getPositionList(JSONArray stockArray, String type) {
        // Same rules as getAccountList: a null array gives null, an empty array gives an empty
        // list, and any failing entry makes the whole result null.
        if (stockArray == null)
            return null;
        List<PositionStock> list = new ArrayList<PositionStock>();
        try {
            for (int i = 0; i < stockArray.length(); i++) {
                PositionStock stock = new PositionStock();
                JSONObject obj = stockArray.getJSONObject(i);
                stock.setAccountId(obj.getString("AccountID"));
                stock.setActionAmount(obj.getString("ActionAmount"));
                stock.setContestId(obj.getString("ContestID"));
                stock.setFirstTradingTime(obj.getString("FirstTradingTime"));
                if(!obj.isNull("FloatIncome")){
                    stock.setFloatIncome(obj.getString("FloatIncome"));
                }
                // Yield is read after FloatYield into the same field, so when both are present
                // Yield wins; for example FloatYield "0.05" and Yield "0.07" leave "0.07".
                if(!obj.isNull("FloatYield")){
                    stock.setFloatYield(obj.getString("FloatYield"));
                }
                if(!obj.isNull("Yield")){
                    stock.setFloatYield(obj.getString("Yield"));
                }
                stock.setInnerCode(obj.getString("InnerCode"));
                stock.setLastTradingTime(obj.getString("LastTradingTime"));
                stock.setListId(obj.getString("ListID"));
                // MarketTotalPrice is preferred; NowTotalPrice is used only when it is absent, and
                // if neither exists the field is left unset.
                if(!obj.isNull("MarketTotalPrice")){
                    stock.setMarketTotalPrice(obj.getString("MarketTotalPrice"));
                }else{
                    if (!obj.isNull("NowTotalPrice")) {
                        stock.setMarketTotalPrice(obj.getString("NowTotalPrice"));
                    }
                }

                stock.setStockCode(obj.getString("StockCode"));
                stock.setStockName(obj.getString("StockName"));
                if (!obj.isNull("Market")) {
                    stock.setStockMarket(obj.getString("Market"));
                }
                stock.setTotalPrice(obj.getString("TotalPrice"));
                if (!obj.isNull("TodaySellAmount")) {
                    stock.setTodaySellAmount(obj.getString("TodaySellAmount"));
                }
                // UintPrice takes priority over UnitPrice; either spelling fills the per-share
                // cost, and with neither the field stays unset.
                if(!obj.isNull("UintPrice")){
                    stock.setPerStockCost(obj.getString("UintPrice"));
                }else{
                    if(!obj.isNull("UnitPrice")){
                        stock.setPerStockCost(obj.getString("UnitPrice"));
                    }
                }
                stock.setUserId(obj.getString("UserID"));
                // The contest name comes from the caller's type argument, not from the entry.
                stock.setContestName(type);
                if(!obj.isNull("NowUnitPrice")) {
                    stock.setNewPrice(obj.getString("NowUnitPrice"));
                }
                // IsShow defaults to true when the key is absent or cannot be read as a boolean.
                stock.setShow(obj.optBoolean("IsShow", true));
                list.add(stock);

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }
    /**
     * 解析JSONArray 得到 EntrustStock的 list
     */
    public static List<EntrustStock> getEntrustList(JSONArray delegateArray, String type,String userId) {
        // A null array gives null and an empty array gives an empty list; any failing entry makes
        // the whole result null.
        if (delegateArray == null)
            return null;
        List<EntrustStock> list = new ArrayList<EntrustStock>();
        try {
            for (int i = 0; i < delegateArray.length(); i++) {
                EntrustStock delegate = new EntrustStock();
                JSONObject obj = delegateArray.getJSONObject(i);
                delegate.setAccountID(obj.getString("AccountID"));
                delegate.setDelegateAmount(obj.getString("DelegateAmount"));
                delegate.setDelegateID(obj.getString("DelegateID"));
                delegate.setDelegateState(obj.getString("DelegateState"));
                delegate
                        .setDelegateTotalPrice(obj.getString("DelegateTotalPrice"));
                delegate.setDelegateType(obj.getString("DelegateType"));
                delegate.setDelegateUnitPrice(obj.getString("DelegateUnitPrice"));
                // DelegateTimeView is preferred; otherwise DelegateTime is required, and if it is
                // also absent the whole list fails.
                if(!obj.isNull("DelegateTimeView")){
                    delegate.setDelegateTime(obj.getString("DelegateTimeView"));
                }else{
                    delegate.setDelegateTime(obj.getString("DelegateTime"));
                }

                if (!obj.isNull("ExchangeCode")) {
                    delegate.setExchangeCode(obj.getString("ExchangeCode"));
                }
                if (!obj.isNull("ExtensionTime")) {
                    delegate.setExtensionTime(obj.getString("ExtensionTime"));
                }
                delegate.setStockCode(obj.getString("StockCode"));
                delegate.setStockName(obj.getString("StockName"));
                delegate.setInnerCode(obj.getString("InnerCode"));
                if (!obj.isNull("Market")) {
                    delegate.setStockMarket(obj.getString("Market"));
                }
                delegate.setContestName(type);
                // Every entry gets the caller's userId and type, whatever the JSON holds.
                delegate.setUserId(userId);
                list.add(delegate);

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     *
     * 方法名称：parseHistort
     * 功能描述：解析历史持仓,具体可见ClearStock类的存放数据
     * 参数 jsonStr, 可传入数据为null 返回一个ClearStock list 对象 需要逐个访问
     */
    public static List<ClearStock> parseHistort(String jsonStr){
        // Only null is rejected up front; an empty or non-JSON string fails in the JSONObject
        // constructor and also returns null.
        if (jsonStr == null) {//数据判空
            return null;
        }
        List<ClearStock> list = new ArrayList<ClearStock>();
        try {
            JSONObject object = new JSONObject(jsonStr);
            JSONArray clearStockArray=object.getJSONArray("clearStockListData");
            // The freshly created list is replaced by the builder's result, which is null when the
            // array cannot be parsed.
            list = AccountDataParseUtil.getClearList(clearStockArray);

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return list;
    }
    /**
     * 解析JSONArray 得到 ClearStock的 list
     */
    public static List<ClearStock> getClearList(JSONArray clearstockArray) {
        // A null array gives null, and an empty array gives an empty list.
        if (clearstockArray == null)
            return null;
        List<ClearStock> list = new ArrayList<ClearStock>();
        try {
            for (int i = 0; i < clearstockArray.length(); i++) {
                ClearStock clearStock = new ClearStock();
                JSONObject obj = clearstockArray.getJSONObject(i);
                clearStock.setAccountID(obj.getString("AccountID"));
                clearStock.setActionAmount(obj.getString("ActionAmount"));
                clearStock.setBuyAmountOfSettlement(obj.getString("BuyAmountOfSettlement"));
                clearStock.setBuyTransactionAmount(obj.getString("BuyTransactionAmount"));
                clearStock.setClearHistoryID(obj.getString("ClearHistoryID"));
                clearStock.setFirstTradingTime(obj.getString("FirstTradingTime"));
                clearStock.setFlag(obj.getString("Flag"));
                clearStock.setIncome(obj.getString("Income"));
                clearStock.setInnerCode(obj.getString("InnerCode"));
                clearStock.setLastTradingTime(obj.getString("LastTradingTime"));
                clearStock.setListID(obj.getString("ListID"));
                clearStock.setSellAmountOfSettlement(obj.getString("SellAmountOfSettlement"));
                clearStock.setSellTransactionAmount(obj.getString("SellTransactionAmount"));
                clearStock.setStockCode(obj.getString("StockCode"));
                clearStock.setStockName(obj.getString("StockName"));
                if(!obj.isNull("Market")){
                    clearStock.setStockMarket(obj.getString("Market"));
                }
                clearStock.setTotalPrice(obj.getString("TotalPrice"));
                // Unlike the position builder, Yield is required here, so an entry without it
                // makes the whole result null.
                clearStock.setYield(obj.getString("Yield"));
                list.add(clearStock);

            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }


    /**
     *
     * 方法名称：parseEntrust
     * 功能描述：解析委托撤单  EntrustStock 的list Map
     * 参数 jsonStr, 可传入数据为null 返回一个Map对象保存这些数据，若存在
     * Map:key 所插入的index， value=list,List为EntrustStock 需要逐个访问
     */
    public static Map<Integer,List<EntrustStock>> parseEntrust (String jsonStr,String userId){
        // Returns null for input that CommonUtils.isNull rejects and for any failure while parsing
        // the outer structure.
        if (CommonUtils.isNull(jsonStr)) {//数据判空
            return null;
        }
        Map<Integer,List<EntrustStock>> map=new HashMap<Integer,List<EntrustStock>>();
        try
        {
            JSONObject object = new JSONObject(jsonStr);
            JSONArray dataJson=object.getJSONArray("data");
            List<EntrustStock> dataList=null;
            String pushType=null;
            // Each element of data is one group: its ContestName becomes the contest name of all
            // its entries, and the group's position in the array becomes the map key. For example,
            // a data array with two groups produces keys 0 and 1. A missing ContestName or Datas
            // in any group discards the whole map, while a group whose entries fail stores null
            // under its index.
            for (int i=0;i<dataJson.length();i++){
                JSONObject obj = dataJson.getJSONObject(i);
                pushType=obj.getString("ContestName");
                JSONArray dataListJson=obj.getJSONArray("Datas");
                dataList= AccountDataParseUtil.getEntrustList(dataListJson,pushType,userId);
                map.put(i,dataList);
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        return map;
    }
    /**
     *
     * 方法名称：parseSell
     * 功能描述：解析 PositionStock 的list Map
     * 参数 String jsonStr, 可传入数据为null 返回一个Map对象保存这些数据，若存在
     * Map:key 所插入的index， value=list,List为PositionStock 需要逐个访问
     */
    public static Map<Integer,List<PositionStock>> parseSell (String jsonStr){
        if (CommonUtils.isNull(jsonStr)) {//数据判空
            return null;
        }
        Map<Integer,List<PositionStock>> map=new HashMap<Integer,List<PositionStock>>();
        try
        {
            JSONObject object = new JSONObject(jsonStr);
            JSONArray dataJson=object.getJSONArray("data");
            List<PositionStock> dataList=null;
            String pushType=null;
            // Grouping works as in parseEntrust, with keys 0 to n-1 in array order. Positions
            // receive the group's ContestName through getPositionList. No userId is applied, so
            // each PositionStock keeps the UserID from its own entry.
            for (int i=0;i<dataJson.length();i++){
                JSONObject obj = dataJson.getJSONObject(i);
                pushType=obj.getString("ContestName");
                JSONArray dataListJson=obj.getJSONArray("Datas");
                dataList= AccountDataParseUtil.getPositionList(dataListJson,pushType);
                map.put(i,dataList);
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

        return map;
    }
}
