/*
 * Holds the full room record and implements ILiveRoom with real fields behind almost every member.
 * The interface maps onto these fields under different names in three places. getCourseId reads
 * bugCourseIdByLive, getTags and setTags share tagList with getTagList and setTagList, and
 * getUserVideos is derived by parsing playBackCount. Live state is the one interface value not
 * stored: its setter drops the value and its getter returns null. Tags are held as the nested
 * TagListEntity type, which is this class's ITag.
 */
package com.talrevel.stock.chatroom.model.entity;

import java.util.List;

public class LiveRoomEntity implements ILiveRoom {

    /**
     * 用户id
     */
    private String userId;
    /**
     * 直播ID
     */
    private String liveId;
    /**
     * 直播类型
     */
    private String liveType;
    /**
     * 直播房间类型
     */
    private String liveRoomType;
    /**
     * 直播名称
     */
    private String liveName;
    /**
     * 直播简介
     */
    private String liveText;
    /**
     * 口号（口号、承诺）
     */
    private String slogan;
    /**
     * 用户名称
     */
    private String userName;
    /**
     * 用户头像
     */
    private String userLogoUrl;
    /**
     * 直播渠道：app,wechat
     */
    private String liveChannel;
    /**
     * 直播计数
     */
    private String playCount;
    /**
     * 非法用户标志，非收费 1合法用户  字段都一个获取费用的直播间 需要判断观众是否付费，0：不是非法用户（已付费） 1是非法用户（未付费）
     */
    private String isWatcher;
    /**
     * 在线计数
     */
    private String onlineCount;
    /**
     * Backs getCourseId as well as its own getter and setter, so both names always give the same
     * value.
     */
    private String bugCourseIdByLive;
    /**
     * 0视频课程（混合类型可能是视频课程  0 更准确点）,1直播, 2.vip
     */
    private String businessType;

    /**
     * Stored and returned as-is; no values are checked here.
     */
    private String feeType;

    /**
     *公开直播ID
     */
    private String publicLiveId;

    /**
     * One list shared by getTagList, getTags and both setters; writing through either setter
     * replaces what both getters return.
     */
    private List<TagListEntity> tagList;

    private String videoId;

    private String streamId;

    /**
     * 回播数
     */
    private String playBackCount;

    /**
     * Account, assistant and chat room values are plain stored strings with no checks or defaults;
     * unset ones read as null.
     */
    private String accId;

    private String assistantId;

    private String assistantName;

    private String chatRoomId;

    private String chatToken;

    /**
     * Returned by getShare without copying, so changes a caller makes to the list are seen here.
     */
    private List<ShareEntity> share;

    public String getAccId() {
        return accId;
    }

    public String getAssistantId() {
        return assistantId;
    }

    public String getAssistantName() {
        return assistantName;
    }

    public String getBugCourseIdByLive() {
        return bugCourseIdByLive;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public String getChatToken() {
        return chatToken;
    }

    /**
     * Reads the bugCourseIdByLive field.
     */
    public String getCourseId() {
        return bugCourseIdByLive;
    }

    public String getFeeType() {
        return feeType;
    }

    public String getIsWatcher() {
        return isWatcher;
    }

    @Override
    public String getLiveChannel() {
        return liveChannel;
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
    public String getLiveRoomType() {
        return liveRoomType;
    }

    @Override
    public String getLiveText() {
        return liveText;
    }

    @Override
    public String getLiveType() {
        return liveType;
    }

    @Override
    public String getOnlineCount() {
        return onlineCount;
    }

    /**
     * Raw string behind getUserVideos; keeping it numeric keeps that count meaningful.
     */
    public String getPlayBackCount() {
        return playBackCount;
    }

    @Override
    public String getPlayCount() {
        return playCount;
    }

    @Override
    public String getPublicLiveId() {
        return publicLiveId;
    }

    public List<ShareEntity> getShare() {
        return share;
    }

    @Override
    public String getSlogan() {
        return slogan;
    }

    @Override
    public String getStreamId() {
        return streamId;
    }

    public List<TagListEntity> getTagList() {
        return tagList;
    }

    /**
     * Hands back the same list as getTagList, widened to the interface's wildcard type.
     */
    @Override
    public List<? extends ITag> getTags() {
        return tagList;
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

    /**
     * Turns the playback count string into an int. For example, "12" gives 12, while null, "" or
     * "abc" make parseInt throw NumberFormatException, which is printed and yields 0. A value
     * outside int range, such as "3000000000", also gives 0.
     */
    @Override
    public int getUserVideos() {
        try {
            return Integer.parseInt(playBackCount);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public String getVideoId() {
        return videoId;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public void setAssistantId(String assistantId) {
        this.assistantId = assistantId;
    }

    public void setAssistantName(String assistantName) {
        this.assistantName = assistantName;
    }

    public void setBugCourseIdByLive(String bugCourseIdByLive) {
        this.bugCourseIdByLive = bugCourseIdByLive;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    @Override
    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    @Override
    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    @Override
    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    @Override
    public void setIsWatcher(String isWatcher) {
        this.isWatcher = isWatcher;
    }

    @Override
    public void setLiveChannel(String liveChannel) {
        this.liveChannel = liveChannel;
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
    public void setLiveRoomType(String liveRoomType) {
        this.liveRoomType = liveRoomType;
    }

    @Override
    public void setLiveText(String liveText) {
        this.liveText = liveText;
    }

    @Override
    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    @Override
    public void setOnlineCount(String onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setPlayBackCount(String playBackCount) {
        this.playBackCount = playBackCount;
    }

    @Override
    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    @Override
    public void setPublicLiveId(String publicLiveId) {
        this.publicLiveId = publicLiveId;
    }

    public void setShare(List<ShareEntity> share) {
        this.share = share;
    }

    @Override
    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    @Override
    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setTagList(List<TagListEntity> tagList) {
        this.tagList = tagList;
    }

    /**
     * The cast is unchecked, so callers should pass a list of TagListEntity. Other element types
     * are stored as-is and only fail later, when an element is read as TagListEntity through
     * getTagList.
     */
    @Override
    public void setTags(List<? extends ITag> tagList) {
        this.tagList = (List<TagListEntity>) tagList;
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

    @Override
    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }


    /**
     * Always null, since live state is not stored here.
     */
    @Override
    public String getLiveState() {
        return null;
    }


    /**
     * Deliberately keeps nothing, so state written through ILiveRoom is not retained for this
     * class.
     */
    @Override
    public void setLiveState(String liveState) {
    }

    /**
     * Stores the text, match text and color exactly as given, with no checks.
     */
    public static class TagListEntity implements ITag {

        private String color;
        private String matchText;
        private String text;

        public String getColor() {
            return color;
        }

        public String getMatchText() {
            return matchText;
        }

        public String getText() {
            return text;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setMatchText(String matchText) {
            this.matchText = matchText;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
