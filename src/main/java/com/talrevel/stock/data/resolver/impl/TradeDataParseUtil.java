/*
 * Turns JSON response strings into trade-related entity objects: a trade form with an optional
 * ten-row quote ladder, a quote detail with the same ladder plus a transaction list, a list of
 * contests, a first-buy prompt and an entrust result. Every parser returns null for input that
 * CommonUtils.isNull rejects. Each parser also returns null, after printing the stack trace, when
 * any exception escapes parsing, so a caller cannot tell bad JSON from a missing key. Keys read
 * with getString are required, while keys behind isNull checks or optString are optional. The
 * methods share no state and can be called in any order.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.talrevel.stock.data.entity.FirstBuyStockData;
import com.talrevel.stock.data.entity.MatchData;
import com.talrevel.stock.data.entity.TradeData;
import com.talrevel.stock.data.entity.TradePositionData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeDataParseUtil {
	/**
	 * 解析交易数据
	 */
	public static TradeData parseTrade(String resultStr){
		// Input that CommonUtils.isNull rejects short-circuits to null before any JSON work is
		// done.
		if(CommonUtils.isNull(resultStr)){
			return null;
		}
		
		// The object is created before parsing and replaced with null on failure, so a caller
		// never receives a half-filled TradeData.
		TradeData tradeData = new TradeData();
		
		try {

			// Each getString below throws when its key is absent, which lands in the catch and
			// nulls the whole result, so accountID through avaliableAsset are all required keys.
			JSONObject jsonObject= new JSONObject(resultStr);
			
			tradeData.setAccountID(jsonObject.getString("accountID"));
            tradeData.setInnerCode(jsonObject.getString("innercode"));
            tradeData.setLastAssets(jsonObject.getString("lastAssets"));
            tradeData.setLimitDown(jsonObject.getString("limitDown"));
            // Key and setter names differ here and nearby (rasingLimit to setLimitUp, nowv to
            // setPrice, market to setStockMarket, contestID to setContest), so renaming either
            // side must keep this mapping.
            tradeData.setLimitUp(jsonObject.getString("rasingLimit"));
            tradeData.setMaxBuy(jsonObject.getString("maxBuy"));
            tradeData.setMaxSell(jsonObject.getString("maxSell"));
            tradeData.setPrice(jsonObject.getString("nowv"));
            tradeData.setStockMarket(jsonObject.getString("market"));
            tradeData.setContest(jsonObject.getString("contestID"));
            tradeData.setContestName(jsonObject.getString("contestName"));
            tradeData.setStockCode(jsonObject.getString("stockCode"));
            tradeData.setStockName(jsonObject.getString("stockName"));
            tradeData.setAvaliableAsset(jsonObject.getString("avaliableAsset"));
            // optString yields an empty string instead of throwing when these three keys are
            // missing, so they never fail the parse.
            tradeData.setIsLikeVisible(jsonObject.optString("isLikeVisible"));
            tradeData.setIsPlan(jsonObject.optString("isPlan"));
            tradeData.setMessage(jsonObject.optString("message"));
            
            // isNull is true both for an absent key and for an explicit JSON null, so in either
            // case these four fields stay unset instead of failing the parse.
            if (!jsonObject.isNull("openState")) {
                tradeData.setOpenSate(jsonObject.getString("openState"));
            }
            if (!jsonObject.isNull("rasingLimitMaxBuy")) {
                tradeData.setUpLimitVol(jsonObject.getString("rasingLimitMaxBuy"));
            }
            if (!jsonObject.isNull("realtrademarket")) {
                tradeData.setRealMarket(jsonObject.getString("realtrademarket"));
            }
            if (!jsonObject.isNull("url")) {
                tradeData.setNoteIntroduceUrl(jsonObject.getString("url"));
            }
            
            // When positions is present, all twenty price and volume keys inside it are required,
            // and one missing key makes the whole TradeData null, not just the ladder.
            if(!jsonObject.isNull("positions")){
                List<TradePositionData>  positionList = new ArrayList<TradePositionData>();
                JSONObject result = jsonObject.getJSONObject("positions");
                
                // positions is a nested object with flat keys askNp/askNv and bidNp/bidNv for N
                // from 1 to 5, and each pair becomes one TradePositionData.
                TradePositionData askp1 = new TradePositionData();
                askp1.setPrice(result.getString("ask1p"));
                askp1.setVol(result.getString("ask1v"));
                
                TradePositionData askp2 = new TradePositionData();
                askp2.setPrice(result.getString("ask2p"));
                askp2.setVol(result.getString("ask2v"));
                
                TradePositionData askp3 = new TradePositionData();
                askp3.setPrice(result.getString("ask3p"));
                askp3.setVol(result.getString("ask3v"));
                
                TradePositionData askp4 = new TradePositionData();
                askp4.setPrice(result.getString("ask4p"));
                askp4.setVol(result.getString("ask4v"));
                
                TradePositionData askp5 = new TradePositionData();
                askp5.setPrice(result.getString("ask5p"));
                askp5.setVol(result.getString("ask5v"));
                

                TradePositionData bidp1 = new TradePositionData();
                bidp1.setPrice(result.getString("bid1p"));
                bidp1.setVol(result.getString("bid1v"));
                
                TradePositionData bidp2 = new TradePositionData();
                bidp2.setPrice(result.getString("bid2p"));
                bidp2.setVol(result.getString("bid2v"));

                TradePositionData bidp3 = new TradePositionData();
                bidp3.setPrice(result.getString("bid3p"));
                bidp3.setVol(result.getString("bid3v"));

                TradePositionData bidp4 = new TradePositionData();
                bidp4.setPrice(result.getString("bid4p"));
                bidp4.setVol(result.getString("bid4v"));

                TradePositionData bidp5 = new TradePositionData();
                bidp5.setPrice(result.getString("bid5p"));
                bidp5.setVol(result.getString("bid5v"));
                
                // The ladder is stored top to bottom: indices 0 to 4 hold ask levels 5 down to 1
                // and indices 5 to 9 hold bid levels 1 to 5, so get(4) is ask level 1 and get(5)
                // is bid level 1.
                positionList.add(askp5);
                positionList.add(askp4);
                positionList.add(askp3);
                positionList.add(askp2);
                positionList.add(askp1);
                positionList.add(bidp1);
                positionList.add(bidp2);
                positionList.add(bidp3);
                positionList.add(bidp4);
                positionList.add(bidp5);
                // Without a positions key this setter is never called, so the position list is
                // left unset.
                tradeData.setPositionList(positionList);
            }
            
            
		} catch (Exception e) {
			// The failure is only printed, and the caller receives null.
			e.printStackTrace();
			tradeData = null;
		}

		return tradeData;
	}
	
	
	/**
	 * 解析交易五档数据
	 */
	public static DetailFiveData parseDetailFive(String resultStr){
	    // Input that CommonUtils.isNull rejects returns null without parsing.
	    if(CommonUtils.isNull(resultStr)){
	        return null;
	    }
	    
	    // This object is replaced with null on any failure, so a caller gets either a complete
	    // result or nothing.
	    DetailFiveData detailData = new DetailFiveData();
	    
	    try {
	        // wb, wc, innervol, outervol and the transaction array are required, and a missing one
	        // nulls the whole result.
	        JSONObject result = new JSONObject(resultStr);
	        detailData.setWb(result.getString("wb"));
	        detailData.setWc(result.getString("wc"));
	        detailData.setInnerVol(result.getString("innervol"));
	        detailData.setOuterVol(result.getString("outervol"));
	        
	        List<TradePositionData>  fiveList = new ArrayList<TradePositionData>();
            
	        // Unlike parseTrade, each ladder price and volume here is optional: a missing or null
	        // key leaves that field unset, but the level object is still added, so a successful
	        // parse always yields ten entries.
	        TradePositionData askp1 = new TradePositionData();
            if (!result.isNull("ask1p")) {
                askp1.setPrice(result.getString("ask1p"));
            }
            if (!result.isNull("ask1v")) {
                askp1.setVol(result.getString("ask1v"));
            }
            
            TradePositionData askp2 =  new TradePositionData();
            if (!result.isNull("ask2p")) {
                askp2.setPrice(result.getString("ask2p"));
            }
            if (!result.isNull("ask2v")) {
                askp2.setVol(result.getString("ask2v"));
            }
            
            TradePositionData askp3 =  new TradePositionData();
            if (!result.isNull("ask3p")) {
                askp3.setPrice(result.getString("ask3p"));
            }
            if (!result.isNull("ask3v")) {
                askp3.setVol(result.getString("ask3v"));
            }
            
            TradePositionData askp4 =  new TradePositionData();
            if (!result.isNull("ask4p")) {
                askp4.setPrice(result.getString("ask4p"));
            }
            if (!result.isNull("ask4v")) {
                askp4.setVol(result.getString("ask4v"));
            }

            TradePositionData askp5 =  new TradePositionData();
            if (!result.isNull("ask5p")) {
                askp5.setPrice(result.getString("ask5p"));
            }
            if (!result.isNull("ask5v")) {
                askp5.setVol(result.getString("ask5v"));
            }

            
            TradePositionData bidp1 = new TradePositionData();
            if (!result.isNull("bid1p")) {
                bidp1.setPrice(result.getString("bid1p"));
            }
            if (!result.isNull("bid1v")) {
                bidp1.setVol(result.getString("bid1v"));
            }
            
            TradePositionData bidp2 = new TradePositionData();
            if (!result.isNull("bid2p")) {
                bidp2.setPrice(result.getString("bid2p"));
            }
            if (!result.isNull("bid2v")) {
                bidp2.setVol(result.getString("bid2v"));
            }
            
            TradePositionData bidp3 = new TradePositionData();
            if (!result.isNull("bid3p")) {
                bidp3.setPrice(result.getString("bid3p"));
            }
            if (!result.isNull("bid3v")) {
                bidp3.setVol(result.getString("bid3v"));
            }

            TradePositionData bidp4 = new TradePositionData();
            if (!result.isNull("bid4p")) {
                bidp4.setPrice(result.getString("bid4p"));
            }
            if (!result.isNull("bid4v")) {
                bidp4.setVol(result.getString("bid4v"));
            }

            TradePositionData bidp5 = new TradePositionData();
            if (!result.isNull("bid5p")) {
                bidp5.setPrice(result.getString("bid5p"));
            }
            if (!result.isNull("bid5v")) {
                bidp5.setVol(result.getString("bid5v"));
            }
            
            // The order matches parseTrade: fiveList.get(0) is ask level 5, get(4) is ask level 1,
            // get(5) is bid level 1 and get(9) is bid level 5.
            fiveList.add(askp5);
            fiveList.add(askp4);
            fiveList.add(askp3);
            fiveList.add(askp2);
            fiveList.add(askp1);
            fiveList.add(bidp1);
            fiveList.add(bidp2);
            fiveList.add(bidp3);
            fiveList.add(bidp4);
            fiveList.add(bidp5);
            detailData.setFiveList(fiveList);
            List<TradePositionData> pList = new ArrayList<TradePositionData>();
            // Each transaction entry must carry time, price and vol. An empty array gives an empty
            // list, while one malformed entry discards the whole DetailFiveData.
            JSONArray jsonArray =  result.getJSONArray("transaction");
            for (int i = 0; i < jsonArray.length(); i++) {
                TradePositionData positionData = new TradePositionData();
                JSONObject jsonObject=jsonArray.getJSONObject(i);
                // Transaction rows reuse TradePositionData and also fill time, which the ladder
                // rows above never set.
                positionData.setTime(jsonObject.getString("time"));
                positionData.setPrice(jsonObject.getString("price"));
                positionData.setVol(jsonObject.getString("vol"));
                pList.add(positionData);
            }
            detailData.setPositionList(pList);
	    } catch (Exception e){
	        e.printStackTrace();
	        detailData = null;
	    }
	    
	    return detailData;
	}

    // 模拟比赛
    public static List<MatchData> parseMatch(String resultStr) {
        // Input that CommonUtils.isNull rejects returns null rather than an empty list.
        if (CommonUtils.isNull(resultStr)) {
            return null;
        }

        List<MatchData> matchList = new ArrayList<MatchData>();
        try {

            JSONObject result = new JSONObject(resultStr);
            // An empty data array yields an empty list, which a caller can tell apart from the
            // null returned on failure.
            JSONArray array = result.getJSONArray("data");
            for (int i = 0; i < array.length(); i++) {
                MatchData data = new MatchData();
                JSONObject jsonObject = array.getJSONObject(i);

                data.setAssets(jsonObject.getString("assets"));
                data.setBeginDate(jsonObject.getString("beginDate"));
                data.setEndDate(jsonObject.getString("endDate"));
                data.setContestID(jsonObject.getString("contestID"));
                data.setMatchName(jsonObject.getString("name"));
                matchList.add(data);
            }

        } catch (Exception e) {
            // One entry missing any of its five keys throws and drops every match, not just that
            // entry.
            e.printStackTrace();
            matchList = null;
        }
        return matchList;
    }

    /**
     * The five realtext keys, virtualext001, virtuallogo and trade are required. reallogo and the
     * grant and statement keys are optional and stay unset when absent or null.
     */
    public static FirstBuyStockData parseFirstBuyStockData(String resultStr) {
        if (CommonUtils.isNull(resultStr)) {
            return null;
        }

        FirstBuyStockData firstBuyStockData = new FirstBuyStockData();

        try {

            JSONObject jsonObject = new JSONObject(resultStr);
            if (!jsonObject.isNull("reallogo")) {
                firstBuyStockData.setReallogo(jsonObject.getString("reallogo"));
            }
            firstBuyStockData.setRealtext001(jsonObject.getString("realtext001"));
            firstBuyStockData.setRealtext002(jsonObject.getString("realtext002"));
            firstBuyStockData.setRealtext003(jsonObject.getString("realtext003"));
            firstBuyStockData.setRealtext004(jsonObject.getString("realtext004"));
            firstBuyStockData.setRealtext005(jsonObject.getString("realtext005"));
            firstBuyStockData.setVirtualext001(jsonObject.getString("virtualext001"));
            firstBuyStockData.setVirtuallogo(jsonObject.getString("virtuallogo"));
            firstBuyStockData.setTrade(jsonObject.getString("trade"));
            // The JSON key target is stored through setType.
            if (!jsonObject.isNull("target")) {
                firstBuyStockData.setType(jsonObject.getString("target"));
            }
            if (!jsonObject.isNull("isViewGrantTrade")) {
                firstBuyStockData.setIsViewGrantTrade(jsonObject.getString("isViewGrantTrade"));
            }
            if (!jsonObject.isNull("grantcontent")) {
                firstBuyStockData.setGrantcontent(jsonObject.getString("grantcontent"));
            }
            if (!jsonObject.isNull("granticon")) {
                firstBuyStockData.setGranticon(jsonObject.getString("granticon"));
            }
            if (!jsonObject.isNull("granttitle")) {
                firstBuyStockData.setGranttitle(jsonObject.getString("granttitle"));
            }
            if (!jsonObject.isNull("granttrade")) {
                firstBuyStockData.setGranttrade(jsonObject.getString("granttrade"));
            }
            if (!jsonObject.isNull("statement")) {
                firstBuyStockData.setStatement(jsonObject.getString("statement"));
            }
            
        } catch (Exception e) {
            e.printStackTrace();
            firstBuyStockData = null;
        }
        return firstBuyStockData;
    }

    /**
     * Unlike the hand-written parsers above, Gson fills TradeData reflectively, so the JSON keys
     * it reads depend on TradeData's field names and any Gson annotations, not on the keys listed
     * in parseTrade.
     */
    public static TradeData parseEntrust(String resultStr) {
        if (!CommonUtils.isNull(resultStr)) {
            TradeData tradeData = null;
            try {

                Gson gson = new Gson();
                tradeData = gson.fromJson(resultStr, TradeData.class);
            } catch (Exception e) {
                e.printStackTrace();
                tradeData = null;
            }
            return tradeData;
        }
        // Input that CommonUtils.isNull rejects skips Gson entirely.
        return null;
    }
}
