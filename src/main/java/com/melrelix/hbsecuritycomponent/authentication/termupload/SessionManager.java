/*
 * Refreshes a ticket and logs out against the server, reporting each outcome through an
 * XutilCallBack. refreshTicket builds a request from the given ticket, the app key and the stored
 * uuid, then hands it to refreshRequest. A Volley error from that request goes to retryRefresh,
 * which resends once under the refreshing flag. exitLogin clears the local ticket before
 * contacting the server. Server codes from a refresh are mapped by ErrorCodeMapper, while other
 * failures use fixed codes from ErrorCodes.
 */
package com.melrelix.hbsecuritycomponent.authentication.termupload;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrelix.hbsecuritycomponent.authentication.errorcode.ErrorCodeMapper;
import com.melrelix.hbsecuritycomponent.authentication.xutils.config.ApiConfig;
import com.melrelix.hbsecuritycomponent.authentication.xutils.config.ErrorCodes;
import com.melrelix.hbsecuritycomponent.authentication.xutils.http.HttpClient;
import com.melrelix.hbsecuritycomponent.authentication.xutils.beans.ErrorMessage;
import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.DeviceIdUtil;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.DeviceUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.FileUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.JsonUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.LogUtils2;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.ObjectUtils;
import com.melrelix.hbsecuritycomponent.web.AuthenticationHelper;
import com.melrelix.hbsecuritycomponent.web.TicketStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单点登录
 *
 */
public class SessionManager {

	private static String logTag = "HBAuthentication >> HandShakeHelper";
	/**
	 * Set on the first network failure and never cleared, so a given instance resends at most
	 * once.
	 */
	private boolean refreshing = false;

	/**
	 * Returns a new manager on every call, each with its own refreshing flag.
	 */
	public static SessionManager getInstance() {
		return new SessionManager();
	}

	private void sendErrorMessage(Context context, XutilCallBack back, int errorCode, String url, String ex) {
		LogUtils2.logError(logTag + " sendErrorMessage_onFailure", ex);
		if (back != null) {
			ErrorMessage eMessage = new ErrorMessage();
			eMessage.setErrorCode(errorCode);
			eMessage.setErrorMessage(ex);
			back.onFailure(JsonUtils.toJson(eMessage));
		}
		if (context != null) {
			FileUtils.writeLog(context, "APP:  请求url：" + url + "报错信息：" + ex);
		}
	}

	/**
	 * Used for server-supplied codes, which are mapped through ErrorCodeMapper; for example "403"
	 * becomes rejectedErrorCode() and "801" becomes handShakeErrorCode().
	 */
	private void sendErrorMessageByCode(Context context, XutilCallBack back, String errorCode, String url, String ex) {
		LogUtils2.logError(logTag + " sendErrorMessage_onFailure", ex);
		if (back != null) {
			ErrorMessage eMessage = new ErrorMessage();
			eMessage.setErrorCode(ErrorCodeMapper.toErrorCode(errorCode));
			eMessage.setErrorMessage(ex);
			back.onFailure(JsonUtils.toJson(eMessage));
		}
		if (context != null) {
			FileUtils.writeLog(context, "APP:  请求url：" + url + "报错信息：" + ex);
		}
	}

	/*-----------------------------------------------刷新ticket---------------------------------------------------------------------------*/
	private void refreshRequest(final Context context, final XutilCallBack back, final JSONObject json) {
		LogUtils2.logInfo(logTag + " refresh_request", "appId: " + json.optString("appId"));
		HttpClient.getInstance(context).post(ApiConfig.getInstance().refreshUrl(), json, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					LogUtils2.logInfo(logTag + " refresh_onResponse", "response code: " + (response != null ? response.optString("code") : null));
					// Success requires code "200" and a non-empty ticket, and the callback
					// receives the new ticket string. If code is missing, or code is "200" with no
					// ticket, getString throws JSONException, which the catch below reports with
					// its stack trace.
					if (response != null && "200".equalsIgnoreCase(response.getString("code")) && !ObjectUtils.isEmpty(response.getString("ticket"))) {
						notifySuccess(back, response.getString("ticket"));
					} else {
						if (response != null && !ObjectUtils.isEmpty(response.getString("code"))) {
							// Code "801" also clears the stored ticket before the error is
							// reported.
							if ("801".equalsIgnoreCase(response.getString("code"))) {
								DeviceIdUtil.clearTicket(context);
							}
							sendErrorMessageByCode(context, back,response.getString("code") , ApiConfig.getInstance().refreshUrl(), response.toString());
						} else {
							// Reached for a null reply or an empty code; the message is the reply
							// JSON when there is one.
							sendErrorMessage(context, back, ErrorCodes.forContext(context).refreshErrorCode(), ApiConfig.getInstance().refreshUrl(), response != null ? response.toString() : ErrorCodes.forContext(context).emptyResponseMessage());
						}
					}
				} catch (Exception e) {
					sendErrorMessage(context, back, ErrorCodes.forContext(context).refreshErrorCode(), ApiConfig.getInstance().refreshUrl(), ObjectUtils.getStackTraceString(e));
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// The same json object is passed along, so a resend posts the identical ticket,
				// appId and uuid.
				retryRefresh(context, back, json, error);
			}
		});
	}

	// 请求失败时只重试一次，之后才回调错误
	private void retryRefresh(Context context, XutilCallBack back, JSONObject json, VolleyError error) {
		int errorCode;
		String url;
		String ex;
		// The first Volley failure on this instance marks the retry as used and resends. A second
		// failure takes the else branch and reports that error's stack trace. For example, timeout
		// then timeout gives one failure callback, and timeout then a valid reply gives one
		// success.
		if (refreshing == false) {
			refreshing = true;
			try {
				refreshRequest(context, back, json);
				return;
			} catch (Exception e) {
				errorCode = ErrorCodes.forContext(context).refreshErrorCode();
				url = ApiConfig.getInstance().refreshUrl();
				ex = ObjectUtils.getStackTraceString(e);
			}
		} else {
			errorCode = ErrorCodes.forContext(context).refreshErrorCode();
			url = ApiConfig.getInstance().refreshUrl();
			ex = ObjectUtils.getStackTraceString(error);
		}
		sendErrorMessage(context, back, errorCode, url, ex);
	}

	private void notifySuccess(XutilCallBack back, String ticket) {
		if (back != null) {
			back.onSuccess(ticket);
		}
	}

	/**
	 * ticket刷新
	 **/
	public void refreshTicket(final Context context, String refresh_ticket, final XutilCallBack back) {
		// The outer catch reports exceptions raised outside the inner try, such as in the network
		// check, so the callback still hears of them.
		try {
			int errorCode;
			String url;
			String ex;
			// An empty refresh ticket fails at once without touching the network, and the log
			// entry has an empty url.
			if (ObjectUtils.isEmpty(refresh_ticket)) {
				sendErrorMessage(context, back, ErrorCodes.forContext(context).refreshErrorCode(), "", "refresh_ticket为空");
				return;
			}
			if (DeviceUtils.isNetworkConnected(context)) {
				try {
					JSONObject json = new JSONObject();
					json.put("ticket", refresh_ticket);
					json.put("appId", DeviceUtils.getAppKey(context));
					// The body carries the ticket being refreshed, the app key as appId and the
					// uuid from DeviceIdUtil. A failure while building it is reported with its
					// stack trace.
					json.put("uuid", DeviceIdUtil.getUuid(context));
					refreshRequest(context, back, json);
					return;
				} catch (Exception e) {
					errorCode = ErrorCodes.forContext(context).refreshErrorCode();
					url = ApiConfig.getInstance().refreshUrl();
					ex = ObjectUtils.getStackTraceString(e);
				}
			} else {
				errorCode = ErrorCodes.forContext(context).networkErrorCode();
				url = ApiConfig.getInstance().refreshUrl();
				ex = ErrorCodes.forContext(context).refreshFailedMessage();
			}
			sendErrorMessage(context, back, errorCode, url, ex);
		} catch (Exception e) {
			sendErrorMessage(context, back, ErrorCodes.forContext(context).refreshErrorCode(), ApiConfig.getInstance().refreshUrl(), ObjectUtils.getStackTraceString(e));
		}
	}

	/*-----------------------------------------------退出登录---------------------------------------------------------------------------*/
	public void exitLogin(final Context context,String ticket,final XutilCallBack back) {
		try {
			int errorCode;
			String url;
			String ex;
			// TicketStore is cleared and syncTicketCookie is called before the network check, so
			// the local ticket is gone even when offline or when the server call fails.
			if (!ObjectUtils.isEmpty(ticket)) {
				TicketStore.newInstance().clearTicket(context);
				AuthenticationHelper.newInstance().syncTicketCookie(context);
				if (DeviceUtils.isNetworkConnected(context)) {
					JSONObject request = new JSONObject();
					request.put("ticket",ticket);
					HttpClient.getInstance(context).post(ApiConfig.getInstance().exitUrl(),request,new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							LogUtils2.logInfo(logTag + " exitLogin_onResponse", "response: " + response);
							try {
								if(response != null && "200".equalsIgnoreCase(response.getString("code"))){
									// On success the callback receives the whole reply JSON text,
									// not a ticket.
									notifySuccess(back, response.toString());
								}else {
									sendErrorMessage(context, back, ErrorCodes.forContext(context).exitErrorCode(), ApiConfig.getInstance().exitUrl(), response != null ? response.toString() : ErrorCodes.forContext(context).emptyResponseMessage());
								}
							}catch (JSONException e){
								e.printStackTrace();
								sendErrorMessage(context, back,ErrorCodes.forContext(context).exitErrorCode(), ApiConfig.getInstance().exitUrl(), ObjectUtils.getStackTraceString(e));
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							error.printStackTrace();
							sendErrorMessage(context, back,ErrorCodes.forContext(context).exitErrorCode(), ApiConfig.getInstance().exitUrl(), ObjectUtils.getStackTraceString(error));
						}
					});
					return;
				} else {
					// Offline and empty-ticket cases report the same code, url and message. Only
					// the offline case has already cleared the local ticket.
					errorCode = ErrorCodes.forContext(context).exitErrorCode();
					url = ApiConfig.getInstance().exitUrl();
					ex = ErrorCodes.forContext(context).exitFailedMessage();
				}
			} else {
				errorCode = ErrorCodes.forContext(context).exitErrorCode();
				url = ApiConfig.getInstance().exitUrl();
				ex = ErrorCodes.forContext(context).exitFailedMessage();
			}
			sendErrorMessage(context, back, errorCode, url, ex);
		} catch (Exception e) {
			sendErrorMessage(context, back, ErrorCodes.forContext(context).exitErrorCode(), ApiConfig.getInstance().exitUrl(), ObjectUtils.getStackTraceString(e));
		}
	}
}
