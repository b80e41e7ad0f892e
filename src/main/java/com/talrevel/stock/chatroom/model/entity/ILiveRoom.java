/*
 * Describes the contract for one live room, shared by LiveItem and LiveRoomEntity. Callers can
 * read and write identity, host, channel, counts, tags, chat room and state values through it
 * without knowing which class backs them. Every count except getUserVideos is a String, so callers
 * parse counts themselves. Several values have only getters here, among them business type, course
 * id, user videos, account, assistant and share. Those can only be set through the implementing
 * classes.
 */
package com.talrevel.stock.chatroom.model.entity;

import java.util.List;

public interface ILiveRoom {

    /**
     * A single label on a room, made of display text, a text to match against and a color, all
     * kept as plain strings.
     */
    public interface ITag {
        String getText();

        void setText(String text);

        String getMatchText();

        void setMatchText(String matchText);

        String getColor();

        void setColor(String color);
    }

    String getLiveId();

    void setLiveId(String liveId);

    String getLiveType();

    void setLiveType(String liveType);

    String getLiveName();

    void setLiveName(String liveName);

    String getUserId();

    void setUserId(String userId);

    String getUserName();

    void setUserName(String userName);

    String getUserLogoUrl();

    void setUserLogoUrl(String userLogoUrl);

    String getLiveChannel();

    void setLiveChannel(String liveChannel);

    String getPublicLiveId();

    void setPublicLiveId(String publicLiveId);

    String getLiveText();

    void setLiveText(String liveText);

    String getSlogan();

    void setSlogan(String slogan);

    /**
     * Read-only through this interface; LiveItem always answers null here.
     */
    String getBusinessType();

    /**
     * vip/课程的类型
     */
    String getLiveRoomType();

    void setLiveRoomType(String liveRoomType);

    String getFeeType();

    void setFeeType(String feeType);

    String getIsWatcher();

    void setIsWatcher(String isWatcher);

    //课程id
    String getCourseId();

    /**
     * 用户视频数量
     */
    int getUserVideos();


    /**
     * Both counts travel as strings; neither implementation parses or checks them.
     */
    String getPlayCount();

    void setPlayCount(String playCount);


    String getOnlineCount();

    void setOnlineCount(String onlineCount);

    /**
     * 视频Id
     */
    String getVideoId();

    void setVideoId(String videoId);

    /**
     * 流Id
     */
    String getStreamId();

    void setStreamId(String streamId);

    /**
     * 标签List
     */
    List<? extends ITag> getTags();

    /**
     * Implementations may narrow or ignore the list: LiveRoomEntity stores it under a cast to its
     * own tag type, and LiveItem discards it.
     */
    void setTags(List<? extends ITag> tagList);


    String getAccId();

    String getAssistantId();

    String getAssistantName();

    String getChatRoomId();

    void setChatRoomId(String chatRoomId);

    String getChatToken();

    void setChatToken(String chatToken);


    /**
     * 直播状态
     */
    String getLiveState();
    void setLiveState(String liveState);


    /**
     * May be null; LiveItem returns null every time.
     */
    List<ShareEntity> getShare();


}
