/*
 * Turns JSON from server responses into message, notice, assistant and rich-content entities. Each
 * public method takes a response string, except parseMessage, which takes one JSONObject. It
 * copies every key that is present and not JSON null into the matching setter. parseMessage and
 * parseMessageResult both hand a "contentFormat" array to parseContentList and an "orderitems"
 * string to JsonHelper. parseMessageItems runs each "data" element through parseMessage. Nearly
 * every method catches any exception, prints it and returns null or false; parseMessageResult
 * instead returns its partly filled object. All methods are static and share no state.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.entity.AssistantInfo;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LinkfyData;
import com.talrevel.stock.data.entity.MessageData;
import com.talrevel.stock.data.entity.MessageOrderData;
import com.talrevel.stock.data.entity.NoticeData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicStockData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageParser {


	/**
	 * 解析内容列表
	 * */
	private static List<TopicContentData> parseContentList(JSONArray jsonArray,MessageData data,int type)   {
		// A null array gives null, not an empty list, so callers see the same value as for a parse
		// failure.
		if(jsonArray==null){
			return null;
		}
		List<TopicContentData> list = null;
		// Any exception caught by this outer block discards the whole list, not just one item.
		// Examples are an element that is not an object, or a "width" that cannot be read as an
		// int. Only linkify errors are contained per item.
		try {
			list = new ArrayList<TopicContentData>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				TopicContentData contentData = new TopicContentData();
				if (!jsonObject.isNull("content")) {
					contentData.setText(jsonObject.getString("content"));
				}
				if (!jsonObject.isNull("paragraph")) {
					contentData.setParagraph(jsonObject.getString("paragraph"));
				}
				if (!jsonObject.isNull("src")) {
					contentData.setImgUrl(jsonObject.getString("src"));
				}
				// The server key "__type" is stored as the content type; a key named "type" is not
				// read at this level.
				if (!jsonObject.isNull("__type")) {
					contentData.setType(jsonObject.getString("__type"));
				}
				if (!jsonObject.isNull("width")) {
					contentData.setBitmapWidth(jsonObject.getInt("width"));
				}
				if (!jsonObject.isNull("height")) {
					contentData.setBitmapHeight(jsonObject.getInt("height"));
				}
				if (!jsonObject.isNull("linkify")) {
					// a broken linkify list only drops the links, not the whole content item
					try {
						// getJSONArray throws if "linkify" is an object or a string rather than an
						// array. The catch below then leaves this item without links.
						JSONArray array = jsonObject.getJSONArray("linkify");
						List<TopicStockData> stockList = new ArrayList<TopicStockData>();
						for (int j = 0; j < array.length(); j++) {
							JSONObject object = array.getJSONObject(j);
							TopicStockData stockData = new TopicStockData();
							if (!object.isNull("innerCode")) {
								stockData.setInnerCode(object.getString("innerCode"));
							}
							if (!object.isNull("stockCode")) {
								stockData.setStockCode(object.getString("stockCode"));
							}
							if (!object.isNull("stockName")) {
								stockData.setStockName(object.getString("stockName"));
							}
							if (!object.isNull("market")) {
								stockData.setStockMarket(object.getString("market"));
							}
							if (!object.isNull("index0")) {
								stockData.setIndex(object.getInt("index0"));
							}
							if (!object.isNull("end")) {
								stockData.setEnd(object.getInt("end"));
							}
							if (!object.isNull("length")) {
								stockData.setLength(object.getInt("length"));
							}
							if (!object.isNull("url")) {
								stockData.setUrl(object.getString("url"));
							}
							if (!object.isNull("text")) {
								stockData.setText(object.getString("text"));
							}
							if (!object.isNull("userID")) {
								stockData.setUserId(object.getString("userID"));
							}
							if (!object.isNull("userName")) {
								stockData.setUserName(object.getString("userName"));
							}

							if (!object.isNull("plateID")) {
								stockData.setPlateID(object.getInt("plateID"));
							}
							if (!object.isNull("plateName")) {
								stockData.setPlateName(object.getString("plateName"));
							}
							if (!object.isNull("plateType")) {
								stockData.setPlateType(object.getInt("plateType"));
							}
							// The key "linkifyType" fills setType, while the key "type" fills
							// setTokenType. The two must not be swapped when adding fields.
							if (!object.isNull("linkifyType")) {
								stockData.setType(object.getInt("linkifyType"));
							}
							if (!object.isNull("type")) {
								stockData.setTokenType(object.getInt("type"));
							}
							if (!object.isNull("id")) {
								stockData.setId(object.getInt("id"));
							}
							if (!object.isNull("mainID")) {
								stockData.setMainID(object.getInt("mainID"));
							}
							
							if(!object.isNull("nativeType")){
								stockData.setNativeType(object.getInt("nativeType"));
							}
							// Parameter entries use the capitalised keys "Key" and "Value". An
							// entry with neither key is still added as an empty KeyValueData, so
							// the list length always matches the JSON array.
							if(!object.isNull("nativeParams")){
								JSONArray nativeArray=object.getJSONArray("nativeParams");
								List<KeyValueData> nativeParams=new ArrayList<KeyValueData>();
								for (int k = 0; k < nativeArray.length(); k++) {
									KeyValueData keyValueData=new KeyValueData();
									JSONObject nativeJson=nativeArray.getJSONObject(k);
									
									if(!nativeJson.isNull("Key")){
										keyValueData.setKey(nativeJson.getString("Key"));
									}
									if(!nativeJson.isNull("Value")){
										keyValueData.setValue(nativeJson.getString("Value"));
									}
									nativeParams.add(keyValueData);
									
								}
								stockData.setNativeParams(nativeParams);
							}
							
							stockList.add(stockData);
						}
						contentData.setStockList(stockList);
					} catch (Exception e) {
						e.printStackTrace();
						// Resetting to null drops any links already parsed for this item before
						// the failure, so the item never carries a partial link list.
						contentData.setStockList(null);
					}
				}
				// One content object is added per array element, even when none of its keys were
				// recognised.
				list.add(contentData);
			}
			
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds one chat message from a single JSON object. A null argument makes the first isNull
	 * call throw inside the try, so it returns null like any other failure.
	 */
	public static MessageData parseMessage(JSONObject jObj) {
		try {

			MessageData messageData = new MessageData();
			if (!jObj.isNull("direction")) {
				// The "direction" value is what the entity stores as the message type.
				String msgType = jObj.getString("direction");
				messageData.setMsgType(msgType);
			}
			if (!jObj.isNull("content")) {
				messageData.setMsgContent(jObj.getString("content"));
			}
			if (!jObj.isNull("logoUrl")) {
				messageData.setLogoPhotoUrl(jObj.getString("logoUrl"));
			}
			if (!jObj.isNull("time")) {
				messageData.setGetTime(jObj.getString("time"));
			}

			if (!jObj.isNull("id")) {

				messageData.setMsgId(jObj.getString("id"));
			}
			if (!jObj.isNull("isImg")) {

				messageData.setIsImg(jObj.getString("isImg"));
			}
			if (!jObj.isNull("orderitems")) {
				// The order items are read as a string and deserialised by JsonHelper into
				// MessageOrderData. The JSON is not walked field by field here.
				String json=jObj.getString("orderitems");
				MessageOrderData  orderData= JsonHelper.getInstance().fromJson(json,MessageOrderData.class);
				messageData.setOrderData(orderData);
			}
			if (!jObj.isNull("contentFormat")) {
				// If "contentFormat" is not an array, getJSONArray throws and the whole message
				// becomes null. A failure inside parseContentList only leaves the content list
				// null.
				messageData.setContentList(parseContentList(jObj.getJSONArray("contentFormat"),messageData,0));
			}
			
			return messageData;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解析通知列表
	 * */
	public static List<NoticeData> parseNoticeList(String result) {
		// Null or empty input returns null before any JSON is built.
		if (CommonUtils.isEmpty(result)) {
			return null;
		}
		try {
			List<NoticeData> list = new ArrayList<NoticeData>();
			JSONObject tempObject = new JSONObject(result);
			// The array under "result" is required. Without it getJSONObject's sibling
			// getJSONArray throws, and the method returns null instead of an empty list.
			JSONArray jsonArray = tempObject.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				NoticeData noticeData = new NoticeData();
				if (!jsonObject.isNull("userid")) {

					noticeData.setUserId(jsonObject.getString("userid"));
				}
				if (!jsonObject.isNull("innercode")) {

					noticeData.setInnerCode(jsonObject.getString("innercode"));
				}
				if (!jsonObject.isNull("stockcode")) {

					noticeData.setStockCode(jsonObject.getString("stockcode"));
				}
				if (!jsonObject.isNull("market")) {

					// "market" is stored through setStockMark on the notice, not a setter named
					// for market.
					noticeData.setStockMark(jsonObject.getString("market"));
				}
				if (!jsonObject.isNull("stockname")) {

					noticeData.setStockName(jsonObject.getString("stockname"));
				}
				if (!jsonObject.isNull("content")) {

					noticeData.setContent(jsonObject.getString("content"));
				}
				if (!jsonObject.isNull("contenttime")) {

					noticeData.setContentTime(jsonObject.getString("contenttime"));
				}
				if (!jsonObject.isNull("title")) {

					noticeData.setTitle(jsonObject.getString("title"));
				}
				if (!jsonObject.isNull("url")) {

					noticeData.setUrl(jsonObject.getString("url"));
				}
				if (!jsonObject.isNull("type")) {

					noticeData.setType(jsonObject.getString("type"));
				}
				if (!jsonObject.isNull("imageurl")) {

					noticeData.setImgUrl(jsonObject.getString("imageurl"));
				}
				if (!jsonObject.isNull("addtime")) {

					noticeData.setAddTime(jsonObject.getString("addtime"));
				}
				if (!jsonObject.isNull("bbsid")) {

					noticeData.setBbsid(jsonObject.getString("bbsid"));
				}
				if (!jsonObject.isNull("bbsmainid")) {

					noticeData.setBbsmainid(jsonObject.getString("bbsmainid"));
				}
				if (!jsonObject.isNull("bbsownf")) {

					noticeData.setBbsownf(jsonObject.getString("bbsownf"));
				}
				if (!jsonObject.isNull("bbspage")) {

					noticeData.setBbspage(jsonObject.getString("bbspage"));
				}
				if (!jsonObject.isNull("bbstype")) {

					noticeData.setBbstype(jsonObject.getString("bbstype"));
				}
				if (!jsonObject.isNull("bbsreplycontent")) {

					// The reply body comes from "bbsreplycontent" and the poster's own text from
					// "bbsowncontent" below.
					noticeData.setReply(jsonObject.getString("bbsreplycontent"));
				}
				if (!jsonObject.isNull("bbsowncontent")) {

					noticeData.setOwn(jsonObject.getString("bbsowncontent"));
				}
				if (!jsonObject.isNull("username")) {

					noticeData.setUserName(jsonObject.getString("username"));
				}
				if (!jsonObject.isNull("bbspagef")) {

					noticeData.setBbspagef(jsonObject.getString("bbspagef"));
				}
				if (!jsonObject.isNull("anothertitle")) {

					noticeData.setAnotherTitle(jsonObject.getString("anothertitle"));
				}
				// The list is only returned once every element has parsed. One bad element returns
				// null for the whole response.
				list.add(noticeData);
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Returns an AssistantInfo only when the response has a non-null "assistantInfo" object. A
	 * valid response without it gives null, the same as empty or malformed input.
	 */
	public static AssistantInfo parseAssistantInfo(String result){
		if (CommonUtils.isEmpty(result)) {
			return null;
		}
		try {
			JSONObject tempObject = new JSONObject(result);
			if (!tempObject.isNull("assistantInfo")) {
				AssistantInfo assistantInfo = new AssistantInfo();
				JSONObject assistantInfoObj = tempObject.getJSONObject("assistantInfo");
				// isNull() skips both missing keys and JSON null values, as elsewhere in this
				// class.
				if (!assistantInfoObj.isNull("wx")) {
					assistantInfo.setWx(assistantInfoObj.getString("wx"));
				}
				
				if (!assistantInfoObj.isNull("mobile")) {
					assistantInfo.setMobile(assistantInfoObj.getString("mobile"));
				}
				return assistantInfo;
			}
			
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 解析消息列表
	 * */
	public static List<MessageData> parseMessageList(String result) {
		// Empty input returns null, but valid JSON without "data" returns an empty list.
		if (CommonUtils.isEmpty(result)) {
			return null;
		}
		try {
			List<MessageData> list = new ArrayList<MessageData>();
			JSONObject tempObject = new JSONObject(result);
			if (!tempObject.isNull("data")) {
				JSONArray jsonArray = tempObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					MessageData messageData = new MessageData();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					
					if (!jsonObject.isNull("relationID")) {
						
						messageData.setRelationId(jsonObject.getString("relationID"));

					}
					if (!jsonObject.isNull("relationName")) {
						
						messageData.setRelationName(jsonObject.getString("relationName"));
						
					}
					if (!jsonObject.isNull("relationIcons")) {
						
						// The "relationIcons" array is converted by TopicJsonParser.parseIntList
						// and stored as the user icons.
						messageData.setUserIcons(TopicJsonParser.parseIntList(jsonObject.getJSONArray("relationIcons")));
						
					}
					
					if (!jsonObject.isNull("relationLogoUrl")) {
						
						messageData.setLogoPhotoUrl(jsonObject.getString("relationLogoUrl"));
						
					}
					if (!jsonObject.isNull("content")) {
						
						messageData.setMsgContent(jsonObject.getString("content"));
						
					}
					// Both time keys write the same field, so "time" overrides "updateTime" when
					// both exist. For example, updateTime "09:00" and time "10:00" leave "10:00".
					if (!jsonObject.isNull("updateTime")) {
						
						messageData.setGetTime(jsonObject.getString("updateTime"));
						
					}
					
					if (!jsonObject.isNull("time")) {
						
						messageData.setGetTime(jsonObject.getString("time"));
						
					}
					// Likewise "unread" overrides "unreadCount" when both are present. Either one
					// alone still sets the unread value.
					if (!jsonObject.isNull("unreadCount")) {
						
						messageData.setUnread(jsonObject.getString("unreadCount"));
						
					}
					
					if (!jsonObject.isNull("unread")) {
						
						messageData.setUnread(jsonObject.getString("unread"));
						
					}
					
					if (!jsonObject.isNull("messageType")) {
						
						messageData.setMessageType(jsonObject.getString("messageType"));
						
					}
					list.add(messageData);
				}
			}
			
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 解析带链接的消息列表
	 * */
	public static List<MessageData> parseLinkifyMessageList(String result) {
		if (CommonUtils.isEmpty(result)) {
			return null;
		}
		try {
			List<MessageData> list = new ArrayList<MessageData>();
			JSONObject tempObject = new JSONObject(result);
			// As in parseMessageList, a missing "data" gives an empty list rather than null.
			if (!tempObject.isNull("data")) {
				JSONArray jsonArray = tempObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					MessageData messageData = new MessageData();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					
					if (!jsonObject.isNull("guid")) {
						
						messageData.setMsgId(jsonObject.getString("guid"));
						
					}
					
					if (!jsonObject.isNull("title")) {
						
						messageData.setTitle(jsonObject.getString("title"));
						
					}
					if (!jsonObject.isNull("content")) {
						
						messageData.setMsgContent(jsonObject.getString("content"));
						
					}
					if (!jsonObject.isNull("isImg")) {
						
						messageData.setIsImg(jsonObject.getString("isImg"));
						
					}
					if (!jsonObject.isNull("addTime")) {
						
						messageData.setGetTime(jsonObject.getString("addTime"));
						
					}
					if (!jsonObject.isNull("quickSetting")) {
						
						// "quickSetting" is read as an int. A value that cannot be converted
						// throws, and the whole list comes back null.
						messageData.setQuickSetting(jsonObject.getInt("quickSetting"));
						
					}
					
					// Here "linkify" is a single object, not the array handled by
					// parseContentList. A non-object value throws and discards the whole list.
					if (!jsonObject.isNull("linkify")) {
						JSONObject linkifyJson=jsonObject.getJSONObject("linkify");
						LinkfyData linkifyData=new LinkfyData();
						if (!linkifyJson.isNull("linkifyType")) {
							
							linkifyData.setLinkifyType(linkifyJson.getInt("linkifyType"));
							
						}  
						if (!linkifyJson.isNull("stockCode")) {
							
							linkifyData.setStockCode(linkifyJson.getString("stockCode"));
							
						} 
						if (!linkifyJson.isNull("stockName")) {
							
							linkifyData.setStockName(linkifyJson.getString("stockName"));
							
						} 
						if (!linkifyJson.isNull("innerCode")) {
							
							linkifyData.setInnerCode(linkifyJson.getString("innerCode"));
							
						} 
						if (!linkifyJson.isNull("market")) {
							
							// "market" is read as an int in this shape, whereas parseContentList
							// reads it as a string.
							linkifyData.setMarket(linkifyJson.getInt("market"));
							
						} 
						if (!linkifyJson.isNull("url")) {
							
							linkifyData.setUrl(linkifyJson.getString("url"));
							
						} 
						if (!linkifyJson.isNull("type")) {
							
							linkifyData.setType(linkifyJson.getInt("type"));
							
						} 
						messageData.setLinkfy(linkifyData);
					}
					
					list.add(messageData);
				}
			}
			
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * 解析消息是否成功
	 * */
	public static MessageData parseMessageResult(String result) {
		if (CommonUtils.isEmpty(result)) {
			return null;
		}
		
		// The object is created before the try so a parse failure still returns it. It carries
		// only the fields set before the exception, and null comes back only for empty input.
		MessageData data=new MessageData();
		try {
			
			JSONObject tempObject = new JSONObject(result);
			
			// The result is "1" only for the exact status "success"; "fail" or "error" give "0". A
			// missing "status" throws here, so the returned object then has no result or any other
			// field set.
			if ("success".equals(tempObject.getString("status"))) {
				data.setResult("1");
			}else{
				data.setResult("0");

			}
			
			// Both spellings are accepted, and "ownHead" wins when the two are present.
			if (!tempObject.isNull("ownhead")) {
				data.setLogoPhotoUrl(tempObject.getString("ownhead"));
			}
			if (!tempObject.isNull("ownHead")) {
				data.setLogoPhotoUrl(tempObject.getString("ownHead"));
			}
			if (!tempObject.isNull("time")) {
				data.setGetTime(tempObject.getString("time"));
			}
			
			if (!tempObject.isNull("info")) {
				data.setInfo(tempObject.getString("info"));
			}
			if (!tempObject.isNull("id")) {

				data.setMsgId(tempObject.getString("id"));
			}
			// A "src" key marks an image reply. isImg becomes "1", msgType "0", and the image
			// address goes into the message content.
			if (!tempObject.isNull("src")) {

				data.setIsImg("1");
				data.setMsgType("0");
				data.setMsgContent(tempObject.getString("src"));
				
			}
			if (!tempObject.isNull("contentFormat")) {
				// This passes through to parseContentList, so a failure there leaves the content
				// list null while the rest of this object stays filled.
				data.setContentList(parseContentList(tempObject.getJSONArray("contentFormat"),data,0));
			}
			
			if (!tempObject.isNull("orderitems")) {
				String json=tempObject.getString("orderitems");
				MessageOrderData  orderData= JsonHelper.getInstance().fromJson(json,MessageOrderData.class);
				data.setOrderData(orderData);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}
	
	/**
	 * 是否有未读消息
	 */
	public static boolean hasUnread(String result){
		// Empty input counts as no unread messages rather than an error.
		if (CommonUtils.isEmpty(result)) {
			return false;
		}
		try {
			
			JSONObject tempObject = new JSONObject(result);
			if (!tempObject.isNull("unread")) {
				
				// Only the exact string "1" returns true. Values such as "0" or "2", a missing
				// key, or malformed JSON all give false.
				if("1".equals(tempObject.getString("unread"))){
					return true;
				}
			}
			
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * 得到消息列表集合
	 * @param result
	 * @return List<MessageData>
	 */
	public static List<MessageData> parseMessageItems(String result){
		// Null or empty input returns null; valid JSON without "data" returns an empty list.
		if (CommonUtils.isEmpty(result)) {
			return null;
		}
		try {
			List<MessageData> list = new ArrayList<MessageData>();
			JSONObject tempObject = new JSONObject(result);
			if (!tempObject.isNull("data")) {
				JSONArray jsonArray = tempObject.getJSONArray("data");
				for(int i = 0;i<jsonArray.length();i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// parseMessage returns null for an element it cannot parse. That null is still
					// added, so the list keeps one entry per element and callers must expect null
					// entries.
					MessageData item = parseMessage(jsonObject);
					list.add(item);
				}
			}

			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
}
