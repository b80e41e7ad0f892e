/*
 * Holds one point of a minute chart (price, average price, volume and time) plus a date string.
 * toMap turns the point into a map with typed values and a formatted time.
 */
package cn.ixrira.data.pkg.quote;

import cn.ixrira.data.utils.DateUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 *@description : 分时数据存储类
 */
public class MinuteData implements Serializable {
    private static final long serialVersionUID = -3493158833138055129L;
    public int mPrice = 0;// 价格
    public float mAvgPrice = 0;// 均价
    public int mVolume = 0; //成交量
    public int mTime = 0;

    public MinuteData() {

    }

    /**
     * The int average is widened to float here; update takes a float, so only update can store a
     * fractional average.
     */
    public MinuteData(int price, int avgPrice, int volume, int time) {
        this.mPrice = price;
        this.mAvgPrice = avgPrice;
        this.mVolume = volume;
        this.mTime = time;
    }

    public void update(int price, float avgPrice, int volume, int time) {
        this.mPrice = price;
        this.mAvgPrice = avgPrice;
        this.mVolume = volume;
        this.mTime = time;
    }

    /**
     * Price and average go in as doubles, volume stays an int, and time is formatted by DateUtils.
     * The date field is left out.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("price", (double) mPrice);
        map.put("avgPrice", (double) mAvgPrice);
        map.put("volume", mVolume);
        map.put("time", DateUtils.fromatMinuteTime(mTime));
        return map;
    }
    public String mDate = "";
    public String getDate() {
        return mDate;
    }
    public String getTimeForShow() {
        // Returns the raw time number as text, without the formatting toMap applies.
        return String.valueOf(mTime);
    }
    public void setDate(String date) {
        this.mDate = date;
    }


}
