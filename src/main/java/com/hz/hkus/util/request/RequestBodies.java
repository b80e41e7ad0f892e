/*
 * Builds the HTTP payloads for trading-account requests in two forms: okhttp RequestBody objects
 * that hold JSON text, and plain parameter maps that are returned to the caller. Most JSON
 * builders fill a HashMap, serialize it with a new Gson instance and wrap the text with the media
 * type application/json;charset=UTF-8. Some of them read the user token from UserHelper at call
 * time, while others take it as an argument. The map builders leave out optional values that are
 * empty or not positive, and three of them use IdentityHashMap so that one key name can appear
 * several times. The class has no fields, so the methods share no state and can be called in any
 * order.
 */
package com.hz.hkus.util.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.teldavan.library.UserHelper;
import com.teldavan.library.utils.StringUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Static factory methods only. Each call builds a new map, so a returned map or body can be
 * changed or reused without affecting later calls.
 */
public class RequestBodies {


	/**
	 * 资金账户与email邮箱请求体
	 */
	public static RequestBody createEmailBody(String fundAccountId, String email, String fundAccountType) {
		// The JSON key names are the literal strings passed to put, so the server's field names
		// depend on them exactly; renaming a key changes the request.
		Map<String, Object> params = new HashMap<>();
		// The token is read when the body is built, not when it is sent, so a body built before
		// the token changes still carries the old value.
		params.put("userToken",UserHelper.getUserToken());
		params.put("fundAccountId", fundAccountId);
		params.put("fundAccountType", fundAccountType);
		params.put("email", email);
		// Gson writes HashMap entries in the map's iteration order, not in the order they were
		// put, so the JSON field order is not stable. With Gson's default settings, a key whose
		// value is null is left out of the JSON.
		String json = new Gson().toJson(params);
		// The charset in the media type is the one okhttp uses to encode the JSON string into
		// bytes, so the text is sent as UTF-8.
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}

	/**
	 * 下单
	 */
	public static RequestBody createOrderBody(String userToken, String tradeToken, String bsType, String fundAccountId, String market, String symbol,
			String orderType, String price, String qty) {
		// Every argument is copied as a String, including price and qty, so they reach the JSON as
		// quoted strings such as "12.5", not as numbers.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken", userToken);
		params.put("tradeToken", tradeToken);
		params.put("bsType", bsType);
		params.put("fundAccountId", fundAccountId);
		params.put("market", market);
		params.put("symbol", symbol);
		params.put("orderType", orderType);
		params.put("price", price);
		params.put("qty", qty);
		// The caller supplies both userToken and tradeToken here; this builder does not read
		// UserHelper.
		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}

	/**
	 * 带暗盘标志的下单
	 */
	public static RequestBody createOrderWithAnPanBody(String userToken, String tradeToken, String bsType, String fundAccountId, String market, String symbol,
			String orderType, String price, String qty,int isAnPan) {
		// Same fields as createOrderBody, plus one extra flag.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken", userToken);
		params.put("tradeToken", tradeToken);
		params.put("bsType", bsType);
		params.put("fundAccountId", fundAccountId);
		params.put("market", market);
		params.put("symbol", symbol);
		params.put("orderType", orderType);
		params.put("price", price);
		params.put("qty", qty);
		// The int is autoboxed to Integer, and Gson writes it as a bare JSON number, for example
		// isAnPan 1 gives "isAnPan":1 next to the quoted string fields.
		params.put("isAnPan", isAnPan);
		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}

	/**
	 * 带isShort标志的下单
	 */
	public static RequestBody createShortOrderBody(String userToken, String tradeToken, String bsType, String fundAccountId, String market, String symbol,
			String orderType, String price, String qty,int isShort){
		// Same order fields as createOrderBody, with an isShort number added.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken",userToken);
		params.put("tradeToken",tradeToken);
		params.put("bsType",bsType);
		params.put("fundAccountId",fundAccountId);
		params.put("market",market);
		params.put("symbol",symbol);
		params.put("orderType",orderType);
		params.put("price",price);
		params.put("qty",qty);
		// isShort is written as a JSON number in the same way as isAnPan above.
		params.put("isShort",isShort);
		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

	}

	/**
	 * 带type参数的资金账户请求体
	 */
	public static RequestBody createTypedAccountBody(String userToken, String fundAccountId, String fundAccountType, int type) {
		// fundAccountType stays a string, while type is an int and is written as a number.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken", userToken);
		params.put("fundAccountId", fundAccountId);
		params.put("fundAccountType", fundAccountType);
		params.put("type", type);
		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}

	/**
	 * 将列表转为json对象
	 */
	public static RequestBody createListBody(List<String> modelList){
		// The list is serialized on its own, with no token wrapper, so the body is a JSON array.
		// For example, ["a","b"] is sent as ["a","b"], and an empty list is sent as [].
		String json = new Gson().toJson(modelList);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}

	/**
	 * 币种请求体
	 */
	public static RequestBody createCurrencyBody(String userToken, String tradeToken, String fundAccountId, String currency) {
		// The caller passes both tokens here, unlike the builders that read the user token from
		// UserHelper.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken", userToken);
		params.put("tradeToken", tradeToken);
		params.put("fundAccountId", fundAccountId);
		params.put("currency", currency);

		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}



	/**
	 * 登录
	 */
	public static RequestBody createLoginBody(String fundAccountId, String fundAccountPwd, String fundAccountType, String deviceId,
			String deviceName,int expireMinutes,boolean isLogin, boolean isFirstLogin) {
		// The password is placed in the JSON as given; nothing in this method changes it.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken", UserHelper.getUserToken());
		params.put("fundAccountId", fundAccountId);
		params.put("fundAccountPwd", fundAccountPwd);
		params.put("fundAccountType", fundAccountType);
		params.put("deviceId", deviceId);
		params.put("deviceName", deviceName);
		// expireMinutes is written as a JSON number, for example 30 becomes "expireMinutes":30.
		params.put("expireMinutes",expireMinutes);
		// Booleans are written as JSON true or false, not as strings.
		params.put("isLogin", isLogin);
		params.put("isFirstLogin", isFirstLogin);

		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}

	/**
	 * 验证码登录
	 */
	public static RequestBody createVerifyCodeLoginBody(String fundAccountId, String code, String deviceId,
			String deviceName,int expireMinutes,boolean isLogin,String fundAccountType) {
		// Matches createLoginBody except that a code replaces the password and there is no
		// isFirstLogin flag.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken", UserHelper.getUserToken());
		params.put("fundAccountId", fundAccountId);
		params.put("fundAccountType", fundAccountType);
		params.put("code", code);
		params.put("deviceId", deviceId);
		params.put("deviceName", deviceName);
		params.put("expireMinutes",expireMinutes);
		params.put("isLogin", isLogin);
		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}

	/**
	 * 带借款比例的请求体
	 */
	public static RequestBody createLoanOrderBody(String fundAccountId ,String tradeToken,String market, String symbol, String qty, String loan_ratio) {
		// qty and loan_ratio are sent as strings. loan_ratio is the only snake_case key in this
		// class, so it must stay spelled that way.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken", UserHelper.getUserToken());
		params.put("fundAccountId", fundAccountId);
		// When StringUtils2 reports the trade token as empty, an empty string is sent in its place
		// instead of the value that was passed.
		params.put("tradeToken", StringUtils2.isEmpty(tradeToken)?"":tradeToken);
		params.put("market",market);
		params.put("symbol", symbol);
		params.put("qty", qty);
		params.put("loan_ratio",loan_ratio);
		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}

	/**
	 * 市场与股票代码请求体
	 */
	public static RequestBody createMarketSymbolBody(String fundAccountId ,String tradeToken,String market, String symbol) {
		// Same token handling as createLoanOrderBody, but without quantity or ratio.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken", UserHelper.getUserToken());
		params.put("fundAccountId", fundAccountId);
		params.put("tradeToken", StringUtils2.isEmpty(tradeToken)?"":tradeToken);
		params.put("market",market);
		params.put("symbol", symbol);

		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}

	/**
	 * Takes userToken as an argument instead of reading UserHelper. isFirstLogin is written as a
	 * JSON boolean.
	 */
	public static RequestBody createDeviceBody(String userToken, String fundAccountId, String fundAccountType, String deviceId,
			String deviceName, boolean isFirstLogin) {
		Map<String, Object> params = new HashMap<>();
		params.put("userToken", userToken);
		params.put("fundAccountId", fundAccountId);
		params.put("fundAccountType", fundAccountType);
		params.put("deviceId", deviceId);
		params.put("deviceName", deviceName);
		params.put("isFirstLogin", isFirstLogin);

		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}


	/**
	 * 登录交易账号
	 */
	public static RequestBody createPasswordBody(String fundAccountId, String fundAccountPwd, String fundAccountType) {
		// A subset of createLoginBody's fields: token, account id, password and account type only.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken",UserHelper.getUserToken());
		params.put("fundAccountId", fundAccountId);
		params.put("fundAccountPwd", fundAccountPwd);
		params.put("fundAccountType", fundAccountType);
		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}

	/**
	 * 股票代码与截止日期参数
	 */
	public static Map<String, Object> createStockDateParams(String stockCode,String endDate) {
		// Returns a raw map instead of a body, so the caller decides how the parameters are sent.
		Map<String, Object> params = new HashMap<>();
		params.put("stockCode", stockCode);
		// TextUtils.isEmpty is true for null or "", so in either case the endDate key is absent
		// and not sent empty.
		if(!TextUtils.isEmpty(endDate)){
			params.put("endDate",endDate);
		}
		return params;
	}

	/**
	 * 订单号请求体（带暗盘标志）
	 */
	public static RequestBody createCancelOrderBody(String fundAccountId, String orderNo, int isAnPan) {
		// orderNo is a string, and isAnPan is written as a number.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken", UserHelper.getUserToken());
		params.put("fundAccountId",fundAccountId);
		params.put("orderNo",orderNo);
		params.put("isAnPan",isAnPan);
		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}

	/**
	 * 订单号请求体
	 */
	public static RequestBody createOrderNoBody(String fundAccountId,String orderNo) {
		// Same as createCancelOrderBody without the isAnPan flag.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken", UserHelper.getUserToken());
		params.put("fundAccountId",fundAccountId);
		params.put("orderNo",orderNo);
		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}

	/**
	 * 修改交易密码
	 */
	public static RequestBody createChangePasswordBody(String fundAccountId,String oldPwd ,String newPwd, String fundAccountType) {
		// Both passwords go into the JSON as given.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken", UserHelper.getUserToken());
		params.put("fundAccountId", fundAccountId);
		params.put("fundAccountType", fundAccountType);
		params.put("oldPwd", oldPwd);
		params.put("newPwd", newPwd);
		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}

    /**
	 * 交易令牌请求体
	 */
	public static RequestBody createTradeTokenBody(String tradeToken,String fundAccountId) {
		// Builds the same three keys with the same values as createAccountTradeBody; only the
		// parameter order differs.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken", UserHelper.getUserToken());
		params.put("tradeToken", tradeToken);
		params.put("fundAccountId", fundAccountId);
		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}

    /**
     * 时间区间参数
     */
    public static Map<String, Object> createRangeParams(String userToken ,String market,String symbol,String from,String to,String isDlp) {
        // userToken, market and symbol are always present in the map, even when null. Only from,
        // to and isDlp are optional.
        Map<String, Object> params = new HashMap<>();
        params.put("userToken", userToken);
        params.put("market", market);
        params.put("symbol",symbol);
        // Each optional key is checked on its own, so any mix can appear. For example, from="0930"
        // with an empty to gives only a from entry.
        if(!TextUtils.isEmpty(from)){
            params.put("from",from);
        }
        if(!TextUtils.isEmpty(to)){
            params.put("to",to);
        }
        if(!TextUtils.isEmpty(isDlp)){
            params.put("isDlp",isDlp);
        }
        return params;
    }

	/**
	 * 交易令牌请求体
	 */
	public static RequestBody createAccountTradeBody(String fundAccountId,String tradeToken) {
		// Same keys and values as createTradeTokenBody, with the arguments in the opposite order.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken", UserHelper.getUserToken());
		params.put("tradeToken", tradeToken);
		params.put("fundAccountId", fundAccountId);
		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
    }

    /**
     * 数量与时间戳参数，时间戳大于0时才传
     */
    public static Map<String, Object> createTimestampParams(String symbol ,int count,long timeStamp) {
        // count is stored as an Integer and timeStamp as a Long in the returned map.
        Map<String, Object> params = new HashMap<>();
        params.put("symbol", symbol);
        params.put("count",count);
        // A timeStamp of 0 or any negative value leaves the timestamp key out. For example, -1
        // gives a map with only symbol and count.
        if(timeStamp > 0){
            params.put("timestamp",timeStamp);
        }
        return params;
    }

	/**
	 * 股票代码参数
	 */
	public static Map<String, Object> createSymbolParams(String symbol) {
		// Single-entry map, with the same content as createSymbolQuery.
		Map<String, Object> params = new HashMap<>();
		params.put("symbol", symbol);
		return params;
	}

    /**
     * 文件上传使用的RequestBody
     */
    public static RequestBody createFileBody(File file){
        // The file's contents are read when okhttp writes the body, not here, so the file must
        // still exist and be readable at send time.
        return RequestBody.create(MediaType.parse("multipart/form-data"), file);
    }

	/**
	 * 股票代码查询参数
	 */
	public static Map<String, Object> createSymbolQuery(String symbol){
		// The same single symbol entry as createSymbolParams.
		Map<String, Object> params = new HashMap<>();
		params.put("symbol",symbol);
		return params;
	}



	/**
	 * 股票代码与时间区间参数
	 */
	public static Map<String, Object> createTimeRangeParams(String stockCode, String beginTime, String endTime) {
		// beginTime and endTime are each left out when null or empty, while stockCode is always
		// put.
		Map<String, Object> params = new HashMap<>();
		params.put("stockCode", stockCode);
		if(!TextUtils.isEmpty(beginTime)){
			params.put("beginTime",beginTime);
		}
		if(!TextUtils.isEmpty(endTime)){
			params.put("endTime",endTime);
		}
		return params;
	}

	/**
	 * 设备与资金账户请求体
	 */
	public static RequestBody createDeviceBindBody(String deviceId,String fundAccountId) {
		// Reads the user token from UserHelper, while createDeviceAccountBody takes it as an
		// argument.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken",UserHelper.getUserToken());
		params.put("deviceId", deviceId);
		params.put("fundAccountId", fundAccountId);
		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}

	/**
	 * Same as createDeviceBody without deviceName and isFirstLogin.
	 */
	public static RequestBody createDeviceAccountBody(String userToken, String fundAccountId, String fundAccountType, String deviceId) {
		Map<String, Object> params = new HashMap<>();
		params.put("userToken", userToken);
		params.put("fundAccountId", fundAccountId);
		params.put("fundAccountType", fundAccountType);
		params.put("deviceId", deviceId);
		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}


	/**
	 * 股票代码与交易令牌请求体
	 */
	public static RequestBody createSymbolTradeBody(String fundAccountId,String tradeToken,String symbol){
		// Uses the same empty-token substitution as createLoanOrderBody.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken",UserHelper.getUserToken());
		params.put("fundAccountId", fundAccountId);
		params.put("tradeToken", StringUtils2.isEmpty(tradeToken)?"":tradeToken);
		params.put("symbol", symbol);
		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}

	/**
	 * 按手数的请求体
	 */
	public static RequestBody createLotsOrderBody(String fundAccountId,String tradeToken,String market,
												  String symbol,String price,int lots){
		// lots is an int and is written as a JSON number, while price stays a quoted string.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken",UserHelper.getUserToken());
		params.put("tradeToken",StringUtils2.isEmpty(tradeToken)?"":tradeToken);
		params.put("fundAccountId",fundAccountId);
		params.put("market",market);
		params.put("symbol",symbol);
		params.put("price",price);
		params.put("lots",lots);
		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}


	/**
	 * 按手数的请求体
	 */
	public static RequestBody createLotsSubmitBody(String fundAccountId,String tradeToken,String market,
												   String symbol,String price,int lots){
		// Builds exactly the same keys and values as createLotsOrderBody.
		Map<String, Object> params = new HashMap<>();
		params.put("userToken", UserHelper.getUserToken());
		params.put("tradeToken",StringUtils2.isEmpty(tradeToken)?"":tradeToken);
		params.put("fundAccountId",fundAccountId);
		params.put("market",market);
		params.put("symbol",symbol);
		params.put("price",price);
		params.put("lots",lots);
		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}

	/**
	 * 时间筛选与券商类型参数；用IdentityHashMap和新建的String键，使同名键BrokerType可重复出现
	 */
	public static Map<String, Object> createBrokerTypeParams(int timeFitter,List<Integer> brokerTypeList,String userToken){
		// IdentityHashMap compares keys with ==, so two different String objects with the same
		// text are two separate entries.
		Map<Object, Object> params = new IdentityHashMap<>();
		params.put("timeFitter",timeFitter);
		if(!StringUtils2.isEmpty(brokerTypeList)){
			for (int i = 0,size = brokerTypeList.size(); i < size; i++) {
				// new String makes a distinct object on each pass; an interned literal here would
				// overwrite the last value instead. For example, the list [1,2] gives four
				// entries: timeFitter, BrokerType→1, BrokerType→2 and userToken. Looking up
				// get("BrokerType") with a literal finds none of them, because the literal is not
				// the same object as any of these keys.
				params.put(new String("BrokerType"), brokerTypeList.get(i));
			}
		}
		// userToken and timeFitter use literal keys. Putting either again would replace its entry,
		// because the same interned object is used each time.
		params.put("userToken",userToken);
		// The raw cast only changes the static type; the IdentityHashMap and its duplicate-looking
		// keys are returned as they are.
		return (Map) params;
	}

	/**
	 * 资金账户请求体
	 */
	public static RequestBody createAccountTypeBody(String fundAccountId,String fundAccountType) {
		Map<String, Object> params = new HashMap<>();
		params.put("userToken",UserHelper.getUserToken());
		params.put("fundAccountId", fundAccountId);
		params.put("fundAccountType", fundAccountType);
		String json = new Gson().toJson(params);
		return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
	}


	/**
	 * 时间筛选、券商类型与排序参数；同名键BrokerType可重复出现
	 */
	public static Map<String, Object> createSortedBrokerParams(int timeFitter,List<Integer> brokerTypeList,int sortField,int sortType,String userToken){
		// Same duplicate-key approach as createBrokerTypeParams, plus the two sort fields.
		Map<Object, Object> params = new IdentityHashMap<>();
		params.put("timeFitter",timeFitter);
		if(!StringUtils2.isEmpty(brokerTypeList)){
			for (int i = 0,size = brokerTypeList.size(); i < size; i++) {
				params.put(new String("BrokerType"), brokerTypeList.get(i));
			}
		}
		// sortField and sortType are stored as Integer values under literal keys, so each appears
		// once.
		params.put("sortField",sortField);
		params.put("sortType",sortType);
		params.put("userToken",userToken);
		return (Map) params;
	}

	/**
	 * 多个股票代码参数，同名键stockCode可重复出现
	 */
	public static Map<String, Object> createStockCodeIdentityMap(List<String> stockCode){
		// A null list gives null instead of an empty map, so callers must handle null. An empty
		// list gives an empty map.
		if(stockCode == null){
			return null;
		}
		// Identity keys let every stock code remain as its own stockCode entry.
		Map<Object,Object> params = new IdentityHashMap<>();
		for (int i = 0, size = stockCode.size(); i < size; i++) {
			// A new key object is created per element. For example, ["A","B"] produces two entries
			// whose keys both read stockCode.
			params.put(new String("stockCode"),stockCode.get(i));
		}
		return (Map) params;

	}

	/**
	 * 股票代码参数，重复写入同一键，只保留最后一个
	 */
	public static Map<String, Object> createStockCodeParams(List<String> stockCode){
		// A null list returns null, and an empty list returns an empty HashMap.
		if(stockCode == null){
			return null;
		}
		Map<String, Object> params = new HashMap<>();
		for (int i = 0, size = stockCode.size(); i < size; i++) {
			// HashMap replaces the value for an equal key. For example, ["A","B","C"] leaves only
			// stockCode→"C".
			params.put("stockCode",stockCode.get(i));
		}
		return params;

	}
}
