/*
 * Holds bank card and payment-channel details as Strings on top of TradeLCBasicData. The class is
 * Serializable with a fixed serialVersionUID, and all members are plain accessors.
 */
package com.talrevel.stock.data.entity;

import java.io.Serializable;

public class FinacialBankInfo extends TradeLCBasicData implements Serializable {
	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after compatible
	 * changes. Changing it makes Java serialization reject those stored objects.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Every value, including limit, is held as a String, and no parsing or checking happens in
	 * this class.
	 */
	private String bankcard;
	private String banklogo;
	private String bankname;
	private String limit;
	private String manflag;
	private String manmessage;
	private String paytype;

	public String getBankcard() {
		return bankcard;
	}

	public String getBanklogo() {
		return banklogo;
	}

	public String getBankname() {
		return bankname;
	}

	public String getLimit() {
		return limit;
	}

	public String getManflag() {
		return manflag;
	}

	public String getManmessage() {
		return manmessage;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setBankcard(String bankcard) {
		this.bankcard = bankcard;
	}

	public void setBanklogo(String banklogo) {
		this.banklogo = banklogo;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public void setManflag(String manflag) {
		this.manflag = manflag;
	}

	public void setManmessage(String manmessage) {
		this.manmessage = manmessage;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
}
