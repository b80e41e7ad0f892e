/*
 * Top-level reply with code, message and result strings and two nested parts: PlanData, a delegate
 * id plus a KeyValueData list, and PositionUserInfo, a user's account and user ids, name, logo
 * url, slogan, month yield and win ratio. Both nested types are inner classes, not static, so each
 * instance belongs to an enclosing PositionResponse and code that builds one directly must write
 * response.new PlanData(). The outer fields have no @SerializedName, unlike the nested ones.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PositionResponse {

    /**
     * Code, message and result are kept as raw strings; nothing here interprets them.
     */
    private String code;
    private String message;
    /**
     * Null until set or deserialized; check it before reading its list.
     */
    private PlanData planData;
    private String result;
    private PositionUserInfo userInfo;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public PlanData getPlanData() {
        return planData;
    }

    public String getResult() {
        return result;
    }

    public PositionUserInfo getUserInfo() {
        return userInfo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPlanData(PlanData planData) {
        this.planData = planData;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUserInfo(PositionUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Inner class: each instance holds a hidden reference to the enclosing response.
     */
    public class PlanData {

        @SerializedName(value = "DelegateID")
        private String delegateID;
        /**
         * Read from the dic key; null until set.
         */
        @SerializedName(value = "dic")
        private List<KeyValueData> dic;

        public String getDelegateID() {
            return delegateID;
        }

        public List<KeyValueData> getDic() {
            return dic;
        }

        public void setDelegateID(String delegateID) {
            this.delegateID = delegateID;
        }

        public void setDic(List<KeyValueData> dic) {
            this.dic = dic;
        }
    }

    /**
     * Also an inner class, so creating one needs an outer PositionResponse.
     */
    public class PositionUserInfo {

        @SerializedName(value = "AccountID")
        private String accountID;
        /**
         * Yield and win ratio are strings, so parse them before ranking or comparing.
         */
        @SerializedName(value = "MonthYield")
        private String monthYield;
        @SerializedName(value = "Slogan")
        private String slogan;
        @SerializedName(value = "UserID")
        private String userID;
        /**
         * The UserLogoUrl key fills userImg, so the JSON and Java names differ.
         */
        @SerializedName(value = "UserLogoUrl")
        private String userImg;
        @SerializedName(value = "UserName")
        private String userName;
        @SerializedName(value = "WinRatio")
        private String winRatio;

        public String getAccountID() {
            return accountID;
        }

        public String getMonthYield() {
            return monthYield;
        }

        public String getSlogan() {
            return slogan;
        }

        public String getUserID() {
            return userID;
        }

        public String getUserImg() {
            return userImg;
        }

        public String getUserName() {
            return userName;
        }

        public String getWinRatio() {
            return winRatio;
        }

        public void setAccountID(String accountID) {
            this.accountID = accountID;
        }

        public void setMonthYield(String monthYield) {
            this.monthYield = monthYield;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public void setUserImg(String userImg) {
            this.userImg = userImg;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setWinRatio(String winRatio) {
            this.winRatio = winRatio;
        }
    }
}
