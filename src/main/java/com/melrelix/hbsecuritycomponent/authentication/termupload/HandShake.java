/*
 * Runs a two-round RSA handshake with the server to obtain a ticket and a derived UUID for this
 * device. handShake checks the network and device id, then loads the key list into the singleton's
 * publicKeys field. firstHandShake then sends a random number encrypted under a randomly chosen
 * key, its Volley callback passes the reply to secondHandShake, and that round's callback hands
 * the final reply to handleSecondResponse. Every round looks up keys by position in publicKeys as
 * loaded at the start. Failures reach the callback through sendErrorMessage, but exceptions raised
 * while building the first request propagate to the caller of handShake.
 */
package com.melrelix.hbsecuritycomponent.authentication.termupload;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrelix.hbsecuritycomponent.authentication.xutils.config.ApiConfig;
import com.melrelix.hbsecuritycomponent.authentication.xutils.config.ErrorCodes;
import com.melrelix.hbsecuritycomponent.authentication.xutils.http.HttpClient;
import com.melrelix.hbsecuritycomponent.authentication.xutils.beans.ErrorMessage;
import com.melrelix.hbsecuritycomponent.authentication.xutils.beans.PairKey;
import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.CryptoUtil;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.DeviceIdUtil;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.DeviceUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.FileUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.JsonUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.LogUtils2;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.ObjectUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.RsaUtils;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 握手管理
 *
 */
public class HandShake {

	private static String logTag = "HBAuthentication >> HBHandShake_";
	/**
	 * Shared by all rounds and by every handShake call on the singleton.
	 */
	private List<PairKey> publicKeys;

	private HandShake(){}

	/**
	 * The holder class is initialised on the first getInstance call, and class initialisation
	 * guarantees the single instance is created only once.
	 */
	private static class InstanceHolder {
		private static final HandShake INSTANCE = new HandShake();
	}

	public static HandShake getInstance() {
		return InstanceHolder.INSTANCE ;
	}

	/**
	 * The callback, if present, receives the ErrorMessage serialised to JSON. With a non-null
	 * context the url and message are also appended through FileUtils.writeLog, and the url is
	 * empty for failures that happen outside a request.
	 */
	private void sendErrorMessage(Context context, XutilCallBack back, int errorCode, String url,  String ex) {
		LogUtils2.logError(logTag + " sendErrorMessage_onFailure", ex);
		if (back != null) {
			ErrorMessage eMessage = new ErrorMessage();
			eMessage.setErrorCode(errorCode);
			eMessage.setErrorMessage(ex);
			back.onFailure(JsonUtils.toJson(eMessage));
		}
		if(context != null){
			FileUtils.writeLog(context,"APP:  请求url：" + url + "报错信息：" + ex);
		}

	}
	/**
	 * 第二次握手
	 */
	private void secondHandShake(final Context context, final JSONObject firstHandJason, final XutilCallBack back) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		//生成随机数
		Random rn = new SecureRandom();
		//第二次握手 由三步密钥加密，由两步密钥key解密,token原样发回
		String key = publicKeys.get(firstHandJason.getInt("keyIndex")).getPublicKeyString();
		// The first reply must carry keyIndex, encData and token. getInt and getString throw
		// JSONException when one is absent, and the caller's catch turns that into a handshake
		// error.
		String thirdKeyIndexs = firstHandJason.getString("encData");
		// The plaintext must be a decimal integer, because it is parsed below as the key index for
		// this round; any other text throws NumberFormatException, which the caller also catches.
		String text = RsaUtils.rsaDecrypt(key,thirdKeyIndexs, true);

		LogUtils2.logError(logTag+" secondHandShake_request", "thirdKeyIndexs: " + text);
		//3密钥Index
		int thirdKeyIndex = Integer.parseInt(text);
		//uuid
		int uuid = rn.nextInt(99999);
        // uuid is a random value from 0 to 99998, encrypted under the key the server picked by
        // sending that index.
        String encUuid = RsaUtils.rsaEncrypt(publicKeys.get(thirdKeyIndex).getPublicKeyString(), String.valueOf(uuid), true);
		//第二次握手json
		JSONObject request = new JSONObject();
		request.put("encryptData", encUuid);//3加密uuid
		request.put("token", firstHandJason.getString("token"));//原样返回
		Map<String,String> mMap = new HashMap<String, String>();
		mMap.put("request",request.toString());

		LogUtils2.logInfo(logTag+" secondHandShake_request", "secondKey: "+key);
		LogUtils2.logInfo(logTag+" secondHandShake_request", "requestJson: " + request);
		HttpClient.getInstance(context).post(ApiConfig.getInstance().handShakeUrl(),
				request, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtils2.logInfo(logTag+" secondHandShake_onResponse", "response code: "+(response != null ? response.optString("code") : null));

						if (response != null) {
							try {
								// Exceptions from decrypting or parsing the final reply are
								// reported below. Because response is non-null in this branch, the
								// message is always the reply JSON rather than a stack trace.
								handleSecondResponse(context, response, back);
							} catch (Exception e) {
								sendErrorMessage(context, back, ErrorCodes.forContext(context).handShakeErrorCode(), ApiConfig.getInstance().handShakeUrl(), response != null ? response.toString() : ObjectUtils.getStackTraceString(e));
							}
						} else {
							sendErrorMessage(context, back, ErrorCodes.forContext(context).handShakeErrorCode(), ApiConfig.getInstance().handShakeUrl(), ErrorCodes.forContext(context).emptyResponseMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						sendErrorMessage(context, back, ErrorCodes.forContext(context).handShakeErrorCode(), ApiConfig.getInstance().handShakeUrl(), ObjectUtils.getStackTraceString(error));
					}
				});
	}

	private void notifySuccess(XutilCallBack back, String uuid) {
		if(back != null){
			back.onSuccess(uuid);
		}
	}

	/**
	 * 第一次握手
	 */
	private void firstHandShake(final Context context, String deviceId, String sysVersion, String appId, String appVersion, final XutilCallBack back) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		//生成随机数
		Random rn = new SecureRandom();
		//随机数
		int number = rn.nextInt(99999);
		//随机选取密钥序号
		int firstKeyIndex = rn.nextInt(publicKeys.size());
		//加密随机数
		String encNumber = RsaUtils.rsaEncrypt(publicKeys.get(firstKeyIndex).getPublicKeyString(), String.valueOf(number), true);
		LogUtils2.logInfo(logTag+" firstHandShake_request", "encNum: "+encNumber);
		//组装request
		JSONObject termInfo = new JSONObject();
		termInfo.put("devId", deviceId);
		termInfo.put("sysVersion", sysVersion);
		termInfo.put("appId", appId);
		termInfo.put("appVersion", appVersion);
		termInfo.put("isSingle", false);
		termInfo.put("sysId", "android");
		JSONObject extProperties = new JSONObject();
		extProperties.put("imei", DeviceUtils.getImei(context));
		extProperties.put("channelId", DeviceUtils.getMetaData(context, "UMENG_CHANNEL"));
		termInfo.put("extProperties", extProperties);

		JSONObject request = new JSONObject();
		request.put("encryptData",encNumber);
		// keyIndex is sent in clear next to encryptData so the server can pick the matching key.
		// With 5 keys it is one of 0..4, and the protected number is one of 0..99998.
		request.put("keyIndex",firstKeyIndex);
		request.put("termInfo",termInfo);
		LogUtils2.logInfo(logTag + " firstHandShake_request", request + "");
		LogUtils2.logInfo(logTag + " firstHandShake_request", "request: " + request.get("encryptData"));
		HttpClient.getInstance(context).post(ApiConfig.getInstance().handShakeUrl(),
				request,  new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						LogUtils2.logError(logTag, "firstHandShake_onResponse_response: " + response);
						if (response != null) {
							try {
								// Exceptions that secondHandShake throws while decrypting, parsing
								// or encrypting are caught here. They are reported with the reply
								// JSON as the message, since response is non-null in this branch.
								secondHandShake(context, response, back);
							} catch (Exception e) {
								sendErrorMessage(context, back, ErrorCodes.forContext(context).handShakeErrorCode(), ApiConfig.getInstance().handShakeUrl(), response != null ? response.toString() : ErrorCodes.forContext(context).handShakeErrorMessage());
								e.printStackTrace();
							}
						} else {
							sendErrorMessage(context, back, ErrorCodes.forContext(context).handShakeErrorCode(), ApiConfig.getInstance().handShakeUrl(), ErrorCodes.forContext(context).emptyResponseMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Unlike the second round, only error.getMessage() is reported here, and
						// that can be null for a Volley error without a message.
						sendErrorMessage(context, back, ErrorCodes.forContext(context).handShakeErrorCode(), ApiConfig.getInstance().handShakeUrl(), error.getMessage());
						error.printStackTrace();
					}
				});
	}

	/**
	 * On code "200" this decrypts encData with the key at the reply's keyIndex and combines the
	 * plaintext with the reply's uuid field through CryptoUtil.deriveUuid. Only when the ticket,
	 * the plaintext and the derived value are all non-empty does it save them and pass the derived
	 * value to the callback. Any other code, or an empty value, is reported as a handshake error
	 * carrying the whole reply.
	 */
	private void handleSecondResponse(Context context, JSONObject response, XutilCallBack back) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		LogUtils2.logError(logTag+" secondHandShake_setUUid", "response code: "+response.optString("code"));
		int errorCode;
		if ("200".equalsIgnoreCase(response.getString("code"))) {
			int keyIndex = response.getInt("keyIndex");//服务返回的密钥index
			String uuid = response.getString("encData");//返回的uuid
            // The reply's uuid field is read into time and serves as the second input to
            // deriveUuid; the encrypted value comes from encData.
            String time = response.getString("uuid");
            String ticket = response.getString("ticket");

			String key = publicKeys.get(keyIndex).getPublicKeyString();
			//解密uuid
			String text = RsaUtils.rsaDecrypt(key,uuid, true);
            String decodedUUID = CryptoUtil.deriveUuid(text, time);
            if (!ObjectUtils.isEmpty(ticket) && !ObjectUtils.isEmpty(text) && !ObjectUtils.isEmpty(decodedUUID)) {
				DeviceIdUtil.saveTicketInfo(context, ticket, text, decodedUUID);
				notifySuccess(back, decodedUUID);
				return;
			} else {
                errorCode = ErrorCodes.forContext(context).handShakeErrorCode();
			}
		} else {
            errorCode = ErrorCodes.forContext(context).handShakeErrorCode();
		}
		sendErrorMessage(context, back, errorCode, "", response.toString());
	}

	/**
	 * Replaces publicKeys with the list from DeviceIdUtil.loadKeyPairs. An exception is only
	 * logged, so publicKeys keeps whatever it held before, which is null if no load has succeeded
	 * yet.
	 */
	public void loadPublicKeys(Context context){
		try {
			publicKeys = DeviceIdUtil.loadKeyPairs(context);
		}catch (Exception e){
			LogUtils2.logError(ObjectUtils.getStackTraceString(e));
		}
	}

	/**
	 * ①如果有网络连接，进入第1步握手，发送RSA加密的随机数
	 * ②解密得到密钥index和token，发送第2步握手
	 * ③解密第2步握手返回信息，保存ticket并返回对应UUid。
	 */
	public void handShake(final Context context, String deviceId, String sysVersion, String appId, String appVersion, XutilCallBack back) throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
		//校验请求参数是否合理
		//检查网络是否可用
		int errorCode;
		String errorMessage;
		// The checks run in order: network first, then a non-empty deviceId, then a usable key
		// list. Only when all three pass does the first round start.
		if (DeviceUtils.isNetworkConnected(context)) {
			if (!ObjectUtils.isEmpty(deviceId)) {
				loadPublicKeys(context);
				// Stopping here on a failed or empty load also guarantees that
				// nextInt(publicKeys.size()) in firstHandShake receives a positive bound.
				if (publicKeys == null || publicKeys.isEmpty()) {
					sendErrorMessage(context, back, ErrorCodes.forContext(context).handShakeErrorCode(), "", ErrorCodes.forContext(context).handShakeErrorMessage());
					return;
				}
				// Encryption errors in firstHandShake occur before the request is sent and surface
				// as the declared checked exceptions; later failures arrive through back.
				firstHandShake(context, deviceId, sysVersion, appId, appVersion, back);
				return;
			}else {
                errorCode = ErrorCodes.forContext(context).handShakeErrorCode();
				errorMessage = "deviceId为空";
			}
		} else {
            errorCode = ErrorCodes.forContext(context).networkErrorCode();
			errorMessage = ErrorCodes.forContext(context).networkUnavailableMessage();
		}
		sendErrorMessage(context, back,errorCode, "", errorMessage);
	}
}
