/*
 * Holds a response payload that adds unread counters, a validity flag, a coupon list, timing and
 * description text, two URLs and a course name on top of BaseDataResponse typed with
 * BullBaoItemData. It is a plain data holder: each field has a getter and a setter that read or
 * assign it directly, with no validation or conversion.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class BullBaoResponse extends BaseDataResponse<BullBaoItemData>{

    /**
     * Unread counts here and below are stored as strings, so readers must parse them before doing
     * arithmetic; an unset value is null, not zero.
     */
    private String unreadtotal;
    private String isValid;
    /**
     * Starts out null, since nothing in this class creates an empty list, so callers must check
     * for null before iterating.
     */
    private List<CouponItemData> couponlist;

    private String unreadfollower;

    private String unreadcontest;

    private String unreadmessage;

    private String unreadnotice;

    private String validityTime;

    private String description;

    private String payOutUrl;

    private String openUrl;

    private String courseName;

    /**
     * Returns the stored list itself, so changes made through it are seen by this response.
     */
    public List<CouponItemData> getCouponlist() {
        return couponlist;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getDescription() {
        return description;
    }

    public String getIsValid() {
        return isValid;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getPayOutUrl() {
        return payOutUrl;
    }

    public String getUnreadcontest() {
        return unreadcontest;
    }

    public String getUnreadfollower() {
        return unreadfollower;
    }

    public String getUnreadmessage() {
        return unreadmessage;
    }

    public String getUnreadnotice() {
        return unreadnotice;
    }

    public String getUnreadtotal() {
        return unreadtotal;
    }

    public String getValidityTime() {
        return validityTime;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setCouponlist(List<CouponItemData> couponlist) {
        this.couponlist = couponlist;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public void setPayOutUrl(String payOutUrl) {
        this.payOutUrl = payOutUrl;
    }

    public void setUnreadcontest(String unreadcontest) {
        this.unreadcontest = unreadcontest;
    }

    public void setUnreadfollower(String unreadfollower) {
        this.unreadfollower = unreadfollower;
    }

    public void setUnreadmessage(String unreadmessage) {
        this.unreadmessage = unreadmessage;
    }

    public void setUnreadnotice(String unreadnotice) {
        this.unreadnotice = unreadnotice;
    }

    public void setUnreadtotal(String unreadtotal) {
        this.unreadtotal = unreadtotal;
    }

    public void setValidityTime(String validityTime) {
        this.validityTime = validityTime;
    }
}
