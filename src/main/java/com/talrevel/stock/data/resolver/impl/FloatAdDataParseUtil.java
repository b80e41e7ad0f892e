/*
 * Converts a floating-ad response body into a FloatAdResponse through a shared Gson instance. It
 * returns null for input CommonUtils.isNull rejects and for any deserialisation failure.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.FloatAdResponse;
import com.talrevel.stock.tool.CommonUtils;

/**
 * 解析浮动广告的Json数据
 *
 */
public class FloatAdDataParseUtil {

    private static Gson gson = new Gson();

    /**
     * 解析浮动广告数据
     *
     * @param resultStr
     * @return
     */
    public static FloatAdResponse parseData(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FloatAdResponse dataResponse = null;
        try {
            dataResponse = gson.fromJson(resultStr, FloatAdResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return dataResponse;
    }

}
