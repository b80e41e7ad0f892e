/*
 * Holds two strings, type and adPhoto, through plain getter and setter pairs.
 */
package com.talrevel.stock.data.entity;

public class UserLogoutData {

    private String type;
    private String adPhoto;

    public String getAdPhoto() {
        return adPhoto;
    }

    public String getType() {
        return type;
    }

    public void setAdPhoto(String adPhoto) {
        this.adPhoto = adPhoto;
    }

    public void setType(String type) {
        this.type = type;
    }
}
