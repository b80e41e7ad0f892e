/*
 * Serves as the base for an object that a WebView exposes to JavaScript. Its @JavascriptInterface
 * methods give the page app and system identifiers, the device UUID, permission checks, image
 * scaling and closing of the hosting Activity. Subclasses supply evaluateScript to run script in
 * the page, requestData to answer later through an XutilCallBack, and callMethod to answer at
 * once. callRouter and callRouterSync each create a new BridgeRouter, which parses the request and
 * calls back into these abstract methods. authLoginIsInstalled calls callMethod directly.
 */
package com.melrelix.hbsecuritycomponent.authentication.bridge.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;

import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.DeviceIdUtil;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.JsonUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.LogUtils2;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.ObjectUtils;
import com.melrelix.hbsecuritycomponent.util.BitmapUtil;
import com.melrelix.hbsecuritycomponent.util.PermissionDialogs;
import com.melrelix.hbsecuritycomponent.util.PermissionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsBridgeBase {

    /**
     * Used for device IDs, permission checks and dialogs; CloseWebView casts it to Activity.
     */
    public Context context;
    public String appIdValue;
    public String appVersionValue;
    public String systemVersionValue;
    public String deviceUuid;
    private String logTag = "HBAuthentication >> HBridge";

    public JsBridgeBase(Context context, String appIdValue, String appVersionValue, String systemVersionValue) {
        this.context = context;
        this.appIdValue = appIdValue;
        this.appVersionValue = appVersionValue;
        this.systemVersionValue = systemVersionValue;
        // The UUID is looked up once here and stored, while getHBDeviceUUID and deviceUUID ask
        // DeviceIdUtil again on each call.
        this.deviceUuid = DeviceIdUtil.getDeviceUuid(context);
    }

    /**
     * systemVersion, appId and appVersion return the same fields as their getHB-prefixed
     * counterparts below.
     */
    @JavascriptInterface
    public String systemVersion() {
        return systemVersionValue;
    }

    @JavascriptInterface
    public String appId() {
        LogUtils2.logError(logTag, "JavascriptInterface >> appId:" + appIdValue);
        return appIdValue;
    }

    @JavascriptInterface
    public String appVersion() {
        return appVersionValue;
    }

    @JavascriptInterface
    public String getHBAppId() {
        LogUtils2.logError(logTag, "JavascriptInterface >> getAppId:" + appIdValue);
        return appIdValue;
    }

    @JavascriptInterface
    public String getHBAppVersion() {
        return appVersionValue;
    }

    @JavascriptInterface
    public String getHBSystemVersion() {
        return systemVersionValue;
    }

    @JavascriptInterface
    public String getHBDeviceUUID() {
        // DeviceIdUtil is called twice: once for the log line and once for the return value.
        LogUtils2.logError(logTag, "JavascriptInterface >> getHBDeviceUUID:" + DeviceIdUtil.getDeviceUuid(context));
        return DeviceIdUtil.getDeviceUuid(context);
    }

    @JavascriptInterface
    public boolean checkHBSelfPermission(String permission) {
        return PermissionUtil.hasPermission(context, permission);
    }

    @JavascriptInterface
    public void showHBPermissionDialog(String message) {
        PermissionDialogs.showSettingsDialog(context, message);
    }

    @JavascriptInterface
    public String deviceUUID() {
        LogUtils2.logError(logTag, "JavascriptInterface >> deviceUUID:" + DeviceIdUtil.getDeviceUuid(context));
        return DeviceIdUtil.getDeviceUuid(context);
    }

    @JavascriptInterface
    public boolean authLoginIsInstalled(String authType) {
        LogUtils2.logError("JavascriptInterface", "authLoginIsInstalled:" + authType + "//////");
        String result = null;
        try {
            // The request sent is {"authType":...}, and the reply is serialized and checked for
            // the text "true" anywhere in it, so a reply of true gives "true" and returns true.
            // Only JSONException is caught; anything else from callMethod reaches the caller.
            result = JsonUtils.toJson(callMethod("authLoginIsInstalled", new JSONObject().put("authType", authType).toString()));
            if (!ObjectUtils.isEmpty(result) && result.contains("true")) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    @JavascriptInterface
    public void CloseWebView() {
        LogUtils2.logError("JavascriptInterface", "CloseWebView");
        // A non-null context must be an Activity, or the cast throws.
        if (context != null) {
            ((Activity) context).finish();
        }
    }

    @JavascriptInterface
    public String getScaledImage(String imageBase64, int scale) {
        try {
            // The original base64 comes back unchanged when decoding gives null or any step
            // throws; scale is passed to BitmapUtil as it is.
            Bitmap bitmap = BitmapUtil.decodeBase64(imageBase64);
            if (bitmap != null) {
                Bitmap nBitmap = BitmapUtil.scaleBitmap(bitmap, scale);
                return BitmapUtil.encodeToBase64(nBitmap);
            }
        } catch (Exception e) {
            LogUtils2.logError(ObjectUtils.errorMessage(e));
        }
        return imageBase64;
    }

    @JavascriptInterface
    public void callRouter(String method, String data) {
        LogUtils2.logError(logTag, "JavascriptInterface >> callRouter: " + method + ";;" + data);
        // A new router is made for each call, so no router state is shared between requests.
        BridgeRouter bridgeRouter = new BridgeRouter();
        // method goes to route as the JSON request text and data as the callback name, so the page
        // sends the whole request in the first argument and the callback path in the second.
        bridgeRouter.route(this.context, this, method, data);
    }

    @JavascriptInterface
    public String callRouterSync(String data) {
        BridgeRouter bridgeRouter = new BridgeRouter();
        return bridgeRouter.routeSync(this, data);
    }

    /**
     * Runs a javascript: URL string in the page; loadCallback uses it to deliver results.
     */
    public abstract void evaluateScript(final String script);

    /**
     * Must eventually call onSuccess or onFailure on the callback so the page's callback runs.
     */
    public abstract void requestData(final String method, String data, XutilCallBack callback);

    /**
     * Its return value is serialized to JSON for routeSync and authLoginIsInstalled.
     */
    public abstract Object callMethod(final String method, String data);

}
