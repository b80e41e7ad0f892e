/*
 * Deserializes note-related JSON into four entity types with Gson, matching keys to fields by
 * name. Each method returns null for input CommonUtils.isNull rejects or when Gson throws, after
 * printing the error.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.NoteData;
import com.talrevel.stock.data.entity.NoteDetailResponse;
import com.talrevel.stock.data.entity.NoteList;
import com.talrevel.stock.data.entity.NoteRankResponse;
import com.talrevel.stock.tool.CommonUtils;

public class NoteDataParseUtil {

	/**
	 * A new Gson is built on every call; JSON keys with no matching field are ignored, and fields
	 * without a key keep their defaults.
	 */
	public static NoteData parseNoteStockInfo(String resultStr) {
		NoteData note = null;
		if (CommonUtils.isNull(resultStr)) {
			return note;
		}
		try {
			Gson gson = new Gson();
			note = gson.fromJson(resultStr, NoteData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return note;
	}
	
	public static NoteList parseNoteList(String resultStr) {
		NoteList note = null;
		if (CommonUtils.isNull(resultStr)) {
			return note;
		}
		try {
			Gson gson = new Gson();
			note = gson.fromJson(resultStr, NoteList.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return note;
	}
	
	public static NoteDetailResponse parseNoteDetailData(String resultStr) {
		NoteDetailResponse note = null;
		if (CommonUtils.isNull(resultStr)) {
			return note;
		}
		try {
			Gson gson = new Gson();
			note = gson.fromJson(resultStr, NoteDetailResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return note;
	}
	
	public static NoteRankResponse parseNoteRankData(String resultStr) {
		NoteRankResponse note = null;
		if (CommonUtils.isNull(resultStr)) {
			return note;
		}
		try {
			Gson gson = new Gson();
			note = gson.fromJson(resultStr, NoteRankResponse.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return note;
	}

}
