/*
 * Carries the top part of the discovery page as public fields that Gson fills directly from JSON
 * keys of the same names, so the field names are part of the data format. The nested types hold
 * its sections: previews, live rooms, menus, an activity banner and a strategy block with three
 * StrategyBean slots. The outer class has no getters, so callers read and write the fields
 * directly. A key absent from the JSON leaves an object field null and a number field 0.
 */
package com.talrevel.stock.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.data.entity.kotlinData.Linkify;

import java.io.Serializable;
import java.util.List;

public class FindTopData implements Serializable {
    /**
     * A missing code key leaves 0, so a zero here cannot be told apart from a zero that was
     * actually sent.
     */
    public int code;
    public String message;
    /**
     * Reads 0 when the key is absent.
     */
    public int maxlivecount;//直播列表中显示的数量
    public int previewtype;
    /**
     * newlivepreview and livepreview are separate keys of different types, so either, both or
     * neither may be present.
     */
    public NewPreview newlivepreview;//新的预告
    public Preview livepreview;//最新预告
    public FindLive live;//直播信息
    /**
     * All five menu lists share FindMenu but come from separate keys. Each is null when its key is
     * missing.
     */
    public List<FindMenu> topmenu;//顶部menu
    public List<FindMenu> newmenu;//宫格menu
    public List<FindMenu> menu3;//第三格menu
    public List<FindMenu> menu4;//第四格menu
    public List<FindMenu> menu5;//第五格menu
    public List<ADLinkData> livetext;//下方滚动列表列表
    public List<FindLive> livelist;//直播列表
    public ActivityBanner activites;//直播活动
    public String searchtip;//左上角搜索文字
    public String abouttel;//发现页"关于"选项下提示的手机号
    /**
     * Both ad lists use ADLinkData; minpopups and banner are filled independently, and one may be
     * empty while the other is not.
     */
    public List<ADLinkData> minpopups;//发现页首次进入出现的广告
    public List<ADLinkData> banner;//发现页新增的广告
    /**
     * A single Strategy object, null when the key is absent.
     */
    public Strategy strategy;//热门策略

    /**
     * Groups a title, subtitle and icon with one highlighted subscribe entry and a list of further
     * entries. The subscribe entry is held in its own field, apart from the list.
     */
    static public class NewPreview {
        private String title;
        private String subtitle;
        private String icon;
        private NewPreviewBean subscribe;
        private List<NewPreviewBean> list;

        public String getIcon() {
            return icon;
        }

        public List<NewPreviewBean> getList() {
            return list;
        }

        public NewPreviewBean getSubscribe() {
            return subscribe;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setList(List<NewPreviewBean> list) {
            this.list = list;
        }

        public void setSubscribe(NewPreviewBean subscribe) {
            this.subscribe = subscribe;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Preview is declared without static, unlike the other nested types. Each instance therefore
     * holds a reference to an enclosing FindTopData, and code outside the class must create one as
     * outer.new Preview(). All its fields, including ids and times, are strings stored as sent.
     */
    public class Preview {
        private String id;
        private String repeteday;
        private String username;
        private String createtime;
        private String label;
        private String liveid;
        private String title;
        private String livetime;
        private String hotimageurl;
        private String updatetime;
        private String userlogourl;
        private String status;

        public String getCreatetime() {
            return createtime;
        }

        public String getHotimageurl() {
            return hotimageurl;
        }

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getLiveid() {
            return liveid;
        }

        public String getLivetime() {
            return livetime;
        }

        public String getRepeteday() {
            return repeteday;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public String getUserlogourl() {
            return userlogourl;
        }

        public String getUsername() {
            return username;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setHotimageurl(String hotimageurl) {
            this.hotimageurl = hotimageurl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLiveid(String liveid) {
            this.liveid = liveid;
        }

        public void setLivetime(String livetime) {
            this.livetime = livetime;
        }

        public void setRepeteday(String repeteday) {
            this.repeteday = repeteday;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public void setUserlogourl(String userlogourl) {
            this.userlogourl = userlogourl;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * One preview entry. id, liveid and userid are boxed Long, so they stay null when absent, and
     * unboxing such a null into a long throws NullPointerException. livestatus is a plain int:
     * when its key is missing it stays 0, which the field comment defines as live. A missing key
     * therefore reads as live rather than as a preview.
     */
    static public class NewPreviewBean {
        private String username;
        private String title;
        private Long id;
        private Long liveid;
        private Long userid;
        //0:直播中，1、预告
        private int livestatus;
        private String text;
        private int position;
        private String background;
        private String minicon;
        private String livetext;
        private String url;
        private String livestatusimage;
        /**
         * The field, its accessors and therefore the JSON key are all spelled lable.
         */
        private String lable;
        private String playbackurl;

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public void setLable(String lable) {
            this.lable = lable;
        }

        public String getLable() {
            return lable;
        }

        public Long getLiveid() {
            return liveid;
        }

        public void setLiveid(Long liveid) {
            this.liveid = liveid;
        }

        public int getLivestatus() {
            return livestatus;
        }

        public void setLivestatus(int livestatus) {
            this.livestatus = livestatus;
        }

        public String getLivestatusimage() {
            return livestatusimage;
        }

        public void setLivestatusimage(String livestatusimage) {
            this.livestatusimage = livestatusimage;
        }

        public String getLivetext() {
            return livetext;
        }

        public void setLivetext(String livetext) {
            this.livetext = livetext;
        }

        public String getMinicon() {
            return minicon;
        }

        public void setMinicon(String minicon) {
            this.minicon = minicon;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Long getUserid() {
            return userid;
        }

        public void setUserid(Long userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPlaybackurl(){
            return playbackurl;
        }

        public void setPlaybackurl(String playbackurl) {
            this.playbackurl = playbackurl;
        }
    }

    /**
     * Holds a title pair and exactly three fixed StrategyBean slots, dk, kdj and shindex. Each is
     * filled from the key of the same name and is null when absent. Showing another strategy needs
     * a new field here.
     */
    static public class Strategy {
        private String title;
        private String subTitle;
        private StrategyBean dk;
        private StrategyBean kdj;
        private StrategyBean shindex;

        public StrategyBean getDk() {
            return dk;
        }

        public StrategyBean getKdj() {
            return kdj;
        }

        public StrategyBean getShindex() {
            return shindex;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setDk(StrategyBean dk) {
            this.dk = dk;
        }

        public void setKdj(StrategyBean kdj) {
            this.kdj = kdj;
        }

        public void setShindex(StrategyBean shindex) {
            this.shindex = shindex;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


    /**
     * One strategy entry. Every quote value, rate, code and date is kept as a String exactly as
     * sent, and callers parse numbers themselves. Only type is an int, and it reads 0 when absent.
     */
    static public class StrategyBean {

        private String updownrate;
        private String rate;
        private String stockrate;
        /**
         * isopen is text. Its getter is named isIsopen yet returns this String, so compare its
         * value rather than treating it as a boolean.
         */
        private String isopen;
        private int type;
        private String url;
        private String openstateicon;
        private String fivedayrate;
        private String emotion;
        private String liveId;
        private String nowv;
        private String market;
        private String innercode;
        private String stockname;
        private String stockcode;
        private String updown;
        private String masterid;
        private String emotionscore;
        private String selecteddate;

        public String getEmotion() {
            return emotion;
        }

        public String getEmotionscore() {
            return emotionscore;
        }

        public String getFivedayrate() {
            return fivedayrate;
        }

        public String getInnercode() {
            return innercode;
        }

        public String getLiveId() {
            return liveId;
        }

        public String getMarket() {
            return market;
        }

        public String getMasterid() {
            return masterid;
        }

        public String getNowv() {
            return nowv;
        }

        public String getOpenstateicon() {
            return openstateicon;
        }

        public String getRate() {
            return rate;
        }

        public String getSelecteddate() {
            return selecteddate;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getStockname() {
            return stockname;
        }

        public String getStockrate() {
            return stockrate;
        }

        public int getType() {
            return type;
        }

        public String getUpdown() {
            return updown;
        }

        public String getUpdownrate() {
            return updownrate;
        }

        public String getUrl() {
            return url;
        }

        public String isIsopen() {
            return isopen;
        }

        public void setEmotion(String emotion) {
            this.emotion = emotion;
        }

        public void setEmotionscore(String emotionscore) {
            this.emotionscore = emotionscore;
        }

        public void setFivedayrate(String fivedayrate) {
            this.fivedayrate = fivedayrate;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }

        public void setIsopen(String isopen) {
            this.isopen = isopen;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setMasterid(String masterid) {
            this.masterid = masterid;
        }

        public void setNowv(String nowv) {
            this.nowv = nowv;
        }

        public void setOpenstateicon(String openstateicon) {
            this.openstateicon = openstateicon;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setSelecteddate(String selecteddate) {
            this.selecteddate = selecteddate;
        }

        public void setStockcode(String stockcode) {
            this.stockcode = stockcode;
        }

        public void setStockname(String stockname) {
            this.stockname = stockname;
        }

        public void setStockrate(String stockrate) {
            this.stockrate = stockrate;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUpdown(String updown) {
            this.updown = updown;
        }

        public void setUpdownrate(String updownrate) {
            this.updownrate = updownrate;
        }

        public void setUrl(String url) {
            this.url = url;
        }


    }

    /**
     * Live-room entry with public fields filled directly. unreadcount is its only number and reads
     * 0 when absent. All other fields are strings that may be null.
     */
    public static class FindLive implements Serializable {
        public String liveid;
        public String userid;
        public String img;
        public String icon;//直播右上角头像
        public String title;
        public String livetitle;
        public String description;
        public String subtitle;
        public String afterbuy;
        public String btntext;
        public int unreadcount;
        public String atmessage;
        public String livestatusimage;
        public String username;
        public String myinfodesc;//动态文字
        public String myinfoimageurl;//动态文字背景图
        public String myinfojumpimg;//动态点击跳转
        public String newlivestatusimage;
    }

    /**
     * Menu entry that implements MultiItemEntity, so a multi-type adapter can ask it for a view
     * type.
     */
    public static class FindMenu implements MultiItemEntity {
        public String name;
        public String text;
        public String description;
        public String extension;
        public String type;
        public String icon;
        /**
         * An absent pointtype leaves 0, which by the comment selects the icon style.
         */
        public int pointtype;//0 icon 1 dot point
        public String tip;
        public String tip2;

        /**
         * Starts false from its initializer and changes only if code sets it or the JSON carries
         * an isGridBottom key.
         */
        public boolean isGridBottom = false;

        public List<String> replacetext;
        public Linkify linkify;

        /**
         * Returns the constant 1 for every menu, so all FindMenu items share one view type
         * whatever their type string holds.
         */
        @Override
        public int getItemType() {
            return 1;
        }
    }

    /**
     * Activity banner content. timestamp is a long that reads 0 when absent, and nothing here
     * fixes its unit.
     */
    public static class ActivityBanner {
        public String title;
        public String subtitle;
        public long timestamp;
        public String text;
        public String background;
        public String btntext;
        public Linkify linkify;
    }
}
