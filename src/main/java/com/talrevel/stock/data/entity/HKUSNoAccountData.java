package com.talrevel.stock.data.entity;

import java.util.List;

public class HKUSNoAccountData {

    private String message;
    private String content;
    private String helpurl;
    private String imgurl;
    private List<HKUSNoAccountData.ItemlistBean> itemlist;
    private String jumpurl;
    private String auditMessage;
    private String userstatus;
    private String fundaccountid;
    private String percent;
    private int result;
    private int auditStatus;

    public String getAuditMessage() {
        return auditMessage;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getContent() {
        return content;
    }

    public String getFundaccountid() {
        return fundaccountid;
    }

    public String getHelpurl() {
        return helpurl;
    }

    public String getImgurl() {
        return imgurl;
    }

    public List<HKUSNoAccountData.ItemlistBean> getItemlist() {
        return itemlist;
    }

    public String getJumpurl() {
        return jumpurl;
    }

    public String getMessage() {
        return message;
    }

    public String getPercent() {
        return percent;
    }

    public int getResult() {
        return result;
    }

    public String getUserstatus() {
        return userstatus;
    }

    public static class ItemlistBean {

        private String title;
        private String memo;
        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }

        public String getMemo() {
            return memo;
        }

        public String getTitle() {
            return title;
        }
    }
}
