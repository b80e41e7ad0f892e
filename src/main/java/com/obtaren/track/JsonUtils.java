/*
 * JSON helpers. They add a key only when it is absent and the value is non-empty, split a
 * delimited string into a set of trimmed entries, flatten a JSONArray into distinct non-empty
 * strings, and append one array onto another. The putters and the splitter swallow every error.
 */
package com.obtaren.track;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description JSON类
 *
 */
public class JsonUtils {

    /**
     * Rejects null values, values whose string form is empty, and values equal, ignoring case, to
     * either decoded string. An existing key is never overwritten, so the first write wins.
     */
    public static void putIfValidWithContext(Context context, JSONObject jsonObject, String key, Object value,
                                             boolean isDataEvent) {
        try {
            if (value == null || TextUtils.isEmpty(value.toString()) || StringDecoder.decode("").equalsIgnoreCase(value.toString())
                    || StringDecoder.decode("").equalsIgnoreCase(value.toString())) return;
            if (!jsonObject.has(key)) {
                jsonObject.put(key, value);
            }
        } catch (Throwable e) {
        }
    }

    public static void putIfValid(JSONObject jsonObject, String key, Object value) {
        try {
            // Unlike the context variant, this also rejects an empty key and compares against only
            // one decoded string.
            if (TextUtils.isEmpty(key) || value == null || TextUtils.isEmpty(value.toString()) || StringDecoder.decode("").equalsIgnoreCase(value.toString())) {
                return;
            }
            if (!jsonObject.has(key)) {
                jsonObject.put(key, value);
            }
        } catch (Throwable e) {
        }
    }

    public static Set<String> splitToSet(String appKey) {
        Set<String> set = new HashSet<String>();
        try {
            // replaceAll and split treat their arguments as regular expressions.
            String sr = appKey.replaceAll(StringDecoder.decode(""), "").replaceAll(StringDecoder.decode(""), "");
            String[] result = sr.split(StringDecoder.decode(""));
            if (result != null && result.length > 0) {
                for (int i = 0; i < result.length; i++) {
                    String url = result[i];
                    // Each piece loses its first and last character, so "'x'" becomes x. A piece
                    // shorter than two characters throws, and the catch returns the set built up
                    // to that point.
                    url = url.substring(1, url.length() - 1);
                    set.add(url);
                }
            }
        } catch (Throwable t) {

        }
        return set;
    }

    public static List<String> toStringList(JSONArray ja) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < ja.length(); i++) {
            String str = ja.optString(i);
            // Keeps first occurrences in array order; contains scans the list, so the cost grows
            // quadratically with the array length.
            if (!TextUtils.isEmpty(str) && !list.contains(str)) {
                list.add(str);
            }
        }
        return list;
    }


    /**
     * Mutates and returns sourceArray, creating one when it is null. opt returns null only for
     * missing positions, and those are skipped.
     */
    public static JSONArray appendAll(JSONArray sourceArray, JSONArray targetArray) {
        if (sourceArray == null) {
            sourceArray = new JSONArray();
        }
        if (targetArray == null || targetArray.length() <= 0) {
            return sourceArray;
        }
        int len = targetArray.length();
        for (int i = 0; i < len; i++) {
            Object o = targetArray.opt(i);
            if (o != null) {
                sourceArray.put(o);
            }
        }
        return sourceArray;
    }
}
