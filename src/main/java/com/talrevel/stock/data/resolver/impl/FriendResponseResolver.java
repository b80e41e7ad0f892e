/*
 * Maps the two friend response JSON strings to their entities through one shared Gson instance,
 * returning null for empty input or malformed JSON.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.talrevel.stock.data.entity.FriendContactResponse;
import com.talrevel.stock.data.entity.FriendMineResponse;
import com.talrevel.stock.tool.CommonUtils;

public class FriendResponseResolver {
    private static Gson gson = new Gson();

    /**
     * Only JsonSyntaxException is caught and turned into null; any other runtime exception from
     * Gson reaches the caller.
     */
    public static FriendContactResponse parseFriendContact(String resultStr){
        if(CommonUtils.isEmpty(resultStr)) return null;
        try {
            return gson.fromJson(resultStr, FriendContactResponse.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same null-on-empty and null-on-syntax-error handling as parseFriendContact.
     */
    public static FriendMineResponse parseFriendMine(String resultStr){
        if(CommonUtils.isEmpty(resultStr)) return null;
        try {
            return gson.fromJson(resultStr, FriendMineResponse.class);
        }catch (JsonSyntaxException e){
            e.printStackTrace();
        }
        return null;
    }

}
