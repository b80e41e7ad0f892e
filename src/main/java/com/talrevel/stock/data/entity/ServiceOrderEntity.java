package com.talrevel.stock.data.entity;

import com.talrevel.stock.data.manager.MenuActionDispatcher;

import java.util.List;

public class ServiceOrderEntity implements MenuActionDispatcher.MenuItem2 {

    private int orderstatus;
    private String orderid;
    private String courselogourl;
    private String userlogo;
    private String coursename;
    private String className;
    private String cost;
    private String refund;
    private String ordernum;
    private String ordershowtext;
    private String applystring;
    private String createtime;
    private int timer;
    private String paytime;
    private String endtime;
    private String refundtext;
    private boolean showPostpone;
    private String closetime;
    private List<ServiceOrderAgreementEntity.Agreement> orderAgreementItems;
    private String agreementDate;
    private String relationid;
    private String productid;
    private String tel;
    private String ordertips;
    private int type;
    private String value;
    private String userid;
    private String username;
    private String term;
    private String price;
    private String title;
    private String desc;
    private String iconUrl;
    private String iconNightUrl;
    private String event;
    private String masterId;
    private int urlType;

    public String getAgreementDate() {
        return agreementDate;
    }

    public String getApplystring() {
        return applystring;
    }

    public String getClassName() {
        return className;
    }

    public String getClosetime() {
        return closetime;
    }

    public String getCost() {
        return cost;
    }

    public String getCourselogourl() {
        return courselogourl;
    }

    public String getCoursename() {
        return coursename;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDesc() {
        return desc;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getEvent() {
        return event;
    }

    public String getIconNightUrl() {
        return iconNightUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMasterId() {
        return masterId;
    }

    public List<ServiceOrderAgreementEntity.Agreement> getOrderAgreementItems() {
        return orderAgreementItems;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public String getOrdershowtext() {
        return ordershowtext;
    }

    public int getOrderstatus() {
        return orderstatus;
    }

    public String getOrdertips() {
        return ordertips;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getPrice() {
        return price;
    }

    public String getProductid() {
        return productid;
    }

    public String getRefund() {
        return refund;
    }

    public String getRefundtext() {
        return refundtext;
    }

    public String getRelationid() {
        return relationid;
    }

    public String getTel() {
        return tel;
    }

    public String getTerm() {
        return term;
    }

    public int getTimer() {
        return timer;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getUrlType() {
        return urlType;
    }

    public String getUserid() {
        return userid;
    }

    public String getUserlogo() {
        return userlogo;
    }

    public String getUsername() {
        return username;
    }

    public String getValue() {
        return value;
    }

    public boolean isShowPostpone() {
        return showPostpone;
    }

    public void setAgreementDate(String agreementDate) {
        this.agreementDate = agreementDate;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setOrderAgreementItems(List<ServiceOrderAgreementEntity.Agreement> orderAgreementItems) {
        this.orderAgreementItems = orderAgreementItems;
    }
}
