/*
 * Caches device and app parameters in one static map shared by every ParamReporter instance, and
 * uploads them through ExtPropertiesUpdater. collect or cacheParams fills the cache, replacing
 * whatever was there. sendParams uploads the cache and empties it only on a successful upload, so
 * after a failure the same values are sent again on the next call.
 */
package com.melrelix.hbsecuritycomponent.web;

import android.content.Context;

import com.melrelix.hbsecuritycomponent.authentication.termupload.ExtPropertiesUpdater;
import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.DeviceIdUtil;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.DeviceUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.LogUtils2;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.ObjectUtils;

import java.util.HashMap;
import java.util.Map;

public class ParamReporter {

    /**
     * Static, so the new objects returned by getInstance all read and write the same cache.
     */
    private static final Map<String, Object> params = new HashMap<String, Object>();

    public static ParamReporter getInstance(){
        return new ParamReporter();
    }

    public void sendParams(Context context){
        try {
            // Nothing is sent while the cache is empty.
            if (params != null && params.size() > 0) {
                new ExtPropertiesUpdater().updateExtProperties(context,params, new XutilCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        params.clear();
                    }

                    @Override
                    public void onFailure(Object obj) {
                        LogUtils2.logError(obj + "");
                    }
                });
            }
        }catch (Exception e){
            LogUtils2.logError(ObjectUtils.getStackTraceString(e));
        }
    }

    public void collect(Context mContext, String appId) {
        // Gathers appId, the device id, the version name and the stored ticket, then replaces the
        // cache with these four entries.
        Map<String,Object> parameters = new HashMap<String,Object>();
        parameters.put("appId",appId);
        parameters.put("devId", DeviceUtils.getDeviceId2(mContext));
        parameters.put("appVersion", DeviceUtils.getVersionName(mContext));
        parameters.put("ticket", DeviceIdUtil.getTicket(mContext));
        cacheParams(parameters);
    }

    public void cacheParams(Map<String, Object> parameters) {
        try {
            // A null or empty map leaves the cache unchanged. Otherwise the old contents are
            // dropped first, so keys absent from the new map do not survive; for example, caching
            // {a=1} over {b=2} leaves only {a=1}.
            if (parameters != null && parameters.size() > 0) {
                if (params != null && params.size() > 0) {
                    params.clear();
                }
                for (Object keySet : parameters.keySet()) {
                    String key = keySet.toString();
                    params.put(key, parameters.get(key));
                }
            }
        }catch (Exception e){
            LogUtils2.logError(ObjectUtils.getStackTraceString(e));
        }
    }
}
