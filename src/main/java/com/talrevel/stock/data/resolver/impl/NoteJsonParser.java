/*
 * Maps whole JSON strings onto note entity classes with Gson, one static method per target type.
 * Each method follows the same contract: it returns null when CommonUtils.isEmpty reports the
 * input empty or when Gson throws, and otherwise returns the deserialized object. Every call
 * builds a new Gson instance, so the methods share no state.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.NoteData;
import com.talrevel.stock.data.entity.NoteDetailResponse;
import com.talrevel.stock.data.entity.NoteList;
import com.talrevel.stock.data.entity.NoteRankResponse;
import com.talrevel.stock.tool.CommonUtils;

public class NoteJsonParser {
    public static NoteDetailResponse parseNoteDetail(String resultStr) {
        if (CommonUtils.isEmpty(resultStr))
            return null;
        try {
            Gson gson = new Gson();
            // Gson fills fields by matching JSON key names and leaves fields without a matching
            // key at their defaults, so a partial response still produces an object.
            return gson.fromJson(resultStr, NoteDetailResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static  NoteList parseNoteList(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        try {
            Gson gson = new Gson();
            return gson.fromJson(resultStr, NoteList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static NoteRankResponse parseNoteRank(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        try {
            Gson gson = new Gson();
            return gson.fromJson(resultStr,NoteRankResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static NoteData parseNoteData(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        try {
            Gson gson = new Gson();
            return gson.fromJson(resultStr,NoteData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
