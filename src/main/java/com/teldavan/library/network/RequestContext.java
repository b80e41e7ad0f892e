/*
 * A serializable holder of request parameters in which each field has a plain setter and getter,
 * with no validation, so any value, including null or 0, is stored as given. Fields that are never
 * set keep Java defaults: null for strings, and 0 or false for primitives. The exception is isdlp,
 * which starts as "1". The int constructor fixes requestID at creation. TradeRankListLoader reads
 * sortType, riseType and start from such an instance when it builds its request and when it
 * handles the response.
 */
package com.teldavan.library.network;

import java.io.Serializable;
import java.util.Map;

public class RequestContext implements Serializable {

    /**
     * Fixed at 1, so serialized instances stay readable after compatible changes to the fields;
     * changing this value makes deserializing older instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String deviceID;

    private String userToken;

    private String orderNumber;

    private String s;

    private String stockCode;

    private int end;

    private int timeType;

    private String isshort;

    private String stockMark;

    private String newPrice;

    private String followNum;

    private int buySellType;

    private String quantity;

    private String price;

    private String leverage;

    private int capability;

    private String expireMinutes;

    private String symbol;

    private String version;

    private String followIsShort;

    private String earnrate;

    private String lossrate;

    private String packType;

    private String tradepwd;

    private String bsType;

    /**
     * Read by TradeRankListLoader and passed, together with riseType, to getHKUSDLPList.
     */
    private int sortType;

    private String fundAccount;

    private int type;

    private String innerCode;

    private String market;

    private String stockName;

    private String flowno;

    private String tradeToken;

    /**
     * TradeRankListLoader checks whether this is 0 and passes the result to
     * TradeRankFragment.onDataLoaded.
     */
    private int start;


    private String startDate;

    private String orderType;

    private String niuguToken;

    private String time;

    /**
     * The only field with a non-default initial value: a new instance reports "1" until setIsdlp
     * replaces it, and setIsdlp(null) leaves it null.
     */
    private String isdlp = "1";

    private String isdlpclose;

    private int step;

    private int riseType;

    private int pageSize;

    private int page;

    private int auto;

    private int strictDevice;

    private String tick;

    /**
     * Bean-style access to this field goes through isHGTOrSGT and setHGTOrSGT.
     */
    private boolean HGTOrSGT;

    /**
     * Declared as the Map interface, so serializing a RequestContext succeeds only if the assigned
     * map's class and every value in it are serializable; otherwise writeObject throws
     * NotSerializableException. A null map serializes without trouble.
     */
    private Map<String, Object> valueMap;

    /**
     * Set by the int constructor or by setRequestID; it is 0 when the no-argument constructor is
     * used.
     */
    private int requestID;

    /**
     * Leaves every field at its default, which means requestID is 0 and isdlp is "1".
     */
    public RequestContext() {

    }

    /**
     * The argument is stored as requestID, and nothing else is initialised.
     */
    public RequestContext(int requestType) {
        this.requestID = requestType;
    }

    public int getAuto() {
        return auto;
    }

    public String getBsType() {
        return bsType;
    }

    public int getBuySellType() {
        return buySellType;
    }

    public int getCapability() {
        return capability;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getEarnrate() {
        return earnrate;
    }

    public int getEnd() {
        return end;
    }

    public String getExpireMinutes() {
        return expireMinutes;
    }

    public String getFlowno() {
        return flowno;
    }

    public String getFollowIsShort() {
        return followIsShort;
    }

    public String getFollowNum() {
        return followNum;
    }

    public String getFundAccount() {
        return fundAccount;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public String getIsdlp() {
        return isdlp;
    }

    public String getIsdlpclose() {
        return isdlpclose;
    }

    public String getIsshort() {
        return isshort;
    }

    public String getLeverage() {
        return leverage;
    }

    public String getLossrate() {
        return lossrate;
    }

    public String getMarket() {
        return market;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public String getNiuguToken() {
        return niuguToken;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderType() {
        return orderType;
    }

    public String getPackType() {
        return packType;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public int getRequestID() {
        return requestID;
    }

    public int getRiseType() {
        return riseType;
    }

    public String getS() {
        return s;
    }

    public int getSortType() {
        return sortType;
    }

    public int getStart() {
        return start;
    }

    public String getStartDate() {
        return startDate;
    }

    public int getStep() {
        return step;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockMark() {
        return stockMark;
    }

    public String getStockName() {
        return stockName;
    }

    public int getStrictDevice() {
        return strictDevice;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTick() {
        return tick;
    }

    public String getTime() {
        return time;
    }

    public int getTimeType() {
        return timeType;
    }

    public String getTradeToken() {
        return tradeToken;
    }

    public String getTradepwd() {
        return tradepwd;
    }

    public int getType() {
        return type;
    }

    public String getUserToken() {
        return userToken;
    }

    /**
     * Returns the stored map itself, so changes made through the returned map are seen by this
     * context.
     */
    public Map<String, Object> getValueMap() {
        return valueMap;
    }

    public String getVersion() {
        return version;
    }

    public boolean isHGTOrSGT() {
        return HGTOrSGT;
    }

    public void setAuto(int auto) {
        this.auto = auto;
    }

    public void setBsType(String bsType) {
        this.bsType = bsType;
    }

    public void setBuySellType(int buySellType) {
        this.buySellType = buySellType;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    /**
     * Named setDeviceId while the getter is getDeviceID; both read and write the deviceID field.
     */
    public void setDeviceId(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setEarnrate(String earnrate) {
        this.earnrate = earnrate;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setExpireMinutes(String expireMinutes) {
        this.expireMinutes = expireMinutes;
    }

    public void setFlowno(String flowno) {
        this.flowno = flowno;
    }

    public void setFollowIsShort(String followIsShort) {
        this.followIsShort = followIsShort;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public void setFundAccount(String fundAccount) {
        this.fundAccount = fundAccount;
    }

    public void setHGTOrSGT(boolean HGTOrSGT) {
        this.HGTOrSGT = HGTOrSGT;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public void setIsdlp(String isdlp) {
        this.isdlp = isdlp;
    }

    public void setIsdlpclose(String isdlpclose) {
        this.isdlpclose = isdlpclose;
    }

    public void setIsshort(String isshort) {
        this.isshort = isshort;
    }

    public void setLeverage(String leverage) {
        this.leverage = leverage;
    }

    public void setLossrate(String lossrate) {
        this.lossrate = lossrate;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public void setNiuguToken(String niuguToken) {
        this.niuguToken = niuguToken;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPackType(String packType) {
        this.packType = packType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    /**
     * Overwrites any value given to the int constructor.
     */
    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    /**
     * Read by TradeRankListLoader together with sortType when it builds the list request.
     */
    public void setRiseType(int riseType) {
        this.riseType = riseType;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    /**
     * Setting 0 makes TradeRankListLoader's success handler pass true to onDataLoaded; any other
     * value makes it pass false.
     */
    public void setStart(int start) {
        this.start = start;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockMark(String stockMark) {
        this.stockMark = stockMark;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setStrictDevice(int strictDevice) {
        this.strictDevice = strictDevice;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setTick(String tick) {
        this.tick = tick;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }

    public void setTradepwd(String tradepwd) {
        this.tradepwd = tradepwd;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    /**
     * Writes the same auto field as setAuto, so getAuto returns whichever of the two was called
     * last.
     */
    public void setUserTradeType(int auto) {
        this.auto = auto;
    }

    /**
     * Stores the caller's map reference, so later edits to that map show up here and in serialized
     * output.
     */
    public void setValueMap(Map<String, Object> valueMap) {
        this.valueMap = valueMap;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Always returns 1, the serialVersionUID declared above.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
