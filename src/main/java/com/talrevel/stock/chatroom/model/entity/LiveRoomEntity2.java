/*
 * Data object that Gson fills from a JSON response and the app then reads through its getters. The
 * outer class holds flat fields: profile text, two stream addresses, tab labels, int and String
 * flags, and banner and lucky-bag data. Nested types hold structured parts: two Room objects
 * (public and VIP), verification, contact info, a vote, agreements, after-sale data and tags. Most
 * accessors just store and return a value. The exceptions are getLivePulic and getLiveVip, which
 * stamp each Room's isVipRoom flag on every read; getUserVideos, which parses playBackCount; and
 * alias pairs that share one field. Inner, non-static nested classes can only exist with an
 * enclosing LiveRoomEntity2.
 */
package com.talrevel.stock.chatroom.model.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * @className: LiveRoomEntity2
 * @packageName: com.talrevel.stock.chatroom.model.entity
 * @description: 聊天室接口的实体
 */
public class LiveRoomEntity2 {

    /**
     * Gson matches each field to the JSON key with the same name, except where SerializedName
     * gives another key. A key missing from the response leaves an int at 0 and a String, list or
     * object at null, so callers of the getters below get null or 0 rather than an exception.
     */
    private String userId;
    private String userLogoUrl;
    private String headUrl;
    /**
     * Yes/no values here come in two types: isNotify, isBlackBoard and isBillboard are ints, while
     * isShowRisk, isWatcher and isQuantifica are Strings. Each must be compared the way it is
     * declared: an int with ==, a String with equals.
     */
    private int isNotify;
    /**
     * playCount is kept as text and nothing in this class parses it; only playBackCount has a
     * numeric view, through getUserVideos.
     */
    private String playCount;
    private String userName;
    private String slogan;
    private String liveText;
    /**
     * m3u8 and flvUrl are two separate addresses, stored and returned unchanged; nothing in this
     * class chooses between them.
     */
    private String m3u8;
    private String flvUrl;
    private String chatToken;
    private int turnType;
    private String turnTableUrl;
    private int isBlackBoard;
    private int isBillboard;
    private int hasParticipage;
    private String videoId;
    private String agreementtext;
    private String feeType;//1 vip房间 0 public房间
    /**
     * livePulic and liveVip are both Room instances. Their isVipRoom flag does not come from the
     * payload as-is: getLivePulic and getLiveVip overwrite it on every call.
     */
    private Room livePulic;
    private Room liveVip;
    private String liveVipTab;
    /**
     * Under Gson's default naming the key must match the field name exactly, so this field is
     * filled only from a key spelled TopTabs with a capital T; the same holds for AfterSales and
     * ChatVote.
     */
    private LiveTopTabBean TopTabs;
    private String playBackTab;
    private String notifyTab;
    private String liveTab;
    //招募
    private String isQuantifica;
    private String quantStockPool;
    /**
     * Stored as text; getUserVideos converts it to an int on each call, and nothing caches the
     * result.
     */
    private String playBackCount;
    private int isShowStockPool;
    private String stockPoolText;
    //风险提示
    private String isShowRisk;
    /**
     * Each element is a CourseAgreementData, an inner class, so every element keeps a reference to
     * this LiveRoomEntity2. The list is null, not empty, when the key is absent.
     */
    private List<CourseAgreementData> riskData;
    private String isWatcher;
    private String courseServiceTab;
    private String stockTypeUrl;
    private String stockTypeLayerUrl;
    private String showViewTab;
    private String showPartTab;
    private String isshowCourseService;
    private String isshowView;
    /**
     * Public as well as having getAfterSales and setAfterSales, so it can be replaced directly
     * without the setter. Its type, AfterSaleEntity, exposes only public fields.
     */
    public AfterSaleEntity AfterSales;
    private String turnTableImage;
    private String accId;
    private String newagreementtext;
    /**
     * The field has the same name as the nested type ChatVote. Java tells them apart by context,
     * so in setChatVote the bare name ChatVote on the left of the assignment is this field, not
     * the class.
     */
    private ChatVote ChatVote;
    private String showLiveNoticeTab;
    private int isShowLiveNotice;
    private String strategyTab;
    private String isshowPart;
    private String liveAnnounceTab;
    private String dkMorningPoolTab;
    private String teacherIntroductionTab;
    private String vipCourseTab;
    private String showDKMorningPool;
    private String showCourseServiceTab;

    /**
     * Gson reads and writes this value under the key endTime, while getValidtime and setValidtime
     * use the Java name. UserVilid has its own endTime field, which is a separate value inside
     * that nested object.
     */
    @SerializedName("endTime")
    private String validtime;

    private String serviceTel;
    private int IsShowServiceTel;
    private int afterSaleService;
    /**
     * getCourseId and getBugCourseIdByLive both return this field, so the two always agree.
     */
    private String bugCourseIdByLive;
    private UserVilid userVilid;
    private WxInfo wxInfo;
    private String serviceAfterSaleTab;
    private String bannerAdImage;
    private int bannerAdType;
    private String bannerAdUrl;
    private String afterurl;
    private String beforurl;
    private int isWinner;
    /**
     * These are separate from the assistantId and assistantName fields in WxInfo and in each Room;
     * setting one leaves the others unchanged.
     */
    private String assistantId;
    private String assistantName;
    private String practisCert;
    private String businessType;
    private String publicLiveId;
    private DefaultDisplay defaultDisplay;
    private String billBoardTab;
    /**
     * Null rather than empty when the key is absent, so iterate only after a null check.
     */
    private List<ShareEntity> share;
    private String btntext;
    private String btnstatus;
    private int luckyBagActivityId;
    private String luckyBagNotJoinPicUrl;
    private String luckyBagJoinedPicUrl;
    /**
     * getTags and getTagList both read this one list, and setTags and setTagList both replace it,
     * so each pair is two names for the same field.
     */
    private List<TagListEntity> tagList;
    private int pullUrlType;
    private int stockType;

    public void setChatToken(String chatToken) {
        this.chatToken = chatToken;
    }

    /**
     * Replaces the value Gson read from the endTime key. A later serialization by Gson writes this
     * value back under endTime.
     */
    public void setValidtime(String validtime) {
        this.validtime = validtime;
    }

    public String getUserId() {
        return userId;
    }

    public String getChatToken() {
        return chatToken;
    }

    public String getUserLogoUrl() {
        return userLogoUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getIsNotify() {
        return isNotify;
    }

    public void setIsNotify(int isNotify) {
        this.isNotify = isNotify;
    }

    public String getPlayCount() {
        return playCount;
    }

    public String getUserName() {
        return userName;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getLiveText() {
        return liveText;
    }

    public String getM3u8() {
        return m3u8;
    }

    public String getFlvUrl() {
        return flvUrl;
    }

    public int getTurnType() {
        return turnType;
    }

    public String getTurnTableUrl() {
        return turnTableUrl;
    }

    public int getIsBlackBoard() {
        return isBlackBoard;
    }

    public int getIsBillboard() {
        return isBillboard;
    }

    public int getHasParticipage() {
        return hasParticipage;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getAgreementtext() {
        return agreementtext;
    }

    public String getFeeType() {
        return feeType;
    }

    /**
     * Marks the returned Room as non-VIP by changing that same object, so anyone holding the
     * reference sees the change. When livePulic is null, nothing is marked and null is returned.
     * Example: a livePulic whose payload carried isVipRoom true still reports isVipRoom() false
     * after this call.
     */
    public Room getLivePulic() {
        if (livePulic != null) {
            livePulic.setVipRoom(false);
        }
        return livePulic;
    }

    /**
     * Works like getLivePulic but stamps isVipRoom true. If the same Room were passed to both
     * setLivePulic and setLiveVip, its flag would follow the getter called last: getLiveVip then
     * getLivePulic leaves it false.
     */
    public Room getLiveVip() {
        if (liveVip != null) {
            liveVip.setVipRoom(true);
        }
        return liveVip;
    }

    public String getLiveVipTab() {
        return liveVipTab;
    }

    public LiveTopTabBean getTopTabs() {
        return TopTabs;
    }

    public String getPlayBackTab() {
        return playBackTab;
    }

    public String getNotifyTab() {
        return notifyTab;
    }

    public String getLiveTab() {
        return liveTab;
    }

    public String getIsQuantifica() {
        return isQuantifica;
    }

    public void setIsQuantifica(String isQuantifica) {
        this.isQuantifica = isQuantifica;
    }

    public String getQuantStockPool() {
        return quantStockPool;
    }

    public String getPlayBackCount() {
        return playBackCount;
    }

    public int getIsShowStockPool() {
        return isShowStockPool;
    }

    public String getStockPoolText() {
        return stockPoolText;
    }

    public String getIsShowRisk() {
        return isShowRisk;
    }

    /**
     * Returns the stored list itself, so changes made through it reach this object; null when the
     * key was absent.
     */
    public List<CourseAgreementData> getRiskData() {
        return riskData;
    }

    public String getIsWatcher() {
        return isWatcher;
    }

    public String getStockTypeUrl() {
        return stockTypeUrl;
    }

    public String getShowViewTab() {
        return showViewTab;
    }

    public String getShowPartTab() {
        return showPartTab;
    }

    public String getIsshowCourseService() {
        return isshowCourseService;
    }

    public String getIsshowView() {
        return isshowView;
    }

    public String getTurnTableImage() {
        return turnTableImage;
    }

    public String getAccId() {
        return accId;
    }

    public String getNewagreementtext() {
        return newagreementtext;
    }

    public ChatVote getChatVote() {
        return ChatVote;
    }

    public String getValidtime() {
        return validtime;
    }

    public WxInfo getWxInfo() {
        return wxInfo;
    }

    // Number of playback videos; 0 when playBackCount is missing or not numeric
    public int getUserVideos() {
        // Integer.parseInt accepts only an optional sign and decimal digits. "12" gives 12 and
        // "-3" gives -3, while " 12", "12.0", null and "2147483648" (one past Integer.MAX_VALUE)
        // all throw NumberFormatException and reach the catch.
        try {
            return Integer.parseInt(playBackCount);
        } catch (NumberFormatException e) {
            // Runs on every failing call, since nothing is cached, so a payload without a usable
            // count prints a stack trace each time this getter is read.
            e.printStackTrace();
            return 0;
        }
    }

    public String getBillBoardTab() {
        return billBoardTab;
    }

    public int getLuckyBagActivityId() {
        return luckyBagActivityId;
    }

    public String getLuckyBagNotJoinPicUrl() {
        return luckyBagNotJoinPicUrl;
    }

    public String getLuckyBagJoinedPicUrl() {
        return luckyBagJoinedPicUrl;
    }

    /**
     * Same field as getTagList, returned without a copy.
     */
    public List<TagListEntity> getTags() {
        return tagList;
    }

    public List<TagListEntity> getTagList() {
        return tagList;
    }

    public String getIsshowPart() {
        return isshowPart;
    }

    public String getStockTypeLayerUrl() {
        return stockTypeLayerUrl;
    }

    public String getLiveAnnounceTab() {
        return liveAnnounceTab;
    }

    public String getDkMorningPoolTab() {
        return dkMorningPoolTab;
    }

    public String getTeacherIntroductionTab() {
        return teacherIntroductionTab;
    }

    public String getVipCourseTab() {
        return vipCourseTab;
    }

    public String getLiveState() {
        return null;
    }

    public String getShowDKMorningPool() {
        return showDKMorningPool;
    }

    public String getShowCourseServiceTab() {
        return showCourseServiceTab;
    }

    /**
     * The UserVilid passed in is an inner-class instance, so it was created with some enclosing
     * LiveRoomEntity2; that enclosing instance need not be this one.
     */
    public void setUserVilid(UserVilid userVilid) {
        this.userVilid = userVilid;
    }

    public void setIsShowServiceTel(int isShowServiceTel) {
        IsShowServiceTel = isShowServiceTel;
    }

    public void setAfterSaleService(int afterSaleService) {
        this.afterSaleService = afterSaleService;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public String getBugCourseIdByLive() {
        return bugCourseIdByLive;
    }

    public void setLiveState(String liveState) {
    }

    public String getCourseServiceTab() {
        return courseServiceTab;
    }

    public int getIsShowServiceTel() {
        return IsShowServiceTel;
    }

    /**
     * Returns the field written by setBugCourseIdByLive; no separate course-id value exists.
     */
    public String getCourseId() {
        return bugCourseIdByLive;
    }

    public String getAssistantId() {
        return assistantId;
    }

    public String getAssistantName() {
        return assistantName;
    }

    public String getPublicLiveId() {
        return publicLiveId;
    }

    public String getBtntext() {
        return btntext;
    }

    public String getBtnstatus() {
        return btnstatus;
    }

    public int getBannerAdType() {
        return bannerAdType;
    }

    public String getBannerAdImage() {
        return bannerAdImage;
    }

    public String getBannerAdUrl() {
        return bannerAdUrl;
    }

    public DefaultDisplay getDefaultDisplay() {
        return defaultDisplay;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getAfterurl() {
        return afterurl;
    }

    public String getBeforurl() {
        return beforurl;
    }

    public int getIsWinner() {
        return isWinner;
    }

    public AfterSaleEntity getAfterSales() {
        return AfterSales;
    }

    public UserVilid getUserVilid() {
        return userVilid;
    }

    public String getPractisCert() {
        return practisCert;
    }

    public int getAfterSaleService() {
        return afterSaleService;
    }

    public String getServiceAfterSaleTab() {
        return serviceAfterSaleTab;
    }

    public int getIsShowLiveNotice() {
        return isShowLiveNotice;
    }

    public String getShowLiveNoticeTab() {
        return showLiveNoticeTab;
    }

    public int getPullUrlType() {
        return pullUrlType;
    }

    /**
     * Returns the stored list itself, or null when the key was absent.
     */
    public List<ShareEntity> getShare() {
        return share;
    }

    public String getStrategyTab() {
        return strategyTab;
    }

    public int getStockType() {
        return stockType;
    }

    public void setAssistantId(String assistantId) {
        this.assistantId = assistantId;
    }

    public void setAssistantName(String assistantName) {
        this.assistantName = assistantName;
    }

    public void setPullUrlType(int pullUrlType) {
        this.pullUrlType = pullUrlType;
    }

    public void setAccId(String accId) {
        this.accId = accId;
    }

    public void setAfterSales(AfterSaleEntity afterSales) {
        AfterSales = afterSales;
    }

    public void setAfterurl(String afterurl) {
        this.afterurl = afterurl;
    }

    public void setAgreementtext(String agreementtext) {
        this.agreementtext = agreementtext;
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

    public void setBeforurl(String beforurl) {
        this.beforurl = beforurl;
    }

    public void setBillBoardTab(String billBoardTab) {
        this.billBoardTab = billBoardTab;
    }

    public void setBtnstatus(String btnstatus) {
        this.btnstatus = btnstatus;
    }

    public void setBtntext(String btntext) {
        this.btntext = btntext;
    }

    public void setBugCourseIdByLive(String bugCourseIdByLive) {
        this.bugCourseIdByLive = bugCourseIdByLive;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setChatVote(ChatVote chatVote) {
        ChatVote = chatVote;
    }

    public void setCourseServiceTab(String courseServiceTab) {
        this.courseServiceTab = courseServiceTab;
    }

    public void setDefaultDisplay(DefaultDisplay defaultDisplay) {
        this.defaultDisplay = defaultDisplay;
    }

    public void setDkMorningPoolTab(String dkMorningPoolTab) {
        this.dkMorningPoolTab = dkMorningPoolTab;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public void setFlvUrl(String flvUrl) {
        this.flvUrl = flvUrl;
    }

    public void setHasParticipage(int hasParticipage) {
        this.hasParticipage = hasParticipage;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIsBillboard(int isBillboard) {
        this.isBillboard = isBillboard;
    }

    public void setIsBlackBoard(int isBlackBoard) {
        this.isBlackBoard = isBlackBoard;
    }

    public void setIsShowLiveNotice(int isShowLiveNotice) {
        this.isShowLiveNotice = isShowLiveNotice;
    }

    public void setIsShowRisk(String isShowRisk) {
        this.isShowRisk = isShowRisk;
    }

    public void setIsShowStockPool(int isShowStockPool) {
        this.isShowStockPool = isShowStockPool;
    }

    public void setIsWatcher(String isWatcher) {
        this.isWatcher = isWatcher;
    }

    public void setIsWinner(int isWinner) {
        this.isWinner = isWinner;
    }

    public void setIsshowCourseService(String isshowCourseService) {
        this.isshowCourseService = isshowCourseService;
    }

    public void setIsshowPart(String isshowPart) {
        this.isshowPart = isshowPart;
    }

    public void setIsshowView(String isshowView) {
        this.isshowView = isshowView;
    }

    public void setLiveAnnounceTab(String liveAnnounceTab) {
        this.liveAnnounceTab = liveAnnounceTab;
    }

    /**
     * Stores the Room as given, without touching its isVipRoom flag; that is set only when
     * getLivePulic runs.
     */
    public void setLivePulic(Room livePulic) {
        this.livePulic = livePulic;
    }

    public void setLiveTab(String liveTab) {
        this.liveTab = liveTab;
    }

    public void setLiveText(String liveText) {
        this.liveText = liveText;
    }

    /**
     * As with setLivePulic, the flag is not set here; getLiveVip sets it to true on each read.
     */
    public void setLiveVip(Room liveVip) {
        this.liveVip = liveVip;
    }

    public void setLiveVipTab(String liveVipTab) {
        this.liveVipTab = liveVipTab;
    }

    public void setLuckyBagActivityId(int luckyBagActivityId) {
        this.luckyBagActivityId = luckyBagActivityId;
    }

    public void setLuckyBagJoinedPicUrl(String luckyBagJoinedPicUrl) {
        this.luckyBagJoinedPicUrl = luckyBagJoinedPicUrl;
    }

    public void setLuckyBagNotJoinPicUrl(String luckyBagNotJoinPicUrl) {
        this.luckyBagNotJoinPicUrl = luckyBagNotJoinPicUrl;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public void setNewagreementtext(String newagreementtext) {
        this.newagreementtext = newagreementtext;
    }

    public void setNotifyTab(String notifyTab) {
        this.notifyTab = notifyTab;
    }

    public void setPlayBackCount(String playBackCount) {
        this.playBackCount = playBackCount;
    }

    public void setPlayBackTab(String playBackTab) {
        this.playBackTab = playBackTab;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public void setPractisCert(String practisCert) {
        this.practisCert = practisCert;
    }

    public void setPublicLiveId(String publicLiveId) {
        this.publicLiveId = publicLiveId;
    }

    public void setQuantStockPool(String quantStockPool) {
        this.quantStockPool = quantStockPool;
    }

    public void setRiskData(List<CourseAgreementData> riskData) {
        this.riskData = riskData;
    }

    public void setServiceAfterSaleTab(String serviceAfterSaleTab) {
        this.serviceAfterSaleTab = serviceAfterSaleTab;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public void setShare(List<ShareEntity> share) {
        this.share = share;
    }

    public void setShowCourseServiceTab(String showCourseServiceTab) {
        this.showCourseServiceTab = showCourseServiceTab;
    }

    public void setShowDKMorningPool(String showDKMorningPool) {
        this.showDKMorningPool = showDKMorningPool;
    }

    public void setShowLiveNoticeTab(String showLiveNoticeTab) {
        this.showLiveNoticeTab = showLiveNoticeTab;
    }

    public void setShowPartTab(String showPartTab) {
        this.showPartTab = showPartTab;
    }

    public void setShowViewTab(String showViewTab) {
        this.showViewTab = showViewTab;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setStockPoolText(String stockPoolText) {
        this.stockPoolText = stockPoolText;
    }

    public void setStockType(int stockType) {
        this.stockType = stockType;
    }

    public void setStockTypeLayerUrl(String stockTypeLayerUrl) {
        this.stockTypeLayerUrl = stockTypeLayerUrl;
    }

    public void setStockTypeUrl(String stockTypeUrl) {
        this.stockTypeUrl = stockTypeUrl;
    }

    public void setStrategyTab(String strategyTab) {
        this.strategyTab = strategyTab;
    }

    /**
     * Replaces the list that setTags also writes, so whichever of the two is called last decides
     * the value.
     */
    public void setTagList(List<TagListEntity> tagList) {
        this.tagList = tagList;
    }

    /**
     * Writes the same field as setTagList.
     */
    public void setTags(List<TagListEntity> tagList) {
        this.tagList = tagList;
    }

    public void setTeacherIntroductionTab(String teacherIntroductionTab) {
        this.teacherIntroductionTab = teacherIntroductionTab;
    }

    /**
     * Assigns the capitalized field TopTabs; the parameter's lower-case name keeps the two apart
     * without this.
     */
    public void setTopTabs(LiveTopTabBean topTabs) {
        TopTabs = topTabs;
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

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVipCourseTab(String vipCourseTab) {
        this.vipCourseTab = vipCourseTab;
    }

    public void setWxInfo(WxInfo wxInfo) {
        this.wxInfo = wxInfo;
    }

    /**
     * Inner class, so an instance can only be created with an enclosing LiveRoomEntity2, as in
     * outer.new DefaultDisplay(). It holds an image address and a video address and applies no
     * rule between them.
     */
    public class DefaultDisplay {
        private String imgUrl;
        private String videoUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }

    /**
     * Static nested class with public capitalized fields and no accessors. Under default naming
     * Gson fills it from the keys Type, H5Url and ImageUrl, and Type stays 0 when absent. Unlike
     * the inner classes, it can be created without an enclosing instance.
     */
    public static class AfterSaleEntity {
        public int Type;
        public String H5Url;
        public String ImageUrl;
    }

    /**
     * Static, so a Room can hold one without any link back to the outer object. It is Serializable
     * with no declared serialVersionUID, so Java derives one from the class structure, and that
     * value changes when the members change.
     */
    public static class MaskInfo implements Serializable {
        private int isShow;//1隐藏 非1不隐藏
        private String title;
        /**
         * Gson fills content from the JSON key cotent; payloads must use that spelling, or content
         * stays null.
         */
        @SerializedName("cotent")
        private String content;
        private String wx;
        private String buttonText;

        public int getIsShow() {
            return isShow;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getWx() {
            return wx;
        }

        public String getButtonText() {
            return buttonText;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }
    }

    /**
     * Static holder for the object under the wxInfo key. Its assistantId and assistantName are
     * independent of the outer fields with the same names.
     */
    public static class WxInfo implements Serializable {
        private String title;
        private String wx;
        private String assistantId;
        private String assistantName;

        public String getTitle() {
            return title;
        }

        public String getWx() {
            return wx;
        }

        public String getAssistantId() {
            return assistantId;
        }

        public String getAssistantName() {
            return assistantName;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWx(String wx) {
            this.wx = wx;
        }

        public void setAssistantId(String assistantId) {
            this.assistantId = assistantId;
        }

        public void setAssistantName(String assistantName) {
            this.assistantName = assistantName;
        }
    }

    /**
     * Static nested class with capitalized fields, so under default naming Gson expects the keys
     * VoteUrl, VoteTitle and VoteId. VoteId is an int and stays 0 when absent.
     */
    public static class ChatVote {
        private String VoteUrl;
        private String VoteTitle;
        private int VoteId;

        public String getVoteUrl() {
            return VoteUrl;
        }

        public String getVoteTitle() {
            return VoteTitle;
        }

        public int getVoteId() {
            return VoteId;
        }

        /**
         * The parameter differs from the field VoteUrl only in case, so the bare name on the left
         * is the field; the other two setters work the same way.
         */
        public void setVoteUrl(String voteUrl) {
            VoteUrl = voteUrl;
        }

        public void setVoteTitle(String voteTitle) {
            VoteTitle = voteTitle;
        }

        public void setVoteId(int voteId) {
            VoteId = voteId;
        }
    }

    /**
     * Inner class used as the element type of riskData. start and length are kept as Strings, so
     * any numeric use needs parsing by the caller.
     */
    public class CourseAgreementData implements Serializable {
        private String title;
        private String url;
        private String start;
        private String length;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getStart() {
            return start;
        }

        public String getLength() {
            return length;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public void setLength(String length) {
            this.length = length;
        }
    }

    /**
     * Inner class for one room; the outer object holds two, livePulic and liveVip. Most fields are
     * public and also have getters and setters, so a value can change by either path, and
     * isVipRoom is overwritten by the outer getters.
     */
    public class Room implements Serializable {
        /**
         * Also set by setVipRoom. Read straight from this field before getLivePulic or getLiveVip
         * has run, it holds only the payload value or the default false.
         */
        public boolean isVipRoom;//是Vip房间
        public String streamId;
        public String liveId;
        /**
         * Kept as text and has a setter, so it can be updated after parsing; no numeric form is
         * offered.
         */
        public String onlineCount;
        public String liveChannel;
        public String customerURL;
        public String liveRoomType;
        public String liveType;
        public String userId;
        public String chatRoomId;
        public String customerPhone;
        public String liveName;
        /**
         * Gson fills liveStatus from the JSON key liveStutus, while getLiveStatus and
         * setLiveStatus use the name liveStatus.
         */
        @SerializedName("liveStutus")
        private String liveStatus;
        /**
         * Plain values; nothing in this class uses them to look up the other Room held by the
         * outer object.
         */
        private String anotherRoomLiveId;
        private String anotherRoomUserId;
        private String assistantId;
        private String assistantName;
        private String passwordTip;
        private MaskInfo maskInfo;
        private String currentLiveTeacherIsWatcher;
        private String currentLiveTeacherImage;//直播间老师身份 老师头像
        private String currentLiveTeacherName;//直播间老师身份 老师名称
        private String currentLiveTeacherUserId;//直播间老师身份 老师userId
        private int passwordStatus;//0:不需要密码       1:需要密码
        private int isShowAnotherRoom;
        private String goldStockUrl;//黄金股
        private int isStrategy;//是否策略



        public String getLiveStatus() {
            return liveStatus;
        }

        public void setLiveStatus(String liveStatus) {
            this.liveStatus = liveStatus;
        }

        /**
         * Returns the field as it stands. When this Room was reached through getLivePulic or
         * getLiveVip, it holds the value that getter just set.
         */
        public boolean isVipRoom() {
            return isVipRoom;
        }

        public String getStreamId() {
            return streamId;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getOnlineCount() {
            return onlineCount;
        }

        public String getLiveChannel() {
            return liveChannel;
        }

        public String getCustomerURL() {
            return customerURL;
        }

        public String getLiveRoomType() {
            return liveRoomType;
        }

        public String getLiveType() {
            return liveType;
        }

        public String getUserId() {
            return userId;
        }

        public String getChatRoomId() {
            return chatRoomId;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public String getLiveName() {
            return liveName;
        }

        public String getAnotherRoomLiveId() {
            return anotherRoomLiveId;
        }

        public String getAnotherRoomUserId() {
            return anotherRoomUserId;
        }

        public String getAssistantId() {
            return assistantId;
        }

        public String getAssistantName() {
            return assistantName;
        }

        public String getPasswordTip() {
            return passwordTip;
        }

        public MaskInfo getMaskInfo() {
            return maskInfo;
        }

        public String getCurrentLiveTeacherIsWatcher() {
            return currentLiveTeacherIsWatcher;
        }

        public String getCurrentLiveTeacherImage() {
            return currentLiveTeacherImage;
        }

        public String getCurrentLiveTeacherName() {
            return currentLiveTeacherName;
        }

        public String getCurrentLiveTeacherUserId() {
            return currentLiveTeacherUserId;
        }

        public int getPasswordStatus() {
            return passwordStatus;
        }

        public int getIsShowAnotherRoom() {
            return isShowAnotherRoom;
        }

        public void setOnlineCount(String onlineCount) {
            this.onlineCount = onlineCount;
        }

        /**
         * Called by the outer getters on every read, so a value set here directly is replaced by
         * the next getLivePulic or getLiveVip call on the same Room.
         */
        public void setVipRoom(boolean vipRoom) {
            isVipRoom = vipRoom;
        }

        public void setStreamId(String streamId) {
            this.streamId = streamId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public void setLiveChannel(String liveChannel) {
            this.liveChannel = liveChannel;
        }

        public void setCustomerURL(String customerURL) {
            this.customerURL = customerURL;
        }

        public void setLiveRoomType(String liveRoomType) {
            this.liveRoomType = liveRoomType;
        }

        public void setLiveType(String liveType) {
            this.liveType = liveType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setChatRoomId(String chatRoomId) {
            this.chatRoomId = chatRoomId;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
        }

        public void setLiveName(String liveName) {
            this.liveName = liveName;
        }

        public void setAnotherRoomLiveId(String anotherRoomLiveId) {
            this.anotherRoomLiveId = anotherRoomLiveId;
        }

        public void setAnotherRoomUserId(String anotherRoomUserId) {
            this.anotherRoomUserId = anotherRoomUserId;
        }

        public void setAssistantId(String assistantId) {
            this.assistantId = assistantId;
        }

        public void setAssistantName(String assistantName) {
            this.assistantName = assistantName;
        }

        public void setPasswordTip(String passwordTip) {
            this.passwordTip = passwordTip;
        }

        public void setMaskInfo(MaskInfo maskInfo) {
            this.maskInfo = maskInfo;
        }

        public void setCurrentLiveTeacherIsWatcher(String currentLiveTeacherIsWatcher) {
            this.currentLiveTeacherIsWatcher = currentLiveTeacherIsWatcher;
        }

        public void setCurrentLiveTeacherImage(String currentLiveTeacherImage) {
            this.currentLiveTeacherImage = currentLiveTeacherImage;
        }

        public void setCurrentLiveTeacherName(String currentLiveTeacherName) {
            this.currentLiveTeacherName = currentLiveTeacherName;
        }

        public void setCurrentLiveTeacherUserId(String currentLiveTeacherUserId) {
            this.currentLiveTeacherUserId = currentLiveTeacherUserId;
        }

        public void setPasswordStatus(int passwordStatus) {
            this.passwordStatus = passwordStatus;
        }

        public void setIsShowAnotherRoom(int isShowAnotherRoom) {
            this.isShowAnotherRoom = isShowAnotherRoom;
        }

        public String getGoldStockUrl() {
            return goldStockUrl;
        }

        public void setGoldStockUrl(String goldStockUrl) {
            this.goldStockUrl = goldStockUrl;
        }

        public int getIsStrategy() {
            return isStrategy;
        }

        public void setIsStrategy(int isStrategy) {
            this.isStrategy = isStrategy;
        }

    }


    /**
     * Inner class filled from the userVilid key. Its endTime is separate from the outer validtime,
     * which Gson reads from the outer object's own endTime key.
     */
    public class UserVilid implements Serializable {
        private String tel;
        private int vilidStatus;//0未认证 1认证正常 2认证过期 3认证错误
        private String vilidMessage;
        /**
         * Kept as text with no parsing or comparison here, so any expiry check belongs to the
         * caller.
         */
        private String endTime;

        public String getTel() {
            return tel;
        }

        public int getVilidStatus() {
            return vilidStatus;
        }

        public String getVilidMessage() {
            return vilidMessage;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setVilidStatus(int vilidStatus) {
            this.vilidStatus = vilidStatus;
        }

        public void setVilidMessage(String vilidMessage) {
            this.vilidMessage = vilidMessage;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * Inner class for each entry of tagList. color is kept as text and is not parsed or checked
     * here, so an odd value reaches whatever code draws the tag.
     */
    public class TagListEntity implements Serializable {
        /**
         * text : 贴士
         * color : #409EFF
         * matchText : 6期
         */

        private String text;
        private String color;
        private String matchText;

        public String getText() {
            return text;
        }

        public String getColor() {
            return color;
        }

        public String getMatchText() {
            return matchText;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setMatchText(String matchText) {
            this.matchText = matchText;
        }

    }
}
