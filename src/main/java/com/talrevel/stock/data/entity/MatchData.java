package com.talrevel.stock.data.entity;

import java.util.List;

public class MatchData {

    private String assets;
    private String beginDate;
    private String endDate;
    private String contestID;
    private String matchName;
    public List<MatchData.ListBean> ongoingList;
    public int result;
    public String message;
    public String type;
    public String AccountID;
    public List<MatchData.ListBean> joinList;
    public List<MatchData.ListBean> allList;

    public String getMatchName() {
        return matchName;
    }

    public void setAssets(String assets) {
        this.assets = assets;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setContestID(String contestID) {
        this.contestID = contestID;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public static class ListBean {

        private String name;
        private String CSEDate;
        private String isJoin;
        private String btnText;
        private String CSEState;
        private String rank;
        private String rankText;
        private String ID;
        private String market;

        public String getBtnText() {
            return btnText;
        }

        public String getCSEDate() {
            return CSEDate;
        }

        public String getCSEState() {
            return CSEState;
        }

        public String getID() {
            return ID;
        }

        public String getIsJoin() {
            return isJoin;
        }

        public String getMarket() {
            return market;
        }

        public String getName() {
            return name;
        }

        public String getRank() {
            return rank;
        }

        public String getRankText() {
            return rankText;
        }
    }
}
