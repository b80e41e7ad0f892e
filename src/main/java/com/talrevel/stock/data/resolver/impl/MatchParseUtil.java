/*
 * Converts contest JSON responses, parsed with org.json, into StockMatchData lists, a map of three
 * such lists, or a single MatchRankingData with its ads, own ranking, contest details and ranked
 * users. getMatch and getMatch2 unwrap the top-level object and pass each array to getList, which
 * reads capitalized keys; getList2 reads a different, lowercase-keyed entry shape. The methods are
 * static and share no state. Instead of throwing, they report bad input by returning null and
 * printing the stack trace.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.AdData;
import com.talrevel.stock.data.entity.MatchRankingData;
import com.talrevel.stock.data.entity.MatchUserData;
import com.talrevel.stock.data.entity.StockMatchData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatchParseUtil {
	/**
	 * Returns null when CommonUtils.isNull flags the string, when it is not a JSON object, when
	 * "datas" is missing or not an array, or when getList rejects any element.
	 */
	public static List<StockMatchData> getMatch(String resultStr) {
		List<StockMatchData> mData = null;
		if (CommonUtils.isNull(resultStr)) {
			return mData;
		}
		JSONObject jsonObject;
		mData = new ArrayList<StockMatchData>();
		try {
			jsonObject = new JSONObject(resultStr);
			JSONArray jsonArray = jsonObject.getJSONArray("datas");
			mData = getList(jsonArray);
		} catch (Exception e) {
			mData = null;
			e.printStackTrace();
		}
		return mData;
	}

	/**
	 * Keys "1", "2" and "3" hold the arrays under "datas001" to "datas003"; each key is filled
	 * independently, so {"datas001":[]} yields {"1":[], "2":null, "3":null}. Only unparseable
	 * top-level JSON makes the whole map null.
	 */
	public static Map<String, List<StockMatchData>> getMatch2(String resultStr) {
		Map<String, List<StockMatchData>> maps = null;
		if (CommonUtils.isNull(resultStr)) {
			return maps;
		}
		maps = new HashMap<String, List<StockMatchData>>();
		JSONObject jsonObject;
		JSONArray jsonArray;
		try {
			jsonObject = new JSONObject(resultStr);
			try {
				jsonArray = jsonObject.getJSONArray("datas001");
				List<StockMatchData> mData1 = getList(jsonArray);
				maps.put("1", mData1);
			} catch (Exception e) {
				maps.put("1", null);
			}

			try {
				jsonArray = jsonObject.getJSONArray("datas002");
				List<StockMatchData> mData2 = getList(jsonArray);
				maps.put("2", mData2);
			} catch (Exception e) {
				maps.put("2", null);
			}

			try {
				jsonArray = jsonObject.getJSONArray("datas003");
				List<StockMatchData> mData3 = getList(jsonArray);
				maps.put("3", mData3);
			} catch (Exception e) {
				maps.put("3", null);
			}
		} catch (Exception e) {
			maps = null;
			e.printStackTrace();
		}
		return maps;

	}

	/**
	 * Each entry must carry all eleven keys from Logo to TotalUserAccount or getString throws; the
	 * five after that are optional. One failing entry makes the whole result null rather than
	 * dropping just that entry.
	 */
	public static List<StockMatchData> getList(JSONArray jsonArray) {
		List<StockMatchData> matchDatas = null;
		if (jsonArray == null) {
			return matchDatas;
		}
		matchDatas = new ArrayList<StockMatchData>();
		JSONObject entity;
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				StockMatchData match = new StockMatchData();
				entity = jsonArray.getJSONObject(i);

				match.setAdPhotoUrl(entity.getString("Logo"));
				match.setBonus(entity.getString("Bonus"));
				match.setBonusTitle(entity.getString("BonusTitle"));
				match.setContent(entity.getString("Content"));
				match.setContestID(entity.getString("ContestID"));
				match.setId(entity.getString("ID"));
				match.setName(entity.getString("Name"));
				match.setPageUrl(entity.getString("PageUrl"));
				match.setState(entity.getString("State"));
				match.setTime(entity.getString("Time"));
				match.setTotalUserAccount(entity.getString("TotalUserAccount"));
				// isNull is true both for a missing key and for an explicit JSON null, so an
				// absent optional field leaves its setter uncalled.
				if (!entity.isNull("UserID")) {
					match.setUserId(entity.getString("UserID"));
				}
				if (!entity.isNull("AccountRanked")) {
					match.setAccountRanked(entity.getString("AccountRanked"));
				}
				if (!entity.isNull("AccountID")) {
					match.setAccountID(entity.getString("AccountID"));
				}
				if (!entity.isNull("CSEASourceAssets")) {
					match.setcSEASourceAssets(entity
							.getString("CSEASourceAssets"));
				}
				if (!entity.isNull("UserIDSign")) {
					match.setJoinSign(entity.getString("UserIDSign"));
				}
				matchDatas.add(match);
			}
		} catch (Exception e) {
			matchDatas = null;
			e.printStackTrace();
		}
		return matchDatas;
	}

	/**
	 * "IsJoin", "contestSE" and "datas" are required; "addatas", "MyRanked" and "StateText" are
	 * optional. Any failure, including a missing required key, discards the partly filled object
	 * and returns null.
	 */
	public static MatchRankingData getMatchRankings(String resultStr) {
		MatchRankingData mData = null;
		if (CommonUtils.isNull(resultStr)) {
			return mData;
		}
		JSONObject jsonObject;
		JSONArray jsonArray, adArray;
		mData = new MatchRankingData();
		try {
			jsonObject = new JSONObject(resultStr);
			mData.setIsJoin(jsonObject.getString("IsJoin"));

			// When "addatas" is absent setAdList is never called; when it is present, every ad
			// entry is added even if all five of its fields are missing.
			if (!jsonObject.isNull("addatas")) {
				adArray = jsonObject.getJSONArray("addatas");
				JSONObject adEntity;
				AdData ad = null;
				List<AdData> adList = new ArrayList<AdData>();
				for (int i = 0; i < adArray.length(); i++) {
					ad = new AdData();
					adEntity = adArray.getJSONObject(i);
					if (!adEntity.isNull("img")) {
						ad.setAdImgUrl(adEntity.getString("img"));
					}
					if (!adEntity.isNull("state")) {
						ad.setAdState(adEntity.getString("state"));
					}
					if (!adEntity.isNull("title")) {
						ad.setAdText(adEntity.getString("title"));
					}
					if (!adEntity.isNull("type")) {
						// The type arrives as text and is converted with Integer.parseInt; a
						// non-numeric value such as "a" throws NumberFormatException, which the
						// outer catch turns into a null result for the whole response.
						ad.setAdType(Integer
								.parseInt(adEntity.getString("type")));
					}
					if (!adEntity.isNull("url")) {
						ad.setAdPageUrl(adEntity.getString("url"));
					}
					adList.add(ad);
				}
				mData.setAdList(adList);
			}

			// Fields of the MyRanked object are copied one by one only when present, so a partial
			// object is accepted.
			if (!jsonObject.isNull("MyRanked")) {
				JSONObject mrEntity = jsonObject.getJSONObject("MyRanked");
				if (!mrEntity.isNull("Ranked")) {
					mData.setRanked(mrEntity.getString("Ranked"));
				}
				if (!mrEntity.isNull("Yield")) {
					mData.setYeild(mrEntity.getString("Yield"));
				}
				if (!mrEntity.isNull("UserLogo")) {
					mData.setUserLogo(mrEntity.getString("UserLogo"));
				}
				if (!mrEntity.isNull("UserName")) {
					mData.setUserName(mrEntity.getString("UserName"));
				}
				if (!mrEntity.isNull("AccountID")) {
					mData.setAccountID(mrEntity.getString("AccountID"));
				}
				if (!mrEntity.isNull("UserID")) {
					mData.setUserId(mrEntity.getString("UserID"));
				}
			}

			// Unlike the optional blocks above, contestSE and its thirteen string fields are
			// required; a missing one throws here.
			JSONObject sEntity = jsonObject.getJSONObject("contestSE");
			mData.setLogo(sEntity.getString("Logo"));
			mData.setBonus(sEntity.getString("Bonus"));
			mData.setBonusTitle(sEntity.getString("BonusTitle"));
			mData.setContent(sEntity.getString("Content"));
			mData.setContestId(sEntity.getString("ContestID"));
			mData.setMatchId(sEntity.getString("ID"));
			mData.setName(sEntity.getString("Name"));
			mData.setPageUrl(sEntity.getString("PageUrl"));
			mData.setState(sEntity.getString("State"));
			mData.setTime(sEntity.getString("Time"));
			mData.setTotalUserAccount(sEntity.getString("TotalUserAccount"));
			mData.setButtonText(sEntity.getString("ButtonText"));
			mData.setTimeText(sEntity.getString("TimeText"));
			if (!sEntity.isNull("StateText")) {
				mData.setStateText(sEntity.getString("StateText"));
			}
			MatchUserData muData = null;
			JSONObject mEntity;
			List<MatchUserData> mUserDatas = new ArrayList<MatchUserData>();
			// Every ranked-user entry needs all six keys; an absent "datas" array or key voids the
			// entire ranking result.
			jsonArray = jsonObject.getJSONArray("datas");

			for (int i = 0; i < jsonArray.length(); i++) {
				muData = new MatchUserData();
				mEntity = jsonArray.getJSONObject(i);

				muData.setAccountID(mEntity.getString("AccountID"));
				muData.setRanked(mEntity.getString("Ranked"));
				muData.setUserId(mEntity.getString("UserID"));

				muData.setUserLogo(mEntity.getString("UserLogo"));
				muData.setUserName(mEntity.getString("UserName"));
				muData.setYield(mEntity.getString("Yield"));

				mUserDatas.add(muData);
			}
			mData.setUserList(mUserDatas);

		} catch (Exception e) {
			mData = null;
			e.printStackTrace();
		}
		return mData;
	}

	/**
	 * Maps the lowercase-keyed entry shape: "content" fills bonus and "title" fills bonusTitle,
	 * while contest ID, content, page URL and the user fields are left unset. All seven keys are
	 * required, and one bad entry makes the list null.
	 */
	public static List<StockMatchData> getList2(JSONArray jsonArray) {
		List<StockMatchData> matchDatas = null;
		if (jsonArray == null) {
			return matchDatas;
		}
		matchDatas = new ArrayList<StockMatchData>();
		JSONObject entity;
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				StockMatchData match = new StockMatchData();
				entity = jsonArray.getJSONObject(i);

				match.setAdPhotoUrl(entity.getString("logo"));
				match.setBonus(entity.getString("content"));
				match.setBonusTitle(entity.getString("title"));

				match.setId(entity.getString("id"));
				match.setName(entity.getString("name"));
				match.setTime(entity.getString("time"));
				match.setState(entity.getString("state"));

				matchDatas.add(match);
			}
		} catch (Exception e) {
			matchDatas = null;
			e.printStackTrace();
		}
		return matchDatas;
	}

}
