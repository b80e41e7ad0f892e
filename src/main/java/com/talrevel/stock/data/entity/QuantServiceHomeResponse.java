/*
 * Holds the data for the quant-service home page as a FundBaseResponse: sharing text, stock
 * counts, tag, buy and sell lists, course details, customer service ids and two StraddleTrendItem
 * blocks. It keeps two parallel sets of buy and sell lists, BuyListData/SellListData and
 * buylist/selllist, each with its own accessors. It also keeps three time fields, updateTime,
 * updateDate and updatedatetime, so a caller must read whichever one the response actually fills.
 * Nothing here copies values between these fields or computes anything.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * 量化服务首页
 */
public class QuantServiceHomeResponse extends FundBaseResponse {
    private String sharetitle;    //分享主题
    private String sharecontent;//分享描述
    private String shareurl;    //分享连接
    /**
     * updateTime, updateDate and updatedatetime are independent fields; setting one leaves the
     * others unchanged.
     */
    private String updateTime;    //更新日期时间
    /**
     * The three counts are Strings, so they must be parsed before arithmetic, and nothing here
     * checks that bstockcount plus sstockcount matches stockcount.
     */
    private String stockcount; //对应的股票总个数
    private String bstockcount; //对应的买入股票个数
    private String sstockcount; //对应的待卖个数
    private String linktitle; //超值限量文字
    private String linkurl; //对应的超值限量连接
    /**
     * Capitalised like BuyListData and SellListData, so field-name binding expects these exact
     * keys. The setters assign without this. because the parameters differ in case.
     */
    private List<QuantStockMixItem> TagListData; //对应的标签
    private List<QuantStockMixItem> BuyListData;//买点列表
    private List<QuantStockMixItem> SellListData;//卖点列表
    private String updateDate; //对应的更新时间
    private String intro;//介绍文字
    private String customerserviceid;
    private String customerservicename;
    /**
     * courseId and courseName are stored as given; no lookup ties them together here.
     */
    private String courseId; // 对应的课程标识
    /**
     * Kept as a String flag, not a boolean, so callers compare text.
     */
    private String isBuy; //是否开通
    private String courseName;   //对应的名字
    /**
     * Separate from BuyListData despite the similar meaning; each list has its own getter and
     * setter and neither falls back to the other.
     */
    private List<QuantStockMixItem> buylist; //买入列表
    private List<QuantStockMixItem> selllist;   //卖出列表
    private String updatedatetime;
    /**
     * A single String, distinct from the TagListData list; no splitting or parsing happens here.
     */
    private String taglist;
    /**
     * purchaseinfo and dialog reuse StraddleTrendDetailResponse.StraddleTrendItem and have no
     * default, so they are null until set.
     */
    private StraddleTrendDetailResponse.StraddleTrendItem purchaseinfo;
    private StraddleTrendDetailResponse.StraddleTrendItem dialog;


    public String getBstockcount() {
        return bstockcount;
    }

    public List<QuantStockMixItem> getBuyListData() {
        return BuyListData;
    }

    public List<QuantStockMixItem> getBuylist() {
        return buylist;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCustomerserviceid() {
        return customerserviceid;
    }

    public String getCustomerservicename() {
        return customerservicename;
    }

    public StraddleTrendDetailResponse.StraddleTrendItem getDialog() {
        return dialog;
    }

    public String getIntro() {
        return intro;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public String getLinktitle() {
        return linktitle;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public StraddleTrendDetailResponse.StraddleTrendItem getPurchaseinfo() {
        return purchaseinfo;
    }

    public List<QuantStockMixItem> getSellListData() {
        return SellListData;
    }

    public List<QuantStockMixItem> getSelllist() {
        return selllist;
    }

    public String getSharecontent() {
        return sharecontent;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getSstockcount() {
        return sstockcount;
    }

    public String getStockcount() {
        return stockcount;
    }

    public List<QuantStockMixItem> getTagListData() {
        return TagListData;
    }

    public String getTaglist() {
        return taglist;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUpdatedatetime() {
        return updatedatetime;
    }

    public void setBstockcount(String bstockcount) {
        this.bstockcount = bstockcount;
    }

    /**
     * Replaces the list reference; the caller's list is stored as is.
     */
    public void setBuyListData(List<QuantStockMixItem> buyListData) {
        BuyListData = buyListData;
    }

    public void setBuylist(List<QuantStockMixItem> buylist) {
        this.buylist = buylist;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCustomerserviceid(String customerserviceid) {
        this.customerserviceid = customerserviceid;
    }

    public void setCustomerservicename(String customerservicename) {
        this.customerservicename = customerservicename;
    }

    public void setDialog(StraddleTrendDetailResponse.StraddleTrendItem dialog) {
        this.dialog = dialog;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public void setLinktitle(String linktitle) {
        this.linktitle = linktitle;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public void setPurchaseinfo(StraddleTrendDetailResponse.StraddleTrendItem purchaseinfo) {
        this.purchaseinfo = purchaseinfo;
    }

    public void setSellListData(List<QuantStockMixItem> sellListData) {
        SellListData = sellListData;
    }

    public void setSelllist(List<QuantStockMixItem> selllist) {
        this.selllist = selllist;
    }

    public void setSharecontent(String sharecontent) {
        this.sharecontent = sharecontent;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setSstockcount(String sstockcount) {
        this.sstockcount = sstockcount;
    }

    public void setStockcount(String stockcount) {
        this.stockcount = stockcount;
    }

    public void setTagListData(List<QuantStockMixItem> tagListData) {
        TagListData = tagListData;
    }

    public void setTaglist(String taglist) {
        this.taglist = taglist;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdatedatetime(String updatedatetime) {
        this.updatedatetime = updatedatetime;
    }
}
