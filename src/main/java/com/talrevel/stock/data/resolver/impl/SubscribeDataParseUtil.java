/*
 * Deserializes a subscribe response with Gson into SubscribeResponse, returning null for empty
 * input or when Gson throws.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.SubscribeResponse;
import com.talrevel.stock.tool.CommonUtils;

/**
 * <p>
 * Title:SubscribeDataParseUtil
 * </p>
 * <p>
 * Description: 牛人订阅数据解析
 * </p>
 */
public class SubscribeDataParseUtil {

    /**
     * 解析获取订阅牛人结果
     *
     * @param result
     * @return
     */
    public static SubscribeResponse parseSubscribeGenius(String result) {
        SubscribeResponse obj = null;

        if (CommonUtils.isNull(result)) {
            return obj;
        }
        try {
            Gson gson = new Gson();
            // If Gson throws on malformed JSON, the catch prints it and obj stays null for the
            // return below.
            obj = gson.fromJson(result, SubscribeResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }


}
