/*
 * Holds one message in an ask-stock reply thread as a plain bean: sender and timing strings, an
 * optional nested source record, topic content, a stock header, chart data, a group of dk-prefixed
 * fields, and two boolean flags that default to false. Members are fields with getters and setters
 * that store and return references as given, with no checks, copies or derived values.
 * AskStockReplyBreakResistanceData and AskStockReplyDkData extend it, each adding its own typed
 * list under the JSON key littleNiuReplyContent. The base class keeps the fields the two share.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 问财消息基类
 * <p>
 */
public class AskStockReplyBaseData {

    /**
     * Identity and timing values, addTime included, are kept as strings, so any parsing to numbers
     * or dates happens outside this class.
     */
    private String questionId;
    private String sendId;
    private String sendName;
    private String addTime;
    private String userLogoUrl;
    private String userType;
    private String replyType;
    /**
     * isFormate is a String, not a boolean, and this class never reads its value.
     */
    private String isFormate;

    /**
     * Gson fills this field from the JSON key niuQuestionReply, so the Java name can change
     * without affecting parsing, but the annotation value must match the JSON.
     */
    @SerializedName("niuQuestionReply")
    private AskStockReplySrcData replaySrcData;

    /**
     * The flag starts false and changes only through setLoadingMsg; no other field here affects
     * it.
     */
    public boolean isLoadingMsg() {
        return isLoadingMsg;
    }

    public void setLoadingMsg(boolean loadingMsg) {
        isLoadingMsg = loadingMsg;
    }

    private boolean isLoadingMsg = false;

    public AskStockGeniusListResp.UserGuide getUserGuide() {
        return userGuide;
    }

    /**
     * Despite the parameter name, this stores only the userGuide object; the isGuideMsg flag is
     * separate and changes only through setGuideMsg.
     */
    public void setUserGuide(AskStockGeniusListResp.UserGuide isGuideMsg) {
        this.userGuide = isGuideMsg;
    }

    private AskStockGeniusListResp.UserGuide userGuide;

    /**
     * Independent of userGuide: storing a non-null guide does not make isGuideMsg() return true.
     */
    private boolean isGuideMsg = false;

    public boolean isGuideMsg() {
        return isGuideMsg;
    }

    public void setGuideMsg(boolean guideMsg) {
        isGuideMsg = guideMsg;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public AskStockReplySrcData getReplaySrcData() {
        return replaySrcData;
    }

    public void setReplaySrcData(AskStockReplySrcData replaySrcData) {
        this.replaySrcData = replaySrcData;
    }

    public String getReplyType() {
        return replyType;
    }

    public void setReplyType(String replyType) {
        this.replyType = replyType;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public void setUserLogoUrl(String userLogoUrl) {
        this.userLogoUrl = userLogoUrl;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getIsFormate() {
        return isFormate;
    }

    public void setIsFormate(String isFormate) {
        this.isFormate = isFormate;
    }

    public String getAutoAnswer() {
        return autoAnswer;
    }

    public void setAutoAnswer(String autoAnswer) {
        this.autoAnswer = autoAnswer;
    }

    private String autoAnswer;

    /**
     * autoAnswer and autoAunserShow are separate strings; neither is computed from the other.
     */
    public String getAutoAunserShow() {
        return autoAunserShow;
    }

    public void setAutoAunserShow(String autoAunserShow) {
        this.autoAunserShow = autoAunserShow;
    }

    private String autoAunserShow;

    /**
     * Returns the stored list itself, so a caller's edits change this message; it is null on a
     * fresh instance until set.
     */
    public List<TopicContentData> getContent() {
        return content;
    }

    public void setContent(List<TopicContentData> content) {
        this.content = content;
    }

    //回复内容
    private List<TopicContentData> content;

    public String getIsShowTime() {
        return isShowTime;
    }

    public void setIsShowTime(String isShowTime) {
        this.isShowTime = isShowTime;
    }

    /**
     * A String rather than a boolean; nothing in this class decides which value means the time is
     * shown.
     */
    private String isShowTime;

    /**
     * 问财-短线雷达专用
     */
    private String dkautoAnswer;

    /**
     * Separate from autoAnswer: setting one leaves the other unchanged.
     */
    public String getDkautoAnswer() {
        return dkautoAnswer;
    }

    public void setDkautoAnswer(String dkautoAnswer) {
        this.dkautoAnswer = dkautoAnswer;
    }

    public String getDiagTip() {
        return DiagTip;
    }

    /**
     * Assigns without this. because the field DiagTip differs from the parameter diagTip only in
     * case.
     */
    public void setDiagTip(String diagTip) {
        DiagTip = diagTip;
    }

    /**
     * Package-private and capitalized, unlike the other fields, so code in this package can read
     * or write it without the accessors.
     */
    String DiagTip;

    public String getDkAlertText() {
        return dkAlertText;
    }

    public void setDkAlertText(String dkAlertText) {
        this.dkAlertText = dkAlertText;
    }

    public String getDkAlertTitle() {
        return dkAlertTitle;
    }

    public void setDkAlertTitle(String dkAlertTitle) {
        this.dkAlertTitle = dkAlertTitle;
    }

    public String getDkStatus() {
        return dkStatus;
    }

    public void setDkStatus(String dkStatus) {
        this.dkStatus = dkStatus;
    }

    //具体弹窗文案信息
    private String dkAlertText;
    private String dkAlertTitle;
    private String dkStatus;

    public StockTitleData getStockTitle() {
        return stockTitle;
    }

    public void setStockTitle(StockTitleData stockTitle) {
        this.stockTitle = stockTitle;
    }

    //股票名称
    private StockTitleData stockTitle;

    /**
     * Returns 0 until set, because a primitive int field defaults to zero; there is no separate
     * not-present state.
     */
    public int getHasDkPri() {
        return hasDkPri;
    }

    public void setHasDkPri(int hasDkPri) {
        this.hasDkPri = hasDkPri;
    }

    //是否写入短龙标志
    private int hasDkPri;

    public RTChartData getChartData() {
        return chartData;
    }

    public void setChartData(RTChartData chartData) {
        this.chartData = chartData;
    }

    //kc 线对应的K线图

    private RTChartData chartData;

    public String getDkGuide() {
        return dkGuide;
    }

    public void setDkGuide(String dkGuide) {
        this.dkGuide = dkGuide;
    }

    private String dkGuide;

    /**
     * dkSignalReply and dkRealSignalReply are two independent fields of the same type; setting one
     * never fills the other.
     */
    public DkSignalReplyEntity getDkSignalReply() {
        return dkSignalReply;
    }

    public DkSignalReplyEntity getDkRealSignalReply() {
        return dkRealSignalReply;
    }

    public void setDkRealSignalReply(DkSignalReplyEntity dkRealSignalReply) {
        this.dkRealSignalReply = dkRealSignalReply;
    }

    public void setDkSignalReply(DkSignalReplyEntity dkSignalReply) {
        this.dkSignalReply = dkSignalReply;
    }

    private DkSignalReplyEntity dkRealSignalReply;
    private DkSignalReplyEntity dkSignalReply;

    /**
     * Wraps a single replycontent string; both signal-reply fields of the outer class use this
     * type.
     */
    public static class DkSignalReplyEntity {
        private String replycontent;

        public String getReplycontent() {
            return replycontent;
        }

        public void setReplycontent(String replycontent) {
            this.replycontent = replycontent;
        }
    }

    /**
     * Fields are package-private strings, prices and rates included, so any arithmetic on them
     * needs parsing first.
     */
    public static class StockTitleData {
        String isOptional;
        String stockName;
        /**
         * Gson reads stockCode from the JSON key symbol, so the annotation value, not the field
         * name, must match the JSON.
         */
        @SerializedName("symbol")
        String stockCode;
        String innerCode;
        String market;
        String upDownValue;
        String upDownRate;
        String lastPrice;

        public String getIsOptional() {
            return isOptional;
        }

        public void setIsOptional(String isOptional) {
            this.isOptional = isOptional;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public String getInnerCode() {
            return innerCode;
        }

        public void setInnerCode(String innerCode) {
            this.innerCode = innerCode;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getUpDownValue() {
            return upDownValue;
        }

        public void setUpDownValue(String upDownValue) {
            this.upDownValue = upDownValue;
        }

        public String getUpDownRate() {
            return upDownRate;
        }

        public void setUpDownRate(String upDownRate) {
            this.upDownRate = upDownRate;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }
    }

    /**
     * A nested source record whose questionId, addTime, sender and logo fields are separate values
     * from the outer message's fields of the same names; setting one side never updates the other.
     */
    public static class AskStockReplySrcData {

        String assignId;
        String questionId;
        String unReadCount;
        String addTime;
        String userLogoUrl;
        String sendName;
        String sendId;
        /**
         * Here content is a single String, while the outer message's content is a
         * List<TopicContentData>.
         */
        String content;


        public String getAssignId() {
            return assignId;
        }

        public void setAssignId(String assignId) {
            this.assignId = assignId;
        }

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getUnReadCount() {
            return unReadCount;
        }

        public void setUnReadCount(String unReadCount) {
            this.unReadCount = unReadCount;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public void setUserLogoUrl(String userLogoUrl) {
            this.userLogoUrl = userLogoUrl;
        }

        public String getSendName() {
            return sendName;
        }

        public void setSendName(String sendName) {
            this.sendName = sendName;
        }

        public String getSendId() {
            return sendId;
        }

        public void setSendId(String sendId) {
            this.sendId = sendId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

    }

}
