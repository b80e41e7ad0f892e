/*
 * Routes JSON requests from web page JavaScript to a JsBridgeBase and returns the results as JSON,
 * either at once or later. routeSync parses a request that has a method and data, passes it to
 * callMethod and returns the serialized reply directly. route passes it to requestData and
 * delivers the outcome later through postResult and loadCallback, which build a javascript: script
 * that finds a named function under window and calls it with an error text or a JSON result. The
 * bridge and context passed to route or routeSync are kept in fields, and loadCallback runs no
 * script until one of them has set the bridge.
 */
package com.melrelix.hbsecuritycomponent.authentication.bridge.core;

import android.content.Context;

import com.melrelix.hbsecuritycomponent.authentication.bridge.beans.ReqBean;
import com.melrelix.hbsecuritycomponent.authentication.bridge.beans.ResultBean;
import com.melrelix.hbsecuritycomponent.authentication.xutils.callbacks.XutilCallBack;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.FileUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.JsonUtils;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.LogUtils2;
import com.melrelix.hbsecuritycomponent.authentication.xutils.common.ObjectUtils;

public class BridgeRouter {

    private String logTag = "HBAuthentication >> HBridgeHelper";

    private Context context;
    /**
     * Set by route and routeSync; loadCallback reads it to run the finished script.
     */
    private JsBridgeBase bridge;

    /**
     * Only routeSync uses this, to build its error replies.
     */
    private ResultBean result;

    public String routeSync(JsBridgeBase jsbridgeBase, String jsonData) {
        try {
            ReqBean reqBean = JsonUtils.fromJson3(jsonData, ReqBean.class);
            this.bridge = jsbridgeBase;
            LogUtils2.logError(logTag, "goToRouterSync : " + jsonData);
            result = new ResultBean();
            if (reqBean != null && reqBean.getMethod() != null) {
                // The parsed data is serialized back into a JSON string for the bridge, and empty
                // data becomes null.
                String data = !ObjectUtils.isEmpty(reqBean.getData()) ? JsonUtils.toJson(reqBean.getData()) : null;
                // The reply from callMethod is serialized as it is, without the ResultBean wrapper
                // that the asynchronous path adds.
                Object object = bridge.callMethod(reqBean.getMethod(), data);
                LogUtils2.logError(logTag, "goToRouterSync : " + JsonUtils.toJson(object));
                return JsonUtils.toJson(object);
            } else {
                result.setErrMsg("参数为空！");
                return JsonUtils.toJson(result);
            }
        } catch (Exception e) {
            // A fresh bean is needed because parsing can throw before result is assigned, which
            // leaves it null or holding an older value.
            result = new ResultBean();
            result.setErrMsg("程序异常！");
            return JsonUtils.toJson(result);
        }
    }

    public void route(Context context, JsBridgeBase jsBridge, String jsonData, final String callbackName) {

        try {
            this.context = context;
            ReqBean reqBean = JsonUtils.fromJson3(jsonData, ReqBean.class);
            this.bridge = jsBridge;
            LogUtils2.logError(logTag, "goToRouter : " + jsonData);
            if (reqBean != null && reqBean.getMethod() != null) {
                String data = !ObjectUtils.isEmpty(reqBean.getData()) ? JsonUtils.toJson(reqBean.getData()) : null;
                // The callbacks may run after route returns; they report through this router's
                // fields, so the bridge and context set above must stay in place.
                bridge.requestData(reqBean.getMethod(), data, new XutilCallBack() {

                    @Override
                    public void onSuccess(Object object) {
                        LogUtils2.logError(logTag, "onSuccess : " + object);
                        postResult(object, null, callbackName);
                    }

                    @Override
                    public void onFailure(Object object) {
                        LogUtils2.logError(logTag, "onFailure : " + object);
                        postResult(null, object != null ? object.toString() : "获取数据失败！", callbackName);
                    }

                });
            } else {
                postResult(null, "参数为空！", callbackName);
            }
        } catch (Exception e) {
            postResult(null, "程序异常！", callbackName);
        }
    }

    /**
     * Only the result field is set, so the JSON has no error message; a page can use that to tell
     * success from failure.
     */
    public static Object wrapResult(Object data) {
        ResultBean result = new ResultBean();
        result.setResult(data);
        return result;
    }

    /**
     * The success path needs a non-empty t and an empty errMsg, so postResult(obj, "x", cb) still
     * reports "x" as an error. An empty errMsg on the error path gets a default text, and the
     * error is written to a log file when a context is set. Exceptions are logged and not
     * rethrown.
     */
    public <T> void postResult(T t, String errMsg, String callbackName) {
        try {
            if (!ObjectUtils.isEmpty(t) && ObjectUtils.isEmpty(errMsg)) {
                String value = JsonUtils.toJson(wrapResult(t));
                loadCallback(callbackName, null, value);
            } else {
                if (ObjectUtils.isEmpty(errMsg)) {
                    errMsg = "获取数据失败！";
                }
                if (context != null) {
                    FileUtils.writeLog(context, "H5:  " + errMsg);
                }
                loadCallback(callbackName, errMsg, null);

            }
        } catch (Exception ex) {
            LogUtils2.logError(ObjectUtils.errorMessage(ex));
        }

    }

    /**
     * Exactly one of errMsg and value is expected to be empty, and the empty one goes in as bare
     * text. For example, ("app.onData", null, "{\"a\":1}") yields callback(null,'{"a":1}') after
     * the lookup of window.app.onData. If both are non-empty, the script stays empty.
     */
    public void loadCallback(String callbackName, String errMsg, String value) {

        LogUtils2.logInfo(logTag, "loadCallback: " + callbackName);
        if (!ObjectUtils.isEmpty(callbackName)) {
            String script = "";
            if (ObjectUtils.isEmpty(errMsg)) {
                script = "javascript:(function() { " + resolveCallback(callbackName) + "callback(" + errMsg + ",'" + escapeJs(value) + "');})()";
            } else if (ObjectUtils.isEmpty(value)) {
                script = "javascript:(function() { " + resolveCallback(callbackName) + "callback('" + escapeJs(errMsg) + "'," + value + ");})()";
            }
            if (bridge != null) {
                bridge.evaluateScript(script);
            }
        }
    }

    // Looks up the callback by its dotted property path, starting from window.
    private static String resolveCallback(String callbackName) {
        // For "app.onData" the path splits into ["app","onData"], so callback ends up as
        // window.app.onData; each part must exist or the lookup fails inside the page.
        return "var callback = window; var path = '" + escapeJs(callbackName)
                + "'.split('.'); for (var i = 0; i < path.length; i++) { callback = callback[path[i]]; } ";
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // A null input gives a null result, which the callers then join into the script as text.
        if (value == null) {
            return null;
        }
        // Backslashes must be doubled first, or the backslashes added for quotes and newlines
        // would be doubled again. U+2028 and U+2029 are line terminators in JavaScript and would
        // end the literal.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

}
