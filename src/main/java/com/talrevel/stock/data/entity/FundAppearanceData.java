package com.talrevel.stock.data.entity;

/**
 * Holds one ranking entry as eight independent strings, each with a plain getter and setter and no
 * checks or defaults, so unset fields read as null.
 */
public class FundAppearanceData {

	private String color;// 颜色
	/**
	 * Numerator and denominator are two separate strings; nothing here divides them, checks for a
	 * zero denominator or keeps them in step.
	 */
	private String denominator;// 分母
	private String frank;// 当前人气值
	private String franknum;// 历史最高
	private String numerator;// 分子
	private String rank;// 排名
	private String type;// 文字说明
	/**
	 * The movement value is text only; which strings mean up or down is left to the code that
	 * reads it.
	 */
	private String updown;// 升降

	public String getColor() {
		return color;
	}

	public String getDenominator() {
		return denominator;
	}

	public String getFrank() {
		return frank;
	}

	public String getFranknum() {
		return franknum;
	}

	public String getNumerator() {
		return numerator;
	}

	public String getRank() {
		return rank;
	}

	public String getType() {
		return type;
	}

	public String getUpdown() {
		return updown;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setDenominator(String denominator) {
		this.denominator = denominator;
	}

	public void setFrank(String frank) {
		this.frank = frank;
	}

	public void setFranknum(String franknum) {
		this.franknum = franknum;
	}

	public void setNumerator(String numerator) {
		this.numerator = numerator;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpdown(String updown) {
		this.updown = updown;
	}

}
