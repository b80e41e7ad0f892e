/*
 * Gathers what a course detail screen reads from one JSON response: course and stock identifiers,
 * button text, payment choices and price options, customer-service contact details, and several
 * groups of StraddleTrendItem records. The class only stores values through getters and setters
 * and does no validation or conversion. Every numeric-looking or time-like value is kept as a
 * string, so the caller parses it where needed. Seven slots (four single items and three lists)
 * reuse the same item type, so which item fields carry meaning in each slot is decided by the
 * sender, not by this class.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * 跨期趋势课程详情接口
 */

public class StraddleTrendDetailResponse extends FundBaseResponse {

    /**
     * analysis, dialog, purchaseinfo and userinfo each hold a single StraddleTrendItem and are
     * null when their key is missing. Callers reading a field through any of them must check the
     * slot first.
     */
    private StraddleTrendItem analysis;
    private String bottomInfo;
    /**
     * The button text and its validity value are plain strings. Any time comparison on
     * btnValidTime needs parsing by the caller, in whatever format the source sent.
     */
    private String btnText;
    private String btnValidTime;
    /**
     * Payment choices and price options are typed lists of PayWayData and CoursePayDateData. As
     * with every list field here, a missing key leaves null rather than an empty list.
     */
    private List<PayWayData> choosepay;
    private String clmobile;
    /**
     * courseId and innercode at this level are separate from the courseid and innercode fields
     * inside each StraddleTrendItem. Nothing here keeps the top-level and item values equal.
     */
    private String courseId;
    private List<CoursePayDateData> coursepriceData;
    private String customerserviceid;
    private String customerservicename;
    private String declaration;
    private StraddleTrendItem dialog;
    private String helpurl;
    private String innercode;
    /**
     * list, section and signallist all carry StraddleTrendItem rows. The class does not order or
     * filter them, so they stay in the order received.
     */
    private List<StraddleTrendItem> list;
    private StraddleTrendItem purchaseinfo;
    private List<StraddleTrendItem> section;
    private List<StraddleTrendItem> signallist;
    private String tel;
    /**
     * Update time kept as text. Formatting it or comparing it to other times is left to the
     * caller.
     */
    private String updatedatetime;
    private StraddleTrendItem userinfo;

    public StraddleTrendItem getAnalysis() {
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

    public List<PayWayData> getChoosepay() {
        return choosepay;
    }

    public String getClmobile() {
        return clmobile;
    }

    public String getCourseId() {
        return courseId;
    }

    public List<CoursePayDateData> getCoursepriceData() {
        return coursepriceData;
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

    public StraddleTrendItem getDialog() {
        return dialog;
    }

    public String getHelpurl() {
        return helpurl;
    }

    public String getInnercode() {
        return innercode;
    }

    public List<StraddleTrendItem> getList() {
        return list;
    }

    public StraddleTrendItem getPurchaseinfo() {
        return purchaseinfo;
    }

    public List<StraddleTrendItem> getSection() {
        return section;
    }

    public List<StraddleTrendItem> getSignallist() {
        return signallist;
    }

    public String getTel() {
        return tel;
    }

    public String getUpdatedatetime() {
        return updatedatetime;
    }

    public StraddleTrendItem getUserinfo() {
        return userinfo;
    }

    public void setAnalysis(StraddleTrendItem analysis) {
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

    public void setChoosepay(List<PayWayData> choosepay) {
        this.choosepay = choosepay;
    }

    public void setClmobile(String clmobile) {
        this.clmobile = clmobile;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCoursepriceData(List<CoursePayDateData> coursepriceData) {
        this.coursepriceData = coursepriceData;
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

    public void setDialog(StraddleTrendItem dialog) {
        this.dialog = dialog;
    }

    public void setHelpurl(String helpurl) {
        this.helpurl = helpurl;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getList.
     */
    public void setList(List<StraddleTrendItem> list) {
        this.list = list;
    }

    public void setPurchaseinfo(StraddleTrendItem purchaseinfo) {
        this.purchaseinfo = purchaseinfo;
    }

    public void setSection(List<StraddleTrendItem> section) {
        this.section = section;
    }

    public void setSignallist(List<StraddleTrendItem> signallist) {
        this.signallist = signallist;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUpdatedatetime(String updatedatetime) {
        this.updatedatetime = updatedatetime;
    }

    public void setUserinfo(StraddleTrendItem userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Shared record type for every item slot and list in the response. It has the union of the
     * fields those uses need, so many fields in any given instance are simply null or 0. Because
     * it is a non-static inner class, building one with new requires an outer
     * StraddleTrendDetailResponse instance.
     */
    public class StraddleTrendItem {

        /**
         * bottomtext and bottomurl are paired strings. Nothing here checks that one is set when
         * the other is.
         */
        private String bottomtext;
        private String bottomurl;
        private String courseid;
        private String coursename;
        /**
         * The count-like fields daynum, dnum and knum are strings. Arithmetic or comparisons on
         * them must parse first and cope with empty or non-numeric text.
         */
        private String daynum;
        private String dnum;
        /**
         * Start and end each have a separate date string and time string. Combining them into one
         * instant is left to the caller.
         */
        private String enddate;
        private String endtime;
        private String innercode;
        private String knum;
        private String market;
        private String mobile;
        private String name;
        /**
         * Price is text, kept as sent, so formatting or summing it needs parsing first.
         */
        private String price;
        private String signdate;
        private String startdate;
        private String starttime;
        /**
         * status and trialstatus are ints and read 0 when absent. A sent 0 therefore cannot be
         * told apart from a missing key.
         */
        private int status;
        private String stockcode;
        private String stockname;
        private String strength;
        private String text;
        /**
         * textformat sits beside text, but this class does not apply it to text.
         */
        private String textformat;
        private String title;
        private int trialstatus;
        private String type;
        private String userid;
        private String username;

        public String getBottomtext() {
            return bottomtext;
        }

        public String getBottomurl() {
            return bottomurl;
        }

        public String getCourseid() {
            return courseid;
        }

        public String getCoursename() {
            return coursename;
        }

        public String getDaynum() {
            return daynum;
        }

        public String getDnum() {
            return dnum;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getInnercode() {
            return innercode;
        }

        public String getKnum() {
            return knum;
        }

        public String getMarket() {
            return market;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getSigndate() {
            return signdate;
        }

        public String getStartdate() {
            return startdate;
        }

        public String getStarttime() {
            return starttime;
        }

        public int getStatus() {
            return status;
        }

        public String getStockcode() {
            return stockcode;
        }

        public String getStockname() {
            return stockname;
        }

        public String getStrength() {
            return strength;
        }

        public String getText() {
            return text;
        }

        public String getTextformat() {
            return textformat;
        }

        public String getTitle() {
            return title;
        }

        public int getTrialstatus() {
            return trialstatus;
        }

        public String getType() {
            return type;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setBottomtext(String bottomtext) {
            this.bottomtext = bottomtext;
        }

        public void setBottomurl(String bottomurl) {
            this.bottomurl = bottomurl;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public void setCoursename(String coursename) {
            this.coursename = coursename;
        }

        public void setDaynum(String daynum) {
            this.daynum = daynum;
        }

        public void setDnum(String dnum) {
            this.dnum = dnum;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setInnercode(String innercode) {
            this.innercode = innercode;
        }

        public void setKnum(String knum) {
            this.knum = knum;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSigndate(String signdate) {
            this.signdate = signdate;
        }

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setStockcode(String stockcode) {
            this.stockcode = stockcode;
        }

        public void setStockname(String stockname) {
            this.stockname = stockname;
        }

        public void setStrength(String strength) {
            this.strength = strength;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTextformat(String textformat) {
            this.textformat = textformat;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTrialstatus(int trialstatus) {
            this.trialstatus = trialstatus;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
