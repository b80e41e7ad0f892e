/*
 * Holds one security's quote and classification values as a plain mutable bean: prices, rates,
 * market values and names are kept as strings, while a few type and flag codes are ints. Only the
 * stock code and stock name decide identity. Both equals and hashCode read those two fields
 * through their getters and ignore every other field, so two snapshots of the same security taken
 * at different prices compare equal. There is no constructor taking values, so fields stay null or
 * 0 until their setters are called.
 */
package com.nortavo.trade;

public class RealStockDataContext {

	@Override
	public boolean equals(Object o) {
		// Starts false and is switched to true only when every check in the last branch passes, so
		// a null or foreign-type argument falls through to false.
		boolean result = false;
		if (o == null) {
			result = false;
		} else if (!(o instanceof RealStockDataContext)) {
			result = false;
		} else {
			RealStockDataContext sdc = (RealStockDataContext) o;
			// Both codes and both names must be non-null and equal; a null on either side gives
			// false even when the other side is null too. For example, code "A1" and name "X" on
			// both objects give true whatever newPrice, changeRate or stocktype hold.
			if (this.getStockCode() != null && sdc.getStockCode() != null
					&& this.getStockCode().equals(sdc.getStockCode())
					&& this.getStockName() != null && sdc.getStockName() != null
					&& this.getStockName().equals(sdc.getStockName())) {
				result = true;
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Combines the same two fields as equals with the 17/31 scheme, so objects that compare
		// equal also hash alike. A null field adds 0, so with both null the result is 31 * (31 *
		// 17) = 16337.
		int h = 17;
		h = 31 * h + (getStockCode() == null ? 0 : getStockCode().hashCode());
		h = 31 * h + (getStockName() == null ? 0 : getStockName().hashCode());
		return h;
	}

	/**
	 * Part of the identity used by equals and hashCode, together with stockName.
	 */
	private String stockCode; // 股票代码
	private String stockMarket; // 股票交易所
	/**
	 * Price, rate and value fields from here on are stored as text, so any arithmetic or
	 * comparison has to parse them first.
	 */
	private String newPrice; // 现价
	private String riseFall; // 涨跌
	private String changeRate; // 涨幅
	private String changeRateShow; // 涨幅的传值，为了显示“-”
	private String turnoverRate;// 换手率
	private String liTotalVolumeTrade;// 流通市值
	private String liTotalValueTrade;// 总市值
	private String industryId; // 行业id
	private String qRatio;// 量比
	private String raiseRate; // 涨速
	private String peRatio; // 市盈率
	private String amplitude; // 振幅
	private String innerCode;// 内码
	/**
	 * Second identity field read by equals and hashCode.
	 */
	private String stockName;// 股票名称
	private String preClose;// 昨收
	private String industrySubstockName;// 细分行业：股票名称
	private String industrySubNewPrice;// 细分行业：最新价
	private String industrySubriseFallRate;// 细分行业：涨跌幅
	private String totalValue; // 总市值
	private String industryIndex;// 行业指数
	private String conceptIndex;// 概念指数
	private String industryName;// 行业名称
	private String conceptName;// 概念名称
	private String date;
	private String itemTitle;
	private int stocktype;// 股票类型：1上证，2深证 3恒生
	private int sorttype;// 流通市值:2
	private int block;// 1分组股票，0否
	private String tradingCode;
	private String detailMarket;
	private String openStatus;// 股票状态，20交易，30停牌，90休市
	private String hupdownrate;
	private String hnowv;
	private String premiumpx;
	private String showName;
	private String showData;
	private int isggt;// 是否为港股通标记，1是，0否
	private int hsListType; // 恒指股类型,输入当前类型：1“恒生指股”2“恒生国股”6“恒生港股通”
	private String type;

	public String getOpenStatus() {
		return openStatus;
	}

	public void setOpenStatus(String openStatus) {
		this.openStatus = openStatus;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getStockCode() {
		return stockCode;
	}

	/**
	 * Changing the code or name changes equals and hashCode. An instance already held in a
	 * hash-based set, or used as a map key, would then no longer be found under its new hash.
	 */
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	/**
	 * Has the same effect on identity as setStockCode.
	 */
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getStockMarket() {
		return stockMarket;
	}

	public void setStockMarket(String stockMarket) {
		this.stockMarket = stockMarket;
	}

	public String getIndustryId() {
		return industryId;
	}

	public void setIndustryId(String industryId) {
		this.industryId = industryId;
	}

	public String getNewPrice() {
		return newPrice;
	}

	public void setNewPrice(String newPrice) {
		this.newPrice = newPrice;
	}

	public String getRiseFall() {
		return riseFall;
	}

	public void setRiseFall(String riseFall) {
		this.riseFall = riseFall;
	}

	public String getChangeRate() {
		return changeRate;
	}

	public void setChangeRate(String changeRate) {
		this.changeRate = changeRate;
	}

	public String getChangeRateShow() {
		return changeRateShow;
	}

	public void setChangeRateShow(String changeRateShow) {
		this.changeRateShow = changeRateShow;
	}

	public String getTurnoverRate() {
		return turnoverRate;
	}

	public void setTurnoverRate(String turnoverRate) {
		this.turnoverRate = turnoverRate;
	}

	public String getLiTotalVolumeTrade() {
		return liTotalVolumeTrade;
	}

	public void setLiTotalVolumeTrade(String liTotalVolumeTrade) {
		this.liTotalVolumeTrade = liTotalVolumeTrade;
	}

	public String getLiTotalValueTrade() {
		return liTotalValueTrade;
	}

	public void setLiTotalValueTrade(String liTotalValueTrade) {
		this.liTotalValueTrade = liTotalValueTrade;
	}

	public String getqRatio() {
		return qRatio;
	}

	public void setqRatio(String qRatio) {
		this.qRatio = qRatio;
	}

	public String getRaiseRate() {
		return raiseRate;
	}

	public void setRaiseRate(String raiseRate) {
		this.raiseRate = raiseRate;
	}

	public String getPeRatio() {
		return peRatio;
	}

	public void setPeRatio(String peRatio) {
		this.peRatio = peRatio;
	}

	public String getAmplitude() {
		return amplitude;
	}

	public void setAmplitude(String amplitude) {
		this.amplitude = amplitude;
	}

	public String getPreClose() {
		return preClose;
	}

	public void setPreClose(String preClose) {
		this.preClose = preClose;
	}

	public String getIndustrySubstockName() {
		return industrySubstockName;
	}

	public void setIndustrySubstockName(String industrySubstockName) {
		this.industrySubstockName = industrySubstockName;
	}

	public String getIndustrySubNewPrice() {
		return industrySubNewPrice;
	}

	public void setIndustrySubNewPrice(String industrySubNewPrice) {
		this.industrySubNewPrice = industrySubNewPrice;
	}

	public String getIndustrySubriseFallRate() {
		return industrySubriseFallRate;
	}

	public void setIndustrySubriseFallRate(String industrySubriseFallRate) {
		this.industrySubriseFallRate = industrySubriseFallRate;
	}

	public String getTotalValue() {
		return totalValue;
	}

	public void setTotalValue(String totalValue) {
		this.totalValue = totalValue;
	}

	public String getIndustryIndex() {
		return industryIndex;
	}

	public void setIndustryIndex(String industryIndex) {
		this.industryIndex = industryIndex;
	}

	public String getConceptIndex() {
		return conceptIndex;
	}

	public void setConceptIndex(String conceptIndex) {
		this.conceptIndex = conceptIndex;
	}

	public String getIndustryName() {
		return industryName;
	}

	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}

	public String getConceptName() {
		return conceptName;
	}

	public void setConceptName(String conceptName) {
		this.conceptName = conceptName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getItemTitle() {
		return itemTitle;
	}

	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}

	public int getStocktype() {
		return stocktype;
	}

	public void setStocktype(int stocktype) {
		this.stocktype = stocktype;
	}

	public int getSorttype() {
		return sorttype;
	}

	public void setSorttype(int sorttype) {
		this.sorttype = sorttype;
	}

	public int getBlock() {
		return block;
	}

	public void setBlock(int block) {
		this.block = block;
	}

	public String getTradingCode() {
		return tradingCode;
	}

	public void setTradingCode(String tradingCode) {
		this.tradingCode = tradingCode;
	}

	public String getDetailMarket() {
		return detailMarket;
	}

	public void setDetailMarket(String detailMarket) {
		this.detailMarket = detailMarket;
	}

	public String getHupdownrate() {
		return hupdownrate;
	}

	public void setHupdownrate(String hupdownrate) {
		this.hupdownrate = hupdownrate;
	}

	public String getHnowv() {
		return hnowv;
	}

	public void setHnowv(String hnowv) {
		this.hnowv = hnowv;
	}

	public String getPremiumpx() {
		return premiumpx;
	}

	public void setPremiumpx(String premiumpx) {
		this.premiumpx = premiumpx;
	}

	public String getShowName() {
		return showName;
	}

	public void setShowName(String showName) {
		this.showName = showName;
	}

	public String getShowData() {
		return showData;
	}

	public void setShowData(String showData) {
		this.showData = showData;
	}

	public int getIsggt() {
		return isggt;
	}

	public void setIsggt(int isggt) {
		this.isggt = isggt;
	}

	public int getHsListType() {
		return hsListType;
	}

	public void setHsListType(int hsListType) {
		this.hsListType = hsListType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
