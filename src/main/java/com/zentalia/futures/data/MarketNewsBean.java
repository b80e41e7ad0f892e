/*
 * Maps a news response with Gson: capitalized keys hold one article, count, message and result
 * describe the response, and news_list and dic hold further MarketNewsBean items, so one type
 * serves as both envelope and entry.
 */
package com.zentalia.futures.data;

import com.google.gson.annotations.SerializedName;
import com.teldavan.library.base.BaseBean;

import java.util.List;

/**
 * 新闻
 */

public class MarketNewsBean extends BaseBean {
    @SerializedName("Key")
    public String Key;
    @SerializedName("Title")
    public String Title;
    @SerializedName("Value")
    public String Value;
    @SerializedName("TipUrl")
    public String TipUrl;
    @SerializedName("Source")
    public String Source;
    @SerializedName("Time")
    public String Time;
    @SerializedName("ID")
    public String ID;// 报道详情ID

    @SerializedName("count")
    public String count;
    @SerializedName("message")
    public String message;
    @SerializedName("result")
    public int result;

    @SerializedName("news_list")
    public List<MarketNewsBean> datas;
    /**
     * The field name differs from its JSON key dic.
     */
    @SerializedName("dic")
    public List<MarketNewsBean> f10datas;
}
