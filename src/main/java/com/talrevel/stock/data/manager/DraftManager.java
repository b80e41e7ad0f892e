/*
 * Keeps lists of drafts as JSON arrays in shared preferences, one array per key passed in as
 * draftFileFlag. Every operation reads the whole list through getDrafts, changes it in memory and
 * writes it back with saveDrafts. The preferences are reached through the static
 * RequestManager2.activity context, so that must be set before any call. Reads come back sorted
 * newest first by time stamp, while writes keep list order.
 */
package com.talrevel.stock.data.manager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.data.entity.DraftLocalData;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DateUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 草稿箱管理类
 */
public class DraftManager {

	/**
	 * One shared Gson instance does both the parsing in parseDrafts and the serialising in
	 * saveDrafts.
	 */
	private static Gson gson = new Gson();

	/**
	 * Stamps the draft with the current time and its formatted edit time, then replaces any stored
	 * entry with the same id and writes the list back.
	 */
	public static void saveDraft(String draftFileFlag, DraftLocalData draftData) {
		Long timeStamp = System.currentTimeMillis();
		draftData.setTimeStamp(timeStamp);
		draftData.setEditTime(DateUtils2.formatTimestamp(timeStamp));
		List<DraftLocalData> allDrafts = getDrafts(draftFileFlag);

		// 保存时覆盖同id草稿
		int i = 0;
		// Each match is removed and i is stepped back, so the element that slides into the freed
		// slot is still checked and every duplicate is dropped.
		while (i < allDrafts.size()) {
			if (draftData.getId() == allDrafts.get(i).getId()) {
				allDrafts.remove(allDrafts.get(i));
				i--;
			}
			i++;
		}
		// The new entry goes to the end of the list, but parseDrafts re-sorts by time stamp on the
		// next read, so it comes back first.
		allDrafts.add(draftData);
		saveDrafts(draftFileFlag, allDrafts);
	}

	/**
	 * Appends the entry as it is (no time stamp), unless an entry with the same title is stored.
	 */
	public static void add(String draftFileFlag, DraftLocalData draftData) {
		List<DraftLocalData> allDrafts = getDrafts(draftFileFlag);
		for (DraftLocalData item : allDrafts) {
			if (draftData.getTitle() != null && draftData.getTitle().equals(item.getTitle())) {
				return;
			}
		}
		allDrafts.add(draftData);
		saveDrafts(draftFileFlag, allDrafts);
	}

	/**
	 * Like saveDraft, but matches on topic id with equals, so the draft passed in must have a
	 * non-null topic id.
	 */
	public static void saveDraftByTopic(String draftFileFlag, DraftLocalData draftData) {
		Long timeStamp = System.currentTimeMillis();
		draftData.setTimeStamp(timeStamp);
		draftData.setEditTime(DateUtils2.formatTimestamp(timeStamp));
		List<DraftLocalData> allDrafts = getDrafts(draftFileFlag);

		int i = 0;
		while (i < allDrafts.size()) {
			if (draftData.getTopicId().equals(allDrafts.get(i).getTopicId())) {
				allDrafts.remove(allDrafts.get(i));
				i--;
			}
			i++;
		}
		allDrafts.add(draftData);
		saveDrafts(draftFileFlag, allDrafts);
	}

	public static void clearDrafts(String draftFileFlag) {
		// An empty string replaces the JSON array under the same key, so the next getDrafts call
		// returns a new empty list.
		SharedPreferencesManager.putStringPreference(RequestManager2.activity, draftFileFlag, "");
	}

	public static void removeDraft(String draftFileFlag, DraftLocalData draft) {
		List<DraftLocalData> drafts = getDrafts(draftFileFlag);

		for (int i = 0; i < drafts.size(); i++) {
			// Only the first entry with a matching id is removed, unlike the loop in saveDraft.
			if (drafts.get(i).getId() == draft.getId()) {
				drafts.remove(i);
				break;
			}
		}

		saveDrafts(draftFileFlag, drafts);
	}

	public static void removeDraftAt(String draftFileFlag, int position) {
		List<DraftLocalData> drafts = getDrafts(draftFileFlag);
		// The position counts in the newest-first order from parseDrafts; a position outside the
		// list throws IndexOutOfBoundsException.
		drafts.remove(drafts.get(position));
		saveDrafts(draftFileFlag, drafts);
	}

	public static void removeDraftByTitle(String draftFileFlag, String title) {
		List<DraftLocalData> drafts = getDrafts(draftFileFlag);
		Iterator<DraftLocalData> iterator = drafts.iterator();

		while (iterator.hasNext()) {
			DraftLocalData draft = iterator.next();
			String draftTitle = draft.getTitle();

			// The title passed in must be non-null, and stored drafts with a null title are kept.
			// Every match is removed, not just the first.
			if (title.equals(draftTitle)) {
				iterator.remove();
			}
		}

		saveDrafts(draftFileFlag, drafts);
	}

	public static List<String> getDraftTitles(String draftFileFlag) {
		List<String> titles = new ArrayList<String>();

		String data = SharedPreferencesManager.getStringPreference(RequestManager2.activity, draftFileFlag);

		// Titles come back in the same newest-first order as getDrafts.
		if (!CommonUtils.isEmpty(data)) {
			List<DraftLocalData> drafts = parseDrafts(data);

			for (DraftLocalData item : drafts) {
				titles.add(item.getTitle());
			}

		}

		return titles;
	}

	public static List<DraftLocalData> getDrafts(String draftFileFlag) {
		String data = SharedPreferencesManager.getStringPreference(RequestManager2.activity, draftFileFlag);
		if (!CommonUtils.isEmpty(data)) {
			return parseDrafts(data);
		} else {
			return new ArrayList<DraftLocalData>();
		}
	}

	/**
	 * Deserialises the JSON array and sorts it by time stamp in descending order. Empty input
	 * gives an empty list.
	 */
	public static List<DraftLocalData> parseDrafts(String resultStr) {
		if (CommonUtils.isEmpty(resultStr)) {
			return new ArrayList<DraftLocalData>();
		}

		try {
			List<DraftLocalData> allDrafts = gson.fromJson(resultStr, new TypeToken<List<DraftLocalData>>() {
			}.getType());

			// 按时间戳倒序
			Collections.sort(allDrafts, new Comparator<DraftLocalData>() {
				@Override
				public int compare(DraftLocalData lhs, DraftLocalData rhs) {
					// Arguments are swapped to get descending order; for stamps 100 and 200, the
					// entry with 200 comes first.
					return Long.compare(rhs.getTimeStamp(), lhs.getTimeStamp());
				}
			});

			return allDrafts;
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			// Malformed JSON gives an empty list, so the next save through this class overwrites
			// the bad stored value.
			return new ArrayList<DraftLocalData>();
		}
	}

	public static void saveDrafts(String draftFileFlag, List<DraftLocalData> drafts) {
		String jsonDraftsStr = gson.toJson(drafts);
		SharedPreferencesManager.putStringPreference(RequestManager2.activity, draftFileFlag, jsonDraftsStr);
	}

	public static void replaceDraft(String draftFileFlag, int position, DraftLocalData draft) {
		// The entry at position is removed first. saveDraft then gives the new draft a fresh time
		// stamp and drops any other entry with its id, so it is read back at the head of the list.
		removeDraftAt(draftFileFlag, position);
		saveDraft(draftFileFlag, draft);
	}
}
