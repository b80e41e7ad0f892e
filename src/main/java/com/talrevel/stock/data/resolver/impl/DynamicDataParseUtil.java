/*
 * Turns JSON response strings for notices, the unread flag, chat and notification messages, chat
 * records and send results into entity objects, reading them field by field with org.json. Each
 * public method parses its own string on its own; parseUserRecord is the only caller of the
 * private getContent, which expands a contentFormat array into content segments with their link
 * tokens. A field is copied only when its key is present and non-null, so absent keys leave the
 * entity's defaults. The list parsers return null both for input that CommonUtils.isNull rejects
 * and on any parse failure, so callers must tell null apart from an empty list.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LinkfyData;
import com.talrevel.stock.data.entity.MessageData;
import com.talrevel.stock.data.entity.NoticeData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicStockData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static parse methods and no state, so it is never instantiated.
 */
public class DynamicDataParseUtil {
	// 解析通知列表
	public static List<NoticeData> getNoticeData(String resultStr) {
		// Rejected input gives null, the same value a parse failure gives.
		if (CommonUtils.isNull(resultStr))
			return null;
		List<NoticeData> noticeList = null;
		try {
			noticeList = new ArrayList<NoticeData>();
			JSONObject jsonOBJ = new JSONObject(resultStr);
			// getJSONArray throws when result is missing or is not an array, so the catch below
			// turns the whole call into null. parseMessage, by contrast, treats a missing data key
			// as an empty list.
			JSONArray jsonArray = jsonOBJ.getJSONArray("result");
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject tempOBJ = jsonArray.getJSONObject(i);
				NoticeData noticeData = new NoticeData();
				// isNull is true both for a missing key and for an explicit JSON null, so each
				// setter runs only for real values and skipped fields keep NoticeData's defaults.
				if (!tempOBJ.isNull("userid")) {
					noticeData.setUserId(tempOBJ.getString("userid"));
				}
				if (!tempOBJ.isNull("innercode")) {
					noticeData.setInnerCode(tempOBJ.getString("innercode"));
				}

				if (!tempOBJ.isNull("stockcode")) {
					noticeData.setStockCode(tempOBJ.getString("stockcode"));
				}
				if (!tempOBJ.isNull("market")) {
					// The JSON key market is stored in the stockMark property.
					noticeData.setStockMark(tempOBJ.getString("market"));
				}
				if (!tempOBJ.isNull("stockname")) {
					noticeData.setStockName(tempOBJ.getString("stockname"));
				}
				if (!tempOBJ.isNull("content")) {
					noticeData.setContent(tempOBJ.getString("content"));
				}
				if (!tempOBJ.isNull("contenttime")) {
					noticeData.setContentTime(tempOBJ.getString("contenttime"));
				}
				if (!tempOBJ.isNull("title")) {
					noticeData.setTitle(tempOBJ.getString("title"));
				}
				if (!tempOBJ.isNull("url")) {
					noticeData.setUrl(tempOBJ.getString("url"));
				}
				if (!tempOBJ.isNull("type")) {
					noticeData.setType(tempOBJ.getString("type"));
				}
				if (!tempOBJ.isNull("imageurl")) {
					noticeData.setImgUrl(tempOBJ.getString("imageurl"));
				}
				if (!tempOBJ.isNull("addtime")) {
					noticeData.setAddTime(tempOBJ.getString("addtime"));
				}
				if (!tempOBJ.isNull("bbsid")) {
					noticeData.setBbsid(tempOBJ.getString("bbsid"));
				}
				if (!tempOBJ.isNull("bbsmainid")) {
					noticeData.setBbsmainid(tempOBJ.getString("bbsmainid"));
				}
				if (!tempOBJ.isNull("bbsownf")) {
					noticeData.setBbsownf(tempOBJ.getString("bbsownf"));
				}
				if (!tempOBJ.isNull("bbspage")) {
					noticeData.setBbspage(tempOBJ.getString("bbspage"));
				}
				if (!tempOBJ.isNull("bbstype")) {
					noticeData.setBbstype(tempOBJ.getString("bbstype"));
				}
				if (!tempOBJ.isNull("bbsreplycontent")) {
					// The key bbsreplycontent maps to reply, and bbsowncontent (below) maps to
					// own.
					noticeData.setReply(tempOBJ.getString("bbsreplycontent"));
				}
				if (!tempOBJ.isNull("bbsowncontent")) {
					noticeData.setOwn(tempOBJ.getString("bbsowncontent"));
				}
				if (!tempOBJ.isNull("username")) {
					noticeData.setUserName(tempOBJ.getString("username"));
				}
				if (!tempOBJ.isNull("bbspagef")) {
					noticeData.setBbspagef(tempOBJ.getString("bbspagef"));
				}
				if (!tempOBJ.isNull("anothertitle")) {
					noticeData.setAnotherTitle(tempOBJ.getString("anothertitle"));
				}

				// Every array element adds one entry, even one with none of the known keys, so
				// list positions follow the server's order.
				noticeList.add(noticeData);
			}

		} catch (Exception e) {
			// Any exception, even one thrown partway through the loop, drops the entries already
			// built and returns null.
			e.printStackTrace();
			return null;
		}
		return noticeList;
	}

	/**
	 * Returns true only when the top-level unread value reads as the exact string "1". Any other
	 * value, a missing key, rejected input or a parse failure all give false, so callers cannot
	 * tell an error from having nothing unread.
	 */
	public static boolean parseUnread(String resultStr) {
		boolean isUnread = false;
		if (CommonUtils.isNull(resultStr))
			return false;
		try {

			JSONObject jsonOBJ = new JSONObject(resultStr);
			if (!jsonOBJ.isNull("unread")) {
				String unread = jsonOBJ.getString("unread");
				if ("1".equals(unread))
					isUnread = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return isUnread;
	}

	public static List<MessageData> parseMessage(String resultStr) {
		if (CommonUtils.isNull(resultStr))
			return null;
		List<MessageData> msgList = null;
		try {
			msgList = new ArrayList<MessageData>();
			JSONObject jsonOBJ = new JSONObject(resultStr);
			// A missing or null data key is not an error here; the method returns the empty list
			// created above.
			if (!jsonOBJ.isNull("data")) {
				JSONArray jsonArray = jsonOBJ.getJSONArray("data");
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					MessageData msgData = new MessageData();
					JSONObject tempOBJ = jsonArray.getJSONObject(i);
					if (!tempOBJ.isNull("relationID")) {
						msgData.setRelationId(tempOBJ.getString("relationID"));
					}
					if (!tempOBJ.isNull("relationName")) {
						msgData.setRelationName(tempOBJ.getString("relationName"));
					}
					if (!tempOBJ.isNull("relationLogoUrl")) {
						msgData.setLogoPhotoUrl(tempOBJ.getString("relationLogoUrl"));
					}
					if (!tempOBJ.isNull("content")) {
						msgData.setMsgContent(tempOBJ.getString("content"));
					}
					if (!tempOBJ.isNull("updateTime")) {
						msgData.setGetTime(tempOBJ.getString("updateTime"));
					}
					// time is read after updateTime, so when both are present the time value is
					// the one stored as the get-time.
					if (!tempOBJ.isNull("time")) {
						msgData.setGetTime(tempOBJ.getString("time"));
					}

					if (!tempOBJ.isNull("unreadCount")) {
						msgData.setUnread(tempOBJ.getString("unreadCount"));
					}

					// In the same way, unread overrides unreadCount when a record has both.
					if (!tempOBJ.isNull("unread")) {
						msgData.setUnread(tempOBJ.getString("unread"));
					}

					if (!tempOBJ.isNull("messageType")) {
						msgData.setMessageType(tempOBJ.getString("messageType"));
					}

					msgList.add(msgData);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return msgList;
	}

	/**
	 * 牛通知列表加载
	 * @param resultStr
	 * @return
	 */
	public static List<MessageData> parseNoticeList(String resultStr) {
		if (CommonUtils.isNull(resultStr))
			return null;
		List<MessageData> msgList = null;
		try {
			msgList = new ArrayList<MessageData>();
			JSONObject jsonOBJ = new JSONObject(resultStr);
			if (!jsonOBJ.isNull("data")) {
				JSONArray jsonArray = jsonOBJ.getJSONArray("data");
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {

					MessageData msgData = new MessageData();
					JSONObject tempOBJ = jsonArray.getJSONObject(i);
					if (!tempOBJ.isNull("guid")) {
						// The key guid is stored as the message id.
						msgData.setMsgId(tempOBJ.getString("guid"));
					}
					if (!tempOBJ.isNull("title")) {
						msgData.setTitle(tempOBJ.getString("title"));
					}
					if (!tempOBJ.isNull("content")) {
						msgData.setMsgContent(tempOBJ.getString("content"));
					}
					if (!tempOBJ.isNull("addTime")) {
						msgData.setGetTime(tempOBJ.getString("addTime"));
					}

					if (!tempOBJ.isNull("quickSetting")) {
						// quickSetting and the numeric linkify fields are read with getInt, so a
						// non-numeric value throws and the whole list comes back null.
						msgData.setQuickSetting(tempOBJ.getInt("quickSetting"));
					}

					if (!tempOBJ.isNull("linkify")) {
						// Here linkify is a single object, giving one LinkfyData per message,
						// whereas getContent reads linkify as an array of tokens.
						JSONObject linkifyOBJ = tempOBJ.getJSONObject("linkify");
						LinkfyData linkfy = new LinkfyData();
						if (!linkifyOBJ.isNull("linkifyType")) {
							linkfy.setLinkifyType(linkifyOBJ.getInt("linkifyType"));
						}
						if (!linkifyOBJ.isNull("stockCode")) {
							linkfy.setStockCode(linkifyOBJ.getString("stockCode"));
						}
						if (!linkifyOBJ.isNull("stockName")) {
							linkfy.setStockName(linkifyOBJ.getString("stockName"));
						}
						if (!linkifyOBJ.isNull("innerCode")) {
							linkfy.setInnerCode(linkifyOBJ.getString("innerCode"));
						}
						if (!linkifyOBJ.isNull("market")) {
							linkfy.setMarket(linkifyOBJ.getInt("market"));
						}
						if (!linkifyOBJ.isNull("url")) {
							linkfy.setUrl(linkifyOBJ.getString("url"));
						}
						if (!linkifyOBJ.isNull("type")) {
							linkfy.setType(linkifyOBJ.getInt("type"));
						}

						msgData.setLinkfy(linkfy);
					}

					msgList.add(msgData);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return msgList;
	}

	public static List<MessageData> parseUserRecord(String resultStr) {
		if (CommonUtils.isNull(resultStr))
			return null;
		List<MessageData> msgList = null;
		try {
			msgList = new ArrayList<MessageData>();
			JSONObject jsonOBJ = new JSONObject(resultStr);
			if (!jsonOBJ.isNull("data")) {
				JSONArray jsonArray = jsonOBJ.getJSONArray("data");
				int len = jsonArray.length();
				for (int i = 0; i < len; i++) {
					MessageData msgData = new MessageData();
					JSONObject tempOBJ = jsonArray.getJSONObject(i);
					if (!tempOBJ.isNull("direction")) {
						// The direction value is kept unchanged as the message type string.
						msgData.setMsgType(tempOBJ.getString("direction"));
					}
					if (!tempOBJ.isNull("content")) {
						msgData.setMsgContent(tempOBJ.getString("content"));
					}
					if (!tempOBJ.isNull("logoUrl")) {
						msgData.setLogoPhotoUrl(tempOBJ.getString("logoUrl"));
					}
					if (!tempOBJ.isNull("time")) {
						msgData.setGetTime(tempOBJ.getString("time"));
					}
					if (!tempOBJ.isNull("id")) {
						msgData.setMsgId(tempOBJ.getString("id"));
					}
					if (!tempOBJ.isNull("contentFormat")) {
						// getContent expands the contentFormat array. If it returns null after an
						// internal failure, the message keeps a null content list but is still
						// added.
						msgData.setContentList(getContent(tempOBJ.getJSONArray("contentFormat"), msgData, 0));
					}

					msgList.add(msgData);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return msgList;
	}

	/**
	 * Returns a UserData for any input that passes the isNull check, even when parsing fails.
	 * Exceptions are only printed, so fields set before the failure stay set and later ones keep
	 * their defaults.
	 */
	public static UserData parseSendState(String resultStr) {
		if (CommonUtils.isNull(resultStr))
			return null;
		UserData userData = new UserData();
		try {
			JSONObject jsonOBJ = new JSONObject(resultStr);
			// getString throws when status or info is missing, which happens before the result
			// flag is set, so in that case result is left unset rather than set to "0".
			String status = jsonOBJ.getString("status");
			String message = jsonOBJ.getString("info");
			// result becomes "1" only when status is exactly the string success and "0" for
			// anything else; for example, status fail gives "0".
			if ("success".equals(status))
				userData.setResult("1");
			else {
				userData.setResult("0");
			}
			if (!jsonOBJ.isNull("ownhead")) {
				userData.setPhotoUrl(jsonOBJ.getString("ownhead"));
			}

			if (!jsonOBJ.isNull("time")) {
				// The response's time value is stored in the regTime field.
				userData.setRegTime(jsonOBJ.getString("time"));
			}
			// The info text is applied last, so it is only set when no earlier step threw.
			userData.setMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userData;
	}

	/**
	 * Builds one TopicContentData per element of a content array, copying the text, paragraph,
	 * image source, type and image size, and turning a linkify array into TopicStockData tokens.
	 * It returns null for a null array or when an element cannot be read.
	 */
	private static List<TopicContentData> getContent(JSONArray jsonArray, MessageData topicParentData, int topicLevel) {
		if (jsonArray == null)
			return null;
		List<TopicContentData> contentList = null;
		try {
			contentList = new ArrayList<TopicContentData>();
			int len = jsonArray.length();
			for (int i = 0; i < len; i++) {
				JSONObject tempOBJ = jsonArray.getJSONObject(i);
				TopicContentData topicContentData = new TopicContentData();
				if (!tempOBJ.isNull("content")) {
					topicContentData.setText(tempOBJ.getString("content"));
				}
				if (!tempOBJ.isNull("paragraph")) {
					topicContentData.setParagraph(tempOBJ.getString("paragraph"));
				}
				if (!tempOBJ.isNull("src")) {
					topicContentData.setImgUrl(tempOBJ.getString("src"));
				}
				if (!tempOBJ.isNull("__type")) {
					topicContentData.setType(tempOBJ.getString("__type"));
				}
				if (!tempOBJ.isNull("width")) {
					// width and height are read as ints and become the bitmap size of the segment.
					topicContentData.setBitmapWidth(tempOBJ.getInt("width"));
				}
				if (!tempOBJ.isNull("height")) {
					topicContentData.setBitmapHeight(tempOBJ.getInt("height"));
				}

				if (!tempOBJ.isNull("linkify")) {
					// This inner try keeps link-token errors contained: a bad linkify array leaves
					// the segment with a null stock list, but the segment and the rest of the
					// content are kept.
					try {
						JSONArray sJsonArray = tempOBJ.getJSONArray("linkify");
						List<TopicStockData> stockList = new ArrayList<TopicStockData>();
						int arrayLen = sJsonArray.length();
						for (int j = 0; j < arrayLen; j++) {
							JSONObject stockOBJ = sJsonArray.getJSONObject(j);
							TopicStockData stockData = new TopicStockData();
							if (!stockOBJ.isNull("innerCode")) {
								stockData.setInnerCode(stockOBJ.getString("innerCode"));
							}
							if (!stockOBJ.isNull("stockCode")) {
								stockData.setStockCode(stockOBJ.getString("stockCode"));
							}
							if (!stockOBJ.isNull("stockName")) {
								stockData.setStockName(stockOBJ.getString("stockName"));
							}
							if (!stockOBJ.isNull("market")) {
								stockData.setStockMarket(stockOBJ.getString("market"));
							}
							if (!stockOBJ.isNull("index0")) {
								// index0 is stored as the token's index, alongside end and length.
								stockData.setIndex(stockOBJ.getInt("index0"));
							}
							if (!stockOBJ.isNull("end")) {
								stockData.setEnd(stockOBJ.getInt("end"));
							}
							if (!stockOBJ.isNull("length")) {
								stockData.setLength(stockOBJ.getInt("length"));
							}
							if (!stockOBJ.isNull("url")) {
								stockData.setUrl(stockOBJ.getString("url"));
							}
							if (!stockOBJ.isNull("text")) {
								stockData.setText(stockOBJ.getString("text"));
							}
							if (!stockOBJ.isNull("userID")) {
								stockData.setUserId(stockOBJ.getString("userID"));
							}
							if (!stockOBJ.isNull("userName")) {
								stockData.setUserName(stockOBJ.getString("userName"));
							}

							if (!stockOBJ.isNull("plateID")) {
								stockData.setPlateID(stockOBJ.getInt("plateID"));
							}

							if (!stockOBJ.isNull("plateName")) {
								stockData.setPlateName(stockOBJ.getString("plateName"));
							}
							if (!stockOBJ.isNull("plateType")) {
								stockData.setPlateType(stockOBJ.getInt("plateType"));
							}

							if (!stockOBJ.isNull("linkifyType")) {
								// linkifyType is stored as type, while the JSON key type goes to
								// tokenType; the two keys must not be swapped.
								stockData.setType(stockOBJ.getInt("linkifyType"));
							}
							if (!stockOBJ.isNull("type")) {
								stockData.setTokenType(stockOBJ.getInt("type"));
							}
							if (!stockOBJ.isNull("id")) {
								stockData.setId(stockOBJ.getInt("id"));
							}
							if (!stockOBJ.isNull("mainID")) {
								stockData.setMainID(stockOBJ.getInt("mainID"));
							}
							if (!stockOBJ.isNull("nativeType")) {
								stockData.setNativeType(stockOBJ.getInt("nativeType"));
							}
							if (!stockOBJ.isNull("nativeParams")) {
								// nativeParams is an array of objects with capitalised Key and
								// Value keys, converted in order into KeyValueData pairs; a pair
								// keeps its default for whichever key is missing.
								JSONArray arrayInfo = stockOBJ.getJSONArray("nativeParams");
								List<KeyValueData> infoList = new ArrayList<KeyValueData>();
								for (int k = 0; k < arrayInfo.length(); k++) {
									KeyValueData keyValue = new KeyValueData();
									JSONObject infoOBJ = arrayInfo.getJSONObject(k);
									if (!infoOBJ.isNull("Key")) {
										keyValue.setKey(infoOBJ.getString("Key"));
									}
									if (!infoOBJ.isNull("Value")) {
										keyValue.setValue(infoOBJ.getString("Value"));
									}
									infoList.add(keyValue);
								}
								stockData.setNativeParams(infoList);
							}
							stockList.add(stockData);
						}
						topicContentData.setStockList(stockList);
					} catch (Exception e) {
						e.printStackTrace();
						topicContentData.setStockList(null);
					}
				}
				contentList.add(topicContentData);
			}
		} catch (Exception e) {
			// A failure outside the token block, such as an element that is not an object, drops
			// the whole list.
			e.printStackTrace();
			return null;
		}
		return contentList;
	}

}
