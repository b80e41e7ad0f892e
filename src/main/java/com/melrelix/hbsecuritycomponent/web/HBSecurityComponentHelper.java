/*
 * Entry points for the host. They open the web view activity with a URL, start the X5 environment,
 * build the stored user agent and start parameter collection at setup, and forward user-info and
 * response events to listeners registered on the HBSecurityComponent singleton. Instances hold no
 * state of their own; shared state sits in ApiConfig, TicketStore's preferences and
 * HBSecurityComponent.
 */
package com.melrelix.hbsecuritycomponent.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melrelix.hbsecuritycomponent.authentication.xutils.config.ApiConfig;
import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.DeviceIdUtil;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.DeviceUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.LogUtils2;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.ObjectUtils;
import com.melrelix.hbsecuritycomponent.provider.HBSecurityComponent;
import com.melrelix.hbsecuritycomponent.ui.activity.HBWebViewActivity;
import com.tencent.smtt.sdk.QbSdk;

public class HBSecurityComponentHelper {

    private static String logTag = "HBSecurityComponent >> HBSecurityComponentHelper";


    public static HBSecurityComponentHelper newInstance() {
        return new HBSecurityComponentHelper();
    }


    /**
     * The tag is stored on the shared ApiConfig singleton, not on this instance.
     */
    private void setLogTag(String tag) {
        ApiConfig.getInstance().setLogTag(tag);
    }

    /**
     * The URL is passed under the extra key "url".
     */
    public void startWebViewActivity(Activity context, String url) {
        LogUtils2
                .logError(logTag
                        + " >> HBAuthentication >> startHBWebViewActivity   -  startHBWebViewActivity");
        Intent intent = new Intent();
        intent.setClass(context, HBWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public void initX5(Context context) {
        // Both callbacks only log, and no code here waits for them.
        QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {

            @Override
            public void onCoreInitFinished() {
                LogUtils2.logError(logTag
                        + " >> HBAuthentication >> onViewInitFinished   -  onCoreInitFinished");
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                LogUtils2.logError(logTag
                        + " >> HBAuthentication >> onViewInitFinished", isX5 + "----" + isX5);
            }
        });
    }


    /**
     * Order: log tag, app key, X5 init. Only with a context and a non-empty app key is the user
     * agent built and stored, and parameters are collected only once a device UUID exists. Any
     * exception, including a JSONException from buildUserAgent, is logged and swallowed, so setup
     * never throws to the caller.
     */
    public void saveTicketIfValid(Context context, String tag) {
        try {
            setLogTag(tag);

            String appKey = DeviceUtils.getAppKey(context);

            initX5(context);

            if (context != null && ObjectUtils.isNotEmpty(appKey)) {

                // 构建UserAgent
                TicketStore.newInstance().buildUserAgent(context, appKey);

                if (ObjectUtils.isNotEmpty(DeviceIdUtil.getDeviceUuid(context))) {
                    ParamReporter.getInstance().collect(context, appKey);
                }

            }
        } catch (Exception e) {
            LogUtils2.logError(logTag, ObjectUtils.getStackTraceString(e));
        }
    }


    /**
     * If no sync listener is registered, the callback is never called, so a caller waiting on it
     * gets no answer.
     */
    public void syncUserInfo(XutilCallBack callback) {
        if (null != HBSecurityComponent.getInstance().getSyncInfoListener()) {
            HBSecurityComponent.getInstance().getSyncInfoListener().getUserInfo(callback);
        }
    }


    /**
     * The event is dropped silently when no open-component listener is registered.
     */
    public void notifyResponse(String hbEventType, String Response) {
        if (null != HBSecurityComponent.getInstance().getOpenComponentListener()) {
            HBSecurityComponent.getInstance().getOpenComponentListener().onResponses(hbEventType, Response);
        }
    }


}
