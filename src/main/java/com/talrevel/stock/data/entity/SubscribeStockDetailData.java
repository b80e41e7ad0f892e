/*
 * Holds the detail of one subscription offering as a flat set of fields with getter and setter
 * pairs, and does nothing beyond storing values. Most fields are strings kept exactly as received,
 * including dates, prices, rates and flags. Only error_no, fundAccount, timestatus and buylots are
 * ints, and enterfee is a double. Field declarations are scattered between accessor groups, but
 * Java resolves fields wherever they sit in the class body, so that order has no effect.
 */
package com.talrevel.stock.data.entity;

public class SubscribeStockDetailData {
	/**
	 * This is a primitive int, so it is 0 when never set, and an explicit 0 cannot be told apart
	 * from a missing value. The String fields, by contrast, stay null.
	 */
	private int error_no;
	private String result;
	private String stockName;
	private String symbol;//代码
	private String summary;
	/**
	 * Because this is a double, amounts carry binary floating-point rounding; for example, adding
	 * 0.1 and 0.2 gives 0.30000000000000004.
	 */
	private double enterfee;//入账金额
	private int fundAccount;//资金账户
	private String update;
	private String issueprice;//发行价
	private String market;//市场
	private int timestatus;//认购倒计时状态
	private String maxleveragetext;//最大扛杠率
	private String anpanDate;//网上申购缴款日
	private int buylots;//申购手数
	private String subscribeurl;//网上申购地址
    /**
     * This field is separate from financescaleList below despite the shared description. Each has
     * its own accessor pair, and neither is derived from the other.
     */
    private String financescale;//承销基数比率
    private String financescaleList;//承销基数比率
    private String overpurchase;//超额比率
    private String tel;//路演联系电话
    private String onehandrate;//初中高收益
    private String detailurl;//投资指南
    /**
     * This flag is held as text, so checks must compare strings; nothing here normalizes its case
     * or its values.
     */
    private String isanpan;//是否为路演标识
    
    private String fundinurl;//入账、撤回url
    
    private String ipostatus;//路演当前状态
    
	public String getOverpurchase() {
		return overpurchase;
	}
	public String getTel() {
		return tel;
	}
	public void setOverpurchase(String overpurchase) {
		this.overpurchase = overpurchase;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getIsanpan() {
		return isanpan;
	}
	public void setIsanpan(String isanpan) {
		this.isanpan = isanpan;
	}
	public String getSubscribeurl() {
		return subscribeurl;
	}
	public void setSubscribeurl(String subscribeurl) {
		this.subscribeurl = subscribeurl;
	}
	public int getError_no() {
		return error_no;
	}
	public String getResult() {
		return result;
	}
	public String getStockName() {
		return stockName;
	}
	public String getSymbol() {
		return symbol;
	}
	public String getSummary() {
		return summary;
	}
	public double getEnterfee() {
		return enterfee;
	}
	public int getFundAccount() {
		return fundAccount;
	}
	public String getUpdate() {
		return update;
	}
	public String getIssueprice() {
		return issueprice;
	}
	public String getMarket() {
		return market;
	}
	public int getTimestatus() {
		return timestatus;
	}
	public String getMaxleveragetext() {
		return maxleveragetext;
	}
	public String getAnpanDate() {
		return anpanDate;
	}
	public int getBuylots() {
		return buylots;
	}
	public void setError_no(int error_no) {
		this.error_no = error_no;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setEnterfee(double enterfee) {
		this.enterfee = enterfee;
	}
	public void setFundAccount(int fundAccount) {
		this.fundAccount = fundAccount;
	}
	public void setUpdate(String update) {
		this.update = update;
	}
	public void setIssueprice(String issueprice) {
		this.issueprice = issueprice;
	}
	public void setMarket(String market) {
		this.market = market;
	}
	public void setTimestatus(int timestatus) {
		this.timestatus = timestatus;
	}
	public void setMaxleveragetext(String maxleveragetext) {
		this.maxleveragetext = maxleveragetext;
	}
	public void setAnpanDate(String anpanDate) {
		this.anpanDate = anpanDate;
	}
	public void setBuylots(int buylots) {
		this.buylots = buylots;
	}
	public String getFinancescale() {
		return financescale;
	}
	public void setFinancescale(String financescale) {
		this.financescale = financescale;
	}
	public String getOnehandrate() {
		return onehandrate;
	}
	public void setOnehandrate(String onehandrate) {
		this.onehandrate = onehandrate;
	}
	public String getDetailurl() {
		return detailurl;
	}
	public void setDetailurl(String detailurl) {
		this.detailurl = detailurl;
	}
	public String getFundinurl() {
		return fundinurl;
	}
	public void setFundinurl(String fundinurl) {
		this.fundinurl = fundinurl;
	}
	public String getFinancescaleList() {
		return financescaleList;
	}
	public void setFinancescaleList(String financescaleList) {
		this.financescaleList = financescaleList;
	}
	  public String getIpostatus() {
	    return ipostatus;
	  }
	  public void setIpostatus(String ipostatus) {
	    this.ipostatus = ipostatus;
	  }
    private String isMianYong;//是否中签
    private String pdfurl;//招股书
    private String ipomoneytext;//募集资金
    private String ipodate;//募集日期
    private String ipolots;//募集份数
    private String ipobuytypetext;//认购手续费
    /**
     * This text field sits alongside the int buylots above. The two are set independently, and
     * nothing keeps them in agreement.
     */
    private String perlot;//申购手数
    private String isShowmaxleverage;//是否显示最大扛杠率
    
    /**
     * btnbuy, btnsell and BuyStatus are plain stored labels; no method here derives one from
     * another or from ipostatus.
     */
    private String btnbuy;// "暂停路演/募集中" 
    private String btnsell;// "停止募集" 
    private String BuyStatus;// "停止路演" 
  public String getIsMianYong() {
    return isMianYong;
  }
  public void setIsMianYong(String isMianYong) {
    this.isMianYong = isMianYong;
  }
  public String getPdfurl() {
    return pdfurl;
  }
  public void setPdfurl(String pdfurl) {
    this.pdfurl = pdfurl;
  }
  public String getIpomoneytext() {
    return ipomoneytext;
  }
  public void setIpomoneytext(String ipomoneytext) {
    this.ipomoneytext = ipomoneytext;
  }
  public String getIpodate() {
    return ipodate;
  }
  public void setIpodate(String ipodate) {
    this.ipodate = ipodate;
  }
  public String getIpolots() {
    return ipolots;
  }
  public void setIpolots(String ipolots) {
    this.ipolots = ipolots;
  }
  public String getIpobuytypetext() {
    return ipobuytypetext;
  }
  public void setIpobuytypetext(String ipobuytypetext) {
    this.ipobuytypetext = ipobuytypetext;
  }
  public String getPerlot() {
    return perlot;
  }
  public void setPerlot(String perlot) {
    this.perlot = perlot;
  }
  public String getIsShowmaxleverage() {
    return isShowmaxleverage;
  }
  public void setIsShowmaxleverage(String isShowmaxleverage) {
    this.isShowmaxleverage = isShowmaxleverage;
  }
  
  public String getBtnbuy() {
    return btnbuy;
  }
  public void setBtnbuy(String btnbuy) {
    this.btnbuy = btnbuy;
  }
  public String getBtnsell() {
    return btnsell;
  }
  public void setBtnsell(String btnsell) {
    this.btnsell = btnsell;
  }
  public String getBuyStatus() {
    return BuyStatus;
  }
  public void setBuyStatus(String buyStatus) {
    BuyStatus = buyStatus;
  }
  /**
   * StartDate is declared further down, which works because Java field lookup ignores declaration
   * order.
   */
  public String getStartDate() {
    return StartDate;
  }
  public void setStartDate(String startDate) {
    StartDate = startDate;
  }
  public String getEndDate() {
    return EndDate;
  }
  public void setEndDate(String endDate) {
    EndDate = endDate;
  }
  public String getBackimg() {
    return backimg;
  }
  public void setBackimg(String backimg) {
    this.backimg = backimg;
  }
  /**
   * These dates stay as unparsed text, so any comparison or formatting is left to the caller.
   */
  private String StartDate;    // "预约开始日期"
  private String EndDate;    // "预约结束日期" 
  private String backimg;//背景图
  public String getPublishDate() {
    return publishDate;
  }
  public void setPublishDate(String publishDate) {
    this.publishDate = publishDate;
  }
  /**
   * This date is set independently of StartDate and EndDate, and no check enforces any ordering
   * among the dates.
   */
  private String publishDate;    // "公布结果日期"
}
