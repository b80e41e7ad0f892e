/*
 * Mutable holder for one coupon record: identifiers, name, type, cost and its wording, validity
 * and usage times, linked order, stock and course references, and state. Every getter returns its
 * field as stored, and every setter overwrites it with no parsing or checks, so amounts, days and
 * times stay as the strings supplied. String and list fields are null until set, while the two int
 * fields, Status and Type, default to 0.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class CouponItemData {
    /**
     * 收藏时间
     */
    private String CollectionTime;
    /**
     * 金额
     */
    private String Cost;
    /**
     * 优惠码
     */
    private String CouponCode;
    /**
     * 优惠劵的id
     */
    private String CouponID;
    /**
     * 优惠劵名称
     */
    private String CouponName;
    /**
     * 优惠劵的类型
     */
    private String CouponType;
    /**
     * 课程信息集合
     */
    private List<String> CourseIDList;

    /**
     * 课程信息名称集合
     */
    private String CourseName;
    /**
     * 优惠劵有效期
     */
    private String Days;
    /**
     * 结束时间
     */
    private String EndTime;
    /**
     * 金额文案
     */
    private String LargeDes;
    /**
     * Kept as a string like Cost; this class does no numeric comparison between the two.
     */
    private String LowerCost;

    /**
     * 订单id
     */
    private String OrderID;
    /**
     * 状态
     */
    private String State;
    /**
     * 状态名称
     */
    private String StateName;
    /**
     * 状态
     */
    private int Status;
    /**
     * 股票编码
     */
    private String StockCode;
    /**
     * 股票名称
     */
    private String StockName;
    /**
     * 类型
     */
    private int Type;
    /**
     * 单位名称
     */
    private String UnitName;
    /**
     * 使用时间
     */
    private String UseTime;
    /**
     * 优惠劵的id
     */
    private String UserCashID;
    /**
     * 有效时间
     */
    private String ValidityTime;
    private String WeChatCode;

    public String getCollectionTime() {
        return CollectionTime;
    }

    public String getCost() {
        return Cost;
    }

    public String getCouponCode() {
        return CouponCode;
    }

    public String getCouponID() {
        return CouponID;
    }

    public String getCouponName() {
        return CouponName;
    }

    public String getCouponType() {
        return CouponType;
    }

    /**
     * Returns the stored list reference itself, or null if it was never set; edits through it
     * change this object.
     */
    public List<String> getCourseIDList() {
        return CourseIDList;
    }

    /**
     * CourseName is one string, independent of CourseIDList; nothing here keeps it in step with
     * the number of IDs.
     */
    public String getCourseName() {
        return CourseName;
    }

    public String getDays() {
        return Days;
    }

    public String getEndTime() {
        return EndTime;
    }

    public String getLargeDes() {
        return LargeDes;
    }

    public String getLowerCost() {
        return LowerCost;
    }

    public String getOrderID() {
        return OrderID;
    }

    /**
     * State (a string) and Status (an int) are separate fields; setting one never changes the
     * other.
     */
    public String getState() {
        return State;
    }

    public String getStateName() {
        return StateName;
    }

    /**
     * Returns 0 when setStatus was never called.
     */
    public int getStatus() {
        return Status;
    }

    public String getStockCode() {
        return StockCode;
    }

    public String getStockName() {
        return StockName;
    }

    /**
     * Like Status, Type is an int and reads 0 if it was never set.
     */
    public int getType() {
        return Type;
    }

    public String getUnitName() {
        return UnitName;
    }

    public String getUseTime() {
        return UseTime;
    }

    /**
     * UserCashID is stored separately from CouponID; this class does not derive one from the other
     * or compare them.
     */
    public String getUserCashID() {
        return UserCashID;
    }

    public String getValidityTime() {
        return ValidityTime;
    }

    public String getWeChatCode() {
        return WeChatCode;
    }

    /**
     * Field names start with capitals, so setters assign them without this: the lowercase
     * parameter name already differs from the field name.
     */
    public void setCollectionTime(String collectionTime) {
        CollectionTime = collectionTime;
    }

    public void setCost(String cost) {
        Cost = cost;
    }

    public void setCouponCode(String couponCode) {
        CouponCode = couponCode;
    }

    public void setCouponID(String couponID) {
        CouponID = couponID;
    }

    public void setCouponName(String couponName) {
        CouponName = couponName;
    }

    public void setCouponType(String couponType) {
        CouponType = couponType;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it show up
     * through getCourseIDList.
     */
    public void setCourseIDList(List<String> courseIDList) {
        CourseIDList = courseIDList;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public void setDays(String days) {
        Days = days;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setLargeDes(String largeDes) {
        LargeDes = largeDes;
    }

    public void setLowerCost(String lowerCost) {
        LowerCost = lowerCost;
    }

    public void setOrderID(String orderID) {
        OrderID = orderID;
    }

    public void setState(String state) {
        State = state;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public void setStockCode(String stockCode) {
        StockCode = stockCode;
    }

    public void setStockName(String stockName) {
        StockName = stockName;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }

    public void setUseTime(String useTime) {
        UseTime = useTime;
    }

    public void setUserCashID(String userCashID) {
        UserCashID = userCashID;
    }

    /**
     * ValidityTime, Days and EndTime are independent strings; no end time is computed from a
     * validity period here.
     */
    public void setValidityTime(String validityTime) {
        ValidityTime = validityTime;
    }

    public void setWeChatCode(String weChatCode) {
        WeChatCode = weChatCode;
    }
}
