/*
 * Holds one entry with a type code, two users' ids and names, a logo url, win ratio and month
 * yield as strings, and three boolean flags. Nothing here computes; each field has a plain getter
 * and setter.
 */
package com.talrevel.stock.data.entity;

public class DynamicGenius {
    /**
     * The codes are stored as a String, so a check against one needs string comparison such as
     * "4".equals(getDynamicType()), not ==.
     */
    private String dynamicType;//动态类型，4:粉丝，5:点赞，6:评论，7:回复评论，8:打赏，9:交易信号
    private String intersectUserID;
    private String intersectUserName;
    private String userID;
    private String userName;
    private String userLogoUrl;
    private String winRatio;//胜率
    private String monthYield;//月收益率
    /**
     * The three flags start false, and no method here derives them from other fields; only their
     * setters change them.
     */
    private boolean isFirst = false;
    private boolean isLast = false;
    private boolean isFollow = false;

    public String getDynamicType() {
        return dynamicType;
    }

    public String getIntersectUserID() {
        return intersectUserID;
    }

    public String getIntersectUserName() {
        return intersectUserName;
    }

    public String getMonthYield() {
        return monthYield;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getWinRatio() {
        return winRatio;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setDynamicType(String dynamicType) {
        this.dynamicType = dynamicType;
    }

    public void setIntersectUserID(String intersectUserID) {
        this.intersectUserID = intersectUserID;
    }

    public void setIntersectUserName(String intersectUserName) {
        this.intersectUserName = intersectUserName;
    }

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public void setIsFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    /**
     * Named setLast, unlike setIsFirst and setIsFollow, though it writes the matching isLast
     * field.
     */
    public void setLast(boolean last) {
        isLast = last;
    }

    public void setMonthYield(String monthYield) {
        this.monthYield = monthYield;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWinRatio(String winRatio) {
        this.winRatio = winRatio;
    }
}
