/*
 * Holds one serializable video, live or course record, with flat getters and setters over its
 * fields plus a nested Tag type for the entries in tagList. Several values are stored twice under
 * names that differ only in case: videoid and videoId, replayurl and replayUrl, starttime and
 * startTime, isfee and isFee, courseId and CourseID, CourseName and courseName. The merged getters
 * return whichever copy of a pair is non-empty, checking a fixed one first. Each setter writes
 * just one copy of its pair, and no setter exists for videoId, startTime or isFee. The isEmptyItem
 * flag is carried next to the data and starts false.
 */
package com.talrevel.stock.chatroom.model.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class VideoEntity implements Serializable{
	public boolean isEmptyItem() {
		return isEmptyItem;
	}

	public void setEmptyItem(boolean emptyItem) {
		isEmptyItem = emptyItem;
	}

	/**
	 * Defaults to false, so every entity counts as a real item until setEmptyItem(true) is called.
	 */
	private boolean isEmptyItem = false;
	/**
	 * Plain serializable holder for one tag: the text to show, a match text and a colour string.
	 * Its fields are package-private, so code in this package can also set them directly.
	 */
	public static class Tag implements Serializable{
		String text;
		String matchText;
		String color;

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

	private String videoid;
	private String startTime;
	private String title;
	private String starttime;
	private String slogan;
	private String streamId;
	private String onlineCount;
	private String likeNum;
	private String videoDesc;
	/**
	 * Stays 0 when never set, unlike the String fields, which stay null.
	 */
	private int passwordStatus;
	private String vipIcon;
	private String timeSpan;
	private String replayurl;
	private String m3u8url;
	private String isLive;
	private String swfurl;
	private String wx;
	private String rtmpurl;
	private String userLogoUrl;
	private String userId;
	private String userName;
	/**
	 * CourseName is the copy getCourseName prefers, and setCourseName writes to it; courseName on
	 * the next line is read only as the fallback.
	 */
	private String CourseName;
	private String courseName;
	private String coursePrice;
	private String replayUrl;
	private String buyType;
	private String playCount;
	private String newestTag;
	private String isfee;
	private String feeType;
	private String isFee;
	private String isBuy;
	private String liveType;
	private String turnTableImage;
	private String turnTableUrl;
	private int turnType;
	private String chatToken;
	private String liveId;
	private String liveName;
	private String liveChannel;
	private String liveTitle;
	private String liveText;
	private String monthField;
	private String publicLiveID;
	private String message;
	private String liveSwitch;
	private String videoId;
	private String CourseID;
	private String chatroomId;
	private String isWatcher;
	/**
	 * The list is stored and returned as the same reference, so changes made by a caller show up
	 * in this entity.
	 */
	private List<ShareEntity> share;
	private String Intro;
	private String courseId;
	private String mainId;
	private String imgUrl;
	private String hasLive;
	private List<Tag> tagList;
	private int bannerAdType;
	private String bannerAdImage;
	private String bannerAdUrl;

	public String getBannerAdImage() {
		return bannerAdImage;
	}

	public int getBannerAdType() {
		return bannerAdType;
	}

	public String getBannerAdUrl() {
		return bannerAdUrl;
	}

	public String getBuyType() {
		return buyType;
	}

	public String getChatToken() {
		return chatToken;
	}

	public String getChatroomId() {
		return chatroomId;
	}

	public String getCourseID() {
		// Prefers courseId and falls back to CourseID. For example, courseId "" with CourseID "12"
		// gives "12". getCourseId below returns only courseId, so it can be empty where this
		// method has a value.
		return !TextUtils.isEmpty(courseId) ? courseId : CourseID;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getCourseName() {
		// Returns CourseName when it is non-empty, otherwise courseName. A value passed to
		// setCourseName therefore always wins over the lower-case copy.
		return !TextUtils.isEmpty(CourseName) ? CourseName : courseName;
	}

	public String getCoursePrice() {
		return coursePrice;
	}

	public String getFeeType() {
		return feeType;
	}

	public String getHasLive() {
		return hasLive;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getIntro() {
		return Intro;
	}

	public String getIsBuy() {
		return isBuy;
	}

	public String getIsLive() {
		return isLive;
	}

	public String getIsWatcher() {
		return isWatcher;
	}

	public String getIsfee() {
		// Returns isfee when it is non-empty, otherwise isFee. setIsfee writes only isfee, so
		// isFee is read only here.
		return !TextUtils.isEmpty(isfee) ? isfee : isFee;
	}

	public String getLikeNum() {
		return likeNum;
	}

	public String getLiveChannel() {
		return liveChannel;
	}

	public String getLiveId() {
		return liveId;
	}

	public String getLiveName() {
		return liveName;
	}

	public String getLiveSwitch() {
		return liveSwitch;
	}

	public String getLiveText() {
		return liveText;
	}

	public String getLiveTitle() {
		return liveTitle;
	}

	public String getLiveType() {
		return liveType;
	}

	public String getM3u8url() {
		return m3u8url;
	}

	public String getMainId() {
		return mainId;
	}

	public String getMessage() {
		return message;
	}

	public String getMonthField() {
		return monthField;
	}

	public String getNewestTag() {
		return newestTag;
	}

	public String getOnlineCount() {
		return onlineCount;
	}

	public int getPasswordStatus() {
		return passwordStatus;
	}

	public String getPlayCount() {
		return playCount;
	}

	public String getPublicLiveID() {
		return publicLiveID;
	}

	public String getReplayUrl() {
		// Gives the same result as getReplayurl: replayurl if it is non-empty, otherwise
		// replayUrl. For example, replayurl null with replayUrl "x" gives "x", but a later
		// setReplayurl("y") makes both getters return "y".
		return !TextUtils.isEmpty(replayurl) ? replayurl : replayUrl;
	}

	public String getReplayurl() {
		// Uses the same merge as getReplayUrl, so the two getters always agree.
		return  !TextUtils.isEmpty(replayurl) ? replayurl : replayUrl;
	}

	public String getRtmpurl() {
		return rtmpurl;
	}

	public List<ShareEntity> getShare() {
		return share;
	}

	public String getSlogan() {
		return slogan;
	}

	public String getStarttime() {
		// Returns starttime when it is non-empty, otherwise startTime, the copy that has no
		// setter.
		return !TextUtils.isEmpty(starttime) ? starttime : startTime;
	}

	public String getStreamId() {
		return streamId;
	}

	public String getSwfurl() {
		return swfurl;
	}

	public List<Tag> getTagList() {
		return tagList;
	}

	public String getTimeSpan() {
		return timeSpan;
	}

	public String getTitle() {
		return title;
	}

	public String getTurnTableImage() {
		return turnTableImage;
	}

	public String getTurnTableUrl() {
		return turnTableUrl;
	}

	public int getTurnType() {
		return turnType;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserLogoUrl() {
		return userLogoUrl;
	}

	public String getUserName() {
		return userName;
	}

	public String getVideoDesc() {
		return videoDesc;
	}

	public String getVideoid() {
		// Returns videoid when it is non-empty, otherwise videoId. Callers such as the list click
		// handler get an id from either copy.
		return !TextUtils.isEmpty(videoid) ? videoid : videoId;
	}

	public String getVipIcon() {
		return vipIcon;
	}

	public String getWx() {
		return wx;
	}

	public void setBannerAdImage(String bannerAdImage) {
		this.bannerAdImage = bannerAdImage;
	}

	public void setBannerAdType(int bannerAdType) {
		this.bannerAdType = bannerAdType;
	}

	public void setBannerAdUrl(String bannerAdUrl) {
		this.bannerAdUrl = bannerAdUrl;
	}

	public void setBuyType(String buyType) {
		this.buyType = buyType;
	}

	public void setChatToken(String chatToken) {
		this.chatToken = chatToken;
	}

	public void setChatroomId(String chatroomId) {
		this.chatroomId = chatroomId;
	}

	public void setCourseID(String courseID) {
		// Writes CourseID, which getCourseID reads only when courseId is empty. A value set here
		// stays hidden while courseId holds text.
		CourseID = courseID;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setCourseName(String courseName) {
		// Stores into the capitalised CourseName, the copy that getCourseName checks first.
		CourseName = courseName;
	}

	public void setCoursePrice(String coursePrice) {
		this.coursePrice = coursePrice;
	}

	public void setFeeType(String feeType) {
		this.feeType = feeType;
	}

	public void setHasLive(String hasLive) {
		this.hasLive = hasLive;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIntro(String intro) {
		Intro = intro;
	}

	public void setIsBuy(String isBuy) {
		this.isBuy = isBuy;
	}

	public void setIsLive(String isLive) {
		this.isLive = isLive;
	}

	public void setIsWatcher(String isWatcher) {
		this.isWatcher = isWatcher;
	}

	public void setIsfee(String isfee) {
		this.isfee = isfee;
	}

	public void setLikeNum(String likeNum) {
		this.likeNum = likeNum;
	}

	public void setLiveChannel(String liveChannel) {
		this.liveChannel = liveChannel;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public void setLiveName(String liveName) {
		this.liveName = liveName;
	}

	public void setLiveSwitch(String liveSwitch) {
		this.liveSwitch = liveSwitch;
	}

	public void setLiveText(String liveText) {
		this.liveText = liveText;
	}

	public void setLiveTitle(String liveTitle) {
		this.liveTitle = liveTitle;
	}

	public void setLiveType(String liveType) {
		this.liveType = liveType;
	}

	public void setM3u8url(String m3u8url) {
		this.m3u8url = m3u8url;
	}

	public void setMainId(String mainId) {
		this.mainId = mainId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setMonthField(String monthField) {
		this.monthField = monthField;
	}

	public void setNewestTag(String newestTag) {
		this.newestTag = newestTag;
	}

	public void setOnlineCount(String onlineCount) {
		this.onlineCount = onlineCount;
	}

	public void setPasswordStatus(int passwordStatus) {
		this.passwordStatus = passwordStatus;
	}

	public void setPlayCount(String playCount) {
		this.playCount = playCount;
	}

	public void setPublicLiveID(String publicLiveID) {
		this.publicLiveID = publicLiveID;
	}

	public void setReplayUrl(String replayUrl) {
		// Writes the fallback copy. It shows through getReplayUrl only while replayurl is null or
		// empty.
		this.replayUrl = replayUrl;
	}

	public void setReplayurl(String replayurl) {
		this.replayurl = replayurl;
	}

	public void setRtmpurl(String rtmpurl) {
		this.rtmpurl = rtmpurl;
	}

	public void setShare(List<ShareEntity> share) {
		this.share = share;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public void setStarttime(String starttime) {
		// Writes starttime, the copy preferred by getStarttime.
		this.starttime = starttime;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	public void setSwfurl(String swfurl) {
		this.swfurl = swfurl;
	}

	public void setTagList(List<Tag> tagList) {
		this.tagList = tagList;
	}

	public void setTimeSpan(String timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTurnTableImage(String turnTableImage) {
		this.turnTableImage = turnTableImage;
	}

	public void setTurnTableUrl(String turnTableUrl) {
		this.turnTableUrl = turnTableUrl;
	}

	public void setTurnType(int turnType) {
		this.turnType = turnType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserLogoUrl(String userLogoUrl) {
		this.userLogoUrl = userLogoUrl;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVideoDesc(String videoDesc) {
		this.videoDesc = videoDesc;
	}

	public void setVideoid(String videoid) {
		// Writes videoid, which takes precedence over videoId in getVideoid.
		this.videoid = videoid;
	}

	public void setVipIcon(String vipIcon) {
		this.vipIcon = vipIcon;
	}

	public void setWx(String wx) {
		this.wx = wx;
	}
}
