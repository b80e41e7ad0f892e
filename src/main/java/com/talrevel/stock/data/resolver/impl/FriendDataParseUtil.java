/*
 * Maps contact-book and my-friends response bodies onto their response classes through one shared
 * Gson instance. Both methods return null for input CommonUtils.isNull rejects or for malformed
 * JSON.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talrevel.stock.data.entity.FriendContactResponse;
import com.talrevel.stock.data.entity.FriendMineResponse;
import com.talrevel.stock.tool.CommonUtils;

public class FriendDataParseUtil {

    private static Gson gson = new Gson();

    /**
     * 获取通讯录好友
     *
     * @param resultStr
     * @return
     */
    public static FriendContactResponse parseContactFriend(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FriendContactResponse dataResponse = null;
        try {
            dataResponse = gson.fromJson(resultStr, FriendContactResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
        return dataResponse;
    }

    /**
     * 获取我的好友
     *
     * @param resultStr
     * @return
     */
    public static FriendMineResponse parseMyFriend(String resultStr) {
        if (CommonUtils.isNull(resultStr))
            return null;
        FriendMineResponse dataResponse = null;
        try {
            dataResponse = gson.fromJson(resultStr, FriendMineResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
        return dataResponse;
    }

}
