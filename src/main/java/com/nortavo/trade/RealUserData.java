package com.nortavo.trade;

/**
 * The real-trade account info answer: result ("1" = ok), mobile, service time, user type and the
 * two service contacts (text and phone).
 */
public class RealUserData {

    private String result;
    private String mobile;
    private String regTime;
    private String userType;
    private String ngwText;
    private String ngwTel;
    private String htText;
    private String htTel;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRegTime() {
        return regTime;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getNgwText() {
        return ngwText;
    }

    public void setNgwText(String ngwText) {
        this.ngwText = ngwText;
    }

    public String getNgwTel() {
        return ngwTel;
    }

    public void setNgwTel(String ngwTel) {
        this.ngwTel = ngwTel;
    }

    public String getHtText() {
        return htText;
    }

    public void setHtText(String htText) {
        this.htText = htText;
    }

    public String getHtTel() {
        return htTel;
    }

    public void setHtTel(String htTel) {
        this.htTel = htTel;
    }
}
