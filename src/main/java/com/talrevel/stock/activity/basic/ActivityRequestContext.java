package com.talrevel.stock.activity.basic;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.KeyValueData;

/**
 * Parameters of a request or a screen: which request ID to run and the values it needs.
 * Passed to screens as an Intent extra and to the request builders.
 */
public class ActivityRequestContext implements Serializable {

    private static final long serialVersionUID = 1L;

    private String accessKey;
    private String accessSecret;
    private boolean accountUsedBoo;
    private String[] alertDatas;
    private boolean allowTradeTimePush;
    private int assignBrokertype;
    private boolean aStock;
    private String avgHoldingDay;
    private String bankAccount;
    private String bankCode;
    private String beforetradingstatus;
    private boolean bindCard;
    private int block;
    private boolean boo;
    private String bsType;
    private int buySellType;
    private String callId;
    private int capability;
    private String cardID;
    private String cityName;
    private String conditionBsType;
    private String conditionId;
    private String conditionOrderType;
    private String conditionprice;
    private String conditionqty;
    private String conditionType;
    private String content;
    private int curPage;
    private String dayOrderID;
    private int days;
    private String delegateType;
    private int dir;
    private String earnOrdType;
    private String endDate;
    private int endIndex;
    private String exeType;
    private String expires;
    private String fid;
    private String firstPwd;
    private boolean followBuyDay;
    private String forceOnlyRTH;
    private boolean fragmentRequest;
    private int friendType;
    private boolean fromDK;
    private String fundOperateIndex;
    private String grantMoney;
    private boolean hGTOrSGT;
    private int hKOrUS;
    private String icCode;
    private String id;
    private int index;
    private String innerCode;
    private String isCreatePlan;
    private String isdlp;
    private String isdlpclose;
    private String isExistConditionOrder;
    private String isFast;
    private int isggt;
    private int ishkreal;
    private String isodd;
    private String isshort;
    private int iszb;
    private List<KeyValueData> keyValueDatas;
    private String lifeType;
    private int loanForBuy;
    private String lossOrdType;
    private String mainCount;
    private String mainTitleName;
    private String matchType;
    private String mid;
    /** The minute K-line period to open (1, 5, 15, 30, 60); -1, none, as the stock page checks. */
    private int minuteIndex = -1;
    private String moneyValue;
    private String mtrade;
    private String multiCode;
    private boolean needCharge;
    private boolean needRefresh;
    private String newPrice;
    private String newsId;
    private int nextType;
    private Map<String,Object> nortavoMap;
    private boolean notLevel2HK;
    private String numEditValue;
    private String oldPw;
    private int onlym;
    private String operate;
    private String orderNO;
    private String orderNumber;
    private int page;
    private int pageSize;
    private FundRealCompoundData parcelData;
    private String parentId;
    private int passwordType;
    private String payType;
    private String plateid;
    private String priceEditValue;
    private String provinceName;
    private int pzTradeType;
    private String ranked;
    private int rankingIndex;
    private String realMoney;
    private String relationId;
    private String relationName;
    private int replyType;
    private int requestID;
    private int reverse;
    private boolean rewardBoo;
    private String secondPwd;
    private String selid;
    private String selType;
    private boolean showTab;
    private String sid;
    private String sign;
    private int size;
    private boolean skinMode;
    private int sort;
    private int sortType;
    private int source;
    private String startDate;
    private int startIndex;
    private String stockCode;
    private String stockMark;
    private String stockName;
    /** Price alert bounds and buy price handed to the stock alert screen. */
    public String maxPrice;
    public String minPrice;
    public String buyPrice;
    private int stockType;
    private String stockversion;
    private String stopEarnPrice;
    private String stopEarnQty;
    private String stopEarnRate;
    private String stopLossPrice;
    private String stopLossQty;
    private String stopLossRate;
    private int strategyId;
    private int subtype;
    private String switchtype;
    private String tag;
    private int intTag;
    private String thirdPwd;
    private String ticketInfo;
    private String time;
    private int timeType;
    private String title;
    private String topicId;
    private String topicTag;
    private String topicTagColor;
    private int topicType;
    private String topn;
    private boolean toTeacherStragyte;
    private boolean openInput;
    private String tradeAmount;
    private String tradePrice;
    private String tradeType;
    private int transactionType;
    private String transferAmount;
    private int type;
    private String typeOrder;
    private String updown;
    private String updownRate;
    private String url;
    private String userId;
    private String userName;
    private String userPhone;
    private String userPw;
    private String userToken;
    private int userTradeType;
    private Map<String,String> valueMap;
    private String verifyCode;
    private String winRate;

    public ActivityRequestContext() {
    }

    public ActivityRequestContext(int requestID) {
        this.requestID = requestID;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getAccessSecret() {
        return accessSecret;
    }

    public void setAccessSecret(String accessSecret) {
        this.accessSecret = accessSecret;
    }

    public boolean isAccountUsedBoo() {
        return accountUsedBoo;
    }

    public void setAccountUsedBoo(boolean accountUsedBoo) {
        this.accountUsedBoo = accountUsedBoo;
    }

    public String[] getAlertDatas() {
        return alertDatas;
    }

    public void setAlertDatas(String[] alertDatas) {
        this.alertDatas = alertDatas;
    }

    public boolean isAllowTradeTimePush() {
        return allowTradeTimePush;
    }

    public void setAllowTradeTimePush(boolean allowTradeTimePush) {
        this.allowTradeTimePush = allowTradeTimePush;
    }

    public int getAssignBrokertype() {
        return assignBrokertype;
    }

    public void setAssignBrokertype(int assignBrokertype) {
        this.assignBrokertype = assignBrokertype;
    }

    public boolean isAStock() {
        return aStock;
    }

    public void setAStock(boolean aStock) {
        this.aStock = aStock;
    }

    public String getAvgHoldingDay() {
        return avgHoldingDay;
    }

    public void setAvgHoldingDay(String avgHoldingDay) {
        this.avgHoldingDay = avgHoldingDay;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBeforetradingstatus() {
        return beforetradingstatus;
    }

    public void setBeforetradingstatus(String beforetradingstatus) {
        this.beforetradingstatus = beforetradingstatus;
    }

    public boolean isBindCard() {
        return bindCard;
    }

    public void setBindCard(boolean bindCard) {
        this.bindCard = bindCard;
    }

    public int getBlock() {
        return block;
    }

    public void setBlock(int block) {
        this.block = block;
    }

    public boolean isBoo() {
        return boo;
    }

    public void setBoo(boolean boo) {
        this.boo = boo;
    }

    public String getBsType() {
        return bsType;
    }

    public void setBsType(String bsType) {
        this.bsType = bsType;
    }

    public int getBuySellType() {
        return buySellType;
    }

    public void setBuySellType(int buySellType) {
        this.buySellType = buySellType;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public int getCapability() {
        return capability;
    }

    public void setCapability(int capability) {
        this.capability = capability;
    }

    public String getCardID() {
        return cardID;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getConditionBsType() {
        return conditionBsType;
    }

    public void setConditionBsType(String conditionBsType) {
        this.conditionBsType = conditionBsType;
    }

    public String getConditionId() {
        return conditionId;
    }

    public void setConditionId(String conditionId) {
        this.conditionId = conditionId;
    }

    public String getConditionOrderType() {
        return conditionOrderType;
    }

    public void setConditionOrderType(String conditionOrderType) {
        this.conditionOrderType = conditionOrderType;
    }

    public String getConditionprice() {
        return conditionprice;
    }

    public void setConditionprice(String conditionprice) {
        this.conditionprice = conditionprice;
    }

    public String getConditionqty() {
        return conditionqty;
    }

    public void setConditionqty(String conditionqty) {
        this.conditionqty = conditionqty;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public String getDayOrderID() {
        return dayOrderID;
    }

    public void setDayOrderID(String dayOrderID) {
        this.dayOrderID = dayOrderID;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getDelegateType() {
        return delegateType;
    }

    public void setDelegateType(String delegateType) {
        this.delegateType = delegateType;
    }

    public int getDir() {
        return dir;
    }

    public void setDir(int dir) {
        this.dir = dir;
    }

    public String getEarnOrdType() {
        return earnOrdType;
    }

    public void setEarnOrdType(String earnOrdType) {
        this.earnOrdType = earnOrdType;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public String getExeType() {
        return exeType;
    }

    public void setExeType(String exeType) {
        this.exeType = exeType;
    }

    public String getExpires() {
        return expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getFirstPwd() {
        return firstPwd;
    }

    public void setFirstPwd(String firstPwd) {
        this.firstPwd = firstPwd;
    }

    public boolean getFollowBuyDay() {
        return followBuyDay;
    }

    public void setFollowBuyDay(boolean followBuyDay) {
        this.followBuyDay = followBuyDay;
    }

    public String getForceOnlyRTH() {
        return forceOnlyRTH;
    }

    public void setForceOnlyRTH(String forceOnlyRTH) {
        this.forceOnlyRTH = forceOnlyRTH;
    }

    public boolean isFragmentRequest() {
        return fragmentRequest;
    }

    public void setFragmentRequest(boolean fragmentRequest) {
        this.fragmentRequest = fragmentRequest;
    }

    public int getFriendType() {
        return friendType;
    }

    public void setFriendType(int friendType) {
        this.friendType = friendType;
    }

    public boolean getFromDK() {
        return fromDK;
    }

    public void setFromDK(boolean fromDK) {
        this.fromDK = fromDK;
    }

    public String getFundOperateIndex() {
        return fundOperateIndex;
    }

    public void setFundOperateIndex(String fundOperateIndex) {
        this.fundOperateIndex = fundOperateIndex;
    }

    public String getGrantMoney() {
        return grantMoney;
    }

    public void setGrantMoney(String grantMoney) {
        this.grantMoney = grantMoney;
    }

    public boolean isHGTOrSGT() {
        return hGTOrSGT;
    }

    public void setHGTOrSGT(boolean hGTOrSGT) {
        this.hGTOrSGT = hGTOrSGT;
    }

    public int getHKOrUS() {
        return hKOrUS;
    }

    public void setHKOrUS(int hKOrUS) {
        this.hKOrUS = hKOrUS;
    }

    public String getIcCode() {
        return icCode;
    }

    public void setIcCode(String icCode) {
        this.icCode = icCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId(int id) {
        this.id = String.valueOf(id);
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getInnerCode() {
        return innerCode;
    }

    public void setInnerCode(String innerCode) {
        this.innerCode = innerCode;
    }

    public String getIsCreatePlan() {
        return isCreatePlan;
    }

    public void setIsCreatePlan(String isCreatePlan) {
        this.isCreatePlan = isCreatePlan;
    }

    public String getIsdlp() {
        return isdlp;
    }

    public void setIsdlp(String isdlp) {
        this.isdlp = isdlp;
    }

    public String getIsdlpclose() {
        return isdlpclose;
    }

    public void setIsdlpclose(String isdlpclose) {
        this.isdlpclose = isdlpclose;
    }

    public String getIsExistConditionOrder() {
        return isExistConditionOrder;
    }

    public void setIsExistConditionOrder(String isExistConditionOrder) {
        this.isExistConditionOrder = isExistConditionOrder;
    }

    public String getIsFast() {
        return isFast;
    }

    public void setIsFast(String isFast) {
        this.isFast = isFast;
    }

    public int getIsggt() {
        return isggt;
    }

    public void setIsggt(int isggt) {
        this.isggt = isggt;
    }

    public int getIshkreal() {
        return ishkreal;
    }

    public void setIshkreal(int ishkreal) {
        this.ishkreal = ishkreal;
    }

    public String getIsodd() {
        return isodd;
    }

    public void setIsodd(String isodd) {
        this.isodd = isodd;
    }

    public String getIsshort() {
        return isshort;
    }

    public void setIsshort(String isshort) {
        this.isshort = isshort;
    }

    public int getIszb() {
        return iszb;
    }

    public void setIszb(int iszb) {
        this.iszb = iszb;
    }

    public List<KeyValueData> getKeyValueDatas() {
        return keyValueDatas;
    }

    @SuppressWarnings("unchecked")
    public void setKeyValueDatas(List<KeyValueData> keyValueDatas) {
        this.keyValueDatas = keyValueDatas;
    }

    public String getLifeType() {
        return lifeType;
    }

    public void setLifeType(String lifeType) {
        this.lifeType = lifeType;
    }

    public int getLoanForBuy() {
        return loanForBuy;
    }

    public void setLoanForBuy(int loanForBuy) {
        this.loanForBuy = loanForBuy;
    }

    public String getLossOrdType() {
        return lossOrdType;
    }

    public void setLossOrdType(String lossOrdType) {
        this.lossOrdType = lossOrdType;
    }

    public String getMainCount() {
        return mainCount;
    }

    public void setMainCount(String mainCount) {
        this.mainCount = mainCount;
    }

    public String getMainTitleName() {
        return mainTitleName;
    }

    public void setMainTitleName(String mainTitleName) {
        this.mainTitleName = mainTitleName;
    }

    public String getMatchType() {
        return matchType;
    }

    public void setMatchType(String matchType) {
        this.matchType = matchType;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public int getMinuteIndex() {
        return minuteIndex;
    }

    public void setMinuteIndex(int minuteIndex) {
        this.minuteIndex = minuteIndex;
    }

    public String getMoneyValue() {
        return moneyValue;
    }

    public void setMoneyValue(String moneyValue) {
        this.moneyValue = moneyValue;
    }

    public String getMtrade() {
        return mtrade;
    }

    public void setMtrade(String mtrade) {
        this.mtrade = mtrade;
    }

    public String getMultiCode() {
        return multiCode;
    }

    public void setMultiCode(String multiCode) {
        this.multiCode = multiCode;
    }

    public boolean isNeedCharge() {
        return needCharge;
    }

    public void setNeedCharge(boolean needCharge) {
        this.needCharge = needCharge;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public String getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(String newPrice) {
        this.newPrice = newPrice;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public int getNextType() {
        return nextType;
    }

    public void setNextType(int nextType) {
        this.nextType = nextType;
    }

    public Map<String,Object> getNortavoMap() {
        return nortavoMap;
    }

    public void setNortavoMap(Map<String,Object> nortavoMap) {
        this.nortavoMap = nortavoMap;
    }

    public boolean isNotLevel2HK() {
        return notLevel2HK;
    }

    public void setNotLevel2HK(boolean notLevel2HK) {
        this.notLevel2HK = notLevel2HK;
    }

    public String getNumEditValue() {
        return numEditValue;
    }

    public void setNumEditValue(String numEditValue) {
        this.numEditValue = numEditValue;
    }

    public String getOldPw() {
        return oldPw;
    }

    public void setOldPw(String oldPw) {
        this.oldPw = oldPw;
    }

    public int getOnlym() {
        return onlym;
    }

    public void setOnlym(int onlym) {
        this.onlym = onlym;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getOrderNO() {
        return orderNO;
    }

    public void setOrderNO(String orderNO) {
        this.orderNO = orderNO;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public FundRealCompoundData getParcelData() {
        return parcelData;
    }

    public void setParcelData(FundRealCompoundData parcelData) {
        this.parcelData = parcelData;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getPasswordType() {
        return passwordType;
    }

    public void setPasswordType(int passwordType) {
        this.passwordType = passwordType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPlateid() {
        return plateid;
    }

    public void setPlateid(String plateid) {
        this.plateid = plateid;
    }

    public String getPriceEditValue() {
        return priceEditValue;
    }

    public void setPriceEditValue(String priceEditValue) {
        this.priceEditValue = priceEditValue;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getPzTradeType() {
        return pzTradeType;
    }

    public void setPzTradeType(int pzTradeType) {
        this.pzTradeType = pzTradeType;
    }

    public String getRanked() {
        return ranked;
    }

    public void setRanked(String ranked) {
        this.ranked = ranked;
    }

    public int getRankingIndex() {
        return rankingIndex;
    }

    public void setRankingIndex(int rankingIndex) {
        this.rankingIndex = rankingIndex;
    }

    public String getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(String realMoney) {
        this.realMoney = realMoney;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getRelationName() {
        return relationName;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public int getRequestID() {
        return requestID;
    }

    public void setRequestID(int requestID) {
        this.requestID = requestID;
    }

    public int getReverse() {
        return reverse;
    }

    public void setReverse(int reverse) {
        this.reverse = reverse;
    }

    public boolean isRewardBoo() {
        return rewardBoo;
    }

    public void setRewardBoo(boolean rewardBoo) {
        this.rewardBoo = rewardBoo;
    }

    public String getSecondPwd() {
        return secondPwd;
    }

    public void setSecondPwd(String secondPwd) {
        this.secondPwd = secondPwd;
    }

    public String getSelid() {
        return selid;
    }

    public void setSelid(String selid) {
        this.selid = selid;
    }

    public String getSelType() {
        return selType;
    }

    public void setSelType(String selType) {
        this.selType = selType;
    }

    public boolean isShowTab() {
        return showTab;
    }

    public void setShowTab(boolean showTab) {
        this.showTab = showTab;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isSkinMode() {
        return skinMode;
    }

    public void setSkinMode(boolean skinMode) {
        this.skinMode = skinMode;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockMark() {
        return stockMark;
    }

    public void setStockMark(String stockMark) {
        this.stockMark = stockMark;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public int getStockType() {
        return stockType;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public String getStockversion() {
        return stockversion;
    }

    public void setStockversion(String stockversion) {
        this.stockversion = stockversion;
    }

    public String getStopEarnPrice() {
        return stopEarnPrice;
    }

    public void setStopEarnPrice(String stopEarnPrice) {
        this.stopEarnPrice = stopEarnPrice;
    }

    public String getStopEarnQty() {
        return stopEarnQty;
    }

    public void setStopEarnQty(String stopEarnQty) {
        this.stopEarnQty = stopEarnQty;
    }

    public String getStopEarnRate() {
        return stopEarnRate;
    }

    public void setStopEarnRate(String stopEarnRate) {
        this.stopEarnRate = stopEarnRate;
    }

    public String getStopLossPrice() {
        return stopLossPrice;
    }

    public void setStopLossPrice(String stopLossPrice) {
        this.stopLossPrice = stopLossPrice;
    }

    public String getStopLossQty() {
        return stopLossQty;
    }

    public void setStopLossQty(String stopLossQty) {
        this.stopLossQty = stopLossQty;
    }

    public String getStopLossRate() {
        return stopLossRate;
    }

    public void setStopLossRate(String stopLossRate) {
        this.stopLossRate = stopLossRate;
    }

    public int getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    public int getSubtype() {
        return subtype;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public String isSwitchtype() {
        return switchtype;
    }

    public void setSwitchtype(String switchtype) {
        this.switchtype = switchtype;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getIntTag() {
        return intTag;
    }

    public void setIntTag(int intTag) {
        this.intTag = intTag;
    }

    public String getThirdPwd() {
        return thirdPwd;
    }

    public void setThirdPwd(String thirdPwd) {
        this.thirdPwd = thirdPwd;
    }

    public String getTicketInfo() {
        return ticketInfo;
    }

    public void setTicketInfo(String ticketInfo) {
        this.ticketInfo = ticketInfo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicTag() {
        return topicTag;
    }

    public void setTopicTag(String topicTag) {
        this.topicTag = topicTag;
    }

    public String getTopicTagColor() {
        return topicTagColor;
    }

    public void setTopicTagColor(String topicTagColor) {
        this.topicTagColor = topicTagColor;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public String getTopn() {
        return topn;
    }

    public void setTopn(String topn) {
        this.topn = topn;
    }

    /** Whether the opened topic page starts with the comment input open. */
    public boolean getOpenInput() {
        return openInput;
    }

    public void setOpenInput(boolean openInput) {
        this.openInput = openInput;
    }

    public boolean getToTeacherStragyte() {
        return toTeacherStragyte;
    }

    public void setToTeacherStragyte(boolean toTeacherStragyte) {
        this.toTeacherStragyte = toTeacherStragyte;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public String getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransferAmount() {
        return transferAmount;
    }

    public void setTransferAmount(String transferAmount) {
        this.transferAmount = transferAmount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeOrder() {
        return typeOrder;
    }

    public void setTypeOrder(String typeOrder) {
        this.typeOrder = typeOrder;
    }

    public String getUpdown() {
        return updown;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public String getUpdownRate() {
        return updownRate;
    }

    public void setUpdownRate(String updownRate) {
        this.updownRate = updownRate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPw() {
        return userPw;
    }

    public void setUserPw(String userPw) {
        this.userPw = userPw;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public int getUserTradeType() {
        return userTradeType;
    }

    public void setUserTradeType(int userTradeType) {
        this.userTradeType = userTradeType;
    }

    public Map<String,String> getValueMap() {
        return valueMap;
    }

    public void setValueMap(Map<String,String> valueMap) {
        this.valueMap = valueMap;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getWinRate() {
        return winRate;
    }

    public void setWinRate(String winRate) {
        this.winRate = winRate;
    }
    public boolean isFromDK() {
        return fromDK;
    }

    public boolean isFollowBuyDay() {
        return followBuyDay;
    }

}
