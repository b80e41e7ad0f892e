/*
 * Deserializes red-packet responses with Gson into RedPacketsListResponse, RedPacketsResponse or
 * RedPacketsDialogData. Each method returns null for empty input, and when Gson throws, the
 * exception is printed and null is returned.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.RedPacketsDialogData;
import com.talrevel.stock.data.entity.RedPacketsListResponse;
import com.talrevel.stock.data.entity.RedPacketsResponse;
import com.talrevel.stock.tool.CommonUtils;

/**
 * <p>
 * Title:RedPacketsDataParseUtil
 * </p>
 * <p>
 * Description: 首发红包数据解析
 * </p>
 */
public class RedPacketsDataParseUtil {

    /**
     * 解析获取首发红包列表
     *
     * @param result
     * @return
     */
    public static RedPacketsListResponse parseRedPacketsList(String result) {
        // response stays null unless fromJson completes, so callers must check for null on both
        // empty and malformed input.
        RedPacketsListResponse response = null;
        if (CommonUtils.isNull(result)) {
            return response;
        }
        try {
            Gson gson = new Gson();
            // A new Gson is built on each call; it matches JSON keys to the fields of
            // RedPacketsListResponse and ignores keys that have no matching field.
            response = gson.fromJson(result, RedPacketsListResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 解析获取中奖信息
     *
     * @param result
     * @return
     */
    public static RedPacketsResponse parseWinRedPackets(String result) {
        RedPacketsResponse response = null;
        if (CommonUtils.isNull(result)) {
            return response;
        }
        try {
            Gson gson = new Gson();
            response = gson.fromJson(result, RedPacketsResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * 解析获取加码活动抢红包数据
     *
     * @param result
     * @return
     */
    public static RedPacketsDialogData parseTradeRedPackets(String result) {
        RedPacketsDialogData obj = null;
        if (CommonUtils.isNull(result)) {
            return obj;
        }
        try {
            Gson gson = new Gson();
            // A syntax error thrown here is caught below, leaving obj null for the return.
            obj = gson.fromJson(result,
                    RedPacketsDialogData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }
}
