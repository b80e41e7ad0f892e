/*
 * Models the data behind a "my" tab screen: three menu lists (flat, grouped and a top row), single
 * menus for messages and settings, several ShareInfo entries, contest and user info, static
 * strings, ad links, a title and a background. Menu and ShareInfo both implement
 * MenuActionDispatcher.MenuItem2, so either kind of entry can be handed to the same dispatcher
 * code; ShareInfo maps its own fields onto that interface and fills the rest with fixed values.
 * The nested classes are non-static inner classes, so creating one in code needs an enclosing
 * MyTabData instance.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.data.manager.MenuActionDispatcher;

import java.util.ArrayList;
import java.util.List;

public class MyTabData {

    /**
     * The three menu lists start as empty ArrayLists, so their getters return an empty list rather
     * than null unless something assigns null.
     */
    @SerializedName("menu")
    private List<Menu> menuList = new ArrayList<Menu>();
    /**
     * Each inner list is one group of menus, and the outer list holds the groups in order.
     */
    @SerializedName("menuExt")
    private List<List<Menu>> menuExt = new ArrayList<List<Menu>>();
    private List<Menu> menuTop = new ArrayList<Menu>();
    private ContestInfo contestInfo;
    /**
     * Three ShareInfo fields reuse one shape for different entries; only the field name tells them
     * apart.
     */
    private ShareInfo graphicLiveInfo;
    private ShareInfo buleDiamondInfo;
    /**
     * messageInfo and settingInfo are single Menu objects rather than lists.
     */
    private Menu messageInfo;
    private Menu settingInfo;
    private StaticString staticString;
    /**
     * Has no initializer, so unlike the menu lists it is null until set.
     */
    private List<ADLinkData> updownUrl;
    private ShareInfo shareInfo;
    private String background;

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public ShareInfo getGraphicLiveInfo() {
        return graphicLiveInfo;
    }

    public void setGraphicLiveInfo(ShareInfo graphicLiveInfo) {
        this.graphicLiveInfo = graphicLiveInfo;
    }

    public ShareInfo getBuleDiamondInfo() {
        return buleDiamondInfo;
    }

    public void setBuleDiamondInfo(ShareInfo buleDiamondInfo) {
        this.buleDiamondInfo = buleDiamondInfo;
    }

    public ContestInfo getContestInfo() {
        return contestInfo;
    }

    public void setContestInfo(ContestInfo contestInfo) {
        this.contestInfo = contestInfo;
    }

    public List<Menu> getMenuTop() {
        return menuTop;
    }

    public void setMenuTop(List<Menu> menuTop) {
        this.menuTop = menuTop;
    }

    public List<List<Menu>> getMenuExt() {
        return menuExt;
    }

    public void setMenuExt(List<List<Menu>> menuExt) {
        this.menuExt = menuExt;
    }

    public List<Menu> getMenuList() {
        return menuList;
    }

    public void setMenuList(List<Menu> menuList) {
        this.menuList = menuList;
    }

    /**
     * title and userInfo are declared here among the accessors but are ordinary instance fields
     * like the ones above.
     */
    private String title;

    private UserInfo userInfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Menu getMessageInfo() {
        return messageInfo;
    }

    public void setMessageInfo(Menu messageInfo) {
        this.messageInfo = messageInfo;
    }

    public Menu getSettingInfo() {
        return settingInfo;
    }

    public void setSettingInfo(Menu settingInfo) {
        this.settingInfo = settingInfo;
    }

    public StaticString getStaticString() {
        return staticString;
    }

    public void setStaticString(StaticString staticString) {
        this.staticString = staticString;
    }

    public List<ADLinkData> getUpdownUrl() {
        return updownUrl;
    }

    public void setUpdownUrl(List<ADLinkData> updownUrl) {
        this.updownUrl = updownUrl;
    }

    /**
     * Three plain string settings with no behaviour beyond get and set.
     */
    public class StaticString {
        private String notLoginTip;
        private String wynnTreasureUrl;
        private String myTab_more;

        public String getMyTab_more() {
            return myTab_more;
        }

        public void setMyTab_more(String myTab_more) {
            this.myTab_more = myTab_more;
        }

        public String getNotLoginTip() {
            return notLoginTip;
        }

        public void setNotLoginTip(String notLoginTip) {
            this.notLoginTip = notLoginTip;
        }

        public String getWynnTreasureUrl() {
            return wynnTreasureUrl;
        }

        public void setWynnTreasureUrl(String wynnTreasureUrl) {
            this.wynnTreasureUrl = wynnTreasureUrl;
        }
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    /**
     * Adapts a title/content/switch/url record to MenuItem2: getDesc returns content and getValue
     * returns url, so dispatcher code sees the same data under the interface names.
     */
    public class ShareInfo implements MenuActionDispatcher.MenuItem2 {
        private String title;
        private String content;
        /**
         * switch is a Java keyword, so the field takes another name and the annotation maps the
         * JSON "switch" key onto it.
         */
        @SerializedName("switch")
        private String switchString;
        private String url;

        @Override
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public String getDesc() {
            return content;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getSwitchString() {
            return switchString;
        }

        public void setSwitchString(String switchString) {
            this.switchString = switchString;
        }

        @Override
        public String getValue() {
            return url;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * No event is stored: getEvent always returns null and setEvent discards its argument, so
         * an event set through the interface is lost.
         */
        @Override
        public String getEvent() {
            return null;
        }

        @Override
        public void setEvent(String event) {
        }

        /**
         * ShareInfo has no icon fields; both icon getters return null, so MenuItem2 callers get a
         * null icon URL for these entries.
         */
        @Override
        public String getIconUrl() {
            return null;
        }

        @Override
        public String getIconNightUrl() {
            return null;
        }

        /**
         * Always 10, whatever the data; unlike Menu, ShareInfo's type cannot be changed.
         */
        @Override
        public int getType() {
            return 10;
        }

        /**
         * Always null; there is no master id field here.
         */
        @Override
        public String getMasterId() {
            return null;
        }

        /**
         * Always 0, the same value an unset urlType has on Menu.
         */
        @Override
        public int getUrlType() {
            return 0;
        }
    }

    /**
     * User profile data: ids and names, counts and flags, icons and a resume text.
     */
    public class UserInfo {
        private String userId;
        private int state;
        private String userName;
        private String userLogoUrl;
        private int unreadMessage;
        /**
         * followerNumber, interestedNumber, favoriteNumber and couponNumber are Strings while
         * unreadMessage and the other unread counts are ints, so the String counts need parsing
         * before any arithmetic and may hold non-numeric text.
         */
        private String followerNumber;
        private String interestedNumber;
        private int unreadOwnerQuestion;
        private int unreadQuestionManager;
        private String favoriteNumber;
        private String couponNumber;
        private String slogan;
        private int niuCoins;
        private int gender;
        private int isSign;
        /**
         * Starts as an empty list of Integer values; setUserIcons replaces the list reference
         * instead of copying into the existing list.
         */
        private List<Integer> userIcons = new ArrayList<>();
        private String resume;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserLogoUrl() {
            return userLogoUrl;
        }

        public void setUserLogoUrl(String userLogoUrl) {
            this.userLogoUrl = userLogoUrl;
        }

        public int getUnreadMessage() {
            return unreadMessage;
        }

        public void setUnreadMessage(int unreadMessage) {
            this.unreadMessage = unreadMessage;
        }

        public String getFollowerNumber() {
            return followerNumber;
        }

        public void setFollowerNumber(String followerNumber) {
            this.followerNumber = followerNumber;
        }

        public String getInterestedNumber() {
            return interestedNumber;
        }

        public void setInterestedNumber(String interestedNumber) {
            this.interestedNumber = interestedNumber;
        }

        public int getUnreadOwnerQuestion() {
            return unreadOwnerQuestion;
        }

        public void setUnreadOwnerQuestion(int unreadOwnerQuestion) {
            this.unreadOwnerQuestion = unreadOwnerQuestion;
        }

        public int getUnreadQuestionManager() {
            return unreadQuestionManager;
        }

        public void setUnreadQuestionManager(int unreadQuestionManager) {
            this.unreadQuestionManager = unreadQuestionManager;
        }

        public String getFavoriteNumber() {
            return favoriteNumber;
        }

        public void setFavoriteNumber(String favoriteNumber) {
            this.favoriteNumber = favoriteNumber;
        }

        public String getCouponNumber() {
            return couponNumber;
        }

        public void setCouponNumber(String couponNumber) {
            this.couponNumber = couponNumber;
        }

        public String getSlogan() {
            return slogan;
        }

        public void setSlogan(String slogan) {
            this.slogan = slogan;
        }

        public int getNiuCoins() {
            return niuCoins;
        }

        public void setNiuCoins(int niuCoins) {
            this.niuCoins = niuCoins;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getIsSign() {
            return isSign;
        }

        public void setIsSign(int isSign) {
            this.isSign = isSign;
        }

        public List<Integer> getUserIcons() {
            return userIcons;
        }

        public void setUserIcons(List<Integer> userIcons) {
            this.userIcons = userIcons;
        }

        public String getResume() {
            return resume;
        }

        public void setResume(String resume) {
            this.resume = resume;
        }
    }

    /**
     * A name and an int id; id reads 0 when never set.
     */
    public class ContestInfo {
        private String name;
        private int id;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * A menu entry implementing MenuItem2 with real backing fields for every interface method
     * except getIconNightUrl.
     */
    public class Menu implements MenuActionDispatcher.MenuItem2 {
        /**
         * type is the only field set by the constructor; setType can still change it later.
         */
        private int type;

        public void setType(int type) {
            this.type = type;
        }

        private String title;
        private String iconUrl;
        /**
         * iconUrlFloat, typeAfter and valueAfter are outside MenuItem2 and reached only through
         * their own getters.
         */
        private String iconUrlFloat;
        private int typeAfter;
        private String valueAfter;
        private String value;
        /**
         * isFixed is an int and isLine a String, so neither can be tested as a boolean without a
         * conversion.
         */
        private int isFixed;
        private String desc;
        private String event;
        private String masterId;
        private int urlType;
        private String isLine;

        /**
         * Menu is a non-static inner class, so this constructor is invoked on a MyTabData
         * instance, as in outer.new Menu(type).
         */
        public Menu(int type) {
            this.type = type;
        }

        @Override
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public String getIconUrl() {
            return iconUrl;
        }

        /**
         * Always null; Menu has no night icon field.
         */
        @Override
        public String getIconNightUrl() {
            return null;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getIconUrlFloat() {
            return iconUrlFloat;
        }

        public void setIconUrlFloat(String iconUrlFloat) {
            this.iconUrlFloat = iconUrlFloat;
        }

        public int getTypeAfter() {
            return typeAfter;
        }

        public void setTypeAfter(int typeAfter) {
            this.typeAfter = typeAfter;
        }

        public String getValueAfter() {
            return valueAfter;
        }

        public void setValueAfter(String valueAfter) {
            this.valueAfter = valueAfter;
        }

        @Override
        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public int getIsFixed() {
            return isFixed;
        }

        public void setIsFixed(int isFixed) {
            this.isFixed = isFixed;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        @Override
        public String getEvent() {
            return event;
        }

        /**
         * Unlike ShareInfo, Menu stores the event, so getEvent returns whatever was last set.
         */
        @Override
        public void setEvent(String event) {
            this.event = event;
        }

        @Override
        public String getMasterId() {
            return masterId;
        }

        public void setMasterId(String masterId) {
            this.masterId = masterId;
        }

        @Override
        public int getUrlType() {
            return urlType;
        }

        public void setUrlType(int urlType) {
            this.urlType = urlType;
        }

        public String getIsLine() {
            return isLine;
        }

        public void setIsLine(String isLine) {
            this.isLine = isLine;
        }
    }

}
