/*
 * Maps a JSON string onto SubscribeResponse with Gson, returning null when CommonUtils.isEmpty
 * reports the input empty or when parsing throws, after printing the stack trace.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.talrevel.stock.data.entity.SubscribeResponse;
import com.talrevel.stock.tool.CommonUtils;

public class SubscribeResolver {

	public static SubscribeResponse parseSubscribe(String resultStr) {
		if(CommonUtils.isEmpty(resultStr)) {
			return null;
		}
		try {
			Gson gson = new Gson();
			return gson.fromJson(resultStr, SubscribeResponse.class);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

}
