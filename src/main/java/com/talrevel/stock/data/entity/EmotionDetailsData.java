/*
 * Holds one response with a list of time-stamped int scores, two lists of DownArr entries under
 * the keys downArr and riseArr, a list of EarnData points, and course, subscription, sharing and
 * button text fields. The @SerializedName annotations bind the JSON keys scoreData, downArr,
 * riseArr and earnData to fields named with a List suffix. ScoreData, DownArr and EarnData are
 * non-static inner classes, so each instance belongs to an enclosing EmotionDetailsData. There is
 * no logic beyond getters and setters.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class EmotionDetailsData {

    /**
     * The list starts empty, so reads before data arrive get an empty list unless setScoreDataList
     * stores null.
     */
    @SerializedName("scoreData")
    private List<ScoreData> scoreDataList = new ArrayList<ScoreData>();

    @SerializedName("downArr")
    private List<DownArr> downArrList = new ArrayList<DownArr>();
    /**
     * Reuses DownArr, so rising and falling entries share one shape, and a field added to DownArr
     * shows up in both lists.
     */
    @SerializedName("riseArr")
    private List<DownArr> riseArrList = new ArrayList<DownArr>();
    @SerializedName("earnData")
    private List<EarnData> earnDataList = new ArrayList<EarnData>();
    private String courseId;
    private String subEndTime;
    /**
     * An int left at 0 until set; no method here interprets it, so callers compare the raw value.
     */
    private int isSubScribe;
    private String shareUrl;
    private String shareCircleOfFriends;
    private String shareFriends;

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    /**
     * Declared after its accessors, which Java allows; like the other strings it is null until
     * set.
     */
    private String btnText;

    public String getCourseId() {
        return courseId;
    }

    public List<ScoreData> getScoreDataList() {
        return scoreDataList;
    }

    /**
     * Returns the stored list, not a copy; the other list getters here do the same, so a caller's
     * edits change this object.
     */
    public List<DownArr> getDownArrList() {
        return downArrList;
    }

    public List<EarnData> getEarnDataList() {
        return earnDataList;
    }

    public int getIsSubScribe() {
        return isSubScribe;
    }

    public List<DownArr> getRiseArrList() {
        return riseArrList;
    }

    public String getShareCircleOfFriends() {
        return shareCircleOfFriends;
    }

    public String getShareFriends() {
        return shareFriends;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSubEndTime() {
        return subEndTime;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setDownArrList(List<DownArr> downArrList) {
        this.downArrList = downArrList;
    }

    public void setEarnDataList(List<EarnData> earnDataList) {
        this.earnDataList = earnDataList;
    }

    public void setIsSubScribe(int isSubScribe) {
        this.isSubScribe = isSubScribe;
    }

    public void setRiseArrList(List<DownArr> riseArrList) {
        this.riseArrList = riseArrList;
    }

    public void setScoreDataList(List<ScoreData> scoreDataList) {
        this.scoreDataList = scoreDataList;
    }

    public void setShareCircleOfFriends(String shareCircleOfFriends) {
        this.shareCircleOfFriends = shareCircleOfFriends;
    }

    public void setShareFriends(String shareFriends) {
        this.shareFriends = shareFriends;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSubEndTime(String subEndTime) {
        this.subEndTime = subEndTime;
    }

    /**
     * Non-static inner class, so code outside EmotionDetailsData needs an outer instance to create
     * one, as outer.new ScoreData().
     */
    public class ScoreData {
        /**
         * The capitalized JSON keys EmotionValue and EmotionTime map onto lower-case fields; the
         * score is an int, so an unset score reads 0, the same as a real zero.
         */
        @SerializedName("EmotionValue")
        private int emotionValue;
        @SerializedName("EmotionTime")
        private String emotionTime;

        public String getEmotionTime() {
            return emotionTime;
        }

        public int getEmotionValue() {
            return emotionValue;
        }

        public void setEmotionTime(String emotionTime) {
            this.emotionTime = emotionTime;
        }

        public void setEmotionValue(int emotionValue) {
            this.emotionValue = emotionValue;
        }
    }

    /**
     * Every field is a String, counts and rates included, so callers parse them and handle null;
     * no method does more than get or set one field.
     */
    public class DownArr {
        private String downcount;
        private String industryid;
        private String industryname;
        private String innercode;
        private String market;
        private String midcount;
        private String platecode;
        private String plateid;
        private String platename;
        private String platetype;
        private String stocklastpx;
        private String stockupdownrate;
        private String topinnercode;
        private String topmarket;
        private String topstock;
        private String topstockcode;
        private String upcount;
        private String updownrate;
        private String url;

        public String getDowncount() {
            return downcount;
        }

        public String getIndustryid() {
            return industryid;
        }

        public String getIndustryname() {
            return industryname;
        }

        public String getInnercode() {
            return innercode;
        }

        public String getMarket() {
            return market;
        }

        public String getMidcount() {
            return midcount;
        }

        public String getPlatecode() {
            return platecode;
        }

        public String getPlateid() {
            return plateid;
        }

        public String getPlatename() {
            return platename;
        }

        public String getPlatetype() {
            return platetype;
        }

        public String getStocklastpx() {
            return stocklastpx;
        }

        public String getStockupdownrate() {
            return stockupdownrate;
        }

        public String getTopinnercode() {
            return topinnercode;
        }

        public String getTopmarket() {
            return topmarket;
        }

        public String getTopstock() {
            return topstock;
        }

        public String getTopstockcode() {
            return topstockcode;
        }

        public String getUpcount() {
            return upcount;
        }

        public String getUpdownrate() {
            return updownrate;
        }

        public String getUrl() {
            return url;
        }

        public void setDowncount(String downcount) {
            this.downcount = downcount;
        }

        public void setIndustryid(String industryid) {
            this.industryid = industryid;
        }

        public void setIndustryname(String industryname) {
            this.industryname = industryname;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setMidcount(String midcount) {
            this.midcount = midcount;
        }

        public void setPlatecode(String platecode) {
            this.platecode = platecode;
        }

        public void setPlateid(String plateid) {
            this.plateid = plateid;
        }

        public void setPlatename(String platename) {
            this.platename = platename;
        }

        public void setPlatetype(String platetype) {
            this.platetype = platetype;
        }

        public void setStocklastpx(String stocklastpx) {
            this.stocklastpx = stocklastpx;
        }

        public void setStockupdownrate(String stockupdownrate) {
            this.stockupdownrate = stockupdownrate;
        }

        public void setTopinnercode(String topinnercode) {
            this.topinnercode = topinnercode;
        }

        public void setTopmarket(String topmarket) {
            this.topmarket = topmarket;
        }

        public void setTopstock(String topstock) {
            this.topstock = topstock;
        }

        public void setTopstockcode(String topstockcode) {
            this.topstockcode = topstockcode;
        }

        public void setUpcount(String upcount) {
            this.upcount = upcount;
        }

        public void setUpdownrate(String updownrate) {
            this.updownrate = updownrate;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Pairs a date string with two doubles, value and value1, each 0.0 until set.
     */
    public class EarnData {
        private String date;
        private double value;
        private double value1;

        public String getDate() {
            return date;
        }

        public double getValue() {
            return value;
        }

        public double getValue1() {
            return value1;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public void setValue1(double value1) {
            this.value1 = value1;
        }
    }
}
