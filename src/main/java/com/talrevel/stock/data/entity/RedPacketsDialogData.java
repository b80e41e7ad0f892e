package com.talrevel.stock.data.entity;

public class RedPacketsDialogData {

    private String msgInfo;
    private String rank;
    private String shareBtnText;
    private java.util.List<RedPacketsChangeColorData> managecolor;
    private String title;
    private String btnText;
    private String wlistID;
    private String url;
    private String shareId;
    private String type;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String shareType;
    private String h5Url;
    private String result;
    private String isOpen;
    private String tips;
    private String isGet;

    public String getBtnText() {
        return btnText;
    }

    public String getH5Url() {
        return h5Url;
    }

    public String getIsGet() {
        return isGet;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public java.util.List<RedPacketsChangeColorData> getManagecolor() {
        return managecolor;
    }

    public String getMsgInfo() {
        return msgInfo;
    }

    public String getRank() {
        return rank;
    }

    public String getResult() {
        return result;
    }

    public String getShareBtnText() {
        return shareBtnText;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareId() {
        return shareId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareType() {
        return shareType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTips() {
        return tips;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getWlistID() {
        return wlistID;
    }
}
