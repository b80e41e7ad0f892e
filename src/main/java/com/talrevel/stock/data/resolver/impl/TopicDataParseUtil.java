/*
 * Turns JSON text from forum responses into topic, reply, forum-block, topic-count and image-size
 * entities using org.json. The parse entry points build a JSONObject from a raw string, pull out
 * the relevant array or object and hand it to getTopicList or getTopicList2, which call
 * getTopicData or getTopicData2 for each element. getTopicData in turn hands nested arrays to
 * getContent, getReply, getUserIcons and getLikeList. Optional keys are mostly read only when
 * isNull reports them present, so absent fields keep the entity's defaults. Failures are caught
 * and printed locally, and yield null or a partial list depending on the method; two static
 * values, url and CollectActivity.totalNum, are written as side effects.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.CollectActivity;
import com.talrevel.stock.data.entity.BbsBlockData;
import com.talrevel.stock.data.entity.ImageSizeData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.StockTopicNumData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.TopicReplyData;
import com.talrevel.stock.data.entity.TopicStockData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题
 */
public class TopicDataParseUtil
{
	/**
	 * Written by parsePageTopic when a response carries embedUrl. Because it is static, the last
	 * value seen is shared by all callers, and a later response without that key leaves the
	 * previous URL in place.
	 */
	public static String	url;

	/**
	 * Maps one topic object onto a TopicData. Returns null for a null argument and also when any
	 * read throws, for example getInt on a non-numeric likeNum, page or position. Callers
	 * therefore get either a fully parsed topic or null, never a half-filled one.
	 */
	public static TopicData getTopicData(JSONObject json)
	{
		TopicData data = null;
		if (json == null)
		{
			return data;
		}
		data = new TopicData();
		try
		{
			if (!json.isNull("addTime"))
			{
				data.setAddTime(json.getString("addTime"));
			}
			if (!json.isNull("userIcons"))
			{
				data.setUserIcons(getUserIcons(json.getJSONArray("userIcons")));
			}
			if (!json.isNull("declaration"))
			{
				data.setDeclaration(json.getString("declaration"));
			}
			if (!json.isNull("likeList"))
			{
				data.setLikeList(getLikeList(json.getJSONArray("likeList")));
			}
			// A minute-based display value, when present, replaces the addTime set above. The
			// capitalised key wins over the lower-case one, and addTime survives only if neither
			// key exists.
			if (!json.isNull("MinuteNumView"))
			{
				data.setAddTime(json.getString("MinuteNumView"));
			}
			else if (!json.isNull("minuteNumView"))
			{
				data.setAddTime(json.getString("minuteNumView"));
			}
			if (!json.isNull("content"))
			{
				data.setContent(json.getString("content"));
			}
			if (!json.isNull("deleteSign"))
			{
				data.setDeleteSign(json.getString("deleteSign"));
			}
			if (!json.isNull("forumID"))
			{
				data.setForumID(json.getString("forumID"));
			}
			if (!json.isNull("id"))
			{
				data.setTopId(json.getString("id"));
			}
			if (!json.isNull("mainID"))
			{
				data.setMainID(json.getString("mainID"));
			}
			if (!json.isNull("parentID"))
			{
				data.setParentID(json.getString("parentID"));
			}
			if (!json.isNull("parrentType"))
			{
				data.setParentType(json.getString("parrentType"));
			}
			if (!json.isNull("replyNum"))
			{
				data.setReplyNum(json.getString("replyNum"));
			}
			if (!json.isNull("replyTime"))
			{
				data.setReplyTime(json.getString("replyTime"));
			}
			if (!json.isNull("sign"))
			{
				data.setSign(json.getString("sign"));
			}
			if (!json.isNull("mainReplyNum"))
			{
				data.setMainReplyNum(json.getString("mainReplyNum"));
			}
			if (!json.isNull("sourceContent"))
			{
				data.setSourceContent(json.getString("sourceContent"));
			}
			if (!json.isNull("sourceID"))
			{
				data.setSourceID(json.getString("sourceID"));
			}
			if (!json.isNull("sourceTitle"))
			{
				data.setSourceTitle(json.getString("sourceTitle"));
			}
			// Same precedence rule as for addTime: SourceMinuteNumView wins, and sourceAddTime is
			// used only when it is absent.
			if (!json.isNull("SourceMinuteNumView"))
			{
				data.setSourceAddTime(json.getString("SourceMinuteNumView"));
			}
			else
			{
				if (!json.isNull("sourceAddTime"))
				{
					data.setSourceAddTime(json.getString("sourceAddTime"));
				}
			}

			if (!json.isNull("sourceUserName"))
			{
				data.setSourceUserName(json.getString("sourceUserName"));
			}
			if (!json.isNull("sourceSign"))
			{
				data.setSourceSign(json.getString("sourceSign"));
			}
			if (!json.isNull("title"))
			{
				data.setTitle(json.getString("title"));
			}
			if (!json.isNull("userID"))
			{
				data.setUserID(json.getString("userID"));
			}
			if (!json.isNull("userName"))
			{
				data.setUserName(json.getString("userName"));
			}

			if (!json.isNull("headimage"))
			{
				data.setHeadImg(json.getString("headimage"));
			}
			if (!json.isNull("followersMessageType"))
			{
				data.setFollowerType(json.getString("followersMessageType"));
			}
			if (!json.isNull("userLogoUrl"))
			{
				data.setUserLogoUrl(json.getString("userLogoUrl"));
			}
			if (!json.isNull("levelSign"))
			{
				data.setLevelSign(json.getString("levelSign"));
			}

			// Both keys feed the same field and like is read second, so when both are present the
			// value of like is kept.
			if (!json.isNull("likeSign"))
			{
				data.setTopDownValue(json.getString("likeSign"));
			}
			if (!json.isNull("like"))
			{
				data.setTopDownValue(json.getString("like"));
			}
			// likeNum is read as an int while downNum stays a string; a non-numeric likeNum throws
			// and turns the whole topic into null.
			if (!json.isNull("likeNum"))
			{
				data.setTopNum(json.getInt("likeNum"));
			}
			if (!json.isNull("downNum"))
			{
				data.setDownNum(json.getString("downNum"));
			}

			// The flag passed to getContent decides whether it writes an image count back into
			// this TopicData. Flag 1 (title and source formats) leaves the count untouched, and
			// flag 0 (content and image formats) sets it. Because imageFormat is parsed after
			// contentFormat, its count replaces the one from contentFormat when both arrays exist.
			if (!json.isNull("titleFormat"))
			{
				data.setTitleList(getContent(json.getJSONArray("titleFormat"), data, 1));
			}
			if (!json.isNull("contentFormat"))
			{
				data.setContentList(getContent(json.getJSONArray("contentFormat"), data, 0));
			}

			if (!json.isNull("sourceContentFormat"))
			{
				data.setsContentList(getContent(json.getJSONArray("sourceContentFormat"), data, 1));
			}
			if (!json.isNull("imageFormat"))
			{
				data.setImageList(getContent(json.getJSONArray("imageFormat"), data, 0));
			}
			// The page and position set here for each item are replaced by page-level values when
			// the topic comes through the longer getTopicList overload.
			if (!json.isNull("page"))
			{
				data.setCurPage(json.getInt("page"));
			}
			if (!json.isNull("position"))
			{
				data.setPosition(json.getInt("position"));
			}
			if (!json.isNull("lastReplyTime"))
			{
				data.setLastReplyTime(json.getString("lastReplyTime"));
			}

			if (!json.isNull("niuren"))
			{
				data.setNiuren(json.getString("niuren"));
			}
			// getReply always returns a list object, empty or partial on failure, so replyList is
			// non-null whenever noteList is present.
			if (!json.isNull("noteList"))
			{
				data.setReplyList(getReply(json.getJSONArray("noteList")));
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			data = null;
		}

		return data;
	}

	/**
	 * Builds one TopicContentData per element of a formatted-text array, copying text, paragraph,
	 * image source, type, size and any linkify tokens. Returns null for a null array, and also
	 * when an element fails outside the linkify block, which discards the items already built.
	 * index counts elements whose __type equals Image exactly (case-sensitive). For example,
	 * elements typed Text, Image, Image give 2.
	 */
	public static List<TopicContentData> getContent(JSONArray arry, TopicData topicData, int flag)
	{
		List<TopicContentData> list = null;
		if (arry == null)
		{
			return list;
		}
		try
		{
			list = new ArrayList<TopicContentData>();
			int index = 0;
			for (int i = 0; i < arry.length(); i++)
			{
				JSONObject json = arry.getJSONObject(i);
				TopicContentData data = new TopicContentData();
				if (!json.isNull("content"))
				{
					data.setText(json.getString("content"));
				}
				if (!json.isNull("paragraph"))
				{
					data.setParagraph(json.getString("paragraph"));
				}
				if (!json.isNull("src"))
				{
					data.setImgUrl(json.getString("src"));
				}
				if (!json.isNull("__type"))
				{
					data.setType(json.getString("__type"));
					if (data.getType().equals("Image"))
					{
						index++;
					}
				}
				if (!json.isNull("width"))
				{
					data.setBitmapWidth(json.getInt("width"));
				}
				if (!json.isNull("height"))
				{
					data.setBitmapHeight(json.getInt("height"));
				}

				// Linkify parsing has its own try, so a malformed token array only sets this
				// element's stock list to null. The element itself is still added and the loop
				// goes on to the next one.
				if (!json.isNull("linkify"))
				{
					try
					{
						JSONArray array = json.getJSONArray("linkify");
						List<TopicStockData> stockList = new ArrayList<TopicStockData>();
						for (int j = 0; j < array.length(); j++)
						{
							JSONObject stockJson = array.getJSONObject(j);
							TopicStockData stockData = new TopicStockData();
							if (!stockJson.isNull("innerCode"))
							{
								stockData.setInnerCode(stockJson.getString("innerCode"));
							}
							if (!stockJson.isNull("stockCode"))
							{
								stockData.setStockCode(stockJson.getString("stockCode"));
							}
							if (!stockJson.isNull("stockName"))
							{
								stockData.setStockName(stockJson.getString("stockName"));
							}
							if (!stockJson.isNull("market"))
							{
								stockData.setStockMarket(stockJson.getString("market"));
							}
							// Token offsets come from index0, end and length. getInt throws on a
							// non-numeric value, and that exception lands in the inner catch.
							if (!stockJson.isNull("index0"))
							{
								stockData.setIndex(stockJson.getInt("index0"));
							}
							if (!stockJson.isNull("end"))
							{
								stockData.setEnd(stockJson.getInt("end"));
							}
							if (!stockJson.isNull("length"))
							{
								stockData.setLength(stockJson.getInt("length"));
							}
							if (!stockJson.isNull("url"))
							{
								stockData.setUrl(stockJson.getString("url"));
							}
							if (!stockJson.isNull("text"))
							{
								stockData.setText(stockJson.getString("text"));
							}

							if (!stockJson.isNull("userID"))
							{
								stockData.setUserId(stockJson.getString("userID"));
							}
							if (!stockJson.isNull("userName"))
							{
								stockData.setUserName(stockJson.getString("userName"));
							}
							if (!stockJson.isNull("plateID"))
							{
								stockData.setPlateID(stockJson.getInt("plateID"));
							}
							if (!stockJson.isNull("plateName"))
							{
								stockData.setPlateName(stockJson.getString("plateName"));
							}
							if (!stockJson.isNull("plateType"))
							{
								stockData.setPlateType(stockJson.getInt("plateType"));
							}

							// linkifyType is stored through setType and type through setTokenType,
							// so the JSON key names and the setter names do not line up one to
							// one.
							if (!stockJson.isNull("linkifyType"))
							{
								stockData.setType(stockJson.getInt("linkifyType"));
							}
							if (!stockJson.isNull("type"))
							{
								stockData.setTokenType(stockJson.getInt("type"));
							}
							if (!stockJson.isNull("id"))
							{
								stockData.setId(stockJson.getInt("id"));
							}
							if (!stockJson.isNull("mainID"))
							{
								stockData.setMainID(stockJson.getInt("mainID"));
							}
							if (!stockJson.isNull("color"))
							{
								stockData.setColor(stockJson.getString("color"));
							}
							if (!stockJson.isNull("style"))
							{
								stockData.setStyle(stockJson.getString("style"));
							}

							if (!stockJson.isNull("size"))
							{
								stockData.setSize(stockJson.getString("size"));
							}
							if (!stockJson.isNull("nativeType"))
							{
								stockData.setNativeType(stockJson.getInt("nativeType"));
							}

							// nativeParams entries use the capitalised keys Key and Value. An
							// entry missing both still adds an empty KeyValueData to the list.
							if (!stockJson.isNull("nativeParams"))
							{
								JSONArray kvArray = stockJson.getJSONArray("nativeParams");
								List<KeyValueData> kvList = new ArrayList<KeyValueData>();
								for (int k = 0; k < kvArray.length(); k++)
								{
									KeyValueData kvData = new KeyValueData();

									JSONObject kvJson = kvArray.getJSONObject(k);
									if (!kvJson.isNull("Key"))
									{
										kvData.setKey(kvJson.getString("Key"));
									}
									if (!kvJson.isNull("Value"))
									{
										kvData.setValue(kvJson.getString("Value"));
									}
									kvList.add(kvData);
								}
								stockData.setNativeParams(kvList);
							}

							stockList.add(stockData);
						}

						data.setStockList(stockList);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						data.setStockList(null);
					}
				}
				list.add(data);
			}

			// Only flag 0 writes the count back; topicData must be non-null in that case, or the
			// setter throws and the outer catch returns null.
			if (flag == 0)
			{
				topicData.setImageSize(index);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Parses reply notes. Unlike its sibling helpers, this method returns an empty list rather
	 * than null for a null array. A failing element stops the loop, and the catch returns the
	 * replies parsed before it. sourceID is read with getInt, so a non-numeric value ends parsing
	 * at that element.
	 */
	public static List<TopicReplyData> getReply(JSONArray arry)
	{
		List<TopicReplyData> list = new ArrayList<TopicReplyData>();
		if (arry == null)
		{
			return list;
		}
		try
		{
			for (int i = 0; i < arry.length(); i++)
			{
				JSONObject json = arry.getJSONObject(i);
				TopicReplyData data = new TopicReplyData();
				if (!json.isNull("id"))
				{
					data.setId(json.getString("id"));
				}
				if (!json.isNull("mainID"))
				{
					data.setMainId(json.getString("mainID"));
				}
				if (!json.isNull("sourceID"))
				{
					data.setSourceId(json.getInt("sourceID"));
				}
				if (!json.isNull("sourceUserName"))
				{
					data.setSourceUserName(json.getString("sourceUserName"));
				}
				if (!json.isNull("sourceUserID"))
				{
					data.setSourceUserId(json.getString("sourceUserID"));
				}

				if (!json.isNull("sign"))
				{
					data.setSign(json.getString("sign"));
				}
				if (!json.isNull("userID"))
				{
					data.setUserId(json.getString("userID"));
				}

				if (!json.isNull("userName"))
				{
					data.setUserName(json.getString("userName"));
				}

				if (!json.isNull("addTime"))
				{
					data.setAddTime(json.getString("addTime"));
				}

				if (!json.isNull("content"))
				{
					data.setContent(json.getString("content"));
				}
				list.add(data);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Copies an array of integers. A null array gives null. A non-integer element stops the copy,
	 * and the values read so far are returned.
	 */
	public static List<Integer> getUserIcons(JSONArray arry)
	{
		List<Integer> list = null;
		if (arry == null)
		{
			return list;
		}
		try
		{
			list = new ArrayList<Integer>();
			for (int i = 0; i < arry.length(); i++)
			{
				int json = arry.getInt(i);
				list.add(json);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Reads each liker's id and avatar URL. The try sits inside the loop, so an element that is
	 * not an object is skipped and the rest are still read. For example, [object, 5, object] gives
	 * two entries. Only JSONException is caught here.
	 */
	public static List<UserData> getLikeList(JSONArray arry)
	{
		List<UserData> list = null;
		if (arry == null)
		{
			return list;
		}
		list = new ArrayList<UserData>();
		for (int i = 0; i < arry.length(); i++)
		{
			UserData ud = new UserData();
			try
			{
				JSONObject json = arry.getJSONObject(i);
				if (!json.isNull("userID"))
				{
					ud.setUserId(json.getString("userID"));
				}
				if (!json.isNull("userLogoUrl"))
				{
					ud.setPhotoUrl(json.getString("userLogoUrl"));
				}
				list.add(ud);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Runs getTopicData on each element. Since getTopicData returns null on failure, the result
	 * can hold null entries in place of bad topics. An element that is not an object instead ends
	 * the loop, and the topics collected so far are returned.
	 */
	public static List<TopicData> getTopicList(JSONArray arry)
	{
		List<TopicData> list = null;
		if (arry == null)
		{
			return list;
		}
		try
		{
			list = new ArrayList<TopicData>();
			for (int i = 0; i < arry.length(); i++)
			{
				JSONObject json = arry.getJSONObject(i);
				TopicData data = getTopicData(json);
				list.add(data);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Parses each topic and stamps every one with the same page-level values gathered by
	 * parsePageTopic. As a result, the per-item page and position read by getTopicData are
	 * replaced by curPage and position. Each topic's stock list is read straight from its own JSON
	 * through getStockList.
	 */
	public static List<TopicData> getTopicList(JSONArray arry, int totalPage, int curPage, String firstTitle,
			String firstContent, String firstMainId, String firstReplyNum, int favSign, String firstmeclaration, int timeType, int position, String shareUrl, ImageSizeData sizeData)
	{
		List<TopicData> list = null;
		if (arry == null)
		{
			return list;
		}
		try
		{
			list = new ArrayList<TopicData>();
			for (int i = 0; i < arry.length(); i++)
			{
				JSONObject json = arry.getJSONObject(i);
				TopicData data = TopicDataParseUtil.getTopicData(json);
				data.setTotalPage(totalPage);
				data.setCurPage(curPage);
				data.setFirstTitle(firstTitle);
				data.setFirstContent(firstContent);
				data.setFirstMainId(firstMainId);
				data.setFirstReplyNum(firstReplyNum);
				data.setFavSign(favSign);
				data.setTimeType(timeType);
				data.setPosition(position);
				data.setSizeData(sizeData);
				data.setStockList(getStockList(json));
				data.setShareUrl(shareUrl);
				list.add(data);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return list;
	}
	
	/**
	 * Reads the stockList array of one topic into StockDataContext items holding code, name and
	 * market. Returns null when the key is absent or the array is empty. If an element fails, the
	 * items built so far are returned.
	 */
	private static List<StockDataContext> getStockList(JSONObject jsonObject) {
		
		List<StockDataContext> combinationList = null;
		if (jsonObject == null) {
			return combinationList;
		}
		
		try {
			if (!jsonObject.isNull("stockList")) {
				JSONArray array = jsonObject.getJSONArray("stockList");
				if (array.length() > 0) {
					combinationList = new ArrayList<StockDataContext>();
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						StockDataContext data = new StockDataContext();
						if (!json.isNull("innerCode")) {
							data.setInnerCode(json.getString("innerCode"));
						}
						if (!json.isNull("stockCode")) {
							data.setStockCode(json.getString("stockCode"));
						}
						if (!json.isNull("stockName")) {
							data.setStockName(json.getString("stockName"));
						}
						if (!json.isNull("market")) {
							data.setStockMarket(json.getString("market"));
						}
						combinationList.add(data);
					}
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return combinationList;
	}
	
	
	private static String getString(String str, int type)
	{
		String tmep = str;
		if (type == 1)
		{
			tmep = "1";
		}
		else if (type == 2)
		{
			tmep = "10";
		}
		else if (type == 3)
		{
			tmep = "100";
		}
		else if (type == 4)
		{
			tmep = "1000";
		}
		return tmep;
	}

	/**
	 * Parses a response whose topics sit under data. Input rejected by CommonUtils.isNull returns
	 * null here, and unparseable text or a missing data array returns null through the catch. The
	 * list created up front is replaced by the result of getTopicList.
	 */
	public static List<TopicData> parseTopic(String json)
	{
		if (CommonUtils.isNull(json))
		{
			return null;
		}

		List<TopicData> list = new ArrayList<TopicData>();
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = jsonObject.getJSONArray("data");
			list = getTopicList(array);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Works like parseTopic but first stores dataTotalNum into the static
	 * CollectActivity.totalNum. The count is written before data is read, so it is updated even
	 * when the call then returns null for a missing data array.
	 */
	public static List<TopicData> parseColletTopic(String json)
	{
		if (CommonUtils.isNull(json))
		{
			return null;
		}

		List<TopicData> list = new ArrayList<TopicData>();
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			if(!jsonObject.isNull("dataTotalNum")){
				CollectActivity.totalNum = jsonObject.getInt("dataTotalNum");
			}
			JSONArray array = jsonObject.getJSONArray("data");
			list = getTopicList(array);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Reads forumInfo into a BbsBlockData and returns null when forumInfo is absent. The seven
	 * fields read with getString are required: if any one is missing, the inner catch returns
	 * null. Only forumStatus is optional.
	 */
	public static BbsBlockData parseBbsBlock(String json)
	{
		if (CommonUtils.isNull(json))
		{
			return null;
		}
		BbsBlockData data = null;
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject.isNull("forumInfo"))
			{
				return null;
			}
			data = new BbsBlockData();
			try
			{
				JSONObject forumInfo = jsonObject.getJSONObject("forumInfo");
				data.setForumLogo(forumInfo.getString("forumLogo"));
				data.setForumName(forumInfo.getString("forumName"));
				data.setHide(forumInfo.getString("hide"));
				data.setId(forumInfo.getString("id"));
				data.setIntroduction(forumInfo.getString("introduction"));
				data.setMainCount(forumInfo.getString("mainCount"));
				data.setReplyCount(forumInfo.getString("replyCount"));
				if(!forumInfo.isNull("forumStatus")){
					data.setForumStatus(forumInfo.getInt("forumStatus"));
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				return null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	/**
	 * 返回列表数据（总页数、当前页）
	 */
	public static List<TopicData> parsePageTopic(String json)
	{
		if (CommonUtils.isNull(json))
		{
			return null;
		}

		List<TopicData> list = new ArrayList<TopicData>();
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			// data is read first: if it is missing, getJSONArray throws and the method returns
			// null before url is touched.
			JSONArray array = jsonObject.getJSONArray("data");

			// url is updated before the remaining reads. A later getInt that throws still leaves
			// the new url in place while the method returns null.
			if (!jsonObject.isNull("embedUrl"))
			{
				url = jsonObject.getString("embedUrl");
			}

			// When keys are absent, totalPage and curPage default to 1, the strings to empty, and
			// favSign, timeType and position to 0. These values are applied to every topic: for
			// example, dataIndex 3 gives each item curPage 3 whatever its own page key says.
			int totalPage = 1;
			if (!jsonObject.isNull("dataTotalPage"))
			{
				totalPage = jsonObject.getInt("dataTotalPage");
			}
			String firstTitle = "";
			if (!jsonObject.isNull("title"))
			{
				firstTitle = jsonObject.getString("title");
			}
			String fristContent = "";
			if (!jsonObject.isNull("content"))
			{
				fristContent = jsonObject.getString("content");
			}

			String fristMainId = "";
			if (!jsonObject.isNull("mainID"))
			{
				fristMainId = jsonObject.getString("mainID");
			}
			String fristReplyNum = "";
			if (!jsonObject.isNull("replyNum"))
			{
				fristReplyNum = jsonObject.getString("replyNum");
			}
			int favSign = 0;
			if (!jsonObject.isNull("favSign"))
			{
				favSign = jsonObject.getInt("favSign");
			}
			// favorited is read after favSign, so when both exist the value of favorited is used.
			if (!jsonObject.isNull("favorited"))
			{
				favSign = jsonObject.getInt("favorited");
			}

			String shareUrl = "";
			if (!jsonObject.isNull("shareUrl"))
			{
				shareUrl = jsonObject.getString("shareUrl");
			}

			int curPage = 1;
			if (!jsonObject.isNull("dataIndex"))
			{
				curPage = jsonObject.getInt("dataIndex");
			}
			String firstreclaration = "";

			int timeType = 0;
			if (!jsonObject.isNull("type"))
			{
				timeType = jsonObject.getInt("type");
			}

			int position = 0;
			if (!jsonObject.isNull("position"))
			{
				position = jsonObject.getInt("position");
			}

			// sizeData is null when settings or settings.imageSize is absent, and that null is
			// then set on every topic.
			ImageSizeData sizeData = parseImage(jsonObject);

			list = getTopicList(array, totalPage, curPage, firstTitle, fristContent, fristMainId, fristReplyNum, favSign, firstreclaration, timeType, position,shareUrl,sizeData);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Reads settings.imageSize into an ImageSizeData. Returns null unless both nested objects
	 * exist. A null argument, or a settings value that is not an object, throws inside the try and
	 * also yields null.
	 */
	public static ImageSizeData parseImage(JSONObject jsonObject)
	{
		ImageSizeData sizeData = null;
		try
		{
			if (!jsonObject.isNull("settings"))
			{
				JSONObject imageSize = jsonObject.getJSONObject("settings");
				if (!imageSize.isNull("imageSize"))
				{

					imageSize = imageSize.getJSONObject("imageSize");
					sizeData = new ImageSizeData();
					if (!imageSize.isNull("thumbnail"))
					{
						sizeData.setThumbnail(imageSize.getString("thumbnail"));
					}
					if (!imageSize.isNull("small"))
					{
						sizeData.setSmall(imageSize.getString("small"));
					}
					if (!imageSize.isNull("middle"))
					{
						sizeData.setMiddle(imageSize.getString("middle"));
					}
					if (!imageSize.isNull("large"))
					{
						sizeData.setLarge(imageSize.getString("large"));
					}

					if (!imageSize.isNull("original"))
					{
						sizeData.setLarge(imageSize.getString("original"));
					}
					if (!imageSize.isNull("crop"))
					{
						sizeData.setCrop(imageSize.getString("crop"));
					}
				}

			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return sizeData;
	}

	/**
	 * Variant for responses whose topics sit under bbsDatas, parsed with the lighter
	 * getTopicData2. Returns null on rejected input, bad text or a missing array.
	 */
	public static List<TopicData> parseTopic2(String json)
	{
		if (CommonUtils.isNull(json))
		{
			return null;
		}

		List<TopicData> list = new ArrayList<TopicData>();
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = jsonObject.getJSONArray("bbsDatas");
			list = getTopicList2(array);

		}
		catch (Exception e)
		{
			e.printStackTrace();
			list = null;
		}

		return list;
	}

	/**
	 * Same loop shape as getTopicList: topics that fail in getTopicData2 appear as null entries,
	 * and an element that is not an object ends the loop with a partial list.
	 */
	public static List<TopicData> getTopicList2(JSONArray arry)
	{
		List<TopicData> list = null;

		if (arry == null)
		{
			return list;
		}

		try
		{
			list = new ArrayList<TopicData>();
			for (int i = 0; i < arry.length(); i++)
			{
				JSONObject json = arry.getJSONObject(i);
				TopicData data = getTopicData2(json);
				list.add(data);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Reduced mapping that reads only the basic fields; here the type key goes to topicType, which
	 * getTopicData never reads. Any read that throws, such as a non-numeric position or page,
	 * makes the result null.
	 */
	public static TopicData getTopicData2(JSONObject json)
	{
		TopicData data = null;
		if (json == null)
		{
			return data;
		}
		data = new TopicData();

		try
		{
			if (!json.isNull("addTime"))
			{
				data.setAddTime(json.getString("addTime"));
			}
			if (!json.isNull("content"))
			{
				data.setContent(json.getString("content"));
			}

			if (!json.isNull("id"))
			{
				data.setTopId(json.getString("id"));
			}
			if (!json.isNull("mainID"))
			{
				data.setMainID(json.getString("mainID"));
			}

			if (!json.isNull("replyNum"))
			{
				data.setReplyNum(json.getString("replyNum"));
			}

			if (!json.isNull("title"))
			{
				data.setTitle(json.getString("title"));
			}

			if (!json.isNull("userName"))
			{
				data.setUserName(json.getString("userName"));
			}
			if (!json.isNull("type"))
			{
				data.setTopicType(json.getString("type"));
			}
			if (!json.isNull("parentID"))
			{
				data.setParentID(json.getString("parentID"));
			}

			if (!json.isNull("position"))
			{
				data.setPosition(json.getInt("position"));
			}

			if (!json.isNull("page"))
			{
				data.setCurPage(json.getInt("page"));
			}

			if (!json.isNull("replyTime"))
			{
				data.setReplyTime(json.getString("replyTime"));
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			data = null;
		}

		return data;
	}

	/**
	 * Reads topic-count details. parentID is stored as the inner code, and both dataTotalNum and
	 * its display form dataTotalNumView are kept. Rejected input returns null before parsing. Text
	 * that is not a JSON object, or any read that throws, is caught and makes the result null,
	 * while missing keys leave their fields unset.
	 */
	public static StockTopicNumData parseStockTopicNum(String json)
	{
		if (CommonUtils.isNull(json))
		{
			return null;
		}

		StockTopicNumData data = new StockTopicNumData();
		try
		{
			JSONObject jsonObject = new JSONObject(json);

			if (!jsonObject.isNull("parentType"))
			{
				data.setParentType(jsonObject.getString("parentType"));
			}

			if (!jsonObject.isNull("parentID"))
			{
				data.setInnerCode(jsonObject.getString("parentID"));
			}

			if (!jsonObject.isNull("dataTotalNum"))
			{
				data.setTopicNum(jsonObject.getString("dataTotalNum"));
			}
			if (!jsonObject.isNull("dataTotalNumView"))
			{
				data.setTopicNumStr(jsonObject.getString("dataTotalNumView"));
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			data = null;
		}
		return data;
	}
	
	/**
	 * Returns community.key, or null when the input is rejected, community or key is absent, or
	 * the text is not valid JSON. Only JSONException is caught here.
	 */
	public static String parseGeniusTopic(String json)
	{
		if (CommonUtils.isNull(json))
		{
			return null;
		}
		String result = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("community")) {
				JSONObject community = jsonObject.getJSONObject("community");
				if(!community.isNull("key")) {
					result = community.getString("key");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

}
