/*
 * Holds two lists of the same Genius entry type: geniusList, bound to the JSON key data, and
 * recommendUsers, keyed by its own name. Both lists start empty, and their getters return the
 * stored lists, not copies, so edits by a caller change this object.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DynamicRecommandGenius {
    @SerializedName("data")
    private List<Genius> geniusList = new ArrayList<>();

    private List<Genius> recommendUsers = new ArrayList<>();

    public List<Genius> getGeniusList() {
        return geniusList;
    }

    public List<Genius> getRecommendUsers() {
        return recommendUsers;
    }

    public void setGeniusList(List<Genius> geniusList) {
        this.geniusList = geniusList;
    }

    public void setRecommendUsers(List<Genius> recommendUsers) {
        this.recommendUsers = recommendUsers;
    }

    /**
     * Static, so it can be built without an enclosing DynamicRecommandGenius; its only constructor
     * takes four arguments, so there is no way to create one without id, name, logo url and
     * slogan.
     */
    public static class Genius {
        private String userID;
        private String userName;
        private String userLogoUrl;
        private String followerCount;//粉丝数量
        private String followerString;//粉丝数量，字符型
        /**
         * No initial value, so getTips returns null until setTips runs; it returns the array
         * itself, so changing its elements changes this entry.
         */
        private String[] tips;//推荐语
        /**
         * Starts true whenever the constructor runs; setCancelSelect is the only method here that
         * changes it.
         */
        private boolean cancelSelect = true;
        private String slogan;

        /**
         * Sets only the four identity fields; followerCount, followerString and tips stay null
         * until their setters run.
         */
        public Genius(String userID, String userName, String userLogoUrl, String slogan) {
            this.userID = userID;
            this.userName = userName;
            this.userLogoUrl = userLogoUrl;
            this.slogan = slogan;
        }

        public String getFollowerCount() {
            return followerCount;
        }

        public String getFollowerString() {
            return followerString;
        }

        public String getSlogan() {
            return slogan;
        }

        public String[] getTips() {
            return tips;
        }

        public String getUserID() {
            return userID;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public String getUserName() {
            return userName;
        }

        public boolean isCancelSelect() {
            return cancelSelect;
        }

        public void setCancelSelect(boolean cancelSelect) {
            this.cancelSelect = cancelSelect;
        }

        public void setFollowerCount(String followerCount) {
            this.followerCount = followerCount;
        }

        public void setFollowerString(String followerString) {
            this.followerString = followerString;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public void setTips(String[] tips) {
            this.tips = tips;
        }

        public void setUserID(String userID) {
            this.userID = userID;
        }

        public void setUserLogoUrl(String userLogoUrl) {
            this.userLogoUrl = userLogoUrl;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
