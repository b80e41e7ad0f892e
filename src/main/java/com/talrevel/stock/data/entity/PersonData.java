package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class PersonData {

    private int isSloganAuditing;
    private List<Integer> userIcons;
    private String authTitle;
    private String authUrl;
    private int isAvatarAuditing;
    private String mobile;
    private String phoneNum;
    private String mcrpt;
    private String loginState;
    private String usernameupdatetip;
    private String userLogoUrlLarge;
    private String slogan;
    private String userName;
    private String genderView;
    private String sloganAuditing;
    private String avatarAuditing;
    private String logoPhoneUrl;
    private String authView;
    private int genderType;
    private int resultCode;
    private String interestedNum;
    private String followNum;
    private String collectNum;
    private String blueDiamondUrl;
    private int maxCSEID;
    private String backgroundUrl;
    private List<ADLinkData> adList;
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String liveUrl;
    private String fund_yield;
    private String fund_myield;
    private String isViewFund;
    private String accountID;
    private String groupTitle;
    private String inviteurl;
    private String invitetitle;
    private String vipInfo;
    private String invitationText;
    private String ranked;
    private String totalYield;
    private String avgMonthYield;
    private String virtualText;
    private String realText;
    private String pzText;
    private String companyText;
    private String grantCompany;
    private String foreignOpenUrl;
    private String niuren;
    private String isCard;
    private String vipSign;
    private String addresslist;
    private String pzViewState;
    private String financialState;
    private String vForeignYield;
    private String vForeignMonthYield;
    private String isViewVForeign;
    private String pzTitle;
    private String maxLCID;
    private String financialTitle;
    private String financialText;
    private String foreignAccount;
    private String fundTitle;
    private String fundText;
    private String foreignVirtualText;
    private String foreignRealText;
    private String isSetTradePW;
    private String totalStock;
    private String mainTopicNum;
    private String replyTopicNum;
    private String winRatio;
    private String stock;
    private String tradeInfo;
    private String yieldUrl;
    private String yieldView;
    private boolean gender;
    private String accountOpening;
    private List<TopicData> topicList;
    private List<TopicData> replyList;
    private String monthYield;
    private String equity;
    private String retracement;
    private String weekYield;
    private String isAuthFundUser;
    private List<TradeAccountData> accountList;
    private int isShow;
    private List<NoteList.PlanListDataBean> planList;
    private List<Object> dynamicList;
    private String addTime;
    private String email;
    private String lastVistTime;
    private String logoPhoneID;
    private String qq;
    private String state;
    private String type;
    private String userId;
    private String weibo;
    private String totalAccount;
    private String totalCollect;
    private String friendNum;
    private String totalDelegate;
    private String totalMatchs;
    private String totalPoints;
    private String totalStocks;
    private String totalWarnings;
    private String isComplete;
    private String backgroundNewUrl;
    private List<GeniusRankingData> matchList;
    private List<StockMatchData> stockMatchList;
    private List<StockMatchData> unStartList;
    private List<TaskData> taskList;
    private String contestID;
    private String fund_retracement;
    private String isViewYield;
    private String contestName;
    private String available;
    private String avgHoldingDay;
    private String marketAssets;
    private String totalAssets;
    private String pageTitle;
    private String pageUrl;
    private String pzTradeState;
    private String pzUrl;
    private String mobileState;
    private LiveData liveDatas;
    private String authStatus;
    private boolean liveSwitch;
    private FriendData friendData;
    private PersonBestVideoData bestVideo;
    private CourseData courseData;
    private ArrayList<DynamicTradeData.ListBean> dynamicTradeDatas;
    private int isSetPassword;
    private String practisCert;
    private PersonData.ShareInfoBean shareInfo;

    public String getAccountID() {
        return accountID;
    }

    public List<TradeAccountData> getAccountList() {
        return accountList;
    }

    public String getAccountOpening() {
        return accountOpening;
    }

    public List<ADLinkData> getAdList() {
        return adList;
    }

    public String getAddresslist() {
        return addresslist;
    }

    public String getAuthTitle() {
        return authTitle;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getAuthView() {
        return authView;
    }

    public String getAvatarAuditing() {
        return avatarAuditing;
    }

    public String getAvgMonthYield() {
        return avgMonthYield;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public PersonBestVideoData getBestVideo() {
        return bestVideo;
    }

    public String getBlueDiamondUrl() {
        return blueDiamondUrl;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public String getCompanyText() {
        return companyText;
    }

    public CourseData getCourseData() {
        return courseData;
    }

    public List<Object> getDynamicList() {
        return dynamicList;
    }

    public String getEquity() {
        return equity;
    }

    public String getFinancialState() {
        return financialState;
    }

    public String getFinancialText() {
        return financialText;
    }

    public String getFinancialTitle() {
        return financialTitle;
    }

    public String getFollowNum() {
        return followNum;
    }

    public String getForeignAccount() {
        return foreignAccount;
    }

    public String getForeignOpenUrl() {
        return foreignOpenUrl;
    }

    public String getForeignRealText() {
        return foreignRealText;
    }

    public String getForeignVirtualText() {
        return foreignVirtualText;
    }

    public FriendData getFriendData() {
        return friendData;
    }

    public String getFundText() {
        return fundText;
    }

    public String getFundTitle() {
        return fundTitle;
    }

    public String getFund_myield() {
        return fund_myield;
    }

    public String getFund_yield() {
        return fund_yield;
    }

    public int getGenderType() {
        return genderType;
    }

    public String getGenderView() {
        return genderView;
    }

    public String getGrantCompany() {
        return grantCompany;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getInterestedNum() {
        return interestedNum;
    }

    public String getInvitationText() {
        return invitationText;
    }

    public String getInvitetitle() {
        return invitetitle;
    }

    public String getInviteurl() {
        return inviteurl;
    }

    public String getIsAuthFundUser() {
        return isAuthFundUser;
    }

    public int getIsAvatarAuditing() {
        return isAvatarAuditing;
    }

    public String getIsCard() {
        return isCard;
    }

    public int getIsSetPassword() {
        return isSetPassword;
    }

    public String getIsSetTradePW() {
        return isSetTradePW;
    }

    public int getIsShow() {
        return isShow;
    }

    public int getIsSloganAuditing() {
        return isSloganAuditing;
    }

    public String getIsViewFund() {
        return isViewFund;
    }

    public String getIsViewVForeign() {
        return isViewVForeign;
    }

    public LiveData getLiveDatas() {
        return liveDatas;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getLoginState() {
        return loginState;
    }

    public String getLogoPhoneUrl() {
        return logoPhoneUrl;
    }

    public String getMainTopicNum() {
        return mainTopicNum;
    }

    public int getMaxCSEID() {
        return maxCSEID;
    }

    public String getMaxLCID() {
        return maxLCID;
    }

    public String getMcrpt() {
        return mcrpt;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMonthYield() {
        return monthYield;
    }

    public String getNiuren() {
        return niuren;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public List<NoteList.PlanListDataBean> getPlanList() {
        return planList;
    }

    public String getPractisCert() {
        return practisCert;
    }

    public String getPzText() {
        return pzText;
    }

    public String getPzTitle() {
        return pzTitle;
    }

    public String getPzViewState() {
        return pzViewState;
    }

    public String getRanked() {
        return ranked;
    }

    public String getRealText() {
        return realText;
    }

    public List<TopicData> getReplyList() {
        return replyList;
    }

    public String getReplyTopicNum() {
        return replyTopicNum;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getRetracement() {
        return retracement;
    }

    public String getShareContent() {
        return shareContent;
    }

    public PersonData.ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getSloganAuditing() {
        return sloganAuditing;
    }

    public String getState() {
        return state;
    }

    public String getStock() {
        return stock;
    }

    public List<TopicData> getTopicList() {
        return topicList;
    }

    public String getTotalStock() {
        return totalStock;
    }

    public String getTotalYield() {
        return totalYield;
    }

    public String getTradeInfo() {
        return tradeInfo;
    }

    public List<Integer> getUserIcons() {
        return userIcons;
    }

    public String getUserLogoUrlLarge() {
        return userLogoUrlLarge;
    }

    public String getUserName() {
        return userName;
    }

    public String getUsernameupdatetip() {
        return usernameupdatetip;
    }

    public String getVipInfo() {
        return vipInfo;
    }

    public String getVipSign() {
        return vipSign;
    }

    public String getVirtualText() {
        return virtualText;
    }

    public String getWeekYield() {
        return weekYield;
    }

    public String getWinRatio() {
        return winRatio;
    }

    public String getYieldUrl() {
        return yieldUrl;
    }

    public String getYieldView() {
        return yieldView;
    }

    public String getvForeignMonthYield() {
        return vForeignMonthYield;
    }

    public String getvForeignYield() {
        return vForeignYield;
    }

    public boolean isGender() {
        return gender;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setAccountList(List<TradeAccountData> accountList) {
        this.accountList = accountList;
    }

    public void setAccountOpening(String accountOpening) {
        this.accountOpening = accountOpening;
    }

    public void setAdList(List<ADLinkData> adList) {
        this.adList = adList;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setAddresslist(String addresslist) {
        this.addresslist = addresslist;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public void setAuthTitle(String authTitle) {
        this.authTitle = authTitle;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public void setAuthView(String authView) {
        this.authView = authView;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setAvatarAuditing(String avatarAuditing) {
        this.avatarAuditing = avatarAuditing;
    }

    public void setAvgHoldingDay(String avgHoldingDay) {
        this.avgHoldingDay = avgHoldingDay;
    }

    public void setAvgMonthYield(String avgMonthYield) {
        this.avgMonthYield = avgMonthYield;
    }

    public void setBackgroundNewUrl(String backgroundNewUrl) {
        this.backgroundNewUrl = backgroundNewUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setBestVideo(PersonBestVideoData bestVideo) {
        this.bestVideo = bestVideo;
    }

    public void setBlueDiamondUrl(String blueDiamondUrl) {
        this.blueDiamondUrl = blueDiamondUrl;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public void setCompanyText(String companyText) {
        this.companyText = companyText;
    }

    public void setContestID(String contestID) {
        this.contestID = contestID;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public void setCourseData(CourseData courseData) {
        this.courseData = courseData;
    }

    public void setDynamicList(List<Object> dynamicList) {
        this.dynamicList = dynamicList;
    }

    public void setDynamicTradeDatas(ArrayList<DynamicTradeData.ListBean> dynamicTradeDatas) {
        this.dynamicTradeDatas = dynamicTradeDatas;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEquity(String equity) {
        this.equity = equity;
    }

    public void setFinancialState(String financialState) {
        this.financialState = financialState;
    }

    public void setFinancialText(String financialText) {
        this.financialText = financialText;
    }

    public void setFinancialTitle(String financialTitle) {
        this.financialTitle = financialTitle;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public void setForeignAccount(String foreignAccount) {
        this.foreignAccount = foreignAccount;
    }

    public void setForeignOpenUrl(String foreignOpenUrl) {
        this.foreignOpenUrl = foreignOpenUrl;
    }

    public void setForeignRealText(String foreignRealText) {
        this.foreignRealText = foreignRealText;
    }

    public void setForeignVirtualText(String foreignVirtualText) {
        this.foreignVirtualText = foreignVirtualText;
    }

    public void setFriendData(FriendData friendData) {
        this.friendData = friendData;
    }

    public void setFriendNum(String friendNum) {
        this.friendNum = friendNum;
    }

    public void setFundText(String fundText) {
        this.fundText = fundText;
    }

    public void setFundTitle(String fundTitle) {
        this.fundTitle = fundTitle;
    }

    public void setFund_myield(String fund_myield) {
        this.fund_myield = fund_myield;
    }

    public void setFund_retracement(String fund_retracement) {
        this.fund_retracement = fund_retracement;
    }

    public void setFund_yield(String fund_yield) {
        this.fund_yield = fund_yield;
    }

    public void setGender(boolean gender) {
        this.gender = gender;
    }

    public void setGenderType(int genderType) {
        this.genderType = genderType;
    }

    public void setGenderView(String genderView) {
        this.genderView = genderView;
    }

    public void setGrantCompany(String grantCompany) {
        this.grantCompany = grantCompany;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setInterestedNum(String interestedNum) {
        this.interestedNum = interestedNum;
    }

    public void setInvitationText(String invitationText) {
        this.invitationText = invitationText;
    }

    public void setInvitetitle(String invitetitle) {
        this.invitetitle = invitetitle;
    }

    public void setInviteurl(String inviteurl) {
        this.inviteurl = inviteurl;
    }

    public void setIsAuthFundUser(String isAuthFundUser) {
        this.isAuthFundUser = isAuthFundUser;
    }

    public void setIsAvatarAuditing(int isAvatarAuditing) {
        this.isAvatarAuditing = isAvatarAuditing;
    }

    public void setIsCard(String isCard) {
        this.isCard = isCard;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public void setIsSetPassword(int isSetPassword) {
        this.isSetPassword = isSetPassword;
    }

    public void setIsSetTradePW(String isSetTradePW) {
        this.isSetTradePW = isSetTradePW;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public void setIsSloganAuditing(int isSloganAuditing) {
        this.isSloganAuditing = isSloganAuditing;
    }

    public void setIsViewFund(String isViewFund) {
        this.isViewFund = isViewFund;
    }

    public void setIsViewVForeign(String isViewVForeign) {
        this.isViewVForeign = isViewVForeign;
    }

    public void setIsViewYield(String isViewYield) {
        this.isViewYield = isViewYield;
    }

    public void setLastVistTime(String lastVistTime) {
        this.lastVistTime = lastVistTime;
    }

    public void setLiveDatas(LiveData liveDatas) {
        this.liveDatas = liveDatas;
    }

    public void setLiveSwitch(boolean liveSwitch) {
        this.liveSwitch = liveSwitch;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public void setLoginState(String loginState) {
        this.loginState = loginState;
    }

    public void setLogoPhoneID(String logoPhoneID) {
        this.logoPhoneID = logoPhoneID;
    }

    public void setLogoPhoneUrl(String logoPhoneUrl) {
        this.logoPhoneUrl = logoPhoneUrl;
    }

    public void setMainTopicNum(String mainTopicNum) {
        this.mainTopicNum = mainTopicNum;
    }

    public void setMarketAssets(String marketAssets) {
        this.marketAssets = marketAssets;
    }

    public void setMatchList(List<GeniusRankingData> matchList) {
        this.matchList = matchList;
    }

    public void setMaxCSEID(int maxCSEID) {
        this.maxCSEID = maxCSEID;
    }

    public void setMaxLCID(String maxLCID) {
        this.maxLCID = maxLCID;
    }

    public void setMcrpt(String mcrpt) {
        this.mcrpt = mcrpt;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobileState(String mobileState) {
        this.mobileState = mobileState;
    }

    public void setMonthYield(String monthYield) {
        this.monthYield = monthYield;
    }

    public void setNiuren(String niuren) {
        this.niuren = niuren;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPlanList(List<NoteList.PlanListDataBean> planList) {
        this.planList = planList;
    }

    public void setPractisCert(String practisCert) {
        this.practisCert = practisCert;
    }

    public void setPzText(String pzText) {
        this.pzText = pzText;
    }

    public void setPzTitle(String pzTitle) {
        this.pzTitle = pzTitle;
    }

    public void setPzTradeState(String pzTradeState) {
        this.pzTradeState = pzTradeState;
    }

    public void setPzUrl(String pzUrl) {
        this.pzUrl = pzUrl;
    }

    public void setPzViewState(String pzViewState) {
        this.pzViewState = pzViewState;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRanked(String ranked) {
        this.ranked = ranked;
    }

    public void setRealText(String realText) {
        this.realText = realText;
    }

    public void setReplyList(List<TopicData> replyList) {
        this.replyList = replyList;
    }

    public void setReplyTopicNum(String replyTopicNum) {
        this.replyTopicNum = replyTopicNum;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareInfo(PersonData.ShareInfoBean shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setSloganAuditing(String sloganAuditing) {
        this.sloganAuditing = sloganAuditing;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setStockMatchList(List<StockMatchData> stockMatchList) {
        this.stockMatchList = stockMatchList;
    }

    public void setTaskList(List<TaskData> taskList) {
        this.taskList = taskList;
    }

    public void setTopicList(List<TopicData> topicList) {
        this.topicList = topicList;
    }

    public void setTotalAccount(String totalAccount) {
        this.totalAccount = totalAccount;
    }

    public void setTotalAssets(String totalAssets) {
        this.totalAssets = totalAssets;
    }

    public void setTotalCollect(String totalCollect) {
        this.totalCollect = totalCollect;
    }

    public void setTotalDelegate(String totalDelegate) {
        this.totalDelegate = totalDelegate;
    }

    public void setTotalMatchs(String totalMatchs) {
        this.totalMatchs = totalMatchs;
    }

    public void setTotalPoints(String totalPoints) {
        this.totalPoints = totalPoints;
    }

    public void setTotalStock(String totalStock) {
        this.totalStock = totalStock;
    }

    public void setTotalStocks(String totalStocks) {
        this.totalStocks = totalStocks;
    }

    public void setTotalWarnings(String totalWarnings) {
        this.totalWarnings = totalWarnings;
    }

    public void setTotalYield(String totalYield) {
        this.totalYield = totalYield;
    }

    public void setTradeInfo(String tradeInfo) {
        this.tradeInfo = tradeInfo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnStartList(List<StockMatchData> unStartList) {
        this.unStartList = unStartList;
    }

    public void setUserIcons(List<Integer> userIcons) {
        this.userIcons = userIcons;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLogoUrlLarge(String userLogoUrlLarge) {
        this.userLogoUrlLarge = userLogoUrlLarge;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUsernameupdatetip(String usernameupdatetip) {
        this.usernameupdatetip = usernameupdatetip;
    }

    public void setvForeignMonthYield(String vForeignMonthYield) {
        this.vForeignMonthYield = vForeignMonthYield;
    }

    public void setvForeignYield(String vForeignYield) {
        this.vForeignYield = vForeignYield;
    }

    public void setVipInfo(String vipInfo) {
        this.vipInfo = vipInfo;
    }

    public void setVipSign(String vipSign) {
        this.vipSign = vipSign;
    }

    public void setVirtualText(String virtualText) {
        this.virtualText = virtualText;
    }

    public void setWeekYield(String weekYield) {
        this.weekYield = weekYield;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }

    public void setWinRatio(String winRatio) {
        this.winRatio = winRatio;
    }

    public void setYieldUrl(String yieldUrl) {
        this.yieldUrl = yieldUrl;
    }

    public void setYieldView(String yieldView) {
        this.yieldView = yieldView;
    }

    public static class ShareInfoBean {

        private String title;
        private String content;
        private String url;

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
