/*
 * Shared helpers that turn response text into common result objects, or into any class through
 * Gson. parseStatusResult, parseActionResult and isSuccess read fixed keys with org.json.
 * fromJson4, parse, fromJsonObject, fromJsonWithAdapter and fromDecodedJson hand the whole payload
 * to a Gson instance built per call, and fromDecodedJson first runs the text through
 * ResponseDecoder.decode. No state is kept, but the methods differ in what they return for empty
 * or bad input, so callers must follow each one's contract.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.talrevel.stock.crypto.ResponseDecoder;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.tool.CommonUtils;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * 描述：公共解析器工具类
 */
public class CommonResolver {

    /**
     * Returns null only for empty input; once parsing starts, a CommonData is always returned, and
     * invalid JSON leaves it with no fields set. successBoo is true only when status is exactly
     * "success", case included.
     */
    public static CommonData parseStatusResult(String input) {
        if (CommonUtils.isEmpty(input)) {
            return null;
        }
        CommonData data = new CommonData();
        try {
            JSONObject obj = new JSONObject(input);
            String status = null;
            if (!obj.isNull("status")) {
                status = obj.getString("status");
            }
            if (status != null && "success".equals(status)) {
                data.setSuccessBoo(true);
            } else {
                data.setSuccessBoo(false);
            }
            if (!obj.isNull("info"))
                data.setInfo(obj.getString("info"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Unlike parseStatusResult, empty input gives an empty CommonData, never null. A non-numeric
     * code makes getInt throw, which keeps action but skips both code and message.
     */
    public static CommonData parseActionResult(String input) {
        CommonData data = new CommonData();
        if (CommonUtils.isEmpty(input)) {
            return data;
        }
        try {
            JSONObject obj = new JSONObject(input);
            if (!obj.isNull("action"))
                data.setAction(obj.getString("action"));
            if (!obj.isNull("code"))
                data.setResultCode(obj.getInt("code"));
            if (!obj.isNull("message"))
                data.setMessage(obj.getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    public static boolean isSuccess(String input) {
        if (CommonUtils.isEmpty(input)) return false;
        boolean result = false;
        try {
            JSONObject obj = new JSONObject(input);
            // getString throws when status is absent, and the catch turns that into false.
            String status = obj.getString("status");
            if (status != null && "success".equals(status)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static <T> T fromJsonObject(JsonObject json, Class<T> cls) {
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Parses a JSON response into cls; null for empty input or unparsable JSON. */
    public static <T> T parse(String json, Class<T> cls) {
        return fromJson4(json, cls);
    }

    public static <T> T fromJson4(String json, Class<T> cls) {
        if (CommonUtils.isEmpty(json)) return null;
        try {
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 通用的，使用类型适配器的解析
     *
     * @param json        json
     * @param cls         解析的类型
     * @param type        类型
     * @param typeAdapter 适配器
     * @param <T>         返回类型
     * @return cls目标类型实例
     */
    public static <T> T fromJsonWithAdapter(String json, Class<T> cls, Type type, Object typeAdapter) {
        // This method has no catch, so Gson parse errors reach the caller. GsonBuilder also
        // rejects a typeAdapter that is not a Gson serializer, deserializer, instance creator or
        // TypeAdapter with an IllegalArgumentException.
        if (CommonUtils.isEmpty(json)) return null;
        Gson gson = new GsonBuilder().registerTypeAdapter(type, typeAdapter).create();
        return gson.fromJson(json, cls);
    }

    /**
     * 先转换原始字符串再解析
     *
     * @param json 原始字符串
     * @param cls  目标类型
     * @param <T>  返回类型
     * @return cls类型的实例
     */
    public static <T> T fromDecodedJson(String json, Class<T> cls) {
        if (CommonUtils.isEmpty(json)) return null;
        try {
            // Decoding runs inside the try, so a decode failure returns null just as malformed
            // JSON does.
            return new Gson().fromJson(ResponseDecoder.decode(json), cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
