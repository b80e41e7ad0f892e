package com.talrevel.stock.data.entity;

import java.util.List;

public class NoteList {

    private String accountID;
    private String url;
    private List<NoteList.PlanListDataBean> planListData;
    private NoteList.NoteListUserInfo userInfo;
    private List<NoteList.PlanStaDataBean> planStaData;

    public String getAccountID() {
        return accountID;
    }

    public List<NoteList.PlanListDataBean> getPlanListData() {
        return planListData;
    }

    public List<NoteList.PlanStaDataBean> getPlanStaData() {
        return planStaData;
    }

    public String getUrl() {
        return url;
    }

    public NoteList.NoteListUserInfo getUserInfo() {
        return userInfo;
    }

    public static class PlanListDataBean {

        private String delegateID;
        private String planName;
        private String planState;
        private String isShow;
        private String courseTypeName;
        private int stateCode;
        private List<NoteList.PlanListDataBean.TradeListInfoBean> tradeListInfo;
        private String userName;
        private String userLogoUrl;

        public String getCourseTypeName() {
            return courseTypeName;
        }

        public String getDelegateID() {
            return delegateID;
        }

        public String getIsShow() {
            return isShow;
        }

        public String getPlanName() {
            return planName;
        }

        public String getPlanState() {
            return planState;
        }

        public int getStateCode() {
            return stateCode;
        }

        public List<NoteList.PlanListDataBean.TradeListInfoBean> getTradeListInfo() {
            return tradeListInfo;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public String getUserName() {
            return userName;
        }

        public static class TradeListInfoBean {

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public String getValue() {
                return value;
            }
        }
    }

    public static class NoteListUserInfo {

        private String imgUrl;
        private String userName;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getUserName() {
            return userName;
        }
    }

    public static class PlanStaDataBean {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
