package com.talrevel.stock.data.entity;

public class UpdateSoftData {

    private String outerCustomContent;
    private String displaytype;
    private int upgradestatus;
    private String version;
    private String summary;
    private String filesize;
    private String updateaddress;
    private String packsize;
    private String updatetitle;
    private String updatecontent;
    private String url;
    private String forceupdate;
    private String dataStr;
    private String appName;
    private String versionnum;

    public String getDataStr() {
        return dataStr;
    }

    public String getDisplaytype() {
        return displaytype;
    }

    public String getFilesize() {
        return filesize;
    }

    public String getForceupdate() {
        return forceupdate;
    }

    public String getOuterCustomContent() {
        return outerCustomContent;
    }

    public String getPacksize() {
        return packsize;
    }

    public String getSummary() {
        return summary;
    }

    public String getUpdateaddress() {
        return updateaddress;
    }

    public String getUpdatecontent() {
        return updatecontent;
    }

    public String getUpdatetitle() {
        return updatetitle;
    }

    public int getUpgradestatus() {
        return upgradestatus;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    public void setForceupdate(String forceupdate) {
        this.forceupdate = forceupdate;
    }

    public void setOuterCustomContent(String outerCustomContent) {
        this.outerCustomContent = outerCustomContent;
    }

    public void setPacksize(String packsize) {
        this.packsize = packsize;
    }

    public void setUpdatecontent(String updatecontent) {
        this.updatecontent = updatecontent;
    }

    public void setUpdatetitle(String updatetitle) {
        this.updatetitle = updatetitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionnum(String versionnum) {
        this.versionnum = versionnum;
    }
}
