package com.talrevel.stock.data.entity;

import java.util.List;

public class MessageData {

    private String msgType;
    private String msgContent;
    private String sdPath;
    private String uploadId;
    private int sendingProgress;
    private int uploadState;
    private String logoPhotoUrl;
    private String msgId;
    private String info;
    private String isImg;
    private MessageOrderData orderData;
    private boolean showTime;
    private String getTime;
    private List<TopicContentData> contentList;
    private String result;
    private String userName;
    private String unread;
    private String relationName;
    private String relationId;
    private String messageType;
    private List<Integer> userIcons;
    private String title;
    private int quickSetting;
    private LinkfyData linkfy;

    /**
     * Two messages are the same message when their ids match; a message without an id matches none.
     */
    public boolean equalsId(MessageData other) {
        return other != null && msgId != null && msgId.equals(other.msgId);
    }

    public List<TopicContentData> getContentList() {
        return contentList;
    }

    public String getGetTime() {
        return getTime;
    }

    public String getInfo() {
        return info;
    }

    public String getIsImg() {
        return isImg;
    }

    public LinkfyData getLinkfy() {
        return linkfy;
    }

    public String getLogoPhotoUrl() {
        return logoPhotoUrl;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getMsgType() {
        return msgType;
    }

    public MessageOrderData getOrderData() {
        return orderData;
    }

    public int getQuickSetting() {
        return quickSetting;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getRelationName() {
        return relationName;
    }

    public String getResult() {
        return result;
    }

    public String getSdPath() {
        return sdPath;
    }

    public int getSendingProgress() {
        return sendingProgress;
    }

    public String getTitle() {
        return title;
    }

    public String getUnread() {
        return unread;
    }

    public String getUploadId() {
        return uploadId;
    }

    public int getUploadState() {
        return uploadState;
    }

    public List<Integer> getUserIcons() {
        return userIcons;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setContentList(List<TopicContentData> contentList) {
        this.contentList = contentList;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIsImg(String isImg) {
        this.isImg = isImg;
    }

    public void setLinkfy(LinkfyData linkfy) {
        this.linkfy = linkfy;
    }

    public void setLogoPhotoUrl(String logoPhotoUrl) {
        this.logoPhotoUrl = logoPhotoUrl;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setOrderData(MessageOrderData orderData) {
        this.orderData = orderData;
    }

    public void setQuickSetting(int quickSetting) {
        this.quickSetting = quickSetting;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setRelationName(String relationName) {
        this.relationName = relationName;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSdPath(String sdPath) {
        this.sdPath = sdPath;
    }

    public void setSendingProgress(int sendingProgress) {
        this.sendingProgress = sendingProgress;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public void setUploadId(String uploadId) {
        this.uploadId = uploadId;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public void setUserIcons(List<Integer> userIcons) {
        this.userIcons = userIcons;
    }
}
