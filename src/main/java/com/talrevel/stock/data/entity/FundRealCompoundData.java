/*
 * One row model carries many kinds of fund entries: portfolio groups, held or cleared funds,
 * delegated orders, hot-list items, and rows with in, out and target fund details. Gson fills
 * whichever string fields a reply holds and leaves the rest null. FundRealHomeResponse stores all
 * five of its lists with this type. Nearly every member is a plain getter and setter. A few
 * getters fall back to another field when their own is empty (getFundname to groupname,
 * getStatusname to status, getDealtime to date), and getTypeFromName turns the buy or sell label
 * into a code. The hint constructor builds a placeholder row marked through dateType.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.tool.CommonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable, Java serialization writes every non-transient field, including tableData and
 * the hotCombineDatas list. Those nested objects must therefore also be serializable whenever they
 * are set.
 */
public class FundRealCompoundData implements Serializable {

    /**
     * A primitive int, so it reads 0 when neither the reply nor setListType supplies it, and it
     * can never be null.
     */
    private int listType;
    private String groupid;
    private String groupname;//组合名字
    private String income;//当前收益
    private String yestincome;//昨日收益
    private String addincome;//累计收益
    private String fundcode;//关联的基金id
    private String fundname;//关联的基金名字
    private String value;//关联的基金值
    private String rate;//涨跌幅
    private String desc;
    private String posvalue;//仓位的总值
    private String last_fundvol;
    private String updatetime;
    private String time;
    private String assets;
    private String date;//清算时间
    /**
     * The field name starts with a capital letter, so under Gson's default naming it is read from
     * the key Info, while the accessors are getInfo and setInfo.
     */
    private String Info;// 周期收益
    private String holdingperiod;
    private String dealT;
    private String text;
    private String target;
    private String delegateID;
    /**
     * Has no initializer, so getTags returns null when the reply carries no tags. The getter
     * returns the stored list itself.
     */
    private List<String> tags;
    private String typename;//委托方向
    @SerializedName("datas")
    private List<FundTableData> hotCombineDatas;
    FundTableData tableData;
    private String stockname;
    private String stockcode;
    private String stock;
    private String confirmedvol;//成交份数
    private String confirmedamount;//成交金额
    private String reason;
    private String accountID;
    private String innercode;
    private String dealv;
    private String hint;
    @SerializedName("listid")
    private String listID;
    private String money;//委托金额(份)
    private String type;//买入,卖出
    private String tano;//委托编号
    private String transactioncfmdate;//预计清算
    /**
     * Null for rows made by the no-argument constructor unless the reply or setDateType supplies
     * it. The hint constructor sets it to the marker nullDataType. getDateType and getDataType
     * both return it.
     */
    private String dateType;
    private String userID;
    private String url;
    private String buyplanno;
    private String subTitle;
    /**
     * Sets only hint and dateType. Every other field keeps its default: null, or 0 for listType.
     */
    public FundRealCompoundData(String hint){
        this.hint = hint;
        dateType = "nullDataType";
    }
    private String infundname;
    private String market;
    private String name;
    /**
     * Separate from stockname and stockcode above. JSON keys are case-sensitive, so stockName and
     * stockCode come from their own keys, and their accessors never read or write the lowercase
     * fields.
     */
    private String stockName;
    private String stockCode;
    private String tarinnercode;
    private String status;
    private String statusname;
    private String alertlevel;//状态颜色
    private String position;
    private String infundcode;
    private String tarfundname;
    private String tarfundcode;

    public String getOutfundname() {
        return outfundname;
    }

    public void setOutfundname(String outfundname) {
        this.outfundname = outfundname;
    }

    /**
     * The out, in and tar prefixes each form a set of four fields: fund name, fund code, inner
     * code and market. No method here copies values between the sets, so each must be filled on
     * its own.
     */
    private String outfundname;
    private String outfundcode;
    public String getTarfundname() {
        return tarfundname;
    }

    public void setTarfundname(String tarfundname) {
        this.tarfundname = tarfundname;
    }

    public String getTarfundcode() {
        return tarfundcode;
    }

    public void setTarfundcode(String tarfundcode) {
        this.tarfundcode = tarfundcode;
    }

    public String getOutfundcode() {
        return outfundcode;
    }

    public void setOutfundcode(String outfundcode) {
        this.outfundcode = outfundcode;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getMarket() {
        return market;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getTarmarket() {
        return tarmarket;
    }

    public void setTarmarket(String tarmarket) {
        this.tarmarket = tarmarket;
    }

    private String tarmarket;
    private String outinnercode;

    public String getOutmarket() {
        return outmarket;
    }

    public void setOutmarket(String outmarket) {
        this.outmarket = outmarket;
    }

    private String outmarket;
    private String inmarket;

    public String getOutinnercode() {
        return outinnercode;
    }

    public void setOutinnercode(String outinnercode) {
        this.outinnercode = outinnercode;
    }

    public String getIninnercode() {
        return ininnercode;
    }

    public void setIninnercode(String ininnercode) {
        this.ininnercode = ininnercode;
    }

    public String getInmarket() {
        return inmarket;
    }

    public void setInmarket(String inmarket) {
        this.inmarket = inmarket;
    }

    private String ininnercode;

    public String getAlertlevel() {
        return alertlevel;
    }

    public void setAlertlevel( String alertlevel) {
        this.alertlevel = alertlevel;
    }

    public String getStatusname() {
        // Falls back to the raw status when CommonUtils.isEmpty reports statusname empty. A reply
        // with status 2 and no statusname therefore yields 2 here. Neither field is changed by the
        // read, and setStatusname leaves status alone.
        if(CommonUtils.isEmpty(statusname)){
            return status;
        }
        return statusname;
    }

    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        this.Info = info;
    }

    public String getHoldingperiod() {
        return holdingperiod;
    }

    public void setHoldingperiod(String holdingperiod) {
        this.holdingperiod = holdingperiod;
    }

    /**
     * Leaves every field at its default, dateType included, unlike the hint constructor. Gson
     * calls a no-argument constructor like this one when it builds rows from a reply.
     */
    public FundRealCompoundData() {

    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    /**
     * getInnerCode/setInnerCode and getInnercode/setInnercode further down read and write the same
     * innercode field, so a value set through either pair is seen by both.
     */
    public String getInnerCode() {
        return innercode;
    }

    public void setInnerCode(String innerCode) {
        this.innercode = innerCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getYieldUrl(){
        return yieldUrl;
    }
    public void setYieldUrl(String yieldUrl){
        this.yieldUrl = yieldUrl;
    }

    private String yieldUrl;
    public String getTransactioncfmdate() {
        return transactioncfmdate;
    }

    public void setTransactioncfmdate(String transactioncfmdate) {
        this.transactioncfmdate = transactioncfmdate;
    }

    /**
     * Same value as getDateType, spelled differently. Both return the dateType field.
     */
    public String getDataType(){
        return dateType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStockcode() {
        return stockcode;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    public String getStockname() {
        return stockname;
    }

    public void setStockname(String stockname) {
        this.stockname = stockname;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDealv() {
        return dealv;
    }

    public void setDealv(String dealv) {
        this.dealv = dealv;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getConfirmedamount() {
        return confirmedamount;
    }

    public void setConfirmedamount(String confirmedamount) {
        this.confirmedamount = confirmedamount;
    }

    public String getConfirmedvol() {
        return confirmedvol;
    }

    public void setConfirmedvol(String confirmedvol) {
        this.confirmedvol = confirmedvol;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    private String day;

    public String getStock() {
        return stock;
    }

    public String getTano() {
        return tano;
    }

    public void setTano(String tano) {
        this.tano = tano;
    }

    public String getDelegateID() {
        return delegateID;
    }

    public void setDelegateID(String delegateID) {
        this.delegateID = delegateID;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes a caller makes to it change
     * this row.
     */
    public List<FundTableData> getHotCombineDatas() {
        return hotCombineDatas;
    }

    public void setHotCombineDatas(List<FundTableData> hotCombineDatas) {
        this.hotCombineDatas = hotCombineDatas;
    }

    public FundTableData getTableData() {
        return tableData;
    }

    public void setTableData(FundTableData tableData) {
        this.tableData = tableData;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getListID() {
        return listID;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDealT() {
        return dealT;
    }

    public void setDealT(String dealT) {
        this.dealT = dealT;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getListType() {
        return listType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPosvalue() {
        return posvalue;
    }

    public void setPosvalue(String posvalue) {
        this.posvalue = posvalue;
    }

    public String getLast_fundvol() {
        return last_fundvol;
    }

    public void setLast_fundvol(String last_fundvol) {
        this.last_fundvol = last_fundvol;
    }

    public String getAssets() {
        return assets;
    }

    public void setAssets(String assets) {
        this.assets = assets;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getYestincome() {
        return yestincome;
    }

    public void setYestincome(String yestincome) {
        this.yestincome = yestincome;
    }

    public String getFundcode() {
        return fundcode;
    }

    public void setFundcode(String fundcode) {
        this.fundcode = fundcode;
    }

    public String getFundname() {
        // Returns groupname when CommonUtils.isEmpty reports fundname empty. A group row with
        // groupname A and no fundname thus reports A. When both are empty, groupname is returned
        // as it is.
        if (CommonUtils.isEmpty(fundname)) {
            return groupname;
        } else {
            return fundname;
        }
    }

    public void setFundname(String fundname) {
        this.fundname = fundname;
    }

    public String getAddincome() {
        return addincome;
    }

    public void setAddincome(String addincome) {
        this.addincome = addincome;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getInnercode() {
        return innercode;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public String getNav() {
        return nav;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public String getDealtime() {
        // Falls back to date when CommonUtils.isEmpty reports dealtime empty, so this getter can
        // return the same string as getDate. Setting dealtime later makes the two differ again.
        if (CommonUtils.isEmpty(dealtime)) {
            return date;
        } else {
            return dealtime;
        }
    }

    public void setDealtime(String dealtime) {
        this.dealtime = dealtime;
    }

    public String getNextday() {
        return nextday;
    }

    public void setNextday(String nextday) {
        this.nextday = nextday;
    }

    public String getIsrevoke() {
        return isrevoke;
    }

    public void setIsrevoke(String isrevoke) {
        this.isrevoke = isrevoke;
    }

    public String getIscantrans() {
        return iscantrans;
    }

    public void setIscantrans(String iscantrans) {
        this.iscantrans = iscantrans;
    }

    private String nav;//单位净值/可交易金额
    private String dealtime;
    private String nextday;
    /**
     * These flags arrive as text, not booleans. Nothing in this class interprets their values.
     */
    private String isrevoke;
    private String iscantrans;
    /**
     * 当前组合最附近的交易日持仓市值（资产，含分红资产）
     */
    private String totalfundmarketvalue_mode1;

    /**
     * 对某个组合的买意见
     *
     * @return 1:代表买入，2：卖出
     */
    public String getTypeFromName() {
        // The constant sits on the left of equals, so a null typename throws nothing and reaches
        // the last return. Only the exact sell label gives 2. Any other text, an unknown label or
        // null, gives the same 1 as the buy label.
        if ("买入".equals(typename)) {
            return "1";
        } else if ("卖出".equals(typename)) {
            return "2";
        }
        // Default for every typename that matched neither label, null included.
        return "1";
    }

    public String getFloatprofit() {
        return floatprofit;
    }

    public void setFloatprofit(String floatprofit) {
        this.floatprofit = floatprofit;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getSumamount() {
        return sumamount;
    }

    public void setSumamount(String sumamount) {
        this.sumamount = sumamount;
    }

    public String getAddincomerate() {
        return addincomerate;
    }

    public void setAddincomerate(String addincomerate) {
        this.addincomerate = addincomerate;
    }

    public String getAppsheetserialdate() {
        return appsheetserialdate;
    }

    public void setAppsheetserialdate(String appsheetserialdate) {
        this.appsheetserialdate = appsheetserialdate;
    }

    public String getAppsheetserialno() {
        return appsheetserialno;
    }

    public void setAppsheetserialno(String appsheetserialno) {
        this.appsheetserialno = appsheetserialno;
    }

    public String getClearanceTime() {
        return clearanceTime;
    }

    public void setClearanceTime(String clearanceTime) {
        this.clearanceTime = clearanceTime;
    }

    private String floatprofit;
    private String amount;
    private String sumamount;
    private String addincomerate;
    private String appsheetserialdate;
    private String appsheetserialno;
    private String clearanceTime;

    private String fundtype;
    private String incomename;
    private String assetsname;

    public String getFundtype() {
        return fundtype;
    }

    public void setFundtype(String fundtype) {
        this.fundtype = fundtype;
    }

    public String getIncomename() {
        return incomename;
    }

    public void setIncomename(String incomename) {
        this.incomename = incomename;
    }

    public String getAssetsname() {
        return assetsname;
    }

    public void setAssetsname(String assetsname) {
        this.assetsname = assetsname;
    }

    public String getBuyplanno() {
        return buyplanno;
    }

    public void setBuyplanno(String buyplanno) {
        this.buyplanno = buyplanno;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getTarinnercode() {
        return tarinnercode;
    }

    public void setTarinnercode(String tarinnercode) {
        this.tarinnercode = tarinnercode;
    }

    public String getInfundcode() {
        return infundcode;
    }

    public void setInfundcode(String infundcode) {
        this.infundcode = infundcode;
    }

    public String getInfundname() {
        return infundname;
    }

    public void setInfundname(String infundname) {
        this.infundname = infundname;
    }

    public String getTotalfundmarketvalue_mode1() {
        return totalfundmarketvalue_mode1;
    }

    public void setTotalfundmarketvalue_mode1(String totalfundmarketvalue_mode1) {
        this.totalfundmarketvalue_mode1 = totalfundmarketvalue_mode1;
    }
}
