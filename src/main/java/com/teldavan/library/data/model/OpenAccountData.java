/*
 * Holds a user's account state, mostly as strings: trading and simulated account IDs, the overseas
 * brokerage opening status and related prompt texts. Helper methods turn these strings into
 * booleans or an int. The WAI_PAN constants name the opening-status codes -1 to 5 that the parsed
 * status is compared with.
 */
package com.teldavan.library.data.model;

import android.text.TextUtils;

public class OpenAccountData {
	
	public static final int WAI_PAN_NO_REVIEW_RECORD = -1;  //外盘券商开户 未审核-- 无审核记录： -1
	public static final int WAI_PAN_NO_REVIEW = 0;  //外盘券商开户 未审核 ： 0
	public static final int WAI_PAN_WAIT_REVIEW = 1;//外盘券商开户 待审核 ：1
	public static final int WAI_PAN_UNDER_REVIEW = 2;  //外盘券商开户 审核中：2
	public static final int WAI_PAN_REVIEW_FAILURE = 3;  //外盘券商开户 审核失败: 3
	public static final int WAI_PAN_REVIEW_SUCCESS = 4;  //外盘券商开户 审核成功: 4
	public static final int WAI_PAN_SUCCESS = 5;  //外盘券商开户 开户成功: 5

	private String accountID; //A股账号
	private String isSetTradePW;   //设置交易密码，（0:未设置 其他：已设置）
	private String realA;//是否开通A股账号
	private String userID;
	private String virtualFundAccountID;   //模拟炒基账号
	private String virtualHKAccountID;  //模拟香港账号
	private String waipanAccountID;  //外盘账户
	private String waipanAccountStatus; //外盘账户状态
	private String waipanOpenUrl;  //外盘券商开户 链接
	private String waipanOpenStatus;  //外盘券商开户 状态
	/**
	 * Filled only as a side effect of getWaipanTradeOpenStatus; it has no setter.
	 */
	private int waipanTradeOpenStatus; //外盘券商开户状态
	private String virtualFundVip;  //模拟基金VIP用户
	private String waipanState;  //开户的交易账号状态
	private String waipanTel;  //券商联系电话
	private String waipanTips;  //开户的提示语
	private String waipanBtn;  //开户的提示语按钮文字
	private String isComplianceShow;
	private String hotUrl;
	private String packageName;

    /**
     * Includes neither hotUrl nor waipanTradeOpenStatus, and string concatenation prints unset
     * fields as "null".
     */
    @Override
    public String toString() {
        return "OpenAccountData{" +
                "accountID='" + accountID + '\'' +
                ", isSetTradePW='" + isSetTradePW + '\'' +
                ", realA='" + realA + '\'' +
                ", userID='" + userID + '\'' +
                ", virtualFundAccountID='" + virtualFundAccountID + '\'' +
                ", virtualHKAccountID='" + virtualHKAccountID + '\'' +
                ", waipanAccountID='" + waipanAccountID + '\'' +
                ", waipanAccountStatus='" + waipanAccountStatus + '\'' +
                ", waipanOpenUrl='" + waipanOpenUrl + '\'' +
                ", waipanOpenStatus='" + waipanOpenStatus + '\'' +
                ", virtualFundVip='" + virtualFundVip + '\'' +
                ", waipanState='" + waipanState + '\'' +
                ", waipanTel='" + waipanTel + '\'' +
                ", waipanTips='" + waipanTips + '\'' +
                ", waipanBtn='" + waipanBtn + '\'' +
                ", isComplianceShow='" + isComplianceShow + '\'' +
                ", packageName='" + packageName + '\'' +
                '}';
    }

    public String getAccountID() {
		return accountID;
	}
	
	public String getIsSetTradePW() {
		return isSetTradePW;
	}
	
	public String getRealA() {
		return realA;
	}
	
	public String getUserID() {
		return userID;
	}
	
	public String getVirtualFundAccountID() {
		return virtualFundAccountID;
	}
	
	public String getVirtualHKAccountID() {
		return virtualHKAccountID;
	}
	
	public String getWaipanOpenUrl() {
		return waipanOpenUrl;
	}

	public String getWaipanOpenStatus() {
		return waipanOpenStatus;
	}

	/** 是否设置交易密码 */
	public boolean getIsSetPassWord() {
        // Only the exact text "0" means not set; null, empty or any other value yields true.
        boolean b="0".equals(isSetTradePW);
        return !b;
	}
	
	/** 构造函数 */
	public OpenAccountData() {
		super();
	}

	public String getVirtualFundVip() {
		return virtualFundVip;
	}

	/**
	 * 是否有模拟仓
	 * @return true: 有， false: 没有
	 */
	public boolean hasVirtualHKAccount() {
		
		// Decides from virtualFundAccountID: true only for non-empty text that parses to a
		// positive int, e.g. "1024" gives true and "0" gives false. Non-numeric text throws
		// NumberFormatException.
		if(!TextUtils.isEmpty(virtualFundAccountID) && Integer.parseInt(virtualFundAccountID) > 0) {
			return true;
		} else {
			return false;
		}
		  
		
	}

	public void setVirtualFundVip(String virtualFundVip) {
		this.virtualFundVip = virtualFundVip;
	}
	
	public String getWaipanAccountStatus() {
		return waipanAccountStatus;
	}

	public String getWaipanAccountID() {
		return waipanAccountID;
	}

	public void setWaipanAccountID(String waipanAccountID) {
		this.waipanAccountID = waipanAccountID;
	}

	public void setWaipanAccountStatus(String waipanAccountStatus) {
		this.waipanAccountStatus = waipanAccountStatus;
	}

	public void setWaipanOpenUrl(String waipanOpenUrl) {
		this.waipanOpenUrl = waipanOpenUrl;
	}

	public int getWaipanTradeOpenStatus() {
		// Parses waipanOpenStatus on every call and stores the result. "2" gives 2, equal to
		// WAI_PAN_UNDER_REVIEW, while null or non-numeric text throws NumberFormatException.
		waipanTradeOpenStatus = Integer.parseInt(waipanOpenStatus);
		return waipanTradeOpenStatus;
	}
	
	public boolean isWaipanOpen() {
		// False only when the ID is exactly "0"; null or empty text counts as open.
		return "0".equals(waipanAccountID) ? false : true;
	}

	public void setWaipanOpenStatus(String waipanOpenStatus) {
		// The next getWaipanTradeOpenStatus call parses this value, so it should hold a decimal
		// integer string.
		this.waipanOpenStatus = waipanOpenStatus;
	}

	public String getWaipanState() {
		return waipanState;
	}
	
	public void setWaipanState(String waipanState) {
		this.waipanState = waipanState;
	}

	public String getWaipanTel() {
		return waipanTel;
	}
	
	public void setWaipanTel(String waipanTel) {
		this.waipanTel = waipanTel;
	}

	public String getWaipanTips() {
		return waipanTips;
	}

	public void setVirtualHKAccountID(String virtualHKAccountID) {
		this.virtualHKAccountID = virtualHKAccountID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setVirtualFundAccountID(String virtualFundAccountID) {
		this.virtualFundAccountID = virtualFundAccountID;
	}

	public void setIsSetTradePW(String isSetTradePW) {
		this.isSetTradePW = isSetTradePW;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public void setRealA(String realA) {
		this.realA = realA;
	}

	public void setWaipanTips(String waipanTips) {
		this.waipanTips = waipanTips;
	}

	public String getWaipanBtn() {
		return waipanBtn;
	}

	public void setWaipanBtn(String waipanBtn) {
		this.waipanBtn = waipanBtn;
	}

	public void setIsComplianceShow(String isComplianceShow) {
		this.isComplianceShow = isComplianceShow;
	}

	public String getIsComplianceShow() {
		return isComplianceShow;
	}

	public void setHotUrl(String hotUrl) {
		this.hotUrl = hotUrl;
	}

	public String getHotUrl() {
		return hotUrl;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageName() {
		return packageName;
	}
}
