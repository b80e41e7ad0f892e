package com.talrevel.stock.data.entity;

import java.util.List;

public class MsgDataItem {

    private String userLogoUrl;
    private String title;
    private List<MsgDataItem.ContentFormatItem> contentFormat;
    private String addTime;
    private String userID;
    private String userName;
    private String bbsID;
    private int bbsType;

    public String getAddTime() {
        return addTime;
    }

    public String getBbsID() {
        return bbsID;
    }

    public int getBbsType() {
        return bbsType;
    }

    public List<MsgDataItem.ContentFormatItem> getContentFormat() {
        return contentFormat;
    }

    public String getTitle() {
        return title;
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

    public static class ContentFormatItem {

        private String text;

        public String getText() {
            return text;
        }
    }
}
