/*
 * Turns JSON response strings from the trading side into entity objects, either through Gson name
 * matching or through hand-written org.json readers that rename keys and assemble the ten-level
 * quote book. Every parser returns null both for input that CommonUtils.isEmpty rejects and for
 * any exception, which it prints first. As a result, a single missing required key throws away the
 * whole result. The hand-written readers guard optional keys with isNull and read required ones
 * with getString, and which keys are required differs from method to method. Two label helpers
 * turn a step count into a fixed display string.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.talrevel.stock.data.entity.FirstBuyStockData;
import com.talrevel.stock.data.entity.MatchData;
import com.talrevel.stock.data.entity.TradeCourseData;
import com.talrevel.stock.data.entity.TradeData;
import com.talrevel.stock.data.entity.TradePositionData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockDataResolver {

	/**
	 * Fields are matched to JSON keys by DetailFiveData's own declarations, and this method does
	 * no explicit key mapping.
	 */
	public static DetailFiveData parseDetailFive(String resultStr){
		if (CommonUtils.isEmpty(resultStr)) {
			return null;
		}
		try {
			Gson gson = new Gson();
			return gson.fromJson(resultStr, DetailFiveData.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Every key in this reader is optional because each read sits behind isNull, which is true for
	 * an absent key as well as for an explicit JSON null. For an absent key the setter is simply
	 * not called, so that field keeps whatever DetailFiveData starts with.
	 */
	public static DetailFiveData parseDetailFiveJson(String resultStr){
		if (CommonUtils.isEmpty(resultStr)) {
			return null;
		}
		DetailFiveData data = new DetailFiveData();
		try {
			JSONObject object = new JSONObject(resultStr);
			if (!object.isNull("wb")) {
				data.setWb(object.getString("wb"));
			}
			if (!object.isNull("wc")) {
				data.setWc(object.getString("wc"));
			}
			if (!object.isNull("innervol")) {
				data.setInnerVol(object.getString("innervol"));
			}
			if (!object.isNull("outervol")) {
				data.setOuterVol(object.getString("outervol"));
			}
			if (!object.isNull("hqvisible")) {
				// getInt throws when hqvisible cannot be read as an int, and that makes the whole
				// method return null.
				data.setHqvisible(object.getInt("hqvisible"));
			}
			if (!object.isNull("litotalvolumetrade")) {
				data.setLitotalvolumetrade(object.getString("litotalvolumetrade"));
			}

			if (!object.isNull("time")) {
				data.setTime(object.getString("time"));
			}

			// The variable numbering runs opposite to the ask keys: ask1 goes into a5 and ask5
			// into a1, while the bids keep their numbers.
			List<TradePositionData> list = new ArrayList<>();

			TradePositionData a5 = new TradePositionData();
			if (!object.isNull("ask1p")) {
				a5.setPrice(object.getString("ask1p"));
			}
			if (!object.isNull("ask1v")) {
				a5.setVol(object.getString("ask1v"));
			}

			TradePositionData a4 = new TradePositionData();
			if (!object.isNull("ask2p")) {
				a4.setPrice(object.getString("ask2p"));
			}
			if (!object.isNull("ask2v")) {
				a4.setVol(object.getString("ask2v"));
			}

			TradePositionData a3 = new TradePositionData();
			if (!object.isNull("ask3p")) {
				a3.setPrice(object.getString("ask3p"));
			}
			if (!object.isNull("ask3v")) {
				a3.setVol(object.getString("ask3v"));
			}

			TradePositionData a2 = new TradePositionData();
			if (!object.isNull("ask4p")) {
				a2.setPrice(object.getString("ask4p"));
			}
			if (!object.isNull("ask4v")) {
				a2.setVol(object.getString("ask4v"));
			}

			TradePositionData a1 = new TradePositionData();
			if (!object.isNull("ask5p")) {
				a1.setPrice(object.getString("ask5p"));
			}
			if (!object.isNull("ask5v")) {
				a1.setVol(object.getString("ask5v"));
			}

			TradePositionData b1 = new TradePositionData();
			if (!object.isNull("bid1p")) {
				b1.setPrice(object.getString("bid1p"));
			}
			if (!object.isNull("bid1v")) {
				b1.setVol(object.getString("bid1v"));
			}

			TradePositionData b2 = new TradePositionData();
			if (!object.isNull("bid2p")) {
				b2.setPrice(object.getString("bid2p"));
			}
			if (!object.isNull("bid2v")) {
				b2.setVol(object.getString("bid2v"));
			}

			TradePositionData b3 = new TradePositionData();
			if (!object.isNull("bid3p")) {
				b3.setPrice(object.getString("bid3p"));
			}
			if (!object.isNull("bid3v")) {
				b3.setVol(object.getString("bid3v"));
			}

			TradePositionData b4 = new TradePositionData();
			if (!object.isNull("bid4p")) {
				b4.setPrice(object.getString("bid4p"));
			}
			if (!object.isNull("bid4v")) {
				b4.setVol(object.getString("bid4v"));
			}

			TradePositionData b5 = new TradePositionData();
			if (!object.isNull("bid5p")) {
				b5.setPrice(object.getString("bid5p"));
			}
			if (!object.isNull("bid5v")) {
				b5.setVol(object.getString("bid5v"));
			}

			// Adding a1 to a5 and then b1 to b5 fixes the order as ask5, ask4, ask3, ask2, ask1,
			// bid1 through bid5. For example, index 0 holds ask5p/ask5v, index 4 holds ask1p/ask1v
			// and index 5 holds bid1p/bid1v. The list always has ten entries; a level whose keys
			// are absent is still added, just without its price or volume set.
			list.add(a1);
			list.add(a2);
			list.add(a3);
			list.add(a4);
			list.add(a5);
			list.add(b1);
			list.add(b2);
			list.add(b3);
			list.add(b4);
			list.add(b5);

			data.setFiveList(list);

			// detailsList is set even when there is no transaction key, so callers receive an
			// empty list in that case.
			List<TradePositionData> detailsList = new ArrayList<>();

			if (!object.isNull("transaction")) {
				// getJSONArray throws if transaction is not an array, and getJSONObject throws for
				// any element that is not an object; either way the whole snapshot comes back as
				// null.
				JSONArray array = object.getJSONArray("transaction");

				for(int i =0;i < array.length(); i++) {
					TradePositionData detail = new TradePositionData();
					JSONObject detailObject = array.getJSONObject(i);

					if (!detailObject.isNull("time")) {
						detail.setTime(detailObject.getString("time"));
					}

					if (!detailObject.isNull("price")) {
						detail.setPrice(detailObject.getString("price"));
					}
					if (!detailObject.isNull("vol")) {
						detail.setVol(detailObject.getString("vol"));
					}
					if (!detailObject.isNull("bs")) {
						detail.setBs(detailObject.getString("bs"));
					}

					if (!detailObject.isNull("time2")) {
						detail.setTime2(detailObject.getString("time2"));
					}

					// The dayvol key is stored through setDayvolume, while bs and time2 keep their
					// own names.
					if (!detailObject.isNull("dayvol")) {
						detail.setDayvolume(detailObject.getString("dayvol"));
					}

					detailsList.add(detail);
				}

			}

			data.setDetailsList(detailsList);
			return data;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Only the counts 1, 5 and 10 have a label; any other count, such as 3 or 0, falls through to
	 * the empty string.
	 */
	public static String getBuyStepLabel(int buyStep){
		switch (buyStep) {
			case 1:
				return "买盘";
			case 5:
				return "买盘五档";
			case 10:
				return "买盘十档";
			default:
				break;
		}
		return "";
	}

	/**
	 * Sell-side twin of getBuyStepLabel, with the same accepted counts and the same fallback for
	 * any other value.
	 */
	public static String getSellStepLabel(int sellStep){
		switch (sellStep) {
			case 1:
				return "卖盘";
			case 5:
				return "卖盘五档";
			case 10:
				return "卖盘十档";
			default:
				break;
		}
		return "";
	}

	/**
	 * Gson matches TradeData fields by name, whereas parseTradeDataJson reads the same type from
	 * explicit and partly renamed keys.
	 */
	public static TradeData parseTradeData(String resultStr) {
		if (CommonUtils.isEmpty(resultStr)) {
			return null;
		}
		try {
			Gson gson = new Gson();
			return gson.fromJson(resultStr, TradeData.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * realtext001 to realtext005, virtualext001, virtuallogo and trade are read with getString, so
	 * if any of them is missing the method returns null. reallogo, target and the grant and
	 * statement keys are skipped when absent or null.
	 */
	public static FirstBuyStockData parseFirstBuyStock(String resultStr) {
		if (CommonUtils.isEmpty(resultStr)) {
			return null;
		}
		FirstBuyStockData data = new FirstBuyStockData();

		try {
			JSONObject object = new JSONObject(resultStr);

			if (!object.isNull("reallogo")) {
				data.setReallogo(object.getString("reallogo"));
			}
			data.setRealtext001(object.getString("realtext001"));
			data.setRealtext002(object.getString("realtext002"));
			data.setRealtext003(object.getString("realtext003"));
			data.setRealtext004(object.getString("realtext004"));
			data.setRealtext005(object.getString("realtext005"));
			data.setVirtualext001(object.getString("virtualext001"));
			data.setVirtuallogo(object.getString("virtuallogo"));
			data.setTrade(object.getString("trade"));
			// The target key feeds setType.
			if (!object.isNull("target")) {
				data.setType(object.getString("target"));
			}
			if (!object.isNull("isViewGrantTrade")) {
				data.setIsViewGrantTrade(object.getString("isViewGrantTrade"));
			}
			if (!object.isNull("grantcontent")) {
				data.setGrantcontent(object.getString("grantcontent"));
			}
			if (!object.isNull("granticon")) {
				data.setGranticon(object.getString("granticon"));
			}
			if (!object.isNull("granttitle")) {
				data.setGranttitle(object.getString("granttitle"));
			}
			if (!object.isNull("granttrade")) {
				data.setGranttrade(object.getString("granttrade"));
			}
			if (!object.isNull("statement")) {
				data.setStatement(object.getString("statement"));
			}

			return data;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * A missing data array, or any match lacking one of its five keys, throws and yields null. An
	 * empty array yields an empty, non-null list, and matches keep their array order.
	 */
	public static List<MatchData> parseMatchList(String resultStr) {
		if (CommonUtils.isEmpty(resultStr)) {
			return null;
		}
		List<MatchData> list = new ArrayList<>();
		try {
			JSONObject object = new JSONObject(resultStr);

			JSONArray array = object.getJSONArray("data");

			for(int i=0;i<array.length();i++) {
				MatchData matchData = new MatchData();
				JSONObject matchObject = array.getJSONObject(i);
				matchData.setAssets(matchObject.getString("assets"));
				matchData.setBeginDate(matchObject.getString("beginDate"));
				matchData.setEndDate(matchObject.getString("endDate"));
				matchData.setContestID(matchObject.getString("contestID"));
				matchData.setMatchName(matchObject.getString("name"));
				list.add(matchData);
			}

			return list;

		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Keys come in three tiers. isNull-guarded keys are skipped when absent. optString and optInt
	 * keys fall back to an empty string or 0. Plain getString keys are required, so a response
	 * without, say, accountID or stockName returns null.
	 */
	public static TradeData parseTradeDataJson(String resultStr){
		if (CommonUtils.isEmpty(resultStr)) {
			return null;
		}
		TradeData data = new TradeData();

		try {
			JSONObject object = new JSONObject(resultStr);
			if (!object.isNull("isKeChuang")) {
				data.setIsKeChuang(object.getString("isKeChuang"));
			}

			if (!object.isNull("buyLimit")) {
				data.setBuyLimit(object.getString("buyLimit"));
			}

			if (!object.isNull("sellLimit")) {
				data.setSellLimit(object.getString("sellLimit"));
			}
			// Several keys are stored under other names: innercode as the inner code, rasingLimit
			// as the up limit, nowv as the price, market as the stock market and contestID as the
			// contest.
			data.setAccountID(object.getString("accountID"));
			data.setInnerCode(object.getString("innercode"));
			data.setLastAssets(object.getString("lastAssets"));
			data.setLimitDown(object.getString("limitDown"));
			data.setLimitUp(object.getString("rasingLimit"));
			data.setMaxBuy(object.getString("maxBuy"));
			data.setMaxSell(object.getString("maxSell"));
			data.setPrice(object.getString("nowv"));
			data.setStockMarket(object.getString("market"));
			data.setContest(object.getString("contestID"));
			data.setContestName(object.getString("contestName"));
			data.setStockCode(object.getString("stockCode"));
			data.setStockName(object.getString("stockName"));
			data.setAvaliableAsset(object.getString("avaliableAsset"));
			data.setIsLikeVisible(object.optString("isLikeVisible"));
			data.setIsPlan(object.optString("isPlan"));
			data.setMessage(object.optString("message"));
			data.setIsSHGT(object.optInt("isSHGT"));
			// openState, rasingLimitMaxBuy, realtrademarket and url go to setOpenSate,
			// setUpLimitVol, setRealMarket and setNoteIntroduceUrl respectively.
			if (!object.isNull("openState")) {
				data.setOpenSate(object.getString("openState"));
			}
			if (!object.isNull("rasingLimitMaxBuy")) {
				data.setUpLimitVol(object.getString("rasingLimitMaxBuy"));
			}
			if (!object.isNull("realtrademarket")) {
				data.setRealMarket(object.getString("realtrademarket"));
			}
			if (!object.isNull("url")) {
				data.setNoteIntroduceUrl(object.getString("url"));
			}
			List<TradeCourseData> list = new ArrayList<>();
			// optJSONArray returns null when courseData is absent or not an array, and then
			// setCourseData is never called; an empty array sets an empty list.
			JSONArray jsonArray = object.optJSONArray("courseData");
			if (jsonArray != null) {
				JSONObject courseObject;
				for (int i = 0; i < jsonArray.length(); i++) {
					courseObject = jsonArray.optJSONObject(i);
					TradeCourseData course = new TradeCourseData();
					course.setCourseID(courseObject.optString("courseID"));
					course.setCourseName(courseObject.optString("courseName"));
					course.setType(courseObject.optString("type"));
					list.add(course);
				}
				data.setCourseData(list);
			}
			// Here the levels sit inside a nested positions object and every price and volume key
			// is required. One missing key, such as bid5v, throws and the whole TradeData becomes
			// null. The list is set only when positions is present.
			if (!object.isNull("positions")) {
				List<TradePositionData> positionList = new ArrayList<>();
				JSONObject positionsObject = object.getJSONObject("positions");

				TradePositionData a5 = new TradePositionData();
				a5.setPrice(positionsObject.getString("ask1p"));
				a5.setVol(positionsObject.getString("ask1v"));

				TradePositionData a4 = new TradePositionData();
				a4.setPrice(positionsObject.getString("ask2p"));
				a4.setVol(positionsObject.getString("ask2v"));

				TradePositionData a3 = new TradePositionData();
				a3.setPrice(positionsObject.getString("ask3p"));
				a3.setVol(positionsObject.getString("ask3v"));

				TradePositionData a2 = new TradePositionData();
				a2.setPrice(positionsObject.getString("ask4p"));
				a2.setVol(positionsObject.getString("ask4v"));

				TradePositionData a1 = new TradePositionData();
				a1.setPrice(positionsObject.getString("ask5p"));
				a1.setVol(positionsObject.getString("ask5v"));

				TradePositionData b1 = new TradePositionData();
				b1.setPrice(positionsObject.getString("bid1p"));
				b1.setVol(positionsObject.getString("bid1v"));

				TradePositionData b2 = new TradePositionData();
				b2.setPrice(positionsObject.getString("bid2p"));
				b2.setVol(positionsObject.getString("bid2v"));

				TradePositionData b3 = new TradePositionData();
				b3.setPrice(positionsObject.getString("bid3p"));
				b3.setVol(positionsObject.getString("bid3v"));

				TradePositionData b4 = new TradePositionData();
				b4.setPrice(positionsObject.getString("bid4p"));
				b4.setVol(positionsObject.getString("bid4v"));

				TradePositionData b5 = new TradePositionData();
				b5.setPrice(positionsObject.getString("bid5p"));
				b5.setVol(positionsObject.getString("bid5v"));

				// This uses the same order as parseDetailFiveJson: index 0 is ask5, index 4 is
				// ask1, index 5 is bid1 and index 9 is bid5.
				positionList.add(a1);
				positionList.add(a2);
				positionList.add(a3);
				positionList.add(a4);
				positionList.add(a5);
				positionList.add(b1);
				positionList.add(b2);
				positionList.add(b3);
				positionList.add(b4);
				positionList.add(b5);

				data.setPositionList(positionList);

			}

			return data;

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
