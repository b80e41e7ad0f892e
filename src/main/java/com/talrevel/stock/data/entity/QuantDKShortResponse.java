/*
 * Holds one response payload as plain mutable state, on top of whatever FundBaseResponse carries.
 * Its parts are a flat set of String fields for links, share text, contact details and button
 * labels, six single StraddleTrendItem slots, and two lists of StraddleTrendItem. Nothing here
 * validates, converts or computes: each getter returns exactly the value or reference last passed
 * to its setter, and any String, item or list that was never set reads as null. StraddleTrendItem
 * is the one record type used for every slot and both lists, so its fields form a union, and
 * nothing in the type ties a given field to a given slot. An item can also hold a whole
 * QuantDKShortResponse in markResponse, so one response can contain others.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class QuantDKShortResponse extends FundBaseResponse {
    /**
     * The six StraddleTrendItem slots are independent objects with no initializer, so each stays
     * null until something sets it, and callers must null-check a slot before reading any field of
     * its item.
     */
    private StraddleTrendItem purchaseinfo;
    private StraddleTrendItem promotion;
    private StraddleTrendItem userinfo;
    private StraddleTrendItem dialog;
    /**
     * The response's own innercode. StraddleTrendItem declares a field with the same name, which
     * hides this one inside the item's code, so item.getInnercode() and this getInnercode() read
     * two unrelated values.
     */
    private String innercode;
    private StraddleTrendItem analysis;
    /**
     * Kept as raw text; no parsing or format check happens here, so any date arithmetic needs its
     * own parsing that copes with null.
     */
    private String updatedatetime;
    /**
     * Has no initializer, so it is null, not empty, until set. getList returns this same list
     * object rather than a copy, so a caller that adds to or removes from it changes the response
     * itself.
     */
    private List<StraddleTrendItem> list;
    //活动
    private String buyurl;
    /**
     * The only camelCase name in this group, so a mapper that matches fields by exact name needs
     * the key spelled bottomInfo.
     */
    private String bottomInfo;
    //客服
    private String teltext;
    private String customerservicename;
    private String customerserviceid;
    private String tel;
    /**
     * sharetitle, sharesummary and shareurl here, and sharecontent further down, are four separate
     * fields; none is built from the others.
     */
    private String sharetitle;
    private String sharesummary;
    private String shareurl;
    //做多做空
    private String clmobile;
    /**
     * courseId, with a capital I, is a different field from StraddleTrendItem's courseid, and the
     * two are never copied into each other.
     */
    private String courseId;
    private String btnText;
    /**
     * Held as text like every other time value here, so comparing it with the clock needs parsing
     * that handles null or malformed values.
     */
    private String btnValidTime;
    /**
     * Same rules as list: null until set, and the getter hands back the stored list itself.
     */
    private List<StraddleTrendItem> signallist;
    private String helpurl;
    private String sharecontent;

    /**
     * A non-static inner class, so creating one with new needs an enclosing response, as in
     * response.new StraddleTrendItem(), and each item keeps an implicit reference to that
     * response. Inside it, the item's own innercode hides the outer field of the same name.
     */
    public class StraddleTrendItem{
        private String enddatetime ;
        private String market ;//市场code
        /**
         * Lets an item carry a whole response, which may again hold items, so the structure can
         * nest: response, then item, then response. Code that walks it must stop when this is
         * null.
         */
        private QuantDKShortResponse markResponse;
        /**
         * Stored and returned as given; nothing in this class reads it.
         */
        private StraddleTrendKlineResponse klineResponse;
        private String stockcode ;
        private String text ;
        /**
         * A primitive int, so an item whose status was never set reads 0 and cannot be told apart
         * from an explicit 0. trialstatus below behaves the same.
         */
        private int status ;
        private String startdatetime ;
        private String courseid ;
        private String stockname ;
        /**
         * strength, daynum, dnum, knum, price and updownrate are all Strings, so any arithmetic on
         * them needs parsing that copes with null or non-numeric text.
         */
        private String strength ;
        private String daynum ;
        private String innercode ;
        private String signdate;
        /**
         * A separate field from upDownRate declared further down: they differ only in case, each
         * has its own getter and setter (getUpdownrate and getUpDownRate), and setting one leaves
         * the other unchanged.
         */
        private String updownrate ;
        private String type ;
        private String durationtext ;
        /**
         * startdate, starttime and startdatetime are three independent strings, and so are
         * enddate, endtime and enddatetime; none is derived from the others.
         */
        private String startdate ;
        private String title ;
        private String price ;
        private String coursename ;
        private String enddate ;
        private String name ;
        private String username ;
        private String starttime ;
        private String dnum ;
        private String userid ;
        private String knum;
        private String endtime ;
        private String mobile ;
        /**
         * Primitive like status, so an unset value reads 0.
         */
        private int trialstatus ;
        private String industryid;
        private String industryname;
        private String appbackground;
        private String upDownRate;
        private String textformat;
        /**
         * A primitive boolean, so it reads false until set. The field is named isShowChart, while
         * its accessor pair isShowChart() and setShowChart() has the bean form of a property named
         * showChart. Tools that read fields and tools that read accessors therefore see different
         * names.
         */
        private boolean isShowChart;
        /**
         * These accessors use promotiondesc, promotiontitle and promotionkey, which are declared
         * further down. Where a field sits in the class body does not matter to methods, so they
         * are ordinary fields of the item.
         */
        public String getPromotiondesc() {
            return promotiondesc;
        }

        public void setPromotiondesc(String promotiondesc) {
            this.promotiondesc = promotiondesc;
        }

        public String getPromotiontitle() {
            return promotiontitle;
        }

        public void setPromotiontitle(String promotiontitle) {
            this.promotiontitle = promotiontitle;
        }

        public String getPromotionkey() {
            return promotionkey;
        }

        public void setPromotionkey(String promotionkey) {
            this.promotionkey = promotionkey;
        }

        private String promotiondesc;
        private String promotiontitle;
        private String promotionkey;

        public String getAppbackground() {
            return appbackground;
        }

        public void setAppbackground(String appbackground) {
            this.appbackground = appbackground;
        }

        public String getIndustryid() {
            return industryid;
        }

        public void setIndustryid(String industryid) {
            this.industryid = industryid;
        }

        public String getIndustryname() {
            return industryname;
        }

        public void setIndustryname(String industryname) {
            this.industryname = industryname;
        }

        public String getEnddatetime() {
            return enddatetime;
        }

        public void setEnddatetime(String enddatetime) {
            this.enddatetime = enddatetime;
        }

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getStockcode() {
            return stockcode;
        }

        public void setStockcode(String stockcode) {
            this.stockcode = stockcode;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStartdatetime() {
            return startdatetime;
        }

        public void setStartdatetime(String startdatetime) {
            this.startdatetime = startdatetime;
        }

        public String getCourseid() {
            return courseid;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public String getStockname() {
            return stockname;
        }

        public void setStockname(String stockname) {
            this.stockname = stockname;
        }

        public String getStrength() {
            return strength;
        }

        public void setStrength(String strength) {
            this.strength = strength;
        }

        public String getDaynum() {
            return daynum;
        }

        public void setDaynum(String daynum) {
            this.daynum = daynum;
        }

        public String getInnercode() {
            return innercode;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }

        public String getSigndate() {
            return signdate;
        }

        public void setSigndate(String signdate) {
            this.signdate = signdate;
        }

        public String getUpdownrate() {
            return updownrate;
        }

        public void setUpdownrate(String updownrate) {
            this.updownrate = updownrate;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDurationtext() {
            return durationtext;
        }

        public void setDurationtext(String durationtext) {
            this.durationtext = durationtext;
        }

        public String getStartdate() {
            return startdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCoursename() {
            return coursename;
        }

        public void setCoursename(String coursename) {
            this.coursename = coursename;
        }

        public String getEnddate() {
            return enddate;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getStarttime() {
            return starttime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public String getDnum() {
            return dnum;
        }

        public void setDnum(String dnum) {
            this.dnum = dnum;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getKnum() {
            return knum;
        }

        public void setKnum(String knum) {
            this.knum = knum;
        }

        public String getEndtime() {
            return endtime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getTrialstatus() {
            return trialstatus;
        }

        public void setTrialstatus(int trialstatus) {
            this.trialstatus = trialstatus;
        }

        public String getUpDownRate() {
            return upDownRate;
        }

        public void setUpDownRate(String upDownRate) {
            this.upDownRate = upDownRate;
        }

        public StraddleTrendKlineResponse getKlineResponse() {
            return klineResponse;
        }

        public void setKlineResponse(StraddleTrendKlineResponse klineResponse) {
            this.klineResponse = klineResponse;
        }

        public QuantDKShortResponse getMarkResponse() {
            return markResponse;
        }

        public void setMarkResponse(QuantDKShortResponse markResponse) {
            this.markResponse = markResponse;
        }

        public boolean isShowChart() {
            return isShowChart;
        }

        /**
         * Assigns without this. because the parameter name showChart differs from the field name
         * isShowChart, so there is no shadowing.
         */
        public void setShowChart(boolean showChart) {
            isShowChart = showChart;
        }

        public String getBottomtext() {
            return bottomtext;
        }

        public void setBottomtext(String bottomtext) {
            this.bottomtext = bottomtext;
        }

        public String getBottomurl() {
            return bottomurl;
        }

        public void setBottomurl(String bottomurl) {
            this.bottomurl = bottomurl;
        }

        public String getTextformat() {
            return textformat;
        }

        public void setTextformat(String textformat) {
            this.textformat = textformat;
        }

        /**
         * bottomtext and bottomurl are declared after the accessors that use them. Like the
         * promotion fields, they are ordinary item fields that start as null.
         */
        private String bottomtext;
        private String bottomurl;

    }

    /**
     * Every accessor below stores or returns the reference exactly as given, with no copy, null
     * check or conversion.
     */
    public StraddleTrendItem getPurchaseinfo() {
        return purchaseinfo;
    }

    public void setPurchaseinfo(StraddleTrendItem purchaseinfo) {
        this.purchaseinfo = purchaseinfo;
    }

    public StraddleTrendItem getPromotion() {
        return promotion;
    }

    public void setPromotion(StraddleTrendItem promotion) {
        this.promotion = promotion;
    }

    public StraddleTrendItem getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(StraddleTrendItem userinfo) {
        this.userinfo = userinfo;
    }

    public StraddleTrendItem getDialog() {
        return dialog;
    }

    public void setDialog(StraddleTrendItem dialog) {
        this.dialog = dialog;
    }

    public String getInnercode() {
        return innercode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public StraddleTrendItem getAnalysis() {
        return analysis;
    }

    public void setAnalysis(StraddleTrendItem analysis) {
        this.analysis = analysis;
    }

    public String getUpdatedatetime() {
        return updatedatetime;
    }

    public void setUpdatedatetime(String updatedatetime) {
        this.updatedatetime = updatedatetime;
    }

    /**
     * Returns the live list, or null if none was set; edits made through it reach the response.
     */
    public List<StraddleTrendItem> getList() {
        return list;
    }

    public void setList(List<StraddleTrendItem> list) {
        this.list = list;
    }

    public String getBuyurl() {
        return buyurl;
    }

    public void setBuyurl(String buyurl) {
        this.buyurl = buyurl;
    }

    public String getBottomInfo() {
        return bottomInfo;
    }

    public void setBottomInfo(String bottomInfo) {
        this.bottomInfo = bottomInfo;
    }

    public String getTeltext() {
        return teltext;
    }

    public void setTeltext(String teltext) {
        this.teltext = teltext;
    }

    public String getCustomerservicename() {
        return customerservicename;
    }

    public void setCustomerservicename(String customerservicename) {
        this.customerservicename = customerservicename;
    }

    public String getCustomerserviceid() {
        return customerserviceid;
    }

    public void setCustomerserviceid(String customerserviceid) {
        this.customerserviceid = customerserviceid;
    }

    public String getSharetitle() {
        return sharetitle;
    }

    public void setSharetitle(String sharetitle) {
        this.sharetitle = sharetitle;
    }

    public String getSharesummary() {
        return sharesummary;
    }

    public void setSharesummary(String sharesummary) {
        this.sharesummary = sharesummary;
    }

    public String getShareurl() {
        return shareurl;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getClmobile() {
        return clmobile;
    }

    public void setClmobile(String clmobile) {
        this.clmobile = clmobile;
    }

    /**
     * Returns the stored signal list as is, null included; it never falls back to list.
     */
    public List<StraddleTrendItem> getSignallist() {
        return signallist;
    }

    public void setSignallist(List<StraddleTrendItem> signallist) {
        this.signallist = signallist;
    }

    /**
     * The accessor name follows courseId and is unrelated to the item-level getCourseid.
     */
    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getBtnValidTime() {
        return btnValidTime;
    }

    public void setBtnValidTime(String btnValidTime) {
        this.btnValidTime = btnValidTime;
    }

    public String getHelpurl() {
        return helpurl;
    }

    public void setHelpurl(String helpurl) {
        this.helpurl = helpurl;
    }

    public String getSharecontent() {
        return sharecontent;
    }

    public void setSharecontent(String sharecontent) {
        this.sharecontent = sharecontent;
    }
}
