/*
 * Keeps the login ticket and a custom user-agent suffix in preferences through PreferenceUtil,
 * under the keys "hbticket" and "common_userAgent". The ticket is stored as given and decrypted on
 * read with the device key from DeviceIdUtil, so saveTicket expects an already encrypted value.
 * Each accessor catches and logs its own exceptions. The class has no fields, so any instance from
 * newInstance behaves the same.
 */
package com.melrelix.hbsecuritycomponent.web;

import android.content.Context;

import com.melrelix.hbsecuritycomponent.authentication.xutils.common.CryptoUtil;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.DeviceIdUtil;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.DeviceUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.LogUtils2;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.ObjectUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketStore {

    public static TicketStore newInstance() {
        return new TicketStore();
    }

    public TicketStore() {
    }

    /**
     * Returns "" when nothing is stored or decryption throws, so callers can test with isEmpty;
     * any other result is the decrypted ticket.
     */
    public String getTicket(Context context) {
        try {
            String encryptedTicket = PreferenceUtil.getInstance(context).get("hbticket");

            if (!ObjectUtils.isEmpty(encryptedTicket)) {
                return CryptoUtil.decrypt(DeviceIdUtil.getEncryptKey(context), encryptedTicket);
            }
        } catch (Exception e) {
            LogUtils2.logError(ObjectUtils.getStackTraceString(e));
        }

        return "";
    }


    /**
     * Builds "hbecapp/1.0(" + JSON + ")", for example
     * hbecapp/1.0({"appId":...,"platform":"android",...}), where deviceName is the brand and model
     * joined by a space. WebViewConfigurator appends the stored result to the WebView's default
     * user agent. A JSONException from put reaches the caller, and nothing is saved in that case.
     */
    public void buildUserAgent(Context context, String appKey) throws JSONException {

        StringBuffer res = new StringBuffer();
        res.append("hbecapp/1.0").append("(");
        JSONObject agent = new JSONObject();
        agent.put("appId", appKey);
        agent.put("appVersion", DeviceUtils.getVersionName(context));
        agent.put("platform", "android");
        agent.put("systemVersion", DeviceUtils.getOsVersion());
        agent.put("deviceName", DeviceUtils.getBrand() + " " + DeviceUtils.getModel());
        agent.put("deviceUUID", DeviceIdUtil.getDeviceUuid(context));
        agent.put("androidId", DeviceUtils.getAndroidId(context));
        agent.put("imei", DeviceUtils.getImei(context));
        agent.put("imsi", DeviceUtils.getImsi(context));
        agent.put("sdkName", "hbsecurity");
        agent.put("sdkVersion", "1.3.2");
        res.append(agent.toString());
        res.append(")");

        saveUserAgent(context, res.toString());

        LogUtils2.logError("HBUserAgent", res.toString());
    }

    /**
     * Once the key is removed, getTicket returns "".
     */
    public void clearTicket(Context context) {
        try {

            PreferenceUtil.getInstance(context).remove("hbticket");
        } catch (Exception e) {
            LogUtils2.logError(ObjectUtils.getStackTraceString(e));
        }

    }


    /**
     * The value must already be encrypted with the device key, because getTicket decrypts whatever
     * is stored here.
     */
    public void saveTicket(Context context, String encryptedTicket) {
        try {

            PreferenceUtil.getInstance(context).put("hbticket", encryptedTicket);
        } catch (Exception e) {
            LogUtils2.logError(ObjectUtils.getStackTraceString(e));
        }

    }

    /**
     * Returns the stored value as PreferenceUtil gives it; "" is returned only when an exception
     * is caught.
     */
    public String getUserAgent(Context context) {

        try {

            return PreferenceUtil.getInstance(context).get("common_userAgent");
        } catch (Exception e) {
            LogUtils2.logError(ObjectUtils.getStackTraceString(e));
        }
        return "";
    }

    /**
     * Here the parameter named encryptedTicket carries the user-agent string built by
     * buildUserAgent.
     */
    public void saveUserAgent(Context context, String encryptedTicket) {
        try {

            PreferenceUtil.getInstance(context).put("common_userAgent", encryptedTicket);
        } catch (Exception e) {
            LogUtils2.logError(ObjectUtils.getStackTraceString(e));
        }

    }

}
