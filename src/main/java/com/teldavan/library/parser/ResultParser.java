/*
 * Turns server response strings into CommonData objects or typed models, either by reading the
 * status/info or action/code/message keys with org.json or by handing the whole text, optionally
 * decrypted by DecryptUtil first, to Gson. The methods share no state, and each one catches parse
 * errors and prints the stack trace, so callers get a null, false or partly filled result instead
 * of an exception.
 */
package com.teldavan.library.parser;

import com.google.gson.Gson;
import com.teldavan.library.base64.DecryptUtil;
import com.teldavan.library.data.model.CommonData;
import com.teldavan.library.utils.StringUtils2;

import org.json.JSONObject;

/**
 * 解析结果数据
 */
public class ResultParser {

    /**
     * Returns null only for empty input; any non-empty text yields a CommonData, and malformed
     * JSON fails at the constructor, so the object comes back with neither the success flag nor
     * info set.
     */
    public static CommonData parseCommonData(String resultStr) {
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        CommonData result = new CommonData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            String statusStr = null;
            if (!jsonObject.isNull("status")) {
                statusStr = jsonObject.getString("status");
            }
            // Only the exact, case-sensitive string "success" counts: a missing or JSON-null
            // status, or a value such as "Success", sets the flag to false.
            if (statusStr != null && "success".equals(statusStr)) {
                result.setSuccessBoo(true);
            } else {
                result.setSuccessBoo(false);
            }
            if (!jsonObject.isNull("info")) {
                result.setInfo(jsonObject.getString("info"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static CommonData parseActionResult(String resultStr) {
        CommonData result = new CommonData();
        // Unlike parseCommonData, empty input returns an empty CommonData rather than null, so
        // callers never need a null check here.
        if (StringUtils2.isEmpty(resultStr)) {
            return result;
        }
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            if (!jsonObject.isNull("action")) {
                result.setAction(jsonObject.getString("action"));
            }
            if (!jsonObject.isNull("code")) {
                result.setResultCode(jsonObject.getInt("code"));
            }
            if (!jsonObject.isNull("message")) {
                result.setMessage(jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isSuccess(String resultStr) {
        if (StringUtils2.isEmpty(resultStr)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            // getString throws when the status key is absent, so a missing key lands in the catch
            // and the method returns false.
            String statusStr = jsonObject.getString("status");
            if (statusStr != null && "success".equals(statusStr)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static <T> T fromJson(String resultStr, Class<T> cls) {
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        try {
            return new Gson().fromJson(resultStr, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The whole string is decrypted with DecryptUtil before Gson maps it, and an exception from
     * either step produces a null result.
     */
    public static <T> T fromDecryptedJson(String resultStr, Class<T> cls) {
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        try {
            String decryptResultStr = DecryptUtil.decrypt(resultStr);
            return new Gson().fromJson(decryptResultStr, cls);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
