package com.talrevel.stock.data.resolver.impl;

import java.io.Serializable;

/**
 * 一条行情/列表数据（股票、板块、基金等），数值都按接口返回的文本保存
 * 只有代码和名称参与 equals
 */
public class StockDataContext implements Serializable {

    private String alertlevel;
    private String amplitude;
    private String beforetradingstatus;
    private int block;
    private String boardname;
    private String cantrade;
    private String changeRate;
    private String changeRateShow;
    private String conceptIndex;
    private String conceptName;
    private String date;
    private String delay;
    private String desc;
    private String detailMarket;
    private int dir;
    private String fid;
    private String fiveraiserate;
    private String fundtype;
    private String hnowv;
    private int hsListType;
    private String hupdownrate;
    private String iconUrl;
    private String industryId;
    private String industryIndex;
    private String industryName;
    private String industrySubNewPrice;
    private String industrySubriseFallRate;
    private String industrySubstockName;
    private String innerCode;
    private int isNewsStock;
    private int isggt;
    private boolean iswarn;
    private int iszb;
    private String itemTitle;
    private String itemTitle1;
    private String itemTitle2;
    private String liTotalValueTrade;
    private String liTotalVolumeTrade;
    private String newPrice;
    private String nightIconUrl;
    private String note;
    private String openStatus;
    private String otcH5Url;
    private String peRatio;
    private String platecode;
    private String plateid;
    private String platename;
    private String platetype;
    private String preClose;
    private String premiumpx;
    private String qRatio;
    private String raiseRate;
    private int rankmarket;
    private String reason;
    private String riseFall;
    private String selType;
    private String selid;
    private String showData;
    private String showName;
    private int sorttype;
    private String stockCode;
    private String stockMarket;
    private String stockName;
    private int stocktype;
    private String suspend;
    private String title;
    private String totalValue;
    private String tradingCode;
    private String turnoverRate;
    private String type;
    private String url;
    private String uspqphshow;
    private String uspx;
    private String usupdownrate;
    private String value;

    public String getAlertlevel() {
        return alertlevel;
    }

    public void setAlertlevel(String alertlevel) {
        this.alertlevel = alertlevel;
    }

    public String getAmplitude() {
        return amplitude;
    }

    public void setAmplitude(String amplitude) {
        this.amplitude = amplitude;
    }

    public String getBeforetradingstatus() {
        return beforetradingstatus;
    }

    public int getBlock() {
        return block;
    }

    public String getBoardname() {
        return boardname;
    }

    public String getCantrade() {
        return cantrade;
    }

    public void setCantrade(String cantrade) {
        this.cantrade = cantrade;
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

    public void setConceptIndex(String conceptIndex) {
        this.conceptIndex = conceptIndex;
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

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetailMarket(String detailMarket) {
        this.detailMarket = detailMarket;
    }

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setFiveraiserate(String fiveraiserate) {
        this.fiveraiserate = fiveraiserate;
    }

    public String getFundtype() {
        return fundtype;
    }

    public void setFundtype(String fundtype) {
        this.fundtype = fundtype;
    }

    public String getHnowv() {
        return hnowv;
    }

    public void setHnowv(String hnowv) {
        this.hnowv = hnowv;
    }

    public void setHsListType(int hsListType) {
        this.hsListType = hsListType;
    }

    public String getHupdownrate() {
        return hupdownrate;
    }

    public void setHupdownrate(String hupdownrate) {
        this.hupdownrate = hupdownrate;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public void setIndustryIndex(String industryIndex) {
        this.industryIndex = industryIndex;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public void setIndustrySubNewPrice(String industrySubNewPrice) {
        this.industrySubNewPrice = industrySubNewPrice;
    }

    public void setIndustrySubriseFallRate(String industrySubriseFallRate) {
        this.industrySubriseFallRate = industrySubriseFallRate;
    }

    public void setIndustrySubstockName(String industrySubstockName) {
        this.industrySubstockName = industrySubstockName;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setIsNewsStock(int isNewsStock) {
        this.isNewsStock = isNewsStock;
    }

    public int getIsggt() {
        return isggt;
    }

    public void setIsggt(int isggt) {
        this.isggt = isggt;
    }

    public boolean isIswarn() {
        return iswarn;
    }

    public void setIswarn(boolean iswarn) {
        this.iswarn = iswarn;
    }

    public int getIszb() {
        return iszb;
    }

    public void setIszb(int iszb) {
        this.iszb = iszb;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public void setItemTitle1(String itemTitle1) {
        this.itemTitle1 = itemTitle1;
    }

    public void setItemTitle2(String itemTitle2) {
        this.itemTitle2 = itemTitle2;
    }

    public String getLiTotalValueTrade() {
        return liTotalValueTrade;
    }

    public void setLiTotalValueTrade(String liTotalValueTrade) {
        this.liTotalValueTrade = liTotalValueTrade;
    }

    public void setLiTotalVolumeTrade(String liTotalVolumeTrade) {
        this.liTotalVolumeTrade = liTotalVolumeTrade;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public void setNightIconUrl(String nightIconUrl) {
        this.nightIconUrl = nightIconUrl;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getOpenStatus() {
        return openStatus;
    }

    public void setOpenStatus(String openStatus) {
        this.openStatus = openStatus;
    }

    public String getOtcH5Url() {
        return otcH5Url;
    }

    public void setOtcH5Url(String otcH5Url) {
        this.otcH5Url = otcH5Url;
    }

    public void setPeRatio(String peRatio) {
        this.peRatio = peRatio;
    }

    public void setPlatecode(String platecode) {
        this.platecode = platecode;
    }

    public void setPlateid(String plateid) {
        this.plateid = plateid;
    }

    public void setPlatename(String platename) {
        this.platename = platename;
    }

    public void setPlatetype(String platetype) {
        this.platetype = platetype;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }

    public String getPremiumpx() {
        return premiumpx;
    }

    public void setPremiumpx(String premiumpx) {
        this.premiumpx = premiumpx;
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

    public int getRankmarket() {
        return rankmarket;
    }

    public void setRankmarket(int rankmarket) {
        this.rankmarket = rankmarket;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRiseFall() {
        return riseFall;
    }

    public void setRiseFall(String riseFall) {
        this.riseFall = riseFall;
    }

    public void setSelType(String selType) {
        this.selType = selType;
    }

    public String getSelid() {
        return selid;
    }

    public void setSelid(String selid) {
        this.selid = selid;
    }

    public String getShowData() {
        return showData;
    }

    public void setShowData(String showData) {
        this.showData = showData;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getSorttype() {
        return sorttype;
    }

    public void setSorttype(int sorttype) {
        this.sorttype = sorttype;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockMarket() {
        return stockMarket;
    }

    public void setStockMarket(String stockMarket) {
        this.stockMarket = stockMarket;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public int getStocktype() {
        return stocktype;
    }

    public void setStocktype(int stocktype) {
        this.stocktype = stocktype;
    }

    public void setSuspend(String suspend) {
        this.suspend = suspend;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    public void setTradingCode(String tradingCode) {
        this.tradingCode = tradingCode;
    }

    public String getTurnoverRate() {
        return turnoverRate;
    }

    public void setTurnoverRate(String turnoverRate) {
        this.turnoverRate = turnoverRate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUspqphshow() {
        return uspqphshow;
    }

    public void setUspqphshow(String uspqphshow) {
        this.uspqphshow = uspqphshow;
    }

    public String getUspx() {
        return uspx;
    }

    public void setUspx(String uspx) {
        this.uspx = uspx;
    }

    public String getUsupdownrate() {
        return usupdownrate;
    }

    public void setUsupdownrate(String usupdownrate) {
        this.usupdownrate = usupdownrate;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof StockDataContext)) {
            return false;
        }
        StockDataContext other = (StockDataContext) obj;
        return stockCode != null && stockCode.equals(other.stockCode)
                && stockName != null && stockName.equals(other.stockName);
    }

    @Override
    public int hashCode() {
        return (stockCode == null ? 0 : stockCode.hashCode()) * 31
                + (stockName == null ? 0 : stockName.hashCode());
    }
}
