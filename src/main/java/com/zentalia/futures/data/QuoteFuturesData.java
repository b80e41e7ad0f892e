/*
 * Carries one quote message as a flat set of fields, with a getter and setter for each and a
 * toString for logging. All fields except reqID are Strings. Nothing here parses, checks or
 * derives values. Each field is null, or 0 for reqID, until a setter fills it, and callers must
 * parse the text themselves before any arithmetic.
 */
package com.zentalia.futures.data;

public class QuoteFuturesData {

    /**
     * The first five fields sit in the same object as the values after them. reqID is the only
     * primitive, so when it is never set it reads 0, not null.
     */
    private String msgType;
    private int reqID;
    private String pageID;
    private String errorNo;
    private String errorInfo;
    private String contractID;
    private String symbol;
    private String market;
    private String localTime;
    /**
     * From lastPx onward every value is a String, so text such as "3512.0" keeps its source
     * formatting. Arithmetic needs Double.parseDouble or new BigDecimal first, and both throw on
     * null or empty text.
     */
    private String lastPx;
    private String openPx;
    private String highPx;
    private String lowPx;
    private String totalVolume;
    private String totalValue;
    private String bidPx1;
    private String bidVol1;
    private String bidsRatio;
    private String askPx1;
    private String askVol1;
    private String asksRatio;
    private String closePx;
    private String settlementPx;
    private String openInterest;
    private String preClosePx;
    private String preSettlementPx;
    private String preOpenInterest;
    private String upLimitPx;
    private String downLimitPx;
    private String addPos;
    private String posSide;
    private String currHands;
    private String upDown;
    private String updownRatio;
    private String masukura;
    private String timeStamp;
    private String intLastPx;
    private String avgPx;
    private String inSize;
    private String outSize;
    /**
     * Lots is the only field that starts with a capital letter. Its accessors are getLots and
     * setLots, and toString does not print it.
     */
    private String Lots;

    /**
     * Each getter returns the stored String reference as it is, with no default, trimming or null
     * check.
     */
    public String getMsgType() {
        return msgType;
    }

    /**
     * Returns the primitive reqID, which is 0 when it was never set.
     */
    public int getReqID() {
        return reqID;
    }

    public String getPageID() {
        return pageID;
    }

    public String getErrorNo() {
        return errorNo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getContractID() {
        return contractID;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getMarket() {
        return market;
    }

    public String getLocalTime() {
        return localTime;
    }

    public String getLastPx() {
        return lastPx;
    }

    public String getOpenPx() {
        return openPx;
    }

    public String getHighPx() {
        return highPx;
    }

    public String getLowPx() {
        return lowPx;
    }

    public String getTotalVolume() {
        return totalVolume;
    }

    public String getTotalValue() {
        return totalValue;
    }

    public String getBidPx1() {
        return bidPx1;
    }

    public String getBidVol1() {
        return bidVol1;
    }

    public String getBidsRatio() {
        return bidsRatio;
    }

    public String getAskPx1() {
        return askPx1;
    }

    public String getAskVol1() {
        return askVol1;
    }

    public String getAsksRatio() {
        return asksRatio;
    }

    public String getClosePx() {
        return closePx;
    }

    public String getSettlementPx() {
        return settlementPx;
    }

    /**
     * openInterest is a String here, while OptionBean holds an int field with the same name, so
     * moving a value between the two needs a parse or a conversion.
     */
    public String getOpenInterest() {
        return openInterest;
    }

    public String getPreClosePx() {
        return preClosePx;
    }

    public String getPreSettlementPx() {
        return preSettlementPx;
    }

    public String getPreOpenInterest() {
        return preOpenInterest;
    }

    public String getUpLimitPx() {
        return upLimitPx;
    }

    public String getDownLimitPx() {
        return downLimitPx;
    }

    public String getAddPos() {
        return addPos;
    }

    public String getPosSide() {
        return posSide;
    }

    public String getCurrHands() {
        return currHands;
    }

    public String getUpDown() {
        return upDown;
    }

    /**
     * The field is spelled updownRatio, with a lower-case d, while OptionBean's field is
     * upDownRate. Code must call this exact accessor name.
     */
    public String getUpdownRatio() {
        return updownRatio;
    }

    /**
     * masukura is a String here, while OptionBean stores a field of that name as an int.
     */
    public String getMasukura() {
        return masukura;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getIntLastPx() {
        return intLastPx;
    }

    public String getAvgPx() {
        return avgPx;
    }

    public String getInSize() {
        return inSize;
    }

    public String getOutSize() {
        return outSize;
    }

    /**
     * Each setter stores its argument as given, null included, with no validation, so the matching
     * getter later returns exactly that value.
     */
    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * Takes a primitive int, so apart from the default 0 there is no way to mark reqID as unset.
     */
    public void setReqID(int reqID) {
        this.reqID = reqID;
    }

    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

    public void setErrorNo(String errorNo) {
        this.errorNo = errorNo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setLocalTime(String localTime) {
        this.localTime = localTime;
    }

    public void setLastPx(String lastPx) {
        this.lastPx = lastPx;
    }

    public void setOpenPx(String openPx) {
        this.openPx = openPx;
    }

    public void setHighPx(String highPx) {
        this.highPx = highPx;
    }

    public void setLowPx(String lowPx) {
        this.lowPx = lowPx;
    }

    public void setTotalVolume(String totalVolume) {
        this.totalVolume = totalVolume;
    }

    public void setTotalValue(String totalValue) {
        this.totalValue = totalValue;
    }

    public void setBidPx1(String bidPx1) {
        this.bidPx1 = bidPx1;
    }

    public void setBidVol1(String bidVol1) {
        this.bidVol1 = bidVol1;
    }

    public void setBidsRatio(String bidsRatio) {
        this.bidsRatio = bidsRatio;
    }

    public void setAskPx1(String askPx1) {
        this.askPx1 = askPx1;
    }

    public void setAskVol1(String askVol1) {
        this.askVol1 = askVol1;
    }

    public void setAsksRatio(String asksRatio) {
        this.asksRatio = asksRatio;
    }

    public void setClosePx(String closePx) {
        this.closePx = closePx;
    }

    public void setSettlementPx(String settlementPx) {
        this.settlementPx = settlementPx;
    }

    public void setOpenInterest(String openInterest) {
        this.openInterest = openInterest;
    }

    public void setPreClosePx(String preClosePx) {
        this.preClosePx = preClosePx;
    }

    public void setPreSettlementPx(String preSettlementPx) {
        this.preSettlementPx = preSettlementPx;
    }

    public void setPreOpenInterest(String preOpenInterest) {
        this.preOpenInterest = preOpenInterest;
    }

    public void setUpLimitPx(String upLimitPx) {
        this.upLimitPx = upLimitPx;
    }

    public void setDownLimitPx(String downLimitPx) {
        this.downLimitPx = downLimitPx;
    }

    public void setAddPos(String addPos) {
        this.addPos = addPos;
    }

    public void setPosSide(String posSide) {
        this.posSide = posSide;
    }

    public void setCurrHands(String currHands) {
        this.currHands = currHands;
    }

    public void setUpDown(String upDown) {
        this.upDown = upDown;
    }

    public void setUpdownRatio(String updownRatio) {
        this.updownRatio = updownRatio;
    }

    public void setMasukura(String masukura) {
        this.masukura = masukura;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setIntLastPx(String intLastPx) {
        this.intLastPx = intLastPx;
    }

    public void setAvgPx(String avgPx) {
        this.avgPx = avgPx;
    }

    public void setInSize(String inSize) {
        this.inSize = inSize;
    }

    public void setOutSize(String outSize) {
        this.outSize = outSize;
    }

    public String getLots() {
        return Lots;
    }

    /**
     * Assigns to the capitalized field Lots. Because the parameter name is lower-case, the two
     * names never clash and no this qualifier is needed.
     */
    public void setLots(String lots) {
        Lots = lots;
    }

    /**
     * Builds one line in which each field appears as name='value'. String fields are quoted and
     * reqID is not. A null field prints as the text null, and Lots is left out. For example, with
     * only msgType "Q" and reqID 7 set, the output starts QuoteFuturesData{msgType='Q', reqID=7,
     * pageID='null', and continues the same way.
     */
    @Override
    public String toString() {
        return "QuoteFuturesData{" +
                "msgType='" + msgType + '\'' +
                ", reqID=" + reqID +
                ", pageID='" + pageID + '\'' +
                ", errorNo='" + errorNo + '\'' +
                ", errorInfo='" + errorInfo + '\'' +
                ", contractID='" + contractID + '\'' +
                ", symbol='" + symbol + '\'' +
                ", market='" + market + '\'' +
                ", localTime='" + localTime + '\'' +
                ", lastPx='" + lastPx + '\'' +
                ", openPx='" + openPx + '\'' +
                ", highPx='" + highPx + '\'' +
                ", lowPx='" + lowPx + '\'' +
                ", totalVolume='" + totalVolume + '\'' +
                ", totalValue='" + totalValue + '\'' +
                ", bidPx1='" + bidPx1 + '\'' +
                ", bidVol1='" + bidVol1 + '\'' +
                ", bidsRatio='" + bidsRatio + '\'' +
                ", askPx1='" + askPx1 + '\'' +
                ", askVol1='" + askVol1 + '\'' +
                ", asksRatio='" + asksRatio + '\'' +
                ", closePx='" + closePx + '\'' +
                ", settlementPx='" + settlementPx + '\'' +
                ", openInterest='" + openInterest + '\'' +
                ", preClosePx='" + preClosePx + '\'' +
                ", preSettlementPx='" + preSettlementPx + '\'' +
                ", preOpenInterest='" + preOpenInterest + '\'' +
                ", upLimitPx='" + upLimitPx + '\'' +
                ", downLimitPx='" + downLimitPx + '\'' +
                ", addPos='" + addPos + '\'' +
                ", posSide='" + posSide + '\'' +
                ", currHands='" + currHands + '\'' +
                ", upDown='" + upDown + '\'' +
                ", updownRatio='" + updownRatio + '\'' +
                ", masukura='" + masukura + '\'' +
                ", timeStamp='" + timeStamp + '\'' +
                ", intLastPx='" + intLastPx + '\'' +
                ", avgPx='" + avgPx + '\'' +
                ", inSize='" + inSize + '\'' +
                ", outSize='" + outSize + '\'' +
                '}';
    }
}
