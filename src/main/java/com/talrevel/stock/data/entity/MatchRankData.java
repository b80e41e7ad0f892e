/*
 * Holds one response made of an int code and message and the strings CSEName, CSEState, CseInfo,
 * IsJoin, JoinBtnText, InfoPhoto and TipType. It also carries an int result, a MyselfBean under
 * Myself, a list of ADLinkData, and two lists of TopListBean (TopList and topComment). Both nested
 * beans are static, so they exist apart from any MatchRankData. Every type here is a getter/setter
 * holder with no logic. Unset lists and beans stay null, unset ints read 0, and setters keep the
 * references they are given.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * 比赛和资讯数据
 */

public class MatchRankData {

    private int code;
    private String message;
    /**
     * Capitalised fields such as CSEName, Myself and TopList sit beside lowercase ones such as
     * code, message, result, addatas and topComment, so any mapping that goes by field name sees
     * these exact spellings.
     */
    private String CSEName;
    private String CSEState;
    private MyselfBean Myself;
    private String CseInfo;
    /**
     * IsJoin is a String, not a boolean, so its state is compared as text.
     */
    private String IsJoin;
    private String JoinBtnText;
    private String InfoPhoto;
    private String TipType;
    private int result;
    /**
     * Null until set; the setter keeps the caller's list, so later changes to that list show here.
     */
    private List<ADLinkData> addatas;
    /**
     * TopList and topComment share the element type TopListBean, so one routine can read either
     * list.
     */
    private List<TopListBean> TopList;
    private List<TopListBean> topComment;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCSEName() {
        return CSEName;
    }

    public void setCSEName(String CSEName) {
        this.CSEName = CSEName;
    }

    public String getCSEState() {
        return CSEState;
    }

    public void setCSEState(String CSEState) {
        this.CSEState = CSEState;
    }

    /**
     * Returns the stored MyselfBean itself, so edits through the result change this object.
     */
    public MyselfBean getMyself() {
        return Myself;
    }

    public void setMyself(MyselfBean Myself) {
        this.Myself = Myself;
    }

    public String getCseInfo() {
        return CseInfo;
    }

    public void setCseInfo(String CseInfo) {
        this.CseInfo = CseInfo;
    }

    public String getIsJoin() {
        return IsJoin;
    }

    public void setIsJoin(String IsJoin) {
        this.IsJoin = IsJoin;
    }

    public String getJoinBtnText() {
        return JoinBtnText;
    }

    public void setJoinBtnText(String JoinBtnText) {
        this.JoinBtnText = JoinBtnText;
    }

    public String getInfoPhoto() {
        return InfoPhoto;
    }

    public void setInfoPhoto(String InfoPhoto) {
        this.InfoPhoto = InfoPhoto;
    }

    public String getTipType() {
        return TipType;
    }

    public void setTipType(String TipType) {
        this.TipType = TipType;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public List<ADLinkData> getAddatas() {
        return addatas;
    }

    public void setAddatas(List<ADLinkData> addatas) {
        this.addatas = addatas;
    }

    public List<TopListBean> getTopList() {
        return TopList;
    }

    public void setTopList(List<TopListBean> TopList) {
        this.TopList = TopList;
    }

    public List<TopListBean> getTopComment() {
        return topComment;
    }

    public void setTopComment(List<TopListBean> topComment) {
        this.topComment = topComment;
    }


    /**
     * Static nested holder for one entry; Rank and Yield are Strings, kept separately from the
     * RankText and YieldText strings, so any number in them must be parsed by the reader.
     */
    public static class MyselfBean {

        private String Rank;
        private String RankText;
        private String UserName;
        private String UserID;
        private String Yield;
        private String YieldText;
        /**
         * AccountID and UserID are both kept as Strings, so IDs with leading zeros or beyond int
         * range pass through unchanged.
         */
        private String AccountID;
        private String UserLogoUrl;

        public String getRank() {
            return Rank;
        }

        public void setRank(String Rank) {
            this.Rank = Rank;
        }

        public String getRankText() {
            return RankText;
        }

        public void setRankText(String RankText) {
            this.RankText = RankText;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getYield() {
            return Yield;
        }

        public void setYield(String Yield) {
            this.Yield = Yield;
        }

        public String getYieldText() {
            return YieldText;
        }

        public void setYieldText(String YieldText) {
            this.YieldText = YieldText;
        }

        public String getAccountID() {
            return AccountID;
        }

        public void setAccountID(String AccountID) {
            this.AccountID = AccountID;
        }

        public String getUserLogoUrl() {
            return UserLogoUrl;
        }

        public void setUserLogoUrl(String UserLogoUrl) {
            this.UserLogoUrl = UserLogoUrl;
        }
    }

    /**
     * Static nested; shares UserName, UserID, UserLogoUrl, AccountID and Rank with MyselfBean, but
     * the two types are unrelated, so converting between them means copying field by field.
     */
    public static class TopListBean {

        private String Title;
        private String UserName;
        private String UserID;
        private String YieldInfo;
        /**
         * IsWatck is a String, like IsJoin in the outer class, so compare it as text.
         */
        private String IsWatck;
        private String UserLogoUrl;
        private String AccountID;
        private String Rank;
        private String BtnText;

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String UserID) {
            this.UserID = UserID;
        }

        public String getYieldInfo() {
            return YieldInfo;
        }

        public void setYieldInfo(String YieldInfo) {
            this.YieldInfo = YieldInfo;
        }

        public String getIsWatck() {
            return IsWatck;
        }

        public void setIsWatck(String IsWatck) {
            this.IsWatck = IsWatck;
        }

        public String getUserLogoUrl() {
            return UserLogoUrl;
        }

        public void setUserLogoUrl(String UserLogoUrl) {
            this.UserLogoUrl = UserLogoUrl;
        }

        public String getAccountID() {
            return AccountID;
        }

        public void setAccountID(String AccountID) {
            this.AccountID = AccountID;
        }

        public String getRank() {
            return Rank;
        }

        public void setRank(String Rank) {
            this.Rank = Rank;
        }

        public String getBtnText() {
            return BtnText;
        }

        public void setBtnText(String BtnText) {
            this.BtnText = BtnText;
        }
    }


}
