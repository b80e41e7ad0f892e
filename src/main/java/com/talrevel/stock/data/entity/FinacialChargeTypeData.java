/*
 * Carries two String values on top of TradeLCBasicData, with plain accessors and no parsing or
 * checks.
 */
package com.talrevel.stock.data.entity;

//# 收银台，获取确认充值渠道类型entity
public class FinacialChargeTypeData extends TradeLCBasicData {
	private String confirmType;
	private String mobilelast;

	public String getConfirmType() {
		return confirmType;
	}

	public String getMobilelast() {
		return mobilelast;
	}

	public void setConfirmType(String confirmType) {
		this.confirmType = confirmType;
	}

	public void setMobilelast(String mobilelast) {
		this.mobilelast = mobilelast;
	}

}
