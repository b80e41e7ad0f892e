package com.talrevel.stock.data.entity;

public class ContactUsData {

    private String contactName;
    private String phone;
    private String workTime;

    public String getContactName() {
        return contactName;
    }

    public String getPhone() {
        return phone;
    }

    public String getWorkTime() {
        return workTime;
    }
}
