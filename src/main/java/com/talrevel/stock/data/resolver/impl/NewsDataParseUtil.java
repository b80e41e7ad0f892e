/*
 * Converts a news response into a list of NewsData, reading the first array present out of "list",
 * "timedata" and "noticeinfo", checked in that order. Only one array is used per response, even
 * when several are present.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.NewsData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsDataParseUtil {
	/**
	 * There is no empty-input check: input that cannot be parsed throws inside the try and yields
	 * null. A response with none of the three keys yields an empty list, so callers must handle
	 * both null and empty.
	 */
	public static List<NewsData> parseNews(String resultStr) {
        List<NewsData> newsList = new ArrayList<NewsData>();
        try {
            JSONObject json = new JSONObject(resultStr);
            if (!json.isNull("list")) {
                JSONArray jsons = json.getJSONArray("list");
                for (int i = 0; i < jsons.length(); i++) {
                    JSONObject listJson = jsons.getJSONObject(i);
                    NewsData newsData = new NewsData();
                    // The id comes from "aid", falling back to "nid"; with neither present it
                    // stays unset.
                    if (!listJson.isNull("aid")) {
                        newsData.setNewsId(listJson.getString("aid"));
                    } else if (!listJson.isNull("nid")) {
                        newsData.setNewsId(listJson.getString("nid"));
                    }

                    if (!listJson.isNull("curl")) {
                        newsData.setCurl(listJson.getString("curl"));
                    }

                    // "url" uses the same setter as "curl" and runs after it, so when both keys
                    // are present the "url" value is kept.
                    if (!listJson.isNull("url")) {
                        newsData.setCurl(listJson.getString("url"));
                    }

                    if (!listJson.isNull("pdfurl")) {
                        newsData.setPdfurl(listJson.getString("pdfurl"));
                    }

                    // Unlike the other branches, "title" and "date" are required here; a missing
                    // one throws, and the whole result becomes null.
                    newsData.setNewsTitle(listJson.getString("title"));
                    newsData.setNewsTime(listJson.getString("date"));
                    newsList.add(newsData);
                }
            } else if (!json.isNull("timedata")) {
                // In this branch and the "noticeinfo" one, every field is optional, so an element
                // with none of them still adds an empty NewsData.
                JSONArray jsons = json.getJSONArray("timedata");
                for (int i = 0; i < jsons.length(); i++) {
                    JSONObject listJson = jsons.getJSONObject(i);
                    NewsData newsData = new NewsData();
                    if (!listJson.isNull("id")) {
                        newsData.setNewsId(listJson.getString("id"));
                    }
                    if (!listJson.isNull("url")) {
                        newsData.setCurl(listJson.getString("url"));
                    }
                    if (!listJson.isNull("title")) {
                        newsData.setNewsTitle(listJson.getString("title"));
                    }
                    if (!listJson.isNull("date")) {
                        newsData.setNewsTime(listJson.getString("date"));
                    }
                    newsList.add(newsData);
                }
            } else if (!json.isNull("noticeinfo")) {
                JSONArray jsons = json.getJSONArray("noticeinfo");
                for (int i = 0; i < jsons.length(); i++) {
                    JSONObject listJson = jsons.getJSONObject(i);
                    NewsData newsData = new NewsData();
                    if (!listJson.isNull("id")) {
                        newsData.setNewsId(listJson.getString("id"));
                    }
                    if (!listJson.isNull("url")) {
                        newsData.setCurl(listJson.getString("url"));
                    }
                    if (!listJson.isNull("title")) {
                        newsData.setNewsTitle(listJson.getString("title"));
                    }
                    if (!listJson.isNull("date")) {
                        newsData.setNewsTime(listJson.getString("date"));
                    }
                    newsList.add(newsData);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            newsList = null;
        }

        return newsList;
    }
}
