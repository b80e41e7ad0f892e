package com.talrevel.stock.push;

import java.io.Serializable;

/**
 * A push message as the app keeps it: the fields parsed from a push payload (PushManager.parseJson,
 * the Xiaomi / XG receivers) and the source tag of the channel it came through. Passed as the
 * "notificationMessage" extra of a notification click intent, hence Serializable.
 */
public class NotificationMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private int source;
    private String type;
    private String url;
    private String stock;
    private String stockpool;
    private String id;
    private String userName;
    private String title;
    private String pop;
    private String userid;
    private String content;
    private String videoid;
    private String liveid;
    private String videotype;
    private String name;
    private String questionId;
    private String assignId;
    private String listID;
    private String ishk;
    private String isfund;
    private String strategyId;
    private String strategyuserstockpush;
    private String tab;
    private String callId;
    private String roomid;
    private String scene;
    private String mid;

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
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

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getStockpool() {
        return stockpool;
    }

    public void setStockpool(String stockpool) {
        this.stockpool = stockpool;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPop() {
        return pop;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    public String getVideotype() {
        return videotype;
    }

    public void setVideotype(String videotype) {
        this.videotype = videotype;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public String getListID() {
        return listID;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    public String getIshk() {
        return ishk;
    }

    public void setIshk(String ishk) {
        this.ishk = ishk;
    }

    public String getIsfund() {
        return isfund;
    }

    public void setIsfund(String isfund) {
        this.isfund = isfund;
    }

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public String getStrategyuserstockpush() {
        return strategyuserstockpush;
    }

    public void setStrategyuserstockpush(String strategyuserstockpush) {
        this.strategyuserstockpush = strategyuserstockpush;
    }

    public String getTab() {
        return tab;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
