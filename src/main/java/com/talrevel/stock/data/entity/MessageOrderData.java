package com.talrevel.stock.data.entity;

public class MessageOrderData {

    private String orderid;
    private String coursename;
    private String cost;
    private String term;
    private String price;
    private int orderstatus;
    private String createtime;
    private String paytime;
    private String endtime;
    private String closetime;
    private String ordernum;
    private boolean send;
    private boolean showAnim;

    public String getClosetime() {
        return closetime;
    }

    public String getCost() {
        return cost;
    }

    public String getCoursename() {
        return coursename;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public int getOrderstatus() {
        return orderstatus;
    }

    public String getPaytime() {
        return paytime;
    }

    public String getPrice() {
        return price;
    }

    public String getTerm() {
        return term;
    }

    public boolean isSend() {
        return send;
    }

    public boolean isShowAnim() {
        return showAnim;
    }

    public void setSend(boolean send) {
        this.send = send;
    }

    public void setShowAnim(boolean showAnim) {
        this.showAnim = showAnim;
    }
}
