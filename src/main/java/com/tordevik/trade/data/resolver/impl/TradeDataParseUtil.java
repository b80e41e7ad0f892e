package com.tordevik.trade.data.resolver.impl;

import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.tordevik.trade.data.entity.BrokerLoginData;
import com.tordevik.trade.tools.GsonUtil;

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
}
