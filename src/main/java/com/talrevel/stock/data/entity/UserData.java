package com.talrevel.stock.data.entity;

public class UserData {

    private String result;
    private String message;
    private String userId;
    private String userToken;
    private String userName;
    private String userType;
    private String share;
    private String repeatName;
    private String userNameState;
    private String photoUrl;
    private String regTime;
    private String ngwText;
    private String ngwTel;
    private String htText;
    private String htTel;
    private String firstLoginState;
    private String mobile;
    private String avaliableAsset;
    private String userState;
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
    private String mcrpt;
    private int code;

    public String getFirstLoginState() {
        return firstLoginState;
    }

    public String getHtTel() {
        return htTel;
    }

    public String getHtText() {
        return htText;
    }

    public String getMessage() {
        return message;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNgwTel() {
        return ngwTel;
    }

    public String getNgwText() {
        return ngwText;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRegTime() {
        return regTime;
    }

    public String getRepeatName() {
        return repeatName;
    }

    public String getResult() {
        return result;
    }

    public String getShare() {
        return share;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNameState() {
        return userNameState;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getUserType() {
        return userType;
    }

    public void setAuthBbsID(String authBbsID) {
        this.authBbsID = authBbsID;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public void setAuthUrlTitle(String authUrlTitle) {
        this.authUrlTitle = authUrlTitle;
    }

    public void setAvaliableAsset(String avaliableAsset) {
        this.avaliableAsset = avaliableAsset;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setFirstLoginState(String firstLoginState) {
        this.firstLoginState = firstLoginState;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHtTel(String htTel) {
        this.htTel = htTel;
    }

    public void setHtText(String htText) {
        this.htText = htText;
    }

    public void setMcrpt(String mcrpt) {
        this.mcrpt = mcrpt;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileSign(String mobileSign) {
        this.mobileSign = mobileSign;
    }

    public void setNgwTel(String ngwTel) {
        this.ngwTel = ngwTel;
    }

    public void setNgwText(String ngwText) {
        this.ngwText = ngwText;
    }

    public void setNiuren(String niuren) {
        this.niuren = niuren;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRealNameID(String realNameID) {
        this.realNameID = realNameID;
    }

    public void setRealNameInfo(String realNameInfo) {
        this.realNameInfo = realNameInfo;
    }

    public void setRealNameSign(String realNameSign) {
        this.realNameSign = realNameSign;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setRepeatName(String repeatName) {
        this.repeatName = repeatName;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNameState(String userNameState) {
        this.userNameState = userNameState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public void setVipSign(String vipSign) {
        this.vipSign = vipSign;
    }

    public void setWarnstate(String warnstate) {
        this.warnstate = warnstate;
    }
}
