/*
 * Holds the discovery-page payload that Gson builds from JSON, including the nested HotCourse and
 * Investment objects. Each field is filled from the JSON key of the same name unless a
 * SerializedName annotation names another key. Callers read each section through the getters. A
 * key missing from the JSON leaves its field null, so every list and object here may be null and
 * needs a check before use. The setters only replace references and do no copying or checking.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.data.entity.kotlinData.TodaySelectItem;

import java.util.List;

public class FindDataResponse {

    /**
     * Text-link entries from the "textLink" key; topBanner, dynamicBanner and hkAd use the same
     * ADLinkData element type.
     */
    private List<ADLinkData> textLink;
    private TodaySelectItem stockSelect;
    private List<ADLinkData> topBanner;
    /**
     * The JSON key is "invesment", spelled exactly as in the annotation. Renaming the field is
     * harmless, but changing this string stops the section from being filled.
     */
    @SerializedName("invesment")
    private Investment investment;
    /**
     * Filled from the "menuList" key but exposed as getMenuIcons and setMenuIcons, so search for
     * those names when tracing use of this field.
     */
    private List<GeniusMenuData1> menuList;
    /**
     * Filled from the "tabTwoBanner" key; the Java name does not match the key.
     */
    @SerializedName("tabTwoBanner")
    private List<ADLinkData> dynamicBanner;
    private List<ADLinkData> hkAd;
    /**
     * Read from the "niurenList" key; unlike most sections it is a single wrapper object, not a
     * List.
     */
    @SerializedName("niurenList")
    private FindStockGeniusListData geniusList;
    /**
     * Same element type as menuList but a separate key, so the two lists are never merged here.
     */
    private List<GeniusMenuData1> menuAppend;
    /**
     * Read from the "liveList" key.
     */
    @SerializedName("liveList")
    private List<LiveRecommendData> liveData;
    private FindLiveADData liveAd;
    private List<HotCourse> hotCourse;

    public List<ADLinkData> getDynamicBanner() {
        return dynamicBanner;
    }

    public FindStockGeniusListData getGeniusList() {
        return geniusList;
    }

    public List<ADLinkData> getHkAd() {
        return hkAd;
    }

    public List<HotCourse> getHotCourse() {
        return hotCourse;
    }

    public Investment getInvestment() {
        return investment;
    }

    public FindLiveADData getLiveAd() {
        return liveAd;
    }

    public List<LiveRecommendData> getLiveData() {
        return liveData;
    }

    public List<GeniusMenuData1> getMenuAppend() {
        return menuAppend;
    }

    public List<GeniusMenuData1> getMenuIcons() {
        return menuList;
    }

    public TodaySelectItem getStockSelect() {
        return stockSelect;
    }

    public List<ADLinkData> getTextLink() {
        return textLink;
    }

    public List<ADLinkData> getTopBanner() {
        return topBanner;
    }

    public void setDynamicBanner(List<ADLinkData> dynamicBanner) {
        this.dynamicBanner = dynamicBanner;
    }

    public void setGeniusList(FindStockGeniusListData geniusList) {
        this.geniusList = geniusList;
    }

    public void setHkAd(List<ADLinkData> hkAd) {
        this.hkAd = hkAd;
    }

    public void setHotCourse(List<HotCourse> hotCourse) {
        this.hotCourse = hotCourse;
    }

    public void setInvestment(Investment investment) {
        this.investment = investment;
    }

    public void setLiveAd(FindLiveADData liveAd) {
        this.liveAd = liveAd;
    }

    public void setLiveData(List<LiveRecommendData> liveData) {
        this.liveData = liveData;
    }

    public void setMenuAppend(List<GeniusMenuData1> menuAppend) {
        this.menuAppend = menuAppend;
    }

    public void setMenuIcons(List<GeniusMenuData1> menuIcons) {
        this.menuList = menuIcons;
    }

    public void setStockSelect(TodaySelectItem stockSelect) {
        this.stockSelect = stockSelect;
    }

    public void setTextLink(List<ADLinkData> textLink) {
        this.textLink = textLink;
    }

    public void setTopBanner(List<ADLinkData> topBanner) {
        this.topBanner = topBanner;
    }

    /**
     * One entry of the hotCourse list. The constants name the showType codes 1 to 3, but showType
     * is a plain int that is never checked. A value outside 1 to 3 is kept as sent, and a missing
     * key leaves 0, which matches no constant. The buy field also reads 0 when its key is absent,
     * which by its own comment means not bought.
     */
    public static class HotCourse {
        /**
         * 正在直播
         */
        public static final int LIVING = 1;
        /**
         * 文章直播类型
         */
        public static final int IMAGE_TEXT_LIVING=2;
        /**
         * 未直播
         */
        public static final int NO_LIVING = 3;

        /**直播id*/
        private String liveId;
        /**封面图片*/
        private String img;
        private String liveTitle;
        /**用户名*/
        private String userName;
        /**描述*/
        private String description;
        /**0 未购买，1 已购买*/
        private int buy;
        /**未购买描述*/
        private String afterbuy;
        /**按钮*/
        private String btnText;
        /**1正在直播 2文章直播 3未直播*/
        private int showType;
        /**用户id*/
        private String userid;

        public String getAfterbuy() {
            return afterbuy;
        }

        public String getBtnText() {
            return btnText;
        }

        public int getBuy() {
            return buy;
        }

        public String getDescription() {
            return description;
        }

        public String getImg() {
            return img;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getLiveTitle() {
            return liveTitle;
        }

        public int getShowType() {
            return showType;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserid() {
            return userid;
        }

        public void setAfterbuy(String afterbuy) {
            this.afterbuy = afterbuy;
        }

        public void setBtnText(String btnText) {
            this.btnText = btnText;
        }

        public void setBuy(int buy) {
            this.buy = buy;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public void setLiveTitle(String liveTitle) {
            this.liveTitle = liveTitle;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }
    }

    /**
     * Content of the "invesment" key. month and day are kept as strings exactly as sent, next to a
     * display text and one ADLinkData that may be null.
     */
    public static class Investment {
        private String month;
        private String day;
        private String showtext;
        private ADLinkData ad;

        public ADLinkData getAd() {
            return ad;
        }

        public String getDay() {
            return day;
        }

        public String getMonth() {
            return month;
        }

        public String getShowtext() {
            return showtext;
        }

        public void setAd(ADLinkData ad) {
            this.ad = ad;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setShowtext(String showtext) {
            this.showtext = showtext;
        }
    }
}
