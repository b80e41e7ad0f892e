/*
 * Turns a news JSON response into a list of NewsData. parseNewsList looks for one of three
 * top-level arrays, checked in order: "list", then "timedata", then "noticeinfo". Only the first
 * one that is present and non-null is read, and each of its elements becomes one NewsData in array
 * order. A response with none of the three keys yields an empty list, while any exception during
 * parsing makes the method return null instead.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.NewsData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsJsonParser {

    /**
     * 把Json解析成list<NewsData>供处理
     *
     * @param resultStr
     * @return
     */
    public static List<NewsData> parseNewsList(String resultStr) {
        // Created before parsing so that a valid response with no recognised array key returns
        // this empty list rather than null.
        List<NewsData> newsList = new ArrayList<NewsData>();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            if (!jsonObject.isNull("list")) {
                JSONArray jsonArray = jsonObject.getJSONArray("list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJson = jsonArray.getJSONObject(i);
                    NewsData data = new NewsData();
                    // The id is taken from "aid" and falls back to "nid" only when "aid" is
                    // missing or JSON null.
                    if (!tempJson.isNull("aid")) {
                        data.setNewsId(tempJson.getString("aid"));
                    } else if (!tempJson.isNull("nid")) {
                        data.setNewsId(tempJson.getString("nid"));
                    }
                    if (!tempJson.isNull("curl")) {
                        data.setCurl(tempJson.getString("curl"));
                    }

                    // "url" goes through the same setCurl as "curl", so when an element has both,
                    // the "url" value overwrites the "curl" one.
                    if (!tempJson.isNull("url")) {
                        data.setCurl(tempJson.getString("url"));
                    }
                    if (!tempJson.isNull("pdfurl")) {
                        data.setPdfurl(tempJson.getString("pdfurl"));
                    }

                    if (!tempJson.isNull("shareurl")) {
                        data.setShareUrl(tempJson.getString("shareurl"));
                    }

                    // "title" and "date" are read without an isNull check, so an element lacking
                    // either throws here, and the catch then discards the whole list.
                    data.setNewsTitle(tempJson.getString("title"));
                    data.setNewsTime(tempJson.getString("date"));
                    newsList.add(data);
                }
            } else if (!jsonObject.isNull("timedata")) {
                JSONArray jsonArray = jsonObject.getJSONArray("timedata");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJson = jsonArray.getJSONObject(i);
                    NewsData data = new NewsData();
                    if (!tempJson.isNull("id")) {
                        data.setNewsId(tempJson.getString("id"));
                    }
                    if (!tempJson.isNull("url")) {
                        data.setCurl(tempJson.getString("url"));
                    }
                    if (!tempJson.isNull("title")) {
                        data.setNewsTitle(tempJson.getString("title"));
                    }

                    if (!tempJson.isNull("date")) {
                        data.setNewsTime(tempJson.getString("date"));
                    }
                    newsList.add(data);
                }
            }else if (!jsonObject.isNull("noticeinfo")) {
                JSONArray jsonArray = jsonObject.getJSONArray("noticeinfo");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject tempJson = jsonArray.getJSONObject(i);
                    NewsData data = new NewsData();
                    if (!tempJson.isNull("id")) {
                        data.setNewsId(tempJson.getString("id"));
                    }
                    if (!tempJson.isNull("url")) {
                        data.setCurl(tempJson.getString("url"));
                    }
                    if (!tempJson.isNull("title")) {
                        data.setNewsTitle(tempJson.getString("title"));
                    }

                    if (!tempJson.isNull("date")) {
                        data.setNewsTime(tempJson.getString("date"));
                    }
                    newsList.add(data);
                }
            }
            return newsList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers can tell a failed parse (null) from a
        // response with no items (empty list).
        return null;

    }
}
