package com.talrevel.stock.data.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class FundBindStepData implements Serializable {

    private String province;
    private String city;
    private String bankNo;
    private String phone;
    private String userName;
    private String idNubmer;

    /**
     * Resets every field to its empty value.
     */
    public void clear() {
        province = null;
        city = null;
        bankNo = null;
        phone = null;
        userName = null;
        idNubmer = null;
    }

    /**
     * True while none of the bind-step fields holds text.
     */
    public boolean isNull() {
        return TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(bankNo)
                && TextUtils.isEmpty(phone) && TextUtils.isEmpty(userName) && TextUtils.isEmpty(idNubmer);
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getCity() {
        return city;
    }

    public String getIdNubmer() {
        return idNubmer;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getUserName() {
        return userName;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setIdNubmer(String idNubmer) {
        this.idNubmer = idNubmer;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
