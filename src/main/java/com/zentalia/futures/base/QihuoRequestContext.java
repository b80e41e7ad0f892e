/*
 * Bundles well over a hundred independent values (strings, ints, a nullable Integer pair, lists,
 * maps and an int array) into one mutable, Serializable object. Values go in through setters or
 * the requestID constructor and come out through getters and toString. No method reads one field
 * to derive another, so there is no required call order, and any field a caller never sets keeps
 * its Java default of 0, 0L, 0.0 or null. Setters store, and getters return, the very reference
 * passed in, so lists, maps and the array stay shared with the caller. Several fields can only be
 * written, because the class has no getter for them.
 */
package com.zentalia.futures.base;

import com.zentalia.futures.data.FuturesFirmBean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 请求参数
 */
public class QihuoRequestContext implements Serializable {

    /**
     * Java serialization compares this value when reading a stream and rejects a stream written
     * with a different value; holding it fixed at 1L means adding or removing fields does not by
     * itself cause that rejection.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Set by the one-argument constructor or by setRequestID; after the no-argument constructor it
     * stays 0. It is the first value toString prints.
     */
    private int requestID;
    private int id;
    /**
     * Typed Map<String,Object>, so entries can hold values of any type; the map is stored and
     * returned as the caller's own instance, and toString prints it through the map's own
     * toString.
     */
    private Map<String,Object> valueMap ;
    private String userToken  ;
    private int page;
    /**
     * Declared long while page and pageSize are int, so it can hold counts beyond the int range;
     * setPages accordingly takes a long.
     */
    private long pages;
    private int pageSize;
    /**
     * This field, mobile and phoneNo are stored separately; no method copies one into another, so
     * reading one never shows a value set through the others.
     */
    private String phone; //手机号
    private String liveToken; //直播密钥
    /**
     * Has an ordinary getter and setter like the other string fields, and toString prints it as
     * s='...'.
     */
    private String s;
    private String packType;  //app商品id
    private String version;//版本号
    private String mobile ;  //手机号
    private String password ; //密码
    private String loginType; //登录类型
    private String identify  ;//设备号
    private String verifyInfo  ;//手机验证码
    private String verifyCodeType ; //验证码类型
    private String verifyCodeToken ;
    private String verifyCode ; //验证码
    private String userName ; //用户名
    private String mobilename;//登录手机型号
    private String systemversion;
    private String testsign ; //签名
    private String umengToken ;
    private String deviceId;
    private String loginstatus; //登录状态
    private String strategyID;//策略ID
    private String strategyType;//策略类型
    private String columns;
    private String contractID ;//合约ID
    private String isAutoOrder ;//是否自动下单
    private String yieldType; //收益类型
    private String type;
    private String varietyID;
    private String fcCode;
    private String phoneNo;
    private String userInput;
    private String brokerAccount;

    /**
     * Plain int with no null state, so an unset broker type reads back as 0 rather than as absent.
     */
    private int brokerType;
    /**
     * Has a getter and setter, but toString leaves it out, so logged output never shows its value.
     */
    private int busType;
    private String accountID;
    private String accountCode;
    private String tradeToken;
    /**
     * An int written only through setTradeAccount; the class has no getter for it and toString
     * does not print it. It is unrelated to the String fields tradeToken and tradeTokens.
     */
    private int tradeAccount;

    private String tradeTokens;
    private String pwdType;

    private String oldPwd;
    private String newPwd;
    private String brokerID;
    private String regsource;
    /**
     * Written only through setInviteCode; there is no getter, and toString does not include it.
     */
    private String inviteCode;
    /**
     * Readable and writable, but not printed by toString.
     */
    private String name;

    private String bankAccount;
    private String bankID;
    private String bankPwd;
    private String amount;

    private String fundPwd;
    private String symbol;
    /**
     * Has a getter and setter, but toString prints symbol and orderID and skips this field.
     */
    private String stockCode;
    private String orderID;
    private String exchange;
    private String posSide;
    private String canCloseVol;

    private String todayEnableVol;
    /**
     * Holds the caller's own list of FuturesFirmBean; adding to or removing from it elsewhere
     * changes what getList returns here.
     */
    private List<FuturesFirmBean> list;
    private String account;
    private String orderSide;
    private String price;

    private String quantity;
    private String orderType;
    private String offset;
    private String mac;

    /**
     * The accessors are spelled getRoomId and setRoomId, differing in case from this field name,
     * so a lookup for getRoomID finds nothing.
     */
    private String roomID;//RoomID

    private String stopProfitPx;
    private String stopLossPx;
    private String stopLoss;
    private String stopProfitType;

    private String stopLossType;
    private String value;
    private String followAccount;
    private String copies;

    private int count;
    private String time;
    /**
     * Has a getter and setter but is not part of toString, unlike the neighbouring time, beginDate
     * and endDate.
     */
    private String date;
    /**
     * beginDate and endDate are boxed Integer rather than int, so unlike the surrounding int
     * fields they start as null; unboxing getBeginDate() or getEndDate() into an int while unset
     * throws NullPointerException.
     */
    private Integer beginDate;
    private Integer endDate;
    private int settlementType;

    private String settlementDate;
    private int isOn;
    private int msgType;
    /**
     * Unlike valueMap, this map is typed String to String, so only string values can go in.
     */
    private Map<String,String> settings;

    private int fromUserID;
    private int searchType;
    private int tab;
    /**
     * Written only through setExpireType and never read back by a getter; toString is the only
     * method that shows it.
     */
    private String expireType;
    private String conditionID;
    /**
     * Written only through setStatus; it has no getter, but toString prints it, so it shows in
     * logs as status=0 when unset.
     */
    private int status ;
    /**
     * Written only through setClientUid; apart from toString, no method reads it.
     */
    private String clientUid;
    private int skipWarn;
    private int pass;
    private String macList;
    /**
     * contractIds is a list of ints kept apart from the single String contractID; setting one does
     * not fill the other, and toString prints neither this list nor anything declared after
     * macList.
     */
    private List<Integer> contractIds;
    private int toUserId ;
    /**
     * Filled by setFollowingUserID, whose parameter is named toUserID; that setter writes here and
     * leaves toUserId untouched. There is no getter for this field.
     */
    private int followingUserID;//关注
    private int minTopicID ;
    private int configType ;

    private int minCommentID;
    private int topicID;
    /**
     * Written only through setForumId; there is no getter, and toString leaves it out.
     */
    private int forumId;
    private List<Integer> themeIds;
    private List<Integer> userIds;
    private int counterID;
    /**
     * commentID, replyID, replyContent, commentType and replyType have setters but no getters,
     * while commentContent, content and topicType can be both set and read.
     */
    private int commentID;
    private int replyID;
    private String commentContent;
    private String replyContent;
    private String content;
    private int topicType;
    private int commentType;
    private int replyType;
    private int stopID;
    private int stopType;
    private String apiAddr;
    private String upLimitPx;
    private String downLimitPx;
    /**
     * Capitalised field name; setAppID assigns to it without this. because the parameter appID
     * differs in case. getAppID reads it directly.
     */
    private String AppID;
    private String tradingDay;
    private int spendTime;
    private String exceptionType;
    /**
     * Capitalised like AppID; setProfit and getProfit access it directly, and the parameter profit
     * differs only in case.
     */
    private String Profit;
    private int result;
    private int vid;
    /**
     * Primitive double fed by setStopPrice, which takes a boxed Double; there is no getter, and
     * toString does not print it.
     */
    private double stopPrice;
    private int keepAliveMin;
    private int state;
    private String sysInfoIntegrity;
    /**
     * themeId is a single int written only by setThemeId, separate from the list themeIds that has
     * both accessors.
     */
    private int themeId;
    private String sysInfo;
    /**
     * A raw int array; both setter and getter pass the same array object, so changing an element
     * through either reference changes what this object holds.
     */
    private int[] indicatorIdList;
    private String skin;
    private String updateUrl;
    private String encrypKey;//加密密钥
    private String encrypKeyVersion;//加密密钥的版本号
    /**
     * Written only through setSignature, with no getter; it is a separate field from testsign,
     * which has both accessors.
     */
    private String signature;//签名
    private String toVersion;//更新包目标版本
    private int mode;
    private int top;

    /**
     * Leaves every field at its Java default, including requestID at 0; each value must then be
     * filled through its setter.
     */
    public QihuoRequestContext() {
    }

    public String getAccount() {
        return account;
    }

    public String getAccountCode() {
        return accountCode;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getAmount() {
        return amount;
    }

    public String getApiAddr() {
        return apiAddr;
    }

    public String getAppID() {
        return AppID;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankID() {
        return bankID;
    }

    public String getBankPwd() {
        return bankPwd;
    }

    /**
     * May return null, because the backing field is a boxed Integer that starts unset.
     */
    public Integer getBeginDate() {
        return beginDate;
    }

    public String getBrokerAccount() {
        return brokerAccount;
    }

    public String getBrokerID() {
        return brokerID;
    }

    public int getBrokerType() {
        return brokerType;
    }

    public int getBusType() {
        return busType;
    }

    public String getCanCloseVol() {
        return canCloseVol;
    }

    public String getColumns() {
        return columns;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getConditionID() {
        return conditionID;
    }

    public int getConfigType() {
        return configType;
    }

    public String getContent() {
        return content;
    }

    public String getContractID() {
        return contractID;
    }

    public List<Integer> getContractIds() {
        return contractIds;
    }

    public String getCopies() {
        return copies;
    }

    public int getCount() {
        return count;
    }

    public int getCounterID() {
        return counterID;
    }

    public String getDate() {
        return date;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDownLimitPx() {
        return downLimitPx;
    }

    public String getEncrypKey() {
        return encrypKey;
    }

    public String getEncrypKeyVersion() {
        return encrypKeyVersion;
    }

    /**
     * Like getBeginDate, this can return null, so callers comparing it as an int must check for
     * null first.
     */
    public Integer getEndDate() {
        return endDate;
    }

    public String getExceptionType() {
        return exceptionType;
    }

    public String getExchange() {
        return exchange;
    }

    public String getFcCode() {
        return fcCode;
    }

    public String getFollowAccount() {
        return followAccount;
    }

    public int getFromUserID() {
        return fromUserID;
    }

    public String getFundPwd() {
        return fundPwd;
    }

    public int getId() {
        return id;
    }

    public String getIdentify() {
        return identify;
    }

    /**
     * Returns the stored array itself rather than a copy, so writes into the result change this
     * object's contents.
     */
    public int[] getIndicatorIdList() {
        return indicatorIdList;
    }

    public String getIsAutoOrder() {
        return isAutoOrder;
    }

    public int getIsOn() {
        return isOn;
    }

    public int getKeepAliveMin() {
        return keepAliveMin;
    }

    /**
     * Returns the stored list reference; when nothing has been set it returns null, not an empty
     * list.
     */
    public List<FuturesFirmBean> getList() {
        return list;
    }

    public String getLiveToken() {
        return liveToken;
    }

    public String getLoginType() {
        return loginType;
    }

    public String getLoginstatus() {
        return loginstatus;
    }

    public String getMac() {
        return mac;
    }

    public String getMacList() {
        return macList;
    }

    public int getMinCommentID() {
        return minCommentID;
    }

    public int getMinTopicID() {
        return minTopicID;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobilename() {
        return mobilename;
    }

    public int getMode() {
        return mode;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getName() {
        return name;
    }

    public String getNewPwd() {
        return newPwd;
    }

    public String getOffset() {
        return offset;
    }

    public String getOldPwd() {
        return oldPwd;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderSide() {
        return orderSide;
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

    /**
     * Returns a long; callers assigning it to an int must narrow it explicitly.
     */
    public long getPages() {
        return pages;
    }

    public int getPass() {
        return pass;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getPosSide() {
        return posSide;
    }

    public String getPrice() {
        return price;
    }

    public String getProfit() {
        return Profit;
    }

    public String getPwdType() {
        return pwdType;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getRegsource() {
        return regsource;
    }

    public int getRequestID() {
        return requestID;
    }

    public int getResult() {
        return result;
    }

    /**
     * Named with a lowercase d, matching setRoomId rather than the field's roomID spelling.
     */
    public String getRoomId() {
        return roomID;
    }

    public String getS() {
        return s;
    }

    public int getSearchType() {
        return searchType;
    }

    /**
     * Returns the caller-supplied map, or null when setSettings was never called.
     */
    public Map<String, String> getSettings() {
        return settings;
    }

    public String getSettlementDate() {
        return settlementDate;
    }

    public int getSettlementType() {
        return settlementType;
    }

    public String getSkin() {
        return skin;
    }

    public int getSkipWarn() {
        return skipWarn;
    }

    public int getSpendTime() {
        return spendTime;
    }

    public int getState() {
        return state;
    }

    public String getStockCode() {
        return stockCode;
    }

    public int getStopID() {
        return stopID;
    }

    public String getStopLoss() {
        return stopLoss;
    }

    public String getStopLossPx() {
        return stopLossPx;
    }

    public String getStopLossType() {
        return stopLossType;
    }

    public String getStopProfitPx() {
        return stopProfitPx;
    }

    public String getStopProfitType() {
        return stopProfitType;
    }

    public String getStrategyID() {
        return strategyID;
    }

    public String getStrategyType() {
        return strategyType;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getSysInfo() {
        return sysInfo;
    }

    public String getSysInfoIntegrity() {
        return sysInfoIntegrity;
    }

    public String getSystemversion() {
        return systemversion;
    }

    public int getTab() {
        return tab;
    }

    public String getTestsign() {
        return testsign;
    }

    public List<Integer> getThemeIds() {
        return themeIds;
    }

    public String getTime() {
        return time;
    }

    public int getToUserId() {
        return toUserId;
    }

    public String getToVersion() {
        return toVersion;
    }

    public String getTodayEnableVol() {
        return todayEnableVol;
    }

    public int getTop() {
        return top;
    }

    public int getTopicID() {
        return topicID;
    }

    public int getTopicType() {
        return topicType;
    }

    public String getTradeToken() {
        return tradeToken;
    }

    public String getTradeTokens() {
        return tradeTokens;
    }

    public String getTradingDay() {
        return tradingDay;
    }

    public String getType() {
        return type;
    }

    public String getUmengToken() {
        return umengToken;
    }

    public String getUpLimitPx() {
        return upLimitPx;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public List<Integer> getUserIds() {
        return userIds;
    }

    public String getUserInput() {
        return userInput;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the same Map<String,Object> given to setValueMap, so values come back as Object and
     * callers must cast them.
     */
    public Map<String, Object> getValueMap() {
        return valueMap;
    }

    public String getVarietyID() {
        return varietyID;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getVerifyCodeToken() {
        return verifyCodeToken;
    }

    public String getVerifyCodeType() {
        return verifyCodeType;
    }

    public String getVerifyInfo() {
        return verifyInfo;
    }

    public String getVersion() {
        return version;
    }

    public int getVid() {
        return vid;
    }

    public String getYieldType() {
        return yieldType;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setApiAddr(String apiAddr) {
        this.apiAddr = apiAddr;
    }

    /**
     * Writes the capitalised field AppID; the parameter's lowercase name means no this. qualifier
     * is needed.
     */
    public void setAppID(String appID) {
        AppID = appID;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public void setBankID(String bankID) {
        this.bankID = bankID;
    }

    public void setBankPwd(String bankPwd) {
        this.bankPwd = bankPwd;
    }

    public void setBeginDate(Integer beginDate) {
        this.beginDate = beginDate;
    }

    public void setBrokerAccount(String brokerAccount) {
        this.brokerAccount = brokerAccount;
    }

    public void setBrokerID(String brokerID) {
        this.brokerID = brokerID;
    }

    public void setBrokerType(int brokerType) {
        this.brokerType = brokerType;
    }

    public void setBusType(int busType) {
        this.busType = busType;
    }

    public void setCanCloseVol(String canCloseVol) {
        this.canCloseVol = canCloseVol;
    }

    public void setClientUid(String clientUid) {
        this.clientUid = clientUid;
    }

    public void setColumns(String columns) {
        this.columns = columns;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentID(int commentID) {
        this.commentID = commentID;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setConditionID(String conditionID) {
        this.conditionID = conditionID;
    }

    public void setConfigType(int configType) {
        this.configType = configType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContractID(String contractID) {
        this.contractID = contractID;
    }

    public void setContractIds(List<Integer> contractIds) {
        this.contractIds = contractIds;
    }

    public void setCopies(String copies) {
        this.copies = copies;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCounterID(int counterID) {
        this.counterID = counterID;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDownLimitPx(String downLimitPx) {
        this.downLimitPx = downLimitPx;
    }

    public void setEncrypKey(String encrypKey) {
        this.encrypKey = encrypKey;
    }

    public void setEncrypKeyVersion(String encrypKeyVersion) {
        this.encrypKeyVersion = encrypKeyVersion;
    }

    public void setEndDate(Integer endDate) {
        this.endDate = endDate;
    }

    public void setExceptionType(String exceptionType) {
        this.exceptionType = exceptionType;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setExpireType(String expireType) {
        this.expireType = expireType;
    }

    public void setFcCode(String fcCode) {
        this.fcCode = fcCode;
    }

    public void setFollowAccount(String followAccount) {
        this.followAccount = followAccount;
    }

    /**
     * Stores into followingUserID despite the parameter name toUserID; toUserId keeps whatever
     * setToUserId last gave it.
     */
    public void setFollowingUserID(int toUserID) {
        this.followingUserID = toUserID;
    }

    public void setForumId(int forumId) {
        this.forumId = forumId;
    }

    public void setFromUserID(int fromUserID) {
        this.fromUserID = fromUserID;
    }

    public void setFundPwd(String fundPwd) {
        this.fundPwd = fundPwd;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    /**
     * Keeps the caller's array reference; later changes the caller makes to that array show up
     * through getIndicatorIdList.
     */
    public void setIndicatorIdList(int[] indicatorIdList) {
        this.indicatorIdList = indicatorIdList;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setIsAutoOrder(String isAutoOrder) {
        this.isAutoOrder = isAutoOrder;
    }

    public void setIsOn(int isOn) {
        this.isOn = isOn;
    }

    public void setKeepAliveMin(int keepAliveMin) {
        this.keepAliveMin = keepAliveMin;
    }

    /**
     * Stores the list without copying; null is accepted and simply replaces any earlier list.
     */
    public void setList(List<FuturesFirmBean> list) {
        this.list = list;
    }

    public void setLiveToken(String liveToken) {
        this.liveToken = liveToken;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setLoginstatus(String loginstatus) {
        this.loginstatus = loginstatus;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMacList(String macList) {
        this.macList = macList;
    }

    public void setMinCommentID(int minCommentID) {
        this.minCommentID = minCommentID;
    }

    public void setMinTopicID(int minTopicID) {
        this.minTopicID = minTopicID;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobilename(String mobilename) {
        this.mobilename = mobilename;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewPwd(String newPwd) {
        this.newPwd = newPwd;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setOldPwd(String oldPwd) {
        this.oldPwd = oldPwd;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderSide(String orderSide) {
        this.orderSide = orderSide;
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

    /**
     * Accepts a long, matching the field's wider type.
     */
    public void setPages(long pages) {
        this.pages = pages;
    }

    public void setPass(int pass) {
        this.pass = pass;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPosSide(String posSide) {
        this.posSide = posSide;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Assigns the capitalised field Profit; the parameter differs only in case.
     */
    public void setProfit(String profit) {
        Profit = profit;
    }

    public void setPwdType(String pwdType) {
        this.pwdType = pwdType;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public void setRegsource(String regsource) {
        this.regsource = regsource;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public void setReplyID(int replyID) {
        this.replyID = replyID;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Writes the field roomID; the parameter and method use the lowercase Id spelling.
     */
    public void setRoomId(String roomId) {
        this.roomID = roomId;
    }

    public void setS(String s) {
        this.s = s;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setSettings(Map<String, String> settings) {
        this.settings = settings;
    }

    public void setSettlementDate(String settlementDate) {
        this.settlementDate = settlementDate;
    }

    public void setSettlementType(int settlementType) {
        this.settlementType = settlementType;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSkin(String skin) {
        this.skin = skin;
    }

    public void setSkipWarn(int skipWarn) {
        this.skipWarn = skipWarn;
    }

    public void setSpendTime(int spendTime) {
        this.spendTime = spendTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStopID(int stopID) {
        this.stopID = stopID;
    }

    public void setStopLoss(String stopLoss) {
        this.stopLoss = stopLoss;
    }

    public void setStopLossPx(String stopLossPx) {
        this.stopLossPx = stopLossPx;
    }

    public void setStopLossType(String stopLossType) {
        this.stopLossType = stopLossType;
    }

    /**
     * The Double argument is unboxed into the primitive field, so passing null throws
     * NullPointerException instead of clearing the price.
     */
    public void setStopPrice(Double stopPrice) {
        this.stopPrice = stopPrice;
    }

    public void setStopProfitPx(String stopProfitPx) {
        this.stopProfitPx = stopProfitPx;
    }

    public void setStopProfitType(String stopProfitType) {
        this.stopProfitType = stopProfitType;
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
    }

    public void setStrategyID(String strategyID) {
        this.strategyID = strategyID;
    }

    public void setStrategyType(String strategyType) {
        this.strategyType = strategyType;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setSysInfo(String sysInfo) {
        this.sysInfo = sysInfo;
    }

    public void setSysInfoIntegrity(String sysInfoIntegrity) {
        this.sysInfoIntegrity = sysInfoIntegrity;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }

    public void setTab(int tab) {
        this.tab = tab;
    }

    public void setTestsign(String testsign) {
        this.testsign = testsign;
    }

    /**
     * Sets the single themeId only; the list set by setThemeIds is untouched.
     */
    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setThemeIds(List<Integer> themeIds) {
        this.themeIds = themeIds;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public void setToVersion(String toVersion) {
        this.toVersion = toVersion;
    }

    public void setTodayEnableVol(String todayEnableVol) {
        this.todayEnableVol = todayEnableVol;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setTopicID(int topicID) {
        this.topicID = topicID;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    /**
     * There is no matching getter, so a value set here can only be observed by code that reads the
     * field directly.
     */
    public void setTradeAccount(int tradeAccount) {
        this.tradeAccount = tradeAccount;
    }

    public void setTradeToken(String tradeToken) {
        this.tradeToken = tradeToken;
    }

    public void setTradeTokens(String tradeTokens) {
        this.tradeTokens = tradeTokens;
    }

    public void setTradingDay(String tradingDay) {
        this.tradingDay = tradingDay;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUmengToken(String umengToken) {
        this.umengToken = umengToken;
    }

    public void setUpLimitPx(String upLimitPx) {
        this.upLimitPx = upLimitPx;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setUserIds(List<Integer> userIds) {
        this.userIds = userIds;
    }

    public void setUserInput(String userInput) {
        this.userInput = userInput;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Stores the caller's map as given; entries added to it later by the caller become visible
     * here as well.
     */
    public void setValueMap(Map<String, Object> valueMap) {
        this.valueMap = valueMap;
    }

    public void setVarietyID(String varietyID) {
        this.varietyID = varietyID;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setVerifyCodeToken(String verifyCodeToken) {
        this.verifyCodeToken = verifyCodeToken;
    }

    public void setVerifyCodeType(String verifyCodeType) {
        this.verifyCodeType = verifyCodeType;
    }

    public void setVerifyInfo(String verifyInfo) {
        this.verifyInfo = verifyInfo;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public void setYieldType(String yieldType) {
        this.yieldType = yieldType;
    }

    /**
     * Builds the text by plain string concatenation, giving one long line labelled
     * RequestContext{...}.
     */
    @Override
    public String toString() {
        // String fields print inside single quotes, so an unset one prints as 'null'; ints, pages,
        // beginDate and endDate print bare, and maps and lists print through their own toString.
        // The output covers the fields declared up to macList, minus a few such as busType, date,
        // name, stockCode, tradeAccount and inviteCode, and none of those declared after macList.
        return "RequestContext{" +
                "requestID=" + requestID +
                ", id=" + id +
                ", valueMap=" + valueMap +
                ", userToken='" + userToken + '\'' +
                ", page=" + page +
                ", pages=" + pages +
                ", pageSize=" + pageSize +
                ", phone='" + phone + '\'' +
                ", liveToken='" + liveToken + '\'' +
                ", s='" + s + '\'' +
                ", packType='" + packType + '\'' +
                ", version='" + version + '\'' +
                ", mobile='" + mobile + '\'' +
                ", password='" + password + '\'' +
                ", loginType='" + loginType + '\'' +
                ", identify='" + identify + '\'' +
                ", verifyInfo='" + verifyInfo + '\'' +
                ", verifyCodeType='" + verifyCodeType + '\'' +
                ", verifyCodeToken='" + verifyCodeToken + '\'' +
                ", verifyCode='" + verifyCode + '\'' +
                ", userName='" + userName + '\'' +
                ", mobilename='" + mobilename + '\'' +
                ", systemversion='" + systemversion + '\'' +
                ", testsign='" + testsign + '\'' +
                ", umengToken='" + umengToken + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", loginstatus='" + loginstatus + '\'' +
                ", strategyID='" + strategyID + '\'' +
                ", strategyType='" + strategyType + '\'' +
                ", columns='" + columns + '\'' +
                ", contractID='" + contractID + '\'' +
                ", isAutoOrder='" + isAutoOrder + '\'' +
                ", yieldType='" + yieldType + '\'' +
                ", type='" + type + '\'' +
                ", varietyID='" + varietyID + '\'' +
                ", fcCode='" + fcCode + '\'' +
                ", phoneNo='" + phoneNo + '\'' +
                ", userInput='" + userInput + '\'' +
                ", brokerAccount='" + brokerAccount + '\'' +
                ", brokerType=" + brokerType +
                ", accountID='" + accountID + '\'' +
                ", accountCode='" + accountCode + '\'' +
                ", tradeToken='" + tradeToken + '\'' +
                ", tradeTokens='" + tradeTokens + '\'' +
                ", pwdType='" + pwdType + '\'' +
                ", oldPwd='" + oldPwd + '\'' +
                ", newPwd='" + newPwd + '\'' +
                ", brokerID='" + brokerID + '\'' +
                ", regsource='" + regsource + '\'' +
                ", bankAccount='" + bankAccount + '\'' +
                ", bankID='" + bankID + '\'' +
                ", bankPwd='" + bankPwd + '\'' +
                ", amount='" + amount + '\'' +
                ", fundPwd='" + fundPwd + '\'' +
                ", symbol='" + symbol + '\'' +
                ", orderID='" + orderID + '\'' +
                ", exchange='" + exchange + '\'' +
                ", posSide='" + posSide + '\'' +
                ", canCloseVol='" + canCloseVol + '\'' +
                ", todayEnableVol='" + todayEnableVol + '\'' +
                ", list=" + list +
                ", account='" + account + '\'' +
                ", orderSide='" + orderSide + '\'' +
                ", price='" + price + '\'' +
                ", quantity='" + quantity + '\'' +
                ", orderType='" + orderType + '\'' +
                ", offset='" + offset + '\'' +
                ", mac='" + mac + '\'' +
                ", roomID='" + roomID + '\'' +
                ", stopProfitPx='" + stopProfitPx + '\'' +
                ", stopLossPx='" + stopLossPx + '\'' +
                ", stopLoss='" + stopLoss + '\'' +
                ", stopProfitType='" + stopProfitType + '\'' +
                ", stopLossType='" + stopLossType + '\'' +
                ", value='" + value + '\'' +
                ", followAccount='" + followAccount + '\'' +
                ", copies='" + copies + '\'' +
                ", count=" + count +
                ", time='" + time + '\'' +
                ", beginDate=" + beginDate +
                ", endDate=" + endDate +
                ", settlementType=" + settlementType +
                ", settlementDate='" + settlementDate + '\'' +
                ", isOn=" + isOn +
                ", msgType=" + msgType +
                ", settings=" + settings +
                ", fromUserID=" + fromUserID +
                ", searchType=" + searchType +
                ", tab=" + tab +
                ", expireType='" + expireType + '\'' +
                ", conditionID='" + conditionID + '\'' +
                ", status=" + status +
                ", clientUid='" + clientUid + '\'' +
                ", skipWarn=" + skipWarn +
                ", pass=" + pass +
                ", macList='" + macList + '\'' +
                '}';
    }

    /**
     * Sets only requestID; every other field keeps its default, exactly as after the no-argument
     * constructor.
     */
    public QihuoRequestContext(int requestID) {
        this.requestID = requestID;
    }
}
