package com.tordevik.trade.data.resolver.impl;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.tordevik.trade.data.entity.BrokerLoginData;
import com.tordevik.trade.tools.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the broker servers' JSON replies into their data classes.
 */
public class TradeDataParseUtil {

    private TradeDataParseUtil() {
    }

    /** The tokens of a login reply; null for empty or unreadable text. */
    public static BrokerLoginData getLoginData(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GsonUtil.getInstance().fromJson(json, BrokerLoginData.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A list reply: either a JSON array, or an object holding the array under "data" or "list".
     * Empty for empty or unreadable text.
     */
    public static <T> List<T> getList(String json, Class<T> itemClass) {
        List<T> result = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            JsonElement root = new JsonParser().parse(json);
            JsonArray array = null;
            if (root.isJsonArray()) {
                array = root.getAsJsonArray();
            } else if (root.isJsonObject()) {
                JsonObject object = root.getAsJsonObject();
                if (object.has("data") && object.get("data").isJsonArray()) {
                    array = object.getAsJsonArray("data");
                } else if (object.has("list") && object.get("list").isJsonArray()) {
                    array = object.getAsJsonArray("list");
                }
            }
            if (array != null) {
                for (JsonElement item : array) {
                    result.add(GsonUtil.getInstance().fromJson(item, itemClass));
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return result;
    }
}
