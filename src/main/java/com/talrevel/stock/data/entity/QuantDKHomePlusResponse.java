/*
 * Holds the configuration reply for the quantitative stock-picking home page. It combines entry
 * lists, single QuantDKPlusItemData blocks for promotion, today's pool, history, user info,
 * statistics, dialog and ranking, and many display strings for masks, alerts, sharing and customer
 * service. Each getter returns the stored reference and each setter stores the given one, with no
 * copying, parsing or checks, so any list handed out is shared with this object. Unset fields stay
 * null, or 0 for the three int flags.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * 量化选股的大首页配置文件
 */
public class QuantDKHomePlusResponse extends FundBaseResponse {
    /**
     * May be null; getList hands out this very list, so sorting or filtering it in place changes
     * what later callers see.
     */
    private List<QuantDKPlusItemData> list; //入口数据
    /**
     * Same element type as list but a separate field with its own accessors; the two lists are
     * never merged here.
     */
    private List<QuantDKPlusItemData> userstocks;
    /**
     * Kept as a String even though it is shown as a count, so any arithmetic needs the caller to
     * parse it and handle null or non-numeric text.
     */
    private String topdknum; //底部显示盯盘数
    private QuantDKPlusItemData promotion; //促销头部
    private QuantDKPlusItemData todaypool; //今日标的
    private QuantDKPlusItemData defaulthispoollist; //盯盘历史推荐
    private QuantDKPlusItemData userinfo; //用户信息
    private QuantDKPlusItemData analysis; //操盘统计
    /**
     * A single block like promotion and todaypool; null when not set, so callers test it before
     * reading it.
     */
    private QuantDKPlusItemData dialog;


    /**
     * Stored as one QuantDKPlusItemData rather than a list; null when unset.
     */
    private QuantDKPlusItemData dkherorank; //大咖排行榜

    private String innercode;
    /**
     * An int, so an absent value reads as 0, the same as an explicit 0; this class cannot tell the
     * two apart.
     */
    private int experience;//	是否使用过大咖盯盘	int
    /**
     * Same int rule as experience: unset and 0 look alike to getShowalert.
     */
    private int showalert;//	是否提示启用大咖	int
    private String alertmobile;//	提示手机号	string
    private String teltext;//	电话客服提示语	string
    /**
     * Unlike showalert and showmask, this flag is a String, so it is tested by text comparison
     * rather than numeric comparison and may be null.
     */
    private String showflag;//	是否弹窗显示	string
    /**
     * This and btnValidTime are raw strings; the valid-time value is never turned into a time
     * here, so any expiry check falls to the caller.
     */
    private String btnText;
    private String btnValidTime;
    private String wxcode;//	微信号	string
    private String alerttext;//	大咖盯盘的提示用户语句	string
    private String choosetype;//	获取盯盘来源	string
    /**
     * The third int flag, which also reads 0 when unset.
     */
    private int showmask;//	//是否显示遮罩层	int
    private String masktext;//	//主文本	string
    private String masktitle;//	遮罩内部标题	string
    private String masktitleicon;//	遮罩标题图标	string
    private String tel;//	客服热线	string
    private String helpurl;//	帮助中心	string
    private String clmobile;//	金牌客服电话	string
    private String declaration;//	//盯盘风险免责声明	string
    private String sharetitle;//	//盯盘分享标题	string
    private String sharesummary;//	盯盘分享标语	string
    private String sharecontent;//	盯盘分享内容	string
    /**
     * Held as text with no URL check; the share fields are independent, so any one may be null
     * while the others are set.
     */
    private String shareurl;//	盯盘分享链接	string
    /**
     * A field of its own beside sharesummary; no fallback between the two exists here.
     */
    private String sharefriendsummary;
    private String maskicon;//	//主图标	string
    private String courseId;//	//课程id	string
    private String liteid;

    /**
     * One object rather than a list; null when the reply has no such block.
     */
    private QuantDKPlusItemData purchaseinfo;//	//立即购买类型	object
    private String customerserviceid;//	//自定义客服ID	String
    private String customerservicename;//	//客服第一段文字	String
    private String serveruserid;//	//大咖ID	String
    private String serverusername;//	//大咖名字	String
    /**
     * Like list, tellist and section are shared with callers through their getters and may be
     * null.
     */
    private List<QuantDKPlusItemData> tellist;//	电话客服列表	array<object>
    private List<QuantDKPlusItemData> section;//	自定义栏目	array<object>
    private String receive;
    private String largeItem;
    private String smallItem;
    /**
     * Holds KeyValueData entries, a different element type from every other list here.
     */
    private List<KeyValueData> taginfos;
    private String bottomInfo;
    /**
     * Raw text; no date parsing or time zone handling happens in this class.
     */
    private String updatedatetime;

    /**
     * Every getter below returns its field as stored and never substitutes a default for null.
     */
    public String getAlertmobile() {
        return alertmobile;
    }

    public String getAlerttext() {
        return alerttext;
    }

    public QuantDKPlusItemData getAnalysis() {
        return analysis;
    }

    public String getBottomInfo() {
        return bottomInfo;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getBtnValidTime() {
        return btnValidTime;
    }

    public String getChoosetype() {
        return choosetype;
    }

    public String getClmobile() {
        return clmobile;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCustomerserviceid() {
        return customerserviceid;
    }

    public String getCustomerservicename() {
        return customerservicename;
    }

    public String getDeclaration() {
        return declaration;
    }

    public QuantDKPlusItemData getDefaulthispoollist() {
        return defaulthispoollist;
    }

    public QuantDKPlusItemData getDialog() {
        return dialog;
    }

    public QuantDKPlusItemData getDkherorank() {
        return dkherorank;
    }

    public int getExperience() {
        return experience;
    }

    public String getHelpurl() {
        return helpurl;
    }

    public String getInnercode() {
        return innercode;
    }

    public String getLargeItem() {
        return largeItem;
    }

    /**
     * Returns the same list object on each call, not a copy.
     */
    public List<QuantDKPlusItemData> getList() {
        return list;
    }

    public String getLiteid() {
        return liteid;
    }

    public String getMaskicon() {
        return maskicon;
    }

    public String getMasktext() {
        return masktext;
    }

    public String getMasktitle() {
        return masktitle;
    }

    public String getMasktitleicon() {
        return masktitleicon;
    }

    public QuantDKPlusItemData getPromotion() {
        return promotion;
    }

    public QuantDKPlusItemData getPurchaseinfo() {
        return purchaseinfo;
    }

    public String getReceive() {
        return receive;
    }

    public List<QuantDKPlusItemData> getSection() {
        return section;
    }

    public String getServeruserid() {
        return serveruserid;
    }

    public String getServerusername() {
        return serverusername;
    }

    public String getSharecontent() {
        return sharecontent;
    }

    public String getSharefriendsummary() {
        return sharefriendsummary;
    }

    public String getSharesummary() {
        return sharesummary;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public String getShareurl() {
        return shareurl;
    }

    public int getShowalert() {
        return showalert;
    }

    public String getShowflag() {
        return showflag;
    }

    public int getShowmask() {
        return showmask;
    }

    public String getSmallItem() {
        return smallItem;
    }

    public List<KeyValueData> getTaginfos() {
        return taginfos;
    }

    public String getTel() {
        return tel;
    }

    public List<QuantDKPlusItemData> getTellist() {
        return tellist;
    }

    public String getTeltext() {
        return teltext;
    }

    public QuantDKPlusItemData getTodaypool() {
        return todaypool;
    }

    /**
     * Returns the raw string, so parse it before numeric use; "12" becomes 12 through
     * Integer.parseInt, while null or "" would throw NumberFormatException.
     */
    public String getTopdknum() {
        return topdknum;
    }

    public String getUpdatedatetime() {
        return updatedatetime;
    }

    public QuantDKPlusItemData getUserinfo() {
        return userinfo;
    }

    public List<QuantDKPlusItemData> getUserstocks() {
        return userstocks;
    }

    public String getWxcode() {
        return wxcode;
    }

    /**
     * Every setter below keeps the given value or reference as is, without validation; passing
     * null clears the field.
     */
    public void setAlertmobile(String alertmobile) {
        this.alertmobile = alertmobile;
    }

    public void setAlerttext(String alerttext) {
        this.alerttext = alerttext;
    }

    public void setAnalysis(QuantDKPlusItemData analysis) {
        this.analysis = analysis;
    }

    public void setBottomInfo(String bottomInfo) {
        this.bottomInfo = bottomInfo;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setBtnValidTime(String btnValidTime) {
        this.btnValidTime = btnValidTime;
    }

    public void setChoosetype(String choosetype) {
        this.choosetype = choosetype;
    }

    public void setClmobile(String clmobile) {
        this.clmobile = clmobile;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCustomerserviceid(String customerserviceid) {
        this.customerserviceid = customerserviceid;
    }

    public void setCustomerservicename(String customerservicename) {
        this.customerservicename = customerservicename;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public void setDefaulthispoollist(QuantDKPlusItemData defaulthispoollist) {
        this.defaulthispoollist = defaulthispoollist;
    }

    public void setDialog(QuantDKPlusItemData dialog) {
        this.dialog = dialog;
    }

    public void setDkherorank(QuantDKPlusItemData dkherorank) {
        this.dkherorank = dkherorank;
    }

    /**
     * Accepts any int, negatives included; nothing here limits the flags to 0 and 1.
     */
    public void setExperience(int experience) {
        this.experience = experience;
    }

    public void setHelpurl(String helpurl) {
        this.helpurl = helpurl;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public void setLargeItem(String largeItem) {
        this.largeItem = largeItem;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getList.
     */
    public void setList(List<QuantDKPlusItemData> list) {
        this.list = list;
    }

    public void setLiteid(String liteid) {
        this.liteid = liteid;
    }

    public void setMaskicon(String maskicon) {
        this.maskicon = maskicon;
    }

    public void setMasktext(String masktext) {
        this.masktext = masktext;
    }

    public void setMasktitle(String masktitle) {
        this.masktitle = masktitle;
    }

    public void setMasktitleicon(String masktitleicon) {
        this.masktitleicon = masktitleicon;
    }

    public void setPromotion(QuantDKPlusItemData promotion) {
        this.promotion = promotion;
    }

    public void setPurchaseinfo(QuantDKPlusItemData purchaseinfo) {
        this.purchaseinfo = purchaseinfo;
    }

    public void setReceive(String receive) {
        this.receive = receive;
    }

    /**
     * Kept by reference too, so a caller's later edits appear through getSection.
     */
    public void setSection(List<QuantDKPlusItemData> section) {
        this.section = section;
    }

    public void setServeruserid(String serveruserid) {
        this.serveruserid = serveruserid;
    }

    public void setServerusername(String serverusername) {
        this.serverusername = serverusername;
    }

    public void setSharecontent(String sharecontent) {
        this.sharecontent = sharecontent;
    }

    public void setSharefriendsummary(String sharefriendsummary) {
        this.sharefriendsummary = sharefriendsummary;
    }

    public void setSharesummary(String sharesummary) {
        this.sharesummary = sharesummary;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setShowalert(int showalert) {
        this.showalert = showalert;
    }

    public void setShowflag(String showflag) {
        this.showflag = showflag;
    }

    public void setShowmask(int showmask) {
        this.showmask = showmask;
    }

    public void setSmallItem(String smallItem) {
        this.smallItem = smallItem;
    }

    /**
     * Shares the given taginfos list the same way rather than copying it.
     */
    public void setTaginfos(List<KeyValueData> taginfos) {
        this.taginfos = taginfos;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    /**
     * The tellist reference is stored directly and may be null.
     */
    public void setTellist(List<QuantDKPlusItemData> tellist) {
        this.tellist = tellist;
    }

    public void setTeltext(String teltext) {
        this.teltext = teltext;
    }

    public void setTodaypool(QuantDKPlusItemData todaypool) {
        this.todaypool = todaypool;
    }

    public void setTopdknum(String topdknum) {
        this.topdknum = topdknum;
    }

    /**
     * Accepts any text; no check confirms that it forms a date.
     */
    public void setUpdatedatetime(String updatedatetime) {
        this.updatedatetime = updatedatetime;
    }

    public void setUserinfo(QuantDKPlusItemData userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * As with setList, the list is kept by reference, so changes the caller makes afterwards
     * appear through getUserstocks.
     */
    public void setUserstocks(List<QuantDKPlusItemData> userstocks) {
        this.userstocks = userstocks;
    }

    public void setWxcode(String wxcode) {
        this.wxcode = wxcode;
    }
}
