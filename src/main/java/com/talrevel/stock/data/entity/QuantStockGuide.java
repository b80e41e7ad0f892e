/*
 * Carries the guide data for one stock's quant service as a FundBaseResponse: the course id,
 * button and link text, a subscription flag, and the stock's innerCode with a related
 * relinnerCode. It has no logic, and every field is a String that stays null until its setter
 * runs.
 */
package com.talrevel.stock.data.entity;

public class QuantStockGuide extends FundBaseResponse {

    private String courseId;//课程id
    private String btnText;//按钮文字
    private String isBuy;//是否已订阅
    private String innerCode;
    private String relinnerCode;
    private String linkText;

    public String getBtnText() {
        return btnText;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getIsBuy() {
        return isBuy;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getRelinnerCode() {
        return relinnerCode;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setIsBuy(String isBuy) {
        this.isBuy = isBuy;
    }

    public void setLinkText(String linkText) {
        this.linkText = linkText;
    }

    public void setRelinnerCode(String relinnerCode) {
        this.relinnerCode = relinnerCode;
    }
}
