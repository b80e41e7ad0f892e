/*
 * Parses the gold task page response into a flat list of GoldData entries, one per task item. As a
 * side effect it also writes the page-level values into public static fields. Those fields are
 * shared by all callers and are only overwritten when the response carries the matching key, so a
 * response lacking a key keeps the value from an earlier call. Callers need to run getGold before
 * reading the fields.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.GoldData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 金币数据解析类
 *
 *
 */
public class GoldParseUtil {

	/**
	 * Set only by getGold. Each stays null until a parsed response contains its key.
	 */
	public static String totalPoints;
	public static String totalLabel;
	public static String goldExplain;
	public static String pagetitle;
	public static String pageurl;
	public static String inviteimg;
	public static String invitetitle;
	public static String inviteurl;
	/**
	 * <p>
	 * Title: 解析金币数据
	 * </p>
	 *
	 * @param resultStr
	 * @return
	 */
	public static List<GoldData> getGold(String resultStr) {
		if (CommonUtils.isNull(resultStr)) {
			return null;
		} else {
			List<GoldData> goldList = new ArrayList<GoldData>();
			try {
				JSONObject resultObject = new JSONObject(resultStr);
				// "datas" is read before any static field is set, so a response without that array
				// returns null and leaves the fields as they were.
				JSONArray datas = resultObject.getJSONArray("datas");
				if (!resultObject.isNull("TotalPoints")) {
					totalPoints = resultObject.getString("TotalPoints");
				}
				if (!resultObject.isNull("Title")) {
					totalLabel = resultObject.getString("Title");
				}
				if (!resultObject.isNull("Content")) {
					goldExplain = resultObject.getString("Content");
				}

				if (!resultObject.isNull("pagetitle")) {
					pagetitle = resultObject.getString("pagetitle");
				}
				if (!resultObject.isNull("pageurl")) {
					pageurl = resultObject.getString("pageurl");
				}
				if (!resultObject.isNull("inviteimg")) {
					inviteimg = resultObject.getString("inviteimg");
				}
				if (!resultObject.isNull("invitetitle")) {
					invitetitle = resultObject.getString("invitetitle");
				}

				if (!resultObject.isNull("inviteurl")) {
					inviteurl = resultObject.getString("inviteurl");
				}

				for (int i = 0; i < datas.length(); i++) {
					JSONObject oneTaskJson = datas.getJSONObject(i);
					List<GoldData> dataList = new ArrayList<GoldData>();// 每一个分类的子项
					// TaskName is read without a guard, so a group lacking it throws and the whole
					// result becomes null, even though some static fields may already be updated.
					String taskName = oneTaskJson.getString("TaskName");// 分类名称
					JSONArray goldJsonArr = oneTaskJson.getJSONArray("datas");// 每一个分类的子项的所有数据
					for (int n = 0; n < goldJsonArr.length(); n++) {
						JSONObject goldJson = goldJsonArr.getJSONObject(n);
						GoldData goldData = new GoldData();
						// Only the first item of each group carries the group name, which marks
						// group boundaries in the flat list: a group of 3 items gives 3 entries,
						// and only the first has taskName set. A group with an empty datas array
						// adds no entries, so its name never appears.
						if (n == 0) {
							goldData.setTaskName(taskName);
						}
						if (!goldJson.isNull("ButtonText")) {
							goldData.setButtonText(goldJson
									.getString("ButtonText"));
						}
						if (!goldJson.isNull("Description")) {
							goldData.setDescription(goldJson
									.getString("Description"));
						}
						if (!goldJson.isNull("Icon")) {
							goldData.setIcon(goldJson.getString("Icon"));
						}
						if (!goldJson.isNull("Label")) {
							goldData.setLabel(goldJson.getString("Label"));
						}
						if (!goldJson.isNull("State")) {
							goldData.setState(goldJson.getString("State"));
						}
						if (!goldJson.isNull("Type")) {
							goldData.setType(goldJson.getString("Type"));
						}
						if (!goldJson.isNull("Points")) {
							goldData.setPoints(goldJson.getString("Points"));
						}

						dataList.add(goldData);
					}
					// Each group's items are appended in order, so the output keeps the server's
					// group order and item order.
					goldList.addAll(dataList);
				}
				return goldList;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
	}

}
