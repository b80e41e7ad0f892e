/*
 * Converts between JSON text and Java objects with Gson, building a fresh Gson on each call. The
 * parsing methods return null for empty input or a parse error, except fromJsonList, which lets
 * Gson's exceptions through. toJson returns "{}" for an object ObjectUtils.isEmpty flags, and on a
 * serialization failure returns "[]" or "{}" depending on whether the value is collection-like.
 * The Double constants are meant for toJson's version argument.
 */
package com.melrelix.hbsecuritycomponent.authentication.xutils.common;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class JsonUtils {
    public static final Double VERSION_1_0 = 1.0;
    public static final Double VERSION_1_1 = 1.1;
    public static final Double VERSION_1_2 = 1.2;

    /**
     * 从JSON转成Object
     */
    public static <T> T fromJson3(String json, Class<T> cls) {
        return fromJson2(json, cls, null);
    }

    /**
     * 从JSON转成Object
     */
    public static <T> T fromJson2(String json, Class<T> cls,
                                  String pattern) {
        if (isEmpty(json)) return null;
        GsonBuilder gsonBuilder = new GsonBuilder();
        // pattern 只做检查，不设置日期格式
        isEmpty(pattern);

        Gson gson = gsonBuilder.create();
        // 解析
        try {
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 转成json
     */
    public static String toJson(Object object) {
        return toJson(object, null, false, null, null, false);
    }

    /**
     * 转成json
     */
    public static String toJson(Object object, Type type,
                                boolean serializeNulls, Double version, String datePattern,
                                boolean excludesAnnotation) {
        if (ObjectUtils.isEmpty(object)) return "{}";

        GsonBuilder gsonBuilder = new GsonBuilder();

        // 序列化值为null的字段
        if (serializeNulls) {
            gsonBuilder.serializeNulls();
        }

        // 设置版本
        if (version != null) {
            gsonBuilder.setVersion(version);
        }

        // 设置时间格式
        gsonBuilder.setDateFormat(isEmpty(datePattern) ? "yyyy-MM-dd HH:mm:ss SSS" :
                datePattern);

        // 设置json字段
        if (excludesAnnotation) {
            gsonBuilder.excludeFieldsWithoutExposeAnnotation();
        }

        Gson gson = gsonBuilder.create();

        // 转成json
        try {
            // Passing type lets a generic value such as a List of some class be written using that
            // declared type rather than the runtime class alone.
            return type != null ? gson.toJson(object, type) : gson.toJson(object);

        } catch (Exception e) {
            e.printStackTrace();
            // The fallback keeps the JSON shape: a failed List, iterator or array gives "[]", and
            // any other value gives "{}".
            if (object instanceof Collection || object instanceof Iterator
                    || object instanceof Enumeration || object.getClass().isArray()) {
                return "[]";
            }
            return "{}";
        }
    }

    public static boolean isEmpty(String str) {
        if (str == null || "".equals(str)) return true;
        return false;
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        Gson gson = new Gson();
        // TypeToken.getParameterized builds List<cls>, e.g. List<User> for User.class, so elements
        // come back as cls instead of Gson's default maps; null json gives null, and malformed
        // json throws to the caller.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
