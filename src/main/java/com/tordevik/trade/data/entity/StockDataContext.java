/*
 * Mutable holder for one security's quote and listing data. Market figures are kept as Strings
 * exactly as set, and a few numeric codes are kept as int. Callers fill it through setters and
 * read it back through getters; nothing here parses, validates or derives one field from another.
 * Equality depends only on stock code together with stock name, so two objects with different
 * prices, markets or display text still compare equal when those two fields match.
 */
package com.tordevik.trade.data.entity;

public class StockDataContext {
    /**
     * The int fields start at 0 when unset, so a reader cannot tell an unset code from an explicit
     * 0.
     */
    private int sorttype;
    private int hsListType;
    private int isggt;
    private String stockCode;
    private String stockName;
    private String innerCode;
    private String stockMarket;
    private String stockMarketName;
    private String tradingCode;
    /**
     * Prices, rates and other figures from here on are stored as text, with no rounding or number
     * format applied, so any parsing falls to the reader; an unset one stays null.
     */
    private String newPrice;
    private String changeRate;
    private String changeRateShow;
    /**
     * block and stocktype are plain int codes; this class places no limit on their range.
     */
    private int block;
    private int stocktype;
    private String detailMarket;
    private String type;
    /**
     * purchasedate and date are plain text as well, and no date format is enforced when they are
     * set.
     */
    private String purchasedate;
    private String preClose;
    private String riseFall;
    private String hupdownrate;
    private String hnowv;
    private String totalValue;
    private String turnoverRate;
    private String raiseRate;
    private String qRatio;
    private String amplitude;
    private String openStatus;
    private String exchangeType;
    private String conceptIndex;
    private String conceptName;
    private String industryIndex;
    private String industryName;
    private String industryId;
    private String peRatio;
    private String premiumpx;
    private String date;
    private String industrySubstockName;
    private String industrySubNewPrice;
    private String industrySubriseFallRate;
    private String liTotalValueTrade;
    private String liTotalVolumeTrade;

    /**
     * These three fields take no part in equals, so changing them never affects whether two
     * records match.
     */
    private String showName;
    private String showData;
    private String itemTitle;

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

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getLiTotalValueTrade() {
        return liTotalValueTrade;
    }

    public void setLiTotalValueTrade(String liTotalValueTrade) {
        this.liTotalValueTrade = liTotalValueTrade;
    }

    public String getLiTotalVolumeTrade() {
        return liTotalVolumeTrade;
    }

    public void setLiTotalVolumeTrade(String liTotalVolumeTrade) {
        this.liTotalVolumeTrade = liTotalVolumeTrade;
    }

    public String getIndustrySubstockName() {
        return industrySubstockName;
    }

    public String getIndustrySubNewPrice() {
        return industrySubNewPrice;
    }

    public String getIndustrySubriseFallRate() {
        return industrySubriseFallRate;
    }

    public void setIndustrySubstockName(String industrySubstockName) {
        this.industrySubstockName = industrySubstockName;
    }

    public void setIndustrySubNewPrice(String industrySubNewPrice) {
        this.industrySubNewPrice = industrySubNewPrice;
    }

    public void setIndustrySubriseFallRate(String industrySubriseFallRate) {
        this.industrySubriseFallRate = industrySubriseFallRate;
    }

    @Override
    public boolean equals(Object obj) {
        // flg is reused through two checks: the code check sets it, and the name check can keep it
        // true only when the code check already did.
        boolean flg = false;
        //首先两个都要不空
        if (obj == null) {
            return false;
        }
        // instanceof also accepts subclasses, so a subclass instance with the same code and name
        // compares equal to this one.
        if (obj instanceof StockDataContext) {
            //取出对应的值进行判断，代码和名称都相同才相等
            StockDataContext temp = (StockDataContext) obj;
            // A null code on either side gives false rather than treating two nulls as a match;
            // codes null and null end with flg false.
            if (getStockCode() != null && temp.getStockCode() != null) {
                if (getStockCode().equals(temp.getStockCode())) {
                    flg = true;
                } else {
                    flg = false;
                }
            } else {
                flg = false;
            }
            // The name is tested only after the code matched; if flg is already false or either
            // name is null, the else branch sets false, so code "X" on both sides with names "A"
            // and null returns false.
            if (flg && getStockName() != null && temp.getStockName() != null) {
                if (getStockName().equals(temp.getStockName())) {
                    flg = true;
                } else {
                    flg = false;
                }
            } else {
                flg = false;
            }
        } else {
            flg = false;
        }
        // True only when both codes and both names are non-null and equal, compared
        // case-sensitively through String.equals.
        return flg;
    }

    //公有getter和setter
    public String getStockCode() {
        // Read by equals together with getStockName to decide whether two records match.
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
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

    //getter
    public int getSorttype() {
        return sorttype;
    }

    public int getHsListType() {
        return hsListType;
    }

    public int getIsggt() {
        return isggt;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public String getStockMarketName() {
        return stockMarketName;
    }

    public String getTradingCode() {
        return tradingCode;
    }

    public int getBlock() {
        return block;
    }

    public int getStocktype() {
        return stocktype;
    }

    public String getDetailMarket() {
        return detailMarket;
    }

    public String getType() {
        return type;
    }

    public String getPurchasedate() {
        return purchasedate;
    }

    public String getPreClose() {
        return preClose;
    }

    public String getRiseFall() {
        return riseFall;
    }

    public String getHupdownrate() {
        return hupdownrate;
    }

    public String getHnowv() {
        return hnowv;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public String getTurnoverRate() {
        return turnoverRate;
    }

    public String getRaiseRate() {
        return raiseRate;
    }

    /**
     * The accessor pair keeps the lowercase q straight after get and set, so code or tools that
     * find this property by method name must use getqRatio and setqRatio as spelled.
     */
    public String getqRatio() {
        return qRatio;
    }

    public String getAmplitude() {
        return amplitude;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public String getConceptIndex() {
        return conceptIndex;
    }

    public String getConceptName() {
        return conceptName;
    }

    public String getIndustryIndex() {
        return industryIndex;
    }

    public String getIndustryName() {
        return industryName;
    }

    public String getIndustryId() {
        return industryId;
    }

    public String getPeRatio() {
        return peRatio;
    }

    public String getPremiumpx() {
        return premiumpx;
    }

    public String getDate() {
        return date;
    }

    //公用setter

    public void setSorttype(int sorttype) {
        // Setters store the value as given, with no null check or trimming, and may be called in
        // any order.
        this.sorttype = sorttype;
    }

    public void setHsListType(int hsListType) {
        this.hsListType = hsListType;
    }

    public void setIsggt(int isggt) {
        this.isggt = isggt;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public void setStockMarketName(String stockMarketName) {
        this.stockMarketName = stockMarketName;
    }

    public void setTradingCode(String tradingCode) {
        this.tradingCode = tradingCode;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public void setStocktype(int stocktype) {
        this.stocktype = stocktype;
    }

    public void setDetailMarket(String detailMarket) {
        this.detailMarket = detailMarket;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPurchasedate(String purchasedate) {
        this.purchasedate = purchasedate;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }

    public void setRiseFall(String riseFall) {
        this.riseFall = riseFall;
    }

    public void setHupdownrate(String hupdownrate) {
        this.hupdownrate = hupdownrate;
    }

    public void setHnowv(String hnowv) {
        this.hnowv = hnowv;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    public void setTurnoverRate(String turnoverRate) {
        this.turnoverRate = turnoverRate;
    }

    public void setRaiseRate(String raiseRate) {
        this.raiseRate = raiseRate;
    }

    public void setqRatio(String qRatio) {
        this.qRatio = qRatio;
    }

    public void setAmplitude(String amplitude) {
        this.amplitude = amplitude;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public void setConceptIndex(String conceptIndex) {
        this.conceptIndex = conceptIndex;
    }

    public void setConceptName(String conceptName) {
        this.conceptName = conceptName;
    }

    public void setIndustryIndex(String industryIndex) {
        this.industryIndex = industryIndex;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setPeRatio(String peRatio) {
        this.peRatio = peRatio;
    }

    public void setPremiumpx(String premiumpx) {
        this.premiumpx = premiumpx;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
