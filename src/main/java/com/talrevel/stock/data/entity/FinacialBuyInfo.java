/*
 * Extends the bank details with purchase information: amounts, balances, product data, and a list
 * of payment options that reuse the bank-info type. Every member is a plain accessor. It also
 * keeps its own copy of paytype, separate from the parent's.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class FinacialBuyInfo extends FinacialBankInfo {
	private String agreementlink;
	private String amount;
	private String balance;
	private String mybalance;
	/**
	 * Each payment option is a FinacialBankInfo, so an option carries card, logo, name, limit and
	 * its own paytype.
	 */
	private List<FinacialBankInfo> paymentList;
	/**
	 * This field hides the parent's paytype. The getPaytype and setPaytype below override the
	 * parent's methods, so even calls through a FinacialBankInfo reference read and write this
	 * field, and the parent's paytype stays untouched.
	 */
	private String paytype;
	private String productid;
	private String productname;
	private String profit;
	/**
	 * Like the other amounts here, purchaseprize, balance and profit are Strings, so any
	 * arithmetic needs parsing by the caller.
	 */
	private String purchaseprize;
	private String region;
	private String timelimit;

	public String getAgreementlink() {
		return agreementlink;
	}

	public String getAmount() {
		return amount;
	}

	public String getBalance() {
		return balance;
	}

	public String getMybalance() {
		return mybalance;
	}

	public List<FinacialBankInfo> getPaymentList() {
		return paymentList;
	}

	public String getPaytype() {
		return paytype;
	}

	public String getProductid() {
		return productid;
	}

	public String getProductname() {
		return productname;
	}

	public String getProfit() {
		return profit;
	}

	public String getPurchaseprize() {
		return purchaseprize;
	}

	public String getRegion() {
		return region;
	}

	public String getTimelimit() {
		return timelimit;
	}

	public void setAgreementlink(String agreementlink) {
		this.agreementlink = agreementlink;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public void setMybalance(String mybalance) {
		this.mybalance = mybalance;
	}

	public void setPaymentList(List<FinacialBankInfo> paymentList) {
		this.paymentList = paymentList;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}

	public void setPurchaseprize(String purchaseprize) {
		this.purchaseprize = purchaseprize;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setTimelimit(String timelimit) {
		this.timelimit = timelimit;
	}

}
