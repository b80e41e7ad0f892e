/*
 * Holds one payment option's image, text lines, button label and type string, alongside string
 * constants for the type codes.
 */
package com.talrevel.stock.data.entity;

public class PayWayData {
	/**
	 * 支付方式
	 * 100:huawei支付
	 */
    public static final String PAY_WAY_UPING_ALIPAY = "4";
    /**
     * Codes are strings, so compare them with equals, not ==.
     */
    public static final String PAY_WAY_UPING_WXPAY = "5";
    public static final String PAY_WAY_HUAWEI_PAY = "100";


	private String payimg;
	private String paytext;
	private String yetext;
    private String btntxt;
    /**
     * Any string is accepted; nothing here checks it against the codes above.
     */
    private String type;

	public String getPayimg() {
		return payimg;
	}

	public String getPaytext() {
		return paytext;
	}

	public String getYetext() {
		return yetext;
	}

	public String getBtntxt() {
		return btntxt;
	}

	public String getType() {
		return type;
	}

	public void setPayimg(String payimg) {
		this.payimg = payimg;
	}

	public void setPaytext(String paytext) {
		this.paytext = paytext;
	}

	public void setYetext(String yetext) {
		this.yetext = yetext;
	}

	public void setBtntxt(String btntxt) {
		this.btntxt = btntxt;
	}

	public void setType(String type) {
		this.type = type;
	}

}
