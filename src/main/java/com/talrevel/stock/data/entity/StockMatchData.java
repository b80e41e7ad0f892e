/*
 * Carries one trading contest as shown in a contest list: its name, images, prize text, timing,
 * the user's entry state and its ranking fields. Every field is a String with a plain getter and
 * setter. States and flags are text codes, so callers compare strings rather than numbers, and
 * nothing here checks or links fields.
 */
package com.talrevel.stock.data.entity;

public  class StockMatchData {
    private String adPhotoUrl;//	广告图片地址
    private String begunLogo;//	比赛开始logo
    private String bonus;//	现金奖励
    private String content;//	描述内容
    private String endLogo;//	比赛结束logo
    private String id;//	比赛ID
    private String infoPhoto;//	比赛进行中背景
    private String name;//	比赛名称
    private String pageUrl;//	跳转URL(newGame:新版比赛)--需要切换到比赛页面(顶部比赛列表添加项目){CSEASourceAssets资产配置赛}
    /**
     * Compared as text, "0" through "3"; null or any other value matches no state.
     */
    private String state;//	比赛状态(0.未参加，1.已参加，2.已结束，3.未开始)
    private String time;//	比赛进行时间(结束时间)
    /**
     * This text holds either the entry count or a rank, and userId decides which, so always read
     * the two together.
     */
    private String totalUserAccount;//	总报名人数或者排名
    /**
     * Stored as text, so whether it counts as zero depends on how the caller compares it; "0" and
     * "00" are different strings.
     */
    private String userId;//	用户ID(不为0.为亿元赛,为0.显示总人数)
    private String bonusTitle;//奖励标题
    /**
     * A second status code beside state. This one tracks only the user's entry ("0", "1", "2"),
     * while state mixes entry status with contest timing.
     */
    private String joinSign;//参赛标识      0:未报名    1 :已报名  2:已弃赛
    private String contestID;//	比赛标识
    private String accountRanked;//	本期排行榜
    /**
     * Filled only for that contest kind; for other contests it stays null unless the source sends
     * it.
     */
    private String accountID;//	    资产排行赛独有字段
    private String cSEASourceAssets;//    配置赛独有字段
    public String getAdPhotoUrl() {
        return adPhotoUrl;
    }

    public void setAdPhotoUrl(String adPhotoUrl) {
        this.adPhotoUrl = adPhotoUrl;
    }

    public String getBegunLogo() {
        return begunLogo;
    }

    public void setBegunLogo(String begunLogo) {
        this.begunLogo = begunLogo;
    }

    public String getBonus() {
        return bonus;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getEndLogo() {
        return endLogo;
    }

    public void setEndLogo(String endLogo) {
        this.endLogo = endLogo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfoPhoto() {
        return infoPhoto;
    }

    public void setInfoPhoto(String infoPhoto) {
        this.infoPhoto = infoPhoto;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTotalUserAccount() {
        return totalUserAccount;
    }

    public void setTotalUserAccount(String totalUserAccount) {
        this.totalUserAccount = totalUserAccount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBonusTitle() {
        return bonusTitle;
    }

    public void setBonusTitle(String bonusTitle) {
        this.bonusTitle = bonusTitle;
    }

    public String getJoinSign() {
        return joinSign;
    }

    public void setJoinSign(String joinSign) {
        this.joinSign = joinSign;
    }

    public String getContestID() {
        return contestID;
    }

    public void setContestID(String contestID) {
        this.contestID = contestID;
    }

    public String getAccountRanked() {
        return accountRanked;
    }

    public void setAccountRanked(String accountRanked) {
        this.accountRanked = accountRanked;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    /**
     * The getter and setter keep the field's lowercase c, giving getcSEASourceAssets rather than
     * getCSEASourceAssets.
     */
    public String getcSEASourceAssets() {
        return cSEASourceAssets;
    }

    public void setcSEASourceAssets(String cSEASourceAssets) {
        this.cSEASourceAssets = cSEASourceAssets;
    }
}
