package com.talrevel.stock.data.entity;

public class User {

    private String userId;
    private String userName;
    private String userType;
    private String userToken;
    private String[] userInfo;
    private String deviceToken;
    private String deviceUserId;
    private String userPhone;
    private String userLogoUrl;

    /**
     * Resets every field to its empty value.
     */
    public void clear() {
        userId = null;
        userName = null;
        userType = null;
        userToken = null;
        userInfo = null;
        deviceToken = null;
        deviceUserId = null;
        userPhone = null;
        userLogoUrl = null;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getDeviceUserId() {
        return deviceUserId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserType() {
        return userType;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceUserId(String deviceUserId) {
        this.deviceUserId = deviceUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Reads back the fields in toString()'s order; the name comes last, so commas in it survive. */
    public void setUserInfo(String[] userInfo) {
        this.userInfo = userInfo;
        String[] f = new String[8];
        for (int i = 0; i < userInfo.length; i++) {
            f[Math.min(i, 7)] = i <= 7 ? userInfo[i] : f[7] + "," + userInfo[i];
        }
        userId = f[0]; userToken = f[1]; deviceToken = f[2]; deviceUserId = f[3];
        userType = f[4]; userPhone = f[5]; userLogoUrl = f[6]; userName = f[7];
    }

    /** The saved form that setUserInfo(split(",")) reads back; a null field is saved as "". */
    @Override
    public String toString() {
        String[] f = {userId, userToken, deviceToken, deviceUserId, userType, userPhone, userLogoUrl, userName};
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < f.length; i++) b.append(i > 0 ? "," : "").append(f[i] == null ? "" : f[i]);
        return b.toString();
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
