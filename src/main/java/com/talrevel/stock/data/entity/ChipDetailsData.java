/*
 * Models a chip-details payload whose field-to-key mapping is set with Gson's @SerializedName:
 * per-key detail records, top-level price bounds, date keys, purchase state, user and
 * customer-service contacts, a dialog, buy and sell rankings and a linked-stock coupling. The
 * annotation maps the JSON keys "dialog", "rank" and "list" (and "buyrank" and "sellrank" inside
 * Rank) to fields with other names; every other field uses its own name as the key. The nested
 * types are non-static inner classes holding plain getter and setter fields, and most values,
 * including prices and changes, are kept as strings for callers to parse.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields carry no validation; getters return stored references, and setters replace them without
 * copying.
 */
public class ChipDetailsData {
    /**
     * Customer-service contacts and the tel, telext and teltext values are plain strings, stored
     * and returned unchanged.
     */
    private String customerserviceid;
    private String customerservicename;
    private String declaration;
    /**
     * Reads the JSON key dialog; renaming the field is harmless, but changing the annotation
     * breaks mapping to existing responses.
     */
    @SerializedName("dialog")
    private DialogInfo dialogInfo;
    /**
     * Start and end datetimes stay raw strings; no parsing or ordering check is done here.
     */
    private String enddatetime;
    private String helpurl;
    private String innercode;
    /**
     * Nested objects such as purchaseinfo, userinfo and coupling are null until set.
     */
    private PurchaseInfo purchaseinfo;
    /**
     * Reads the JSON key rank into a Rank holding both buy and sell tables.
     */
    @SerializedName("rank")
    private Rank rankList;
    private String shareurl;
    private String startdatetime;
    private String tel;
    private String telext;
    private String teltext;
    private UserInfo userinfo;
    /**
     * Stored as given; getDatekeys returns the same array, so writes to its elements change this
     * object.
     */
    private String[] datekeys;
    private Coupling coupling;
    /**
     * Primitive floats: when never set they stay 0.0f, so a zero bound cannot be told apart from a
     * missing one.
     */
    private float maxprice ;
    private float minprice;

    /**
     * Maps the JSON object under list to one DetailsData per string key, e.g.
     * {"list":{"k1":{...}}} gives one entry under k1; the map starts as an empty HashMap, so code
     * that builds the object with new can call get or put without a null check.
     */
    @SerializedName("list")
    private Map<String,DetailsData> chipMapData = new HashMap<>();

    /**
     * Returns the live map; entries added or removed through it change this object.
     */
    public Map<String, DetailsData> getChipMapData() {
        return chipMapData;
    }

    public Coupling getCoupling() {
        return coupling;
    }

    public String getCustomerserviceid() {
        return customerserviceid;
    }

    public String getCustomerservicename() {
        return customerservicename;
    }

    /**
     * Returns the stored array itself, or null when never set.
     */
    public String[] getDatekeys() {
        return datekeys;
    }

    public String getDeclaration() {
        return declaration;
    }

    public DialogInfo getDialogInfo() {
        return dialogInfo;
    }

    public String getEnddatetime() {
        return enddatetime;
    }

    public String getHelpurl() {
        return helpurl;
    }

    public String getInnercode() {
        return innercode;
    }

    public float getMaxprice() {
        return maxprice;
    }

    public float getMinprice() {
        return minprice;
    }

    public PurchaseInfo getPurchaseinfo() {
        return purchaseinfo;
    }

    /**
     * Returns the Rank holder; both its lists may still be null.
     */
    public Rank getRankList() {
        return rankList;
    }

    public String getShareurl() {
        return shareurl;
    }

    public String getStartdatetime() {
        return startdatetime;
    }

    public String getTel() {
        return tel;
    }

    public String getTelext() {
        return telext;
    }

    public String getTeltext() {
        return teltext;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    /**
     * Replaces the map reference, possibly with null; the previous map is dropped.
     */
    public void setChipMapData(Map<String, DetailsData> chipMapData) {
        this.chipMapData = chipMapData;
    }

    public void setCoupling(Coupling coupling) {
        this.coupling = coupling;
    }

    public void setCustomerserviceid(String customerserviceid) {
        this.customerserviceid = customerserviceid;
    }

    public void setCustomerservicename(String customerservicename) {
        this.customerservicename = customerservicename;
    }

    /**
     * Keeps the array reference passed in; no copy is taken.
     */
    public void setDatekeys(String[] datekeys) {
        this.datekeys = datekeys;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public void setDialogInfo(DialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    public void setEnddatetime(String enddatetime) {
        this.enddatetime = enddatetime;
    }

    public void setHelpurl(String helpurl) {
        this.helpurl = helpurl;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public void setMaxprice(float maxprice) {
        this.maxprice = maxprice;
    }

    public void setMinprice(float minprice) {
        this.minprice = minprice;
    }

    public void setPurchaseinfo(PurchaseInfo purchaseinfo) {
        this.purchaseinfo = purchaseinfo;
    }

    public void setRankList(Rank rankList) {
        this.rankList = rankList;
    }

    public void setShareurl(String shareurl) {
        this.shareurl = shareurl;
    }

    public void setStartdatetime(String startdatetime) {
        this.startdatetime = startdatetime;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTelext(String telext) {
        this.telext = telext;
    }

    public void setTeltext(String teltext) {
        this.teltext = teltext;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Detail record for one key of chipMapData; as a non-static inner class, creating it with new
     * needs an enclosing ChipDetailsData, for example data.new DetailsData(). Its numeric-looking
     * values (price, change, chg, costs, profit or loss, support and resistance) are strings, so a
     * reader must parse them and handle null.
     */
    public class DetailsData{
        private String allaveragecost;
        private String allprofitloss;
        private String analysis;
        private String change;
        private String chg;
        private String mainaveragecost;
        private String mainprofitloss;
        private String price;
        private String resistence;
        private String support;

        /**
         * Each row is a String array whose columns are not named here, so readers index them by
         * position; the list starts empty when built with new.
         */
        private List<String[]> chipslist = new ArrayList<>();

        public String getAllaveragecost() {
            return allaveragecost;
        }

        public String getAllprofitloss() {
            return allprofitloss;
        }

        public String getAnalysis() {
            return analysis;
        }

        public String getChange() {
            return change;
        }

        public String getChg() {
            return chg;
        }

        /**
         * Returns the live list, not a copy.
         */
        public List<String[]> getChipslist() {
            return chipslist;
        }

        public String getMainaveragecost() {
            return mainaveragecost;
        }

        public String getMainprofitloss() {
            return mainprofitloss;
        }

        public String getPrice() {
            return price;
        }

        public String getResistence() {
            return resistence;
        }

        public String getSupport() {
            return support;
        }

        public void setAllaveragecost(String allaveragecost) {
            this.allaveragecost = allaveragecost;
        }

        public void setAllprofitloss(String allprofitloss) {
            this.allprofitloss = allprofitloss;
        }

        public void setAnalysis(String analysis) {
            this.analysis = analysis;
        }

        public void setChange(String change) {
            this.change = change;
        }

        public void setChg(String chg) {
            this.chg = chg;
        }

        /**
         * Stores the given list as is; passing null leaves getChipslist returning null.
         */
        public void setChipslist(List<String[]> chipslist) {
            this.chipslist = chipslist;
        }

        public void setMainaveragecost(String mainaveragecost) {
            this.mainaveragecost = mainaveragecost;
        }

        public void setMainprofitloss(String mainprofitloss) {
            this.mainprofitloss = mainprofitloss;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setResistence(String resistence) {
            this.resistence = resistence;
        }

        public void setSupport(String support) {
            this.support = support;
        }
    }


    /**
     * Purchase and trial state for a course; status and trialstatus are ints that default to 0
     * when unset, and start and end times are kept as raw strings.
     */
    public class PurchaseInfo {
        private String courseid;
        private String coursename;
        private String endtime;
        private String starttime;
        private int status;
        private int trialstatus;

        public String getCourseid() {
            return courseid;
        }

        public String getCoursename() {
            return coursename;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getStarttime() {
            return starttime;
        }

        /**
         * Returns 0 when status was never set.
         */
        public int getStatus() {
            return status;
        }

        public int getTrialstatus() {
            return trialstatus;
        }

        public void setCourseid(String courseid) {
            this.courseid = courseid;
        }

        public void setCoursename(String coursename) {
            this.coursename = coursename;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setStarttime(String starttime) {
            this.starttime = starttime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTrialstatus(int trialstatus) {
            this.trialstatus = trialstatus;
        }
    }

    /**
     * Identity fields of the user, all strings, each null until set.
     */
    public class UserInfo {
        private String mobile;
        private String userid;
        private String username;

        public String getMobile() {
            return mobile;
        }

        public String getUserid() {
            return userid;
        }

        public String getUsername() {
            return username;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * Text and link for a dialog: a title and body, plus bottom text paired with bottomurl.
     */
    public class DialogInfo {
        private String bottomtext;
        private String bottomurl;
        private String text;
        private String title;

        public String getBottomtext() {
            return bottomtext;
        }

        public String getBottomurl() {
            return bottomurl;
        }

        public String getText() {
            return text;
        }

        public String getTitle() {
            return title;
        }

        public void setBottomtext(String bottomtext) {
            this.bottomtext = bottomtext;
        }

        public void setBottomurl(String bottomurl) {
            this.bottomurl = bottomurl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


    /**
     * Buy and sell tables read from the JSON keys buyrank and sellrank.
     */
    public class Rank{
        /**
         * Rows are String arrays read by position; unlike chipslist, neither list has an
         * initializer, so each stays null until set.
         */
        @SerializedName("buyrank")
        private List<String[]> buyList;
        @SerializedName("sellrank")
        private List<String[]> sellList;

        /**
         * Returns the stored list reference, or null if it was never set.
         */
        public List<String[]> getBuyList() {
            return buyList;
        }

        /**
         * Like getBuyList, returns the stored reference or null.
         */
        public List<String[]> getSellList() {
            return sellList;
        }

        public void setBuyList(List<String[]> buyList) {
            this.buyList = buyList;
        }

        /**
         * Stores the reference without copying.
         */
        public void setSellList(List<String[]> sellList) {
            this.sellList = sellList;
        }
    }

    /**
     * Pairs a coupling stock (inner code, code, market, price, name and change) with a related
     * stock of the same shape, plus an industry, the current price and change, and button and link
     * texts.
     */
    public class Coupling {
        private String couplinginnercode;
        private String couplingstockcode;
        private String couplingmarket;
        private String couplingprice;
        private String couplingstockname;
        private String industryid;
        private String industryname;
        private String relationinnercode;
        private String relationstockcode;
        private String relationmarket;
        private String relationstockname;
        private String currentprice;
        private String currentchg;
        private String couplingchg;
        private String buttontext;
        private String linktext;
        /**
         * The only non-string field here; an int that defaults to 0 when unset, so 0 also stands
         * for a missing value.
         */
        private int relationindex;

        public String getButtontext() {
            return buttontext;
        }

        public String getCouplingchg() {
            return couplingchg;
        }

        public String getCouplinginnercode() {
            return couplinginnercode;
        }

        public String getCouplingmarket() {
            return couplingmarket;
        }

        public String getCouplingprice() {
            return couplingprice;
        }

        public String getCouplingstockcode() {
            return couplingstockcode;
        }

        public String getCouplingstockname() {
            return couplingstockname;
        }

        public String getCurrentchg() {
            return currentchg;
        }

        public String getCurrentprice() {
            return currentprice;
        }

        public String getIndustryid() {
            return industryid;
        }

        public String getIndustryname() {
            return industryname;
        }

        public String getLinktext() {
            return linktext;
        }

        public int getRelationindex() {
            return relationindex;
        }

        public String getRelationinnercode() {
            return relationinnercode;
        }

        public String getRelationmarket() {
            return relationmarket;
        }

        public String getRelationstockcode() {
            return relationstockcode;
        }

        public String getRelationstockname() {
            return relationstockname;
        }

        public void setButtontext(String buttontext) {
            this.buttontext = buttontext;
        }

        public void setCouplingchg(String couplingchg) {
            this.couplingchg = couplingchg;
        }

        public void setCouplinginnercode(String couplinginnercode) {
            this.couplinginnercode = couplinginnercode;
        }

        public void setCouplingmarket(String couplingmarket) {
            this.couplingmarket = couplingmarket;
        }

        public void setCouplingprice(String couplingprice) {
            this.couplingprice = couplingprice;
        }

        public void setCouplingstockcode(String couplingstockcode) {
            this.couplingstockcode = couplingstockcode;
        }

        public void setCouplingstockname(String couplingstockname) {
            this.couplingstockname = couplingstockname;
        }

        public void setCurrentchg(String currentchg) {
            this.currentchg = currentchg;
        }

        public void setCurrentprice(String currentprice) {
            this.currentprice = currentprice;
        }

        public void setIndustryid(String industryid) {
            this.industryid = industryid;
        }

        public void setIndustryname(String industryname) {
            this.industryname = industryname;
        }

        public void setLinktext(String linktext) {
            this.linktext = linktext;
        }

        /**
         * Stores the int as given, with no range check.
         */
        public void setRelationindex(int relationindex) {
            this.relationindex = relationindex;
        }

        public void setRelationinnercode(String relationinnercode) {
            this.relationinnercode = relationinnercode;
        }

        public void setRelationmarket(String relationmarket) {
            this.relationmarket = relationmarket;
        }

        public void setRelationstockcode(String relationstockcode) {
            this.relationstockcode = relationstockcode;
        }

        public void setRelationstockname(String relationstockname) {
            this.relationstockname = relationstockname;
        }
    }


}
