package com.talrevel.stock.data.entity;

import java.util.List;

public class MatchRankingData {

    private String logo;
    private String content;
    private String time;
    private String buttonText;
    private String isJoin;
    private String timeText;
    private List<AdData> adList;
    private String ranked;
    private String yeild;
    private String userLogo;
    private String userName;
    private String accountID;
    private String userId;
    private String bonus;
    private String bonusTitle;
    private String contestId;
    private String matchId;
    private String name;
    private String pageUrl;
    private String state;
    private String totalUserAccount;
    private String stateText;
    private List<MatchUserData> userList;

    public String getAccountID() {
        return accountID;
    }

    public List<AdData> getAdList() {
        return adList;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getContent() {
        return content;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getRanked() {
        return ranked;
    }

    public String getState() {
        return state;
    }

    public String getStateText() {
        return stateText;
    }

    public String getTime() {
        return time;
    }

    public String getTimeText() {
        return timeText;
    }

    public String getUserId() {
        return userId;
    }

    public List<MatchUserData> getUserList() {
        return userList;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getUserName() {
        return userName;
    }

    public String getYeild() {
        return yeild;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setAdList(List<AdData> adList) {
        this.adList = adList;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public void setBonusTitle(String bonusTitle) {
        this.bonusTitle = bonusTitle;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public void setIsJoin(String isJoin) {
        this.isJoin = isJoin;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setRanked(String ranked) {
        this.ranked = ranked;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    public void setTotalUserAccount(String totalUserAccount) {
        this.totalUserAccount = totalUserAccount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserList(List<MatchUserData> userList) {
        this.userList = userList;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setYeild(String yeild) {
        this.yeild = yeild;
    }
}
