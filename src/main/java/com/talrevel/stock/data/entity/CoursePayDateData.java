package com.talrevel.stock.data.entity;

public class CoursePayDateData {

    private String tag;
    private String idiscount;
    private String qcost;
    private String unit;
    private String qid;
    private String selectType;
    private String discount;
    private String discountstate;
    private String shorttag;
    private String date;
    private String iprice;
    private String isfirst;
    private String isDiscount;
    private String discountpic1;
    private String discountpic2;
    private String selcycle;
    private String courseid;

    public String getCourseid() {
        return courseid;
    }

    public String getDate() {
        return date;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDiscountpic1() {
        return discountpic1;
    }

    public String getDiscountpic2() {
        return discountpic2;
    }

    public String getDiscountstate() {
        return discountstate;
    }

    public String getIdiscount() {
        return idiscount;
    }

    public String getIprice() {
        return iprice;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public String getIsfirst() {
        return isfirst;
    }

    public String getQcost() {
        return qcost;
    }

    public String getQid() {
        return qid;
    }

    public String getSelcycle() {
        return selcycle;
    }

    public String getSelectType() {
        return selectType;
    }

    public String getShorttag() {
        return shorttag;
    }

    public String getTag() {
        return tag;
    }

    public String getUnit() {
        return unit;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }
}
