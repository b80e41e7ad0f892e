package com.talrevel.stock.data.entity;

import java.util.List;

public class ContactUsResponse {

    private List<ContactUsData> contactInfo;

    public List<ContactUsData> getContactInfo() {
        return contactInfo;
    }
}
