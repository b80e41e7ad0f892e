/*
 * Turns a JSON response string into a HotInfoListResponse with Gson, returning null for input that
 * CommonUtils.isNull flags or for any parse failure.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.HotInfoListResponse;
import com.talrevel.stock.tool.CommonUtils;

public class HotInfoDataParseUtil {
    /**
     * 解析热点分享数据
     */
    public static HotInfoListResponse parseHotInfo(String resultStr) {
        HotInfoListResponse result = null;
        if (CommonUtils.isNull(resultStr)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            result = gson.fromJson(resultStr, HotInfoListResponse.class);
        } catch (Exception e) {
            // Parse errors are printed, not rethrown, so callers see only the null result.
            e.printStackTrace();
        }
        return result;
    }
}
