package com.teldavan.library.data.model;

import java.io.Serializable;

public class UserData implements Serializable {
    private String message;
    private String result;
    private String firstLoginState;
    private String userToken;
    private String userId;
    private String userName;
    private String userState;
    private String userType;
    private String photoUrl;
    private String userNameState;
    private String repeatName;
    private String share;
    private String avaliableAsset;
    private String mobile;
    private String regTime;
    private String ngwText;
    private String ngwTel;
    private String htText;
    private String htTel;
    private String slogan;
    private String gender;
    private String vipSign;
    private String vipInfo;
    private String niuren;
    private String authBbsID;
    private String authType;
    private String authUrl;
    private String authUrlTitle;
    private String realNameSign;
    private String realName;
    private String realNameInfo;
    private String realNameID;
    private String mobileSign;
    private String warnstate;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getFirstLoginState() {
        return firstLoginState;
    }

    public void setFirstLoginState(String firstLoginState) {
        this.firstLoginState = firstLoginState;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getUserNameState() {
        return userNameState;
    }

    public void setUserNameState(String userNameState) {
        this.userNameState = userNameState;
    }

    public String getRepeatName() {
        return repeatName;
    }

    public void setRepeatName(String repeatName) {
        this.repeatName = repeatName;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getAvaliableAsset() {
        return avaliableAsset;
    }

    public void setAvaliableAsset(String avaliableAsset) {
        this.avaliableAsset = avaliableAsset;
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

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getVipSign() {
        return vipSign;
    }

    public void setVipSign(String vipSign) {
        this.vipSign = vipSign;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getNiuren() {
        return niuren;
    }

    public void setNiuren(String niuren) {
        this.niuren = niuren;
    }

    public String getAuthBbsID() {
        return authBbsID;
    }

    public void setAuthBbsID(String authBbsID) {
        this.authBbsID = authBbsID;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public String getAuthUrlTitle() {
        return authUrlTitle;
    }

    public void setAuthUrlTitle(String authUrlTitle) {
        this.authUrlTitle = authUrlTitle;
    }

    public String getRealNameSign() {
        return realNameSign;
    }

    public void setRealNameSign(String realNameSign) {
        this.realNameSign = realNameSign;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealNameInfo() {
        return realNameInfo;
    }

    public void setRealNameInfo(String realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    public String getRealNameID() {
        return realNameID;
    }

    public void setRealNameID(String realNameID) {
        this.realNameID = realNameID;
    }

    public String getMobileSign() {
        return mobileSign;
    }

    public void setMobileSign(String mobileSign) {
        this.mobileSign = mobileSign;
    }

    public String getWarnstate() {
        return warnstate;
    }

    public void setWarnstate(String warnstate) {
        this.warnstate = warnstate;
    }
}
