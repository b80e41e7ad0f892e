/*
 * Carries the data for the quant-service recommendation page as a FundBaseResponse: purchase state
 * flags, price and payment option lists, stock lists, sharing text and service contact details.
 * Every member is a plain getter or setter with no logic, and no list is initialised, so any list
 * is null when the source left it out. The flags are of mixed types: status and trialStatus are
 * ints, while isBuy, isfirstBuy, hasvalidcash and isExpire are Strings holding values such as "1".
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * 量化服务推荐页面
 */
public class QuantServiceGuideResponse extends FundBaseResponse {

    /**
     * Unlike the String flags below, this is an int and defaults to 0, so a response that omits it
     * reads as the 0 case.
     */
    private int status; //是否已生成该股票直播间，0未生成，1已生成
    private String bottomInfo; //底部提示信息
    private String btnText; //按钮文字
    /**
     * The field name starts with a capital letter, as do RelationData and StockLineList. A mapper
     * that binds by field name looks for exactly that key, while bean-style binding through
     * getStockListData sees stockListData.
     */
    private List<QuantStockMixItem> StockListData; //股票列表数据，包含股票名称，最新价等等
    private String hasvalidcash; //是否有有效cash以供抵用（“1”有，“0”无）
    private String clmobile; //号码
    private List<CoursePayDateData> coursepriceData; //价格列表
    /**
     * Typed as QuantStockMixItem like the stock lists, so the same item type serves several lists
     * on this page.
     */
    private List<QuantStockMixItem> usercashData; //团队列表
    private List<PayWayData> choosepay; //支付方式列表
    private String isBuy; //是否订阅，0未订阅，1已订阅
    private String isfirstBuy; //是否第一次购买，0不是，1是
    private String relValue;//团队数值
    private String sharecontent; //分享文字
    private String sharetitle;//分享标题
    private String shareurl;// 分享url
    private String servicetel;
    private String servicename;
    private String serviceid;
    /**
     * Held as a String with no parsing here, so any time comparison is left to the caller.
     */
    private String btnValidTime;
    /**
     * An int, so it reads 0 when never set. Its accessors are spelled getTrialstatus and
     * setTrialstatus, so property-based binding uses the key trialstatus while field-based binding
     * uses trialStatus.
     */
    private int trialStatus;
    private String isExpire;//试用到期标志位（“0”未到期，1“到期”）
    private List<QuantStockMixItem> RelationData;
    /**
     * Plain text; nothing here parses it.
     */
    private String updateTime;
    private List<QuantStockMixItem> StockLineList;
    private String courseId;

    public String getBottomInfo() {
        return bottomInfo;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getBtnValidTime() {
        return btnValidTime;
    }

    public List<PayWayData> getChoosepay() {
        return choosepay;
    }

    public String getClmobile() {
        return clmobile;
    }

    public String getCourseId() {
        return courseId;
    }

    public List<CoursePayDateData> getCoursepriceData() {
        return coursepriceData;
    }

    public String getHasvalidcash() {
        return hasvalidcash;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public String getIsExpire() {
        return isExpire;
    }

    public String getIsfirstBuy() {
        return isfirstBuy;
    }

    public String getRelValue() {
        return relValue;
    }

    public List<QuantStockMixItem> getRelationData() {
        return RelationData;
    }

    public String getServiceid() {
        return serviceid;
    }

    public String getServicename() {
        return servicename;
    }

    public String getServicetel() {
        return servicetel;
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

    public int getStatus() {
        return status;
    }

    public List<QuantStockMixItem> getStockLineList() {
        return StockLineList;
    }

    public List<QuantStockMixItem> getStockListData() {
        return StockListData;
    }

    public int getTrialstatus() {
        return trialStatus;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public List<QuantStockMixItem> getUsercashData() {
        return usercashData;
    }

    public void setBottomInfo(String bottomInfo) {
        this.bottomInfo = bottomInfo;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setBtnValidTime(String btnValidTime) {
        this.btnValidTime = btnValidTime;
    }

    public void setChoosepay(List<PayWayData> choosepay) {
        this.choosepay = choosepay;
    }

    public void setClmobile(String clmobile) {
        this.clmobile = clmobile;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCoursepriceData(List<CoursePayDateData> coursepriceData) {
        this.coursepriceData = coursepriceData;
    }

    public void setHasvalidcash(String hasvalidcash) {
        this.hasvalidcash = hasvalidcash;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public void setIsExpire(String isExpire) {
        this.isExpire = isExpire;
    }

    public void setIsfirstBuy(String isfirstBuy) {
        this.isfirstBuy = isfirstBuy;
    }

    public void setRelValue(String relValue) {
        this.relValue = relValue;
    }

    /**
     * Assigns without this. because the field RelationData differs in case from the parameter
     * relationData, so there is no shadowing.
     */
    public void setRelationData(List<QuantStockMixItem> relationData) {
        RelationData = relationData;
    }

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public void setServicetel(String servicetel) {
        this.servicetel = servicetel;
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

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Same pattern as setRelationData and setStockListData: the capitalised field needs no this.
     * qualifier.
     */
    public void setStockLineList(List<QuantStockMixItem> stockLineList) {
        StockLineList = stockLineList;
    }

    public void setStockListData(List<QuantStockMixItem> stockListData) {
        StockListData = stockListData;
    }

    public void setTrialstatus(int trialstatus) {
        this.trialStatus = trialstatus;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUsercashData(List<QuantStockMixItem> usercashData) {
        this.usercashData = usercashData;
    }
}
