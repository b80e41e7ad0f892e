/*
 * Uploads encrypted terminal information (device ID, OS version, app ID and version, IMEI and
 * channel ID) to the configured term upload URL. The upload is skipped when nothing has changed
 * since the last successful one. buildTermInfo builds the JSON, hashes it into termMd5 and
 * compares that with the hash saved in a file under propKey; it returns an encrypted request only
 * when the two differ. updateExtProperties posts that request, and on the success code it saves
 * termMd5, so a later call with identical info sends nothing. The saved hash is whatever the most
 * recent buildTermInfo call left in termMd5.
 */
package com.melrelix.hbsecuritycomponent.authentication.termupload;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melrelix.hbsecuritycomponent.authentication.xutils.config.ApiConfig;
import com.melrelix.hbsecuritycomponent.authentication.xutils.http.HttpClient;
import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.CryptoUtil;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.DeviceIdUtil;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.DeviceUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.FileUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.LogUtils2;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.Md5Utils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.ObjectUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtPropertiesUpdater {
    private String logTag = "HBAuthentication";
    /**
     * Both codes are compared with equals against the value of "code", so they match only a JSON
     * string such as "200", not a number. Any other code invokes no callback method.
     */
    private String successCode = "200";
    private String failCode = "801";
    /**
     * Written by buildTermInfo and saved to the file only after a success response.
     */
    private String termMd5;
    private String propKey = "hbExtProperties";

    public void updateExtProperties(final Context context, Map<String, Object> termInfoConfig, final XutilCallBack callback) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {

        JSONObject request = buildTermInfo(context, termInfoConfig);
        // A null request means the info is unchanged; nothing is posted and the callback is never
        // invoked.
        if (request != null) {
            LogUtils2.logError(logTag, "updateExtProperties >> request: " + request.toString());
            HttpClient.getInstance(context).post(ApiConfig.getInstance().getTermUploadUrl(), request, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject object) {
                    LogUtils2.logError(logTag, "updateExtProperties >> onResponse : " + (object != null ? object.toString() : "null"));
                    try {
                        // JSONObject.get throws when "code" is absent, so a response without it
                        // lands in the catch below and is reported through onFailure.
                        if (object != null && object.get("code") != null) {
                            if (object.get("code").equals(successCode)) {
                                // The hash is saved before the callback is told, so an exception
                                // in onSuccess cannot stop the next identical upload from being
                                // skipped.
                                FileUtils.writeFile(context, propKey, termMd5);
                                if (callback != null) {
                                    callback.onSuccess(object.get("code"));
                                }
                            } else if (object.get("code").equals(failCode)) {
                                if (callback != null) {
                                    callback.onFailure(object.get("code"));
                                }
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        if (callback != null)
                            callback.onFailure(ObjectUtils.errorMessage(e1));
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and server errors go to onFailure as a message string.
                    LogUtils2.logError(ObjectUtils.errorMessage(error));
                    if (callback != null)
                        callback.onFailure(ObjectUtils.errorMessage(error));
                }
            });
        }

    }

    // Returns null when the terminal info is unchanged since the last successful upload.
    private JSONObject buildTermInfo(Context context, Map<String, Object> termInfoConfig) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject request = null;
        JSONObject termInfo = new JSONObject();
        termInfo.put("devId", DeviceUtils.getDeviceId2(context));
        termInfo.put("sysVersion", DeviceUtils.getOsVersion());
        termInfo.put("appId", termInfoConfig.get("appId"));
        // When the config has no appVersion, the installed version name is used instead.
        termInfo.put("appVersion", termInfoConfig.get("appVersion") != null ? termInfoConfig.get("appVersion") : DeviceUtils.getVersionName(context));
        termInfo.put("isSingle", false);
        termInfo.put("sysId", "android");
        JSONObject extProperties = new JSONObject();
        extProperties.put("imei", DeviceUtils.getImei(context));
        // Joining with "" always yields a string, so a missing channelId is sent as the text
        // "null".
        extProperties.put("channelId", "" + termInfoConfig.get("channelId"));
        termInfo.put("extProperties", extProperties);

        String md5_local = FileUtils.readFile(context, propKey);
        // The hash covers the serialized termInfo, so any change in device, version, IMEI or
        // channel values gives a new hash and a new upload.
        termMd5 = Md5Utils.md5(termInfo.toString());

        LogUtils2.logError(logTag, "updateExtProperties >> termInfo: " + termInfo.toString());
        LogUtils2.logError(logTag, "updateExtProperties >> md5_local: " + md5_local);
        LogUtils2.logError(logTag, "updateExtProperties >> md5: " + termMd5);

        // Any stored value other than this hash, including one never written, leads to an upload.
        if (!termMd5.equals(md5_local)) {
            // Only the encrypted termInfo and the ticket are sent; the key comes from DeviceIdUtil
            // for this context.
            String encData = CryptoUtil.encrypt(DeviceIdUtil.getEncryptKey(context), termInfo.toString());
            request = new JSONObject();
            request.put("ticket", termInfoConfig.get("ticket"));
            request.put("encData", encData);
        }
        return request;
    }

}
