/*
 * Holds a light room record with id, type, name, title, a label, a state and host user id, name
 * and logo. It exposes these through ILiveRoom, and every other interface member is a fixed stub.
 * The interface's live text is stored in the label field, so setLiveText and setLable write the
 * same value and getLiveText and getLable read it. Each getter outside the stored fields returns
 * null, and getUserVideos returns 0. Each setter outside them discards its argument, so a value
 * written through one of those setters can't be read back.
 */
package com.talrevel.stock.chatroom.model.entity;

import java.util.List;

public class LiveItem implements ILiveRoom {

    private String liveId;
    private String liveType;
    private String liveName;
    /**
     * Not part of ILiveRoom, so it is reachable only through LiveItem's own getTitle and setTitle
     * pair.
     */
    private String liveTitle;


    /**
     * Backs both getLable and the interface's getLiveText.
     */
    private String lable;

    private String liveState;
    public String getLable() {
        return lable;
    }

    @Override
    public String getLiveId() {
        return liveId;
    }

    @Override
    public String getLiveName() {
        return liveName;
    }





    @Override
    public String getLiveState() {
        return liveState;
    }
    /**
     * Delegates to getLable, so the live text and the label are one value.
     */
    @Override
    public String getLiveText() {
        return getLable();
    }


    public String getLiveTitle() {
        return liveTitle;
    }

    @Override
    public String getLiveType() {
        return liveType;
    }

    @Override
    public String getUserId() {


        return userId;
    }

    @Override
    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    @Override
    public String getUserName() {


        return userName;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    @Override
    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    @Override
    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }


    @Override
    public void setLiveState(String liveState) {
        this.liveState = liveState;
    }
    /**
     * Writes through setLable, and a later getLable returns this text.
     */
    @Override
    public void setLiveText(String liveText) {
        setLable(liveText);
    }



    public void setLiveTitle(String liveTitle) {
        this.liveTitle = liveTitle;
    }

    @Override
    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setUserLogoUrl(String userLogoUrl) {


        this.userLogoUrl = userLogoUrl;
    }

    @Override
    public void setUserName(String userName) {


        this.userName = userName;
    }

    /**
     * Declared below the accessors that use them; field order has no effect on behavior.
     */
    private String userId;
    private String userName;

    private String userLogoUrl;

    /**
     * Every stub getter below returns null, and getUserVideos returns 0. Callers handling an
     * ILiveRoom must allow for nulls when the object is a LiveItem.
     */
    @Override
    public String getAccId() {
        return null;
    }

    @Override
    public String getAssistantId() {
        return null;
    }

    @Override
    public String getAssistantName() {
        return null;
    }

    @Override
    public String getBusinessType() {
        return null;
    }

    @Override
    public String getLiveRoomType() {
        return null;
    }

    /**
     * Setters like this one keep nothing, so reading the matching getter afterwards still gives
     * null.
     */
    @Override
    public void setLiveRoomType(String liveRoomType) {

    }

    @Override
    public String getFeeType() {
        return null;
    }

    @Override
    public void setFeeType(String feeType) {

    }

    @Override
    public String getIsWatcher() {
        return null;
    }

    @Override
    public void setIsWatcher(String isWatcher) {

    }

    @Override
    public String getCourseId() {
        return null;
    }

    @Override
    public int getUserVideos() {
        return 0;
    }

    @Override
    public String getPlayCount() {
        return null;
    }

    @Override
    public void setPlayCount(String playCount) {

    }

    @Override
    public String getOnlineCount() {
        return null;
    }

    @Override
    public void setOnlineCount(String onlineCount) {

    }

    @Override
    public String getVideoId() {
        return null;
    }

    @Override
    public void setVideoId(String videoId) {

    }

    @Override
    public String getStreamId() {
        return null;
    }

    @Override
    public void setStreamId(String streamId) {

    }

    @Override
    public List<? extends ITag> getTags() {
        return null;
    }

    @Override
    public void setTags(List<? extends ITag> tagList) {

    }

    @Override
    public String getChatRoomId() {
        return null;
    }

    @Override
    public void setChatRoomId(String chatRoomId) {

    }

    @Override
    public String getChatToken() {
        return null;
    }

    @Override
    public void setChatToken(String chatToken) {

    }

    @Override
    public List<ShareEntity> getShare() {
        return null;
    }

    @Override
    public String getLiveChannel() {
        return null;
    }

    @Override
    public void setLiveChannel(String liveChannel) {

    }

    @Override
    public String getPublicLiveId() {
        return null;
    }

    @Override
    public void setPublicLiveId(String publicLiveId) {

    }

    @Override
    public String getSlogan() {
        return null;
    }
    @Override
    public void setSlogan(String slogan) {

    }
}
