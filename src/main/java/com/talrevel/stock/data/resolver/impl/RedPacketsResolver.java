/*
 * Converts JSON response text into the red-packet entity types, with one static method per target
 * type and all of them following the same pattern. Each first returns null when
 * CommonUtils.isEmpty reports the input empty, then maps the text with a new Gson instance. Any
 * exception during mapping is printed and also turned into null, so callers get the same null for
 * empty input and for unparseable input.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.FindRedPacketsResponse;
import com.talrevel.stock.data.entity.RedPacketsDialogData;
import com.talrevel.stock.data.entity.RedPacketsEventsResponse;
import com.talrevel.stock.data.entity.RedPacketsListResponse;
import com.talrevel.stock.data.entity.RedPacketsResponse;
import com.talrevel.stock.data.entity.RedPacketsUserStateData;
import com.talrevel.stock.tool.CommonUtils;

public class RedPacketsResolver {

	/**
	 * Gson fills RedPacketsResponse by matching JSON keys to its declared fields, and keys with no
	 * matching field are ignored.
	 */
	public static RedPacketsResponse parseRedPackets(String resultStr) {
		// The early return keeps any input that CommonUtils.isEmpty rejects from ever reaching
		// Gson.
		if(CommonUtils.isEmpty(resultStr)) {
			return null;
		}
		try {
			Gson gson = new Gson();
			return gson.fromJson(resultStr, RedPacketsResponse.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static FindRedPacketsResponse parseFindRedPackets(String resultStr) {
		if(CommonUtils.isEmpty(resultStr)) {
			return null;
		}
		try {
			Gson gson = new Gson();
			return gson.fromJson(resultStr, FindRedPacketsResponse.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static RedPacketsEventsResponse parseRedPacketsEvents(String resultStr) {
		if(CommonUtils.isEmpty(resultStr)) {
			return null;
		}
		try {
			Gson gson = new Gson();
			return gson.fromJson(resultStr, RedPacketsEventsResponse.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static RedPacketsListResponse parseRedPacketsList(String resultStr) {
		if(CommonUtils.isEmpty(resultStr)) {
			return null;
		}
		try {
			Gson gson = new Gson();
			return gson.fromJson(resultStr, RedPacketsListResponse.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static RedPacketsDialogData parseRedPacketsDialog(String resultStr) {
		if(CommonUtils.isEmpty(resultStr)) {
			return null;
		}
		try {
			Gson gson = new Gson();
			return gson.fromJson(resultStr, RedPacketsDialogData.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public static RedPacketsUserStateData parseRedPacketsUserState(String resultStr) {
		if(CommonUtils.isEmpty(resultStr)) {
			return null;
		}
		try {
			Gson gson = new Gson();
			return gson.fromJson(resultStr, RedPacketsUserStateData.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

}
