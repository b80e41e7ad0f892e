/*
 * Turns JSON response strings into entity objects: splash ads, login and user profiles, friend and
 * subscription lists, genius search results, friend relations, invite info, and trade and
 * open-account status. Nearly every public method returns null early when CommonUtils.isNull flags
 * the input, creates one fresh entity, and copies only keys that are present and non-null. Most
 * catch blocks then turn a parse error into a null result. parseUserInfoAfterLike, parseTradeInfo
 * and parseOpenAccountStatus instead return whatever was filled before the error. The only shared
 * state is the static searchKey, which only parseSearchGenius writes. parseTradeInfo hands its
 * arrays to parseTradeItem and BbsDataParseUtil.getBbsActivityList.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.InviteFriendsInfo;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.entity.SplashAdvertiseData;
import com.talrevel.stock.data.entity.TradeItemData;
import com.talrevel.stock.data.entity.TradeTotalData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数据解析器
 */
public class UserDataParseUtil {


	/**
	 * Builds the launch-screen ad record from a flat JSON object. Every key is optional, so an
	 * object with none of them still yields a non-null, empty SplashAdvertiseData.
	 */
	public static SplashAdvertiseData getSplashAdvertisingData(String jsonString) {
		SplashAdvertiseData result = null;
		if (CommonUtils.isNull(jsonString)) {
			return result;
		}
		result = new SplashAdvertiseData();
		try {
			JSONObject jb = new JSONObject(jsonString);

			if (!jb.isNull("begin"))
				result.setBegin(jb.getString("begin"));
			if (!jb.isNull("end"))
				result.setEnd(jb.getString("end"));
			if (!jb.isNull("launchImage"))
				result.setLaunchimage(jb.getString("launchImage"));
			if (!jb.isNull("nextLaunch"))
				result.setNextLaunch(jb.getInt("nextLaunch"));
			if (!jb.isNull("isClose"))
				result.setIsclose(jb.getString("isClose"));
			if (!jb.isNull("viewTimes"))
				result.setViewTimes(jb.getString("viewTimes"));
			if (!jb.isNull("title"))
				result.setTitle(jb.getString("title"));
			if (!jb.isNull("url"))
				result.setUrl(jb.getString("url"));
			if (!jb.isNull("type"))
				result.setType(jb.getString("type"));
			if (!jb.isNull("matchID"))
				result.setMatchID(jb.getString("matchID"));
			if (!jb.isNull("mainID"))
				result.setMainID(jb.getString("mainID"));
			if (!jb.isNull("productID"))
				result.setProductID(jb.getString("productID"));
			// The adLaunchID key is stored through setBannerID; callers read it back under that
			// name.
			if (!jb.isNull("adLaunchID"))
				result.setBannerID(jb.getString("adLaunchID"));

		} catch (Exception e) {
			e.printStackTrace();
			// A failure can happen after some setters have run, so the half-filled object is
			// dropped and callers always get null on error.
			result = null;
		}
		return result;
	}

	/**
	 * Parses a login-style response. message and result are required; every other value falls back
	 * to an empty string, or is left unset for share and first.
	 */
	public static UserData getUserResultData(String jsonString) {
		UserData result = null;
		if (CommonUtils.isNull(jsonString)) {
			return result;
		}
		result = new UserData();
		try {
			JSONObject jb = new JSONObject(jsonString);
			// getString throws when message or result is absent, and the catch then returns null
			// for the whole response.
			String message = jb.getString("message");
			String resultString = jb.getString("result");
			String usertoken = "";
			if (!jb.isNull("usertoken"))
				usertoken = jb.getString("usertoken");
			String tempString = "";
			if (!jb.isNull("avaliableAsset")) {
				tempString = jb.getString("avaliableAsset");
			}
			String username = "";
			if (!jb.isNull("username")) {
				username = jb.getString("username");
			}
			// 解析登录返回的用户信息
			if(!jb.isNull("user")){
				// The user object is optional. When present, all four of its setters are always
				// called, with "" for any missing key, so stale values on a reused path are not
				// possible.
				JSONObject jsonObject = jb.getJSONObject("user");
				String sType = "";
				if (!jsonObject.isNull("Type")) {
					sType = jsonObject.getString("Type");
				}
				result.setUserType(sType);

				String userName = "";
				if (!jsonObject.isNull("UserName")) {
					userName = jsonObject.getString("UserName");
				}
				result.setUserName(userName);

				String userID = "";
				if (!jsonObject.isNull("ID")) {
					userID = jsonObject.getString("ID");
				}
				result.setUserId(userID);

				String userState = "";
				if (!jsonObject.isNull("State")) {
					userState = jsonObject.getString("State");
				}

				// The user's State value is stored through setUserNameState, the same setter
				// getUserData uses for jumpType.
				result.setUserNameState(userState);
			}
			/*
			 *  分享控制
			 */
			if (!jb.isNull("share"))
				result.setShare(jb.getString("share"));

			/*
			 *  first  首次登录状态
			 */
			if (!jb.isNull("first"))
				result.setFirstLoginState(jb.getString("first"));
			// These setters run last and always run, because their locals default to "". A
			// response without usertoken, for example, gives a UserData whose token is "" rather
			// than unset.
			result.setAvaliableAsset(tempString);
			result.setMessage(message);
			result.setResult(resultString);
			result.setUserToken(usertoken);
				// The top-level username value is stored as the repeat name.
				result.setRepeatName(username);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}


	/**
	 * Parses the newer login response, where every key is optional. A response holding only
	 * {"result":"1"} yields a UserData with just the result set.
	 */
	public static UserData getUserData(String jsonString) {
		UserData result = null;
		if (CommonUtils.isNull(jsonString)) {
			return result;
		}
		result = new UserData();
		try {
			JSONObject jb = new JSONObject(jsonString);
			// isRegister, read a few lines below, is stored through setFirstLoginState, the setter
			// getUserResultData uses for first.
			if (!jb.isNull("message"))
				result.setMessage(jb.getString("message"));
			if (!jb.isNull("result"))
				result.setResult(jb.getString("result"));
			if (!jb.isNull("isRegister"))
				result.setFirstLoginState(jb.getString("isRegister"));
			//用户信息
			if (!jb.isNull("userInfo")) {
				// userInfo supplies token, id, name, state and type. Here state goes to
				// setUserState, unlike getUserResultData, which routes State to setUserNameState.
				JSONObject jsonObject = jb.getJSONObject("userInfo");
				if (!jsonObject.isNull("userToken"))
					result.setUserToken(jsonObject.getString("userToken"));
				if (!jsonObject.isNull("userId"))
					result.setUserId(jsonObject.getString("userId"));
				if (!jsonObject.isNull("userName"))
					result.setUserName(jsonObject.getString("userName"));
				if (!jsonObject.isNull("state"))
					result.setUserState(jsonObject.getString("state"));
				if (!jsonObject.isNull("userType"))
					result.setUserType(jsonObject.getString("userType"));
			}
			//跳转界面
			if (!jb.isNull("jumpInfo")) {
				// jumpInfo reuses two setters: jumpType goes to setUserNameState and jumpView goes
				// to setRepeatName.
				JSONObject jsonObject = jb.getJSONObject("jumpInfo");
				if (!jsonObject.isNull("jumpType"))
					result.setUserNameState(jsonObject.getString("jumpType"));
				if (!jsonObject.isNull("jumpView"))
					result.setRepeatName(jsonObject.getString("jumpView"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}


	/**
	 * Reads only userId and userLogoUrl from an optional userInfo object.
	 */
	public static UserData parseUserInfoAfterLike(String jsonString) {
		UserData result = null;
		if (CommonUtils.isNull(jsonString)) {
			return result;
		}
		result = new UserData();
		try {
			JSONObject jb = new JSONObject(jsonString);
			//用户信息
			if (!jb.isNull("userInfo")) {
				JSONObject jsonObject = jb.getJSONObject("userInfo");
				if (!jsonObject.isNull("userId"))
					result.setUserId(jsonObject.getString("userId"));
				if (!jsonObject.isNull("userLogoUrl"))
					result.setPhotoUrl(jsonObject.getString("userLogoUrl"));
			}

		} catch (Exception e) {
			// Unlike its neighbours, this catch keeps result, so malformed JSON still returns a
			// non-null, possibly empty, UserData.
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Parses a profile response whose user record is the first element of the data array. Several
	 * of the extra flags are read from the outer object instead.
	 */
	public static UserData parseUserInfoData(String jsonString) {
		UserData result = null;
		if (CommonUtils.isNull(jsonString)) {
			return result;
		}
		result = new UserData();
		try {
			JSONObject jb = new JSONObject(jsonString);
			String message = jb.getString("message");
			String resultString = jb.getString("result");
			// data is required. An empty array skips the loop, leaving only message and result
			// set.
			JSONArray jsonArray = jb.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				// Only index 0 is processed, and the break below ends the loop there, so any
				// further elements are ignored.
				if (i == 0) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// These seven getString calls need their keys on the first element. A missing
					// one throws and the whole result becomes null.
					result.setUserName(jsonObject.getString("UserName"));
					result.setMobile(jsonObject.getString("Mobile"));
					result.setSlogan(jsonObject.getString("Slogan"));
					result.setGender(jsonObject.getString("GenderView"));
					result.setRegTime(jsonObject.getString("AddTime"));
					result.setPhotoUrl(jsonObject.getString("LogoPhotoUrl"));
					result.setShare(jsonObject.getString("Share"));

					// Vip and VipInfo come from the element, but the flags that follow (niuren,
					// authBbsID through mobileSign) are read from the top-level jb. They are only
					// applied when data has at least one element.
					if (!jsonObject.isNull("Vip"))
						result.setVipSign(jsonObject.getString("Vip"));

					if (!jsonObject.isNull("VipInfo"))
						result.setVipInfo(jsonObject.getString("VipInfo"));
					/**
					 * 是否经过牛人认证
					 */
					if (!jb.isNull("niuren"))
						result.setNiuren(jb.getString("niuren"));
					/**
					 * 认证bbsID
					 */
					if (!jb.isNull("authBbsID"))
						result.setAuthBbsID(jb.getString("authBbsID"));
					/**
					 * 认证类型
					 */
					if (!jb.isNull("authType"))
						result.setAuthType(jb.getString("authType"));
					/**
					 * 认证跳转的url
					 */
					if (!jb.isNull("authUrl"))
						result.setAuthUrl(jb.getString("authUrl"));
					/**
					 * 认证跳转的url的文字描述
					 */
					if (!jb.isNull("authUrlTitle"))
						result.setAuthUrlTitle(jb.getString("authUrlTitle"));


					/**
					 * 是否经过用户实名认证
					 */

					if (!jb.isNull("realNameSign"))
						result.setRealNameSign(jb.getString("realNameSign"));
					/**
					 * 实名认证后的真实姓名
					 */
					if (!jb.isNull("realName"))
						result.setRealName(jb.getString("realName"));
					/**
					 * 实名认证按钮的文字描述
					 */
					if (!jb.isNull("realNameInfo"))
						result.setRealNameInfo(jb.getString("realNameInfo"));

					/**
					 * 实名认证ID
					 */
					if (!jb.isNull("realNameID"))
						result.setRealNameID(jb.getString("realNameID"));

					/**
					 * 是否已经绑定手机
					 */
					if (!jb.isNull("mobileSign"))
						result.setMobileSign(jb.getString("mobileSign"));


					// Exits after the first element.
					break;
				}
			}
				
			// message and result were fetched before the loop, so a missing one has already failed
			// by this point.
			result.setMessage(message);
			result.setResult(resultString);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}


	public static UserData parseUserSetInfo(String jsonString) {
		UserData result = null;
		if (CommonUtils.isNull(jsonString)) {
			return result;
		}
		result = new UserData();
		try {
			JSONObject jb = new JSONObject(jsonString);
			// All three keys are required; any missing one makes the method return null.
			result.setUserName(jb.getString("username"));
			result.setPhotoUrl(jb.getString("headimage"));
			result.setWarnstate(jb.getString("warnstate"));
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Builds the friend list from the data array, with every per-item key optional. An empty array
	 * gives an empty list, not null.
	 */
	public static List<FriendData> parseMyFriend(
			String jsonString) {
		List<FriendData> result = null;
		if (CommonUtils.isNull(jsonString)) {
			return result;
		}
		result = new ArrayList<FriendData>();
		try {
			JSONObject jb = new JSONObject(jsonString);
			JSONArray jsonArray = jb.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				FriendData friendData = new FriendData();
				//大V标签
				List<Integer> tagList = new ArrayList<Integer>();

				if (!jsonObject.isNull("userID"))
					friendData.setRelationId(jsonObject.getString("userID"));
				if (!jsonObject.isNull("userName"))
					friendData.setRelationName(jsonObject.getString("userName"));
				if (!jsonObject.isNull("userLogoUrl"))
					friendData.setRelationPhotoUrl(jsonObject.getString("userLogoUrl"));
				// For userIcons, optInt(j,0) turns any entry it cannot read as an int into 0, so
				// [3,"x",5] becomes [3,0,5]. When the key is absent, setUserIcons is never called.
				if (!jsonObject.isNull("userIcons")){
					JSONArray jGroups = jsonObject.getJSONArray("userIcons");
					for (int j = 0; j < jGroups.length(); j++) {
						int ID = jGroups.optInt(j,0);
						tagList.add(ID);
					}
					friendData.setUserIcons(tagList);
				}
				// Each element is added even if none of its keys were set. One element that is not
				// an object throws and the whole list becomes null.
				result.add(friendData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public static List<FriendData> parseSubscribeFriend(
			String jsonString) {
		List<FriendData> result = null;
		if (CommonUtils.isNull(jsonString)) {
			return result;
		}
		result = new ArrayList<FriendData>();
		try {
			JSONObject jb = new JSONObject(jsonString);
			// Same per-item mapping as parseMyFriend, except the array is read from subscribeData.
			JSONArray jsonArray = jb.getJSONArray("subscribeData");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				FriendData friendData = new FriendData();
				//大V标签
				List<Integer> tagList = new ArrayList<Integer>();

				if (!jsonObject.isNull("userID"))
					friendData.setRelationId(jsonObject.getString("userID"));
				if (!jsonObject.isNull("userName"))
					friendData.setRelationName(jsonObject.getString("userName"));
				if (!jsonObject.isNull("userLogoUrl"))
					friendData.setRelationPhotoUrl(jsonObject.getString("userLogoUrl"));
				if (!jsonObject.isNull("userIcons")){
					JSONArray jGroups = jsonObject.getJSONArray("userIcons");
					for (int j = 0; j < jGroups.length(); j++) {
						int ID = jGroups.optInt(j,0);
						tagList.add(ID);
					}
					friendData.setUserIcons(tagList);
				}
				result.add(friendData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public static List<FriendData> parseFriend(String jsonString) {
		List<FriendData> result = null;
		if (CommonUtils.isNull(jsonString)) {
			return result;
		}
		result = new ArrayList<FriendData>();
		try {
			JSONObject jb = new JSONObject(jsonString);
			// The array lives under result here, not data.
			JSONArray jsonArray = jb.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				FriendData friendData = new FriendData();
				// All ten keys are required on every element. One missing key in any element
				// discards the whole list.
				friendData.setFriendId(jsonObject.getString("id"));
				friendData.setUserId(jsonObject.getString("userid"));
				friendData.setUserName(jsonObject.getString("username")) ;
				friendData.setRelationId(jsonObject.getString("relationid"));
				friendData.setRelationName(jsonObject.getString("relationname"));
				friendData.setState(jsonObject.getString("state"));
				friendData.setUpdateTime(jsonObject.getString("updatetime"));
				friendData.setAddTime(jsonObject.getString("addtime"));
				friendData.setLogoPhotoUrl(jsonObject.getString("userlogophotourl"));
				// The relation photo URL is read from the key realtionlogophotourl, spelled as the
				// response sends it.
				friendData.setRelationPhotoUrl(jsonObject.getString("realtionlogophotourl"));
				result.add(friendData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Parses genius search hits from Datas, where UserID, UserName and LogoPhotoUrl are required
	 * on each item. As a side effect, it also records the search key.
	 */
	public static List<FriendData> parseSearchGenius(String jsonString) {
		List<FriendData> result = null;
		if (CommonUtils.isNull(jsonString)) {
			return result;
		}
		result = new ArrayList<FriendData>();
		try {
			JSONObject jb = new JSONObject(jsonString);
			// searchKey is only overwritten when key is present and non-null. Otherwise it keeps
			// the value from an earlier call.
			if(!jb.isNull("key")){
				// This is written before Datas is read, so searchKey is updated even when the list
				// itself later fails and null is returned.
				searchKey = jb.getString("key");
			}
			JSONArray jsonArray = jb.getJSONArray("Datas");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				FriendData friendData = new FriendData();
				friendData.setUserId(jsonObject.getString("UserID"));
				friendData.setUserName(jsonObject.getString("UserName")) ;
				friendData.setLogoPhotoUrl(jsonObject.getString("LogoPhotoUrl"));
				result.add(friendData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Shared static state written only by parseSearchGenius and never cleared. Readers see the key
	 * of the last response that carried one.
	 */
	public static String searchKey;

	/**
	 * Reads only the key value. No CommonUtils.isNull check is made, so any failure, including
	 * unparsable input, is caught and returns "".
	 */
	public static String parseSearchGeniusKey(String jsonString) {
		String key = "";
		try {
			JSONObject jb = new JSONObject(jsonString);
			// has is used here rather than isNull, so a key that is present but holds JSON null
			// still reaches getString.
			if(jb.has("key")){
				key = jb.getString("key");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return key;
	}

	public static List<FriendData> parseSearchGeniusHistory(String jsonString) {
		List<FriendData> result = null;
		if (CommonUtils.isNull(jsonString)) {
			return result;
		}
		result = new ArrayList<FriendData>();
		try {
			JSONObject jb = new JSONObject(jsonString);
			// Search history uses lower-camel keys under data, and all of them are optional per
			// item.
			JSONArray jsonArray = jb.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				FriendData friendData = new FriendData();
				// An item with none of the three keys still adds an empty FriendData to the list.
				if(!jsonObject.isNull("userID")){
					friendData.setUserId(jsonObject.getString("userID"));
				}
				if(!jsonObject.isNull("userName")){
					friendData.setUserName(jsonObject.getString("userName")) ;
				}
				if(!jsonObject.isNull("userLogoUrl")){
					friendData.setLogoPhotoUrl(jsonObject.getString("userLogoUrl"));
				}
				result.add(friendData);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public static FriendData parseFriendRelation(String json) {
		FriendData result = null;
		if (CommonUtils.isNull(json)) {
			return result;
		}
		result = new FriendData();
		try {
			JSONObject jb = new JSONObject(json);
			// Four optional flags describe the relation to another user. An empty object returns a
			// non-null FriendData with nothing set.
			if(!jb.isNull("relation")) {
				result.setRelation(jb.getString("relation"));
			}
			if(!jb.isNull("bbsSign")) {
				result.setBbsSign(jb.getString("bbsSign"));
			}
			if(!jb.isNull("tradeSign")) {
				result.setTradeSign(jb.getString("tradeSign"));
			}
			if(!jb.isNull("tradePushSign")) {
				result.setTradePushSign(jb.getString("tradePushSign"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public static InviteFriendsInfo parseInviteFriendsInfo(
			String json) {
		InviteFriendsInfo result = null;
		if (CommonUtils.isNull(json)) {
			return result;
		}
		result = new InviteFriendsInfo();
		try {
			JSONObject jb = new JSONObject(json);
			// Invite fields are optional, and total is kept as a string rather than parsed as a
			// number.
			if(!jb.isNull("img")) {
				result.setImg(jb.getString("img"));
			}
			if(!jb.isNull("text")) {
				result.setText(jb.getString("text"));
			}
			if(!jb.isNull("total")) {
				result.setTotal(jb.getString("total"));
			}
			if(!jb.isNull("shareurl")) {
				result.setShareurl(jb.getString("shareurl"));
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}





	//获得交易账户信息
	public static UserData parseRealInfo(String jsonString) {
		// Reuses UserData fields for account contact info: serviceTime goes to setRegTime and
		// target goes to setUserType. The numbered text and tel pairs go to the Ngw and Ht
		// setters.
		UserData result = null;
		if (CommonUtils.isNull(jsonString)) {
			return result;
		}
		result = new UserData();
		try {
			JSONObject jb = new JSONObject(jsonString);
			if(!jb.isNull("result")) {
				result.setResult(jb.getString("result"));
			}
			if(!jb.isNull("mobile")) {
				result.setMobile(jb.getString("mobile"));
			}

			if(!jb.isNull("serviceTime")) {
				result.setRegTime(jb.getString("serviceTime"));
			}

			if(!jb.isNull("target")) {
				result.setUserType(jb.getString("target"));
			}

			// text001 and tel001 feed the Ngw pair, and text002 and tel002 feed the Ht pair.
			if(!jb.isNull("text001")) {
				result.setNgwText(jb.getString("text001"));
			}

			if(!jb.isNull("tel001")) {
				result.setNgwTel(jb.getString("tel001"));
			}

			if(!jb.isNull("text002")) {
				result.setHtText(jb.getString("text002"));
			}

			if(!jb.isNull("tel002")) {
				result.setHtTel(jb.getString("tel002"));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	//获得交易账户信息
	public static TradeTotalData parseTradeInfo(String jsonString) {
		TradeTotalData result = null;
		// This is a plain null check rather than CommonUtils.isNull, so an empty string reaches
		// the JSONObject constructor, which throws. The caught error then yields an empty
		// TradeTotalData.
		if (jsonString == null) {
			return result;
		}
		result = new TradeTotalData();

		try {
			JSONObject jb = new JSONObject(jsonString);

			if(!jb.isNull("accountID"))
				result.setAccountID(jb.getString("accountID"));
			// virtualFundAccountID goes to setIsViewFund, virtualHKAccountID to setIsViewVForeign
			// and waipanAccountID to setForeignAccount. Callers must read them under those names.
			if(!jb.isNull("virtualFundAccountID"))
				result.setIsViewFund(jb.getString("virtualFundAccountID"));
			if(!jb.isNull("virtualHKAccountID"))
				result.setIsViewVForeign(jb.getString("virtualHKAccountID"));
			if(!jb.isNull("waipanAccountID"))
				result.setForeignAccount(jb.getString("waipanAccountID"));
			if(!jb.isNull("isSetTradePW"))
				result.setIsSetTradePW(jb.getString("isSetTradePW"));
			if(!jb.isNull("waipanOpenUrl"))
				result.setForeignOpenUrl(jb.getString("waipanOpenUrl"));




			// bannerData is converted by BbsDataParseUtil.getBbsActivityList rather than by a
			// parser in this class.
			if (!jb.isNull("bannerData")) {
				JSONArray textArray = jb.getJSONArray("bannerData");
				result.setAdList(BbsDataParseUtil.getBbsActivityList(textArray));
			}

			// data001, data002 and data003 each become their own list through parseTradeItem. An
			// absent key leaves that list unset, not empty.
			if (!jb.isNull("data001")) {
				JSONArray textArray = jb.getJSONArray("data001");
				result.setData1List(parseTradeItem(textArray));
			}
			if (!jb.isNull("data002")) {
				JSONArray textArray = jb.getJSONArray("data002");
				result.setData2List(parseTradeItem(textArray));
			}


			if (!jb.isNull("data003")) {
				JSONArray textArray = jb.getJSONArray("data003");
				result.setData3List(parseTradeItem(textArray));
			}

			// isAuthentication is the last key read, so an exception in any earlier step leaves
			// this flag unset.
			if(!jb.isNull("isAuthentication"))
				result.setIsAuthFundUser(jb.getString("isAuthentication"));
		} catch (Exception e) {
			// The result is not nulled here. A failure part-way returns the fields filled before
			// it, so callers cannot use null to detect a parse error.
			e.printStackTrace();
		}


		return result;
	}


	/**
	 * Never returns null: a null array gives an empty list, and a failure mid-array returns the
	 * items parsed so far.
	 */
	private static List<TradeItemData> parseTradeItem(JSONArray jsonArray) {
		List<TradeItemData> result = new ArrayList<TradeItemData>();
		if (jsonArray != null) {
			try {

				// The length is read once and used both as the loop bound and to find the last
				// item.
				int jsonLength = jsonArray.length();
				for (int i = 0; i < jsonLength; i++) {
					TradeItemData entity = new TradeItemData();

					JSONObject jsonObject = jsonArray.getJSONObject(i);

					// Each item records its position. Only the last one gets lineIndex -1, so for
					// three items the indexes are 0, 1 and 2 and only item 2 is marked.
					entity.setIndex(i);
					if(i == jsonLength-1){
						entity.setLineIndex(-1);
					}


					if (!jsonObject.isNull("title"))
						entity.setTitle(jsonObject.getString("title"));

					if (!jsonObject.isNull("note"))
						entity.setTitleComment(jsonObject.getString("note"));

					if (!jsonObject.isNull("icon"))
						entity.setLogoUrl(jsonObject.getString("icon"));

					if (!jsonObject.isNull("d001"))
						entity.setData1(jsonObject.getString("d001"));

					if (!jsonObject.isNull("d002"))
						entity.setData2(jsonObject.getString("d002"));

					if (!jsonObject.isNull("d003"))
						entity.setData3(jsonObject.getString("d003"));

					if (!jsonObject.isNull("d004"))
						entity.setData4(jsonObject.getString("d004"));

					if (!jsonObject.isNull("target"))
						entity.setTarget(jsonObject.getString("target"));

					if (!jsonObject.isNull("accountID"))
						entity.setAccountID(jsonObject.getString("accountID"));

					if (!jsonObject.isNull("url"))
						entity.setOpenUrl(jsonObject.getString("url"));
					if (!jsonObject.isNull("status"))
						entity.setState(jsonObject.getString("status"));



					result.add(entity);

				}
			} catch (Exception e) {
				// An element that is not an object stops the loop here; items already added stay
				// in the list.
				e.printStackTrace();
			}
		}


		return result;
	}

	//获得交易账户信息
	public static OpenAccountData parseOpenAccountStatus(String jsonString) {
		// Copies the account and waipan keys one-to-one into OpenAccountData. Every key is
		// optional.
		OpenAccountData result = null;
		if (CommonUtils.isNull(jsonString)) {
			return result;
		}
		result = new OpenAccountData();


		try {
			JSONObject jb = new JSONObject(jsonString);

			if(!jb.isNull("accountID"))
				result.setAccountID(jb.getString("accountID"));
			if(!jb.isNull("isSetTradePW"))
				result.setIsSetTradePW(jb.getString("isSetTradePW"));
			if(!jb.isNull("realA"))
				result.setRealA(jb.getString("realA"));
			if(!jb.isNull("userID"))
				result.setUserID(jb.getString("userID"));
			if(!jb.isNull("virtualFundAccountID"))
				result.setVirtualFundAccountID(jb.getString("virtualFundAccountID"));
			if(!jb.isNull("virtualHKAccountID"))
				result.setVirtualHKAccountID(jb.getString("virtualHKAccountID"));
			if(!jb.isNull("waipanAccountID"))
				result.setWaipanAccountID(jb.getString("waipanAccountID"));
			if(!jb.isNull("waipanAccountStatus"))
				result.setWaipanAccountStatus(jb.getString("waipanAccountStatus"));
			if(!jb.isNull("waipanOpenUrl"))
				result.setWaipanOpenUrl(jb.getString("waipanOpenUrl"));
			if(!jb.isNull("waipanOpenStatus"))
				result.setWaipanOpenStatus(jb.getString("waipanOpenStatus"));

			if(!jb.isNull("virtualFundVip"))
				result.setVirtualFundVip(jb.getString("virtualFundVip"));


		} catch (Exception e) {
			// As in parseTradeInfo, the result is kept on error, so a partly parsed
			// OpenAccountData is returned instead of null.
			e.printStackTrace();
		}


		return result;
	}

}
