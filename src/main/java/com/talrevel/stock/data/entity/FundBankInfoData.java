/*
 * Describes one bank card as a bean of string fields, some bound to JSON keys by Gson annotations.
 * The fields cover names and logo, card number, limits, status and message, the selection flag and
 * the account id. It has no logic: every getter and setter passes the value through. It can be
 * written with Java serialization because every field is a String.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 注册银行卡的实体对象
 *
 */

public class FundBankInfoData implements Serializable {

    /**
     * bankCard and cardno are independent fields. Setting one leaves the other unchanged, so
     * callers must pick the one their data source fills.
     */
    private String bankCard;
    /**
     * These annotations repeat the field names, so the JSON keys bankcode and bankid stay fixed
     * even if the fields are renamed.
     */
    @SerializedName("bankcode")
    private String bankcode;// 银行代码
    private String bankfullname;// 银行全称
    @SerializedName("bankid")
    private String bankid;
    private String banklogo;// 图标
    private String bankname;//  银行短称
    private String cardno;// 银行卡账号
    private String content;//套餐维护内容
    /**
     * Limits and the withdrawal cap are text. Compare them only after parsing, and expect null
     * when the JSON omits them.
     */
    private String daylimit;//日累积限额
    private String drawmax;//T日提现金额上限
    private String id;//业务编号
    /**
     * The selected state is a string, not a boolean, and this class does not define which values
     * count as selected.
     */
    private String isSelect;// 当前银行卡是否选中
    private String manmessage;//状态描述
    /**
     * Status and its message are set by separate setters, so nothing keeps them consistent.
     */
    private String manstatus;// 状态
    private String onelimit;//单笔限额
    private String predict;// 预计开放时间
    private String title;// 自定义标题
    /**
     * The trading-account id is stored apart from id and bankid; none of the three is derived from
     * another.
     */
    private String transaccountid;// 交易账号

    public String getBankCard() {
        return bankCard;
    }

    public String getBankcode() {
        return bankcode;
    }

    public String getBankfullname() {
        return bankfullname;
    }

    public String getBankid() {
        return bankid;
    }

    public String getBanklogo() {
        return banklogo;
    }

    public String getBankname() {
        return bankname;
    }

    public String getCardno() {
        return cardno;
    }

    public String getContent() {
        return content;
    }

    public String getDaylimit() {
        return daylimit;
    }

    public String getDrawmax() {
        return drawmax;
    }

    public String getId() {
        return id;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public String getManmessage() {
        return manmessage;
    }

    public String getManstatus() {
        return manstatus;
    }

    public String getOnelimit() {
        return onelimit;
    }

    public String getPredict() {
        return predict;
    }

    public String getTitle() {
        return title;
    }

    public String getTransaccountid() {
        return transaccountid;
    }

    public void setBankCard(String bankCard) {
        this.bankCard = bankCard;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public void setBankfullname(String bankfullname) {
        this.bankfullname = bankfullname;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public void setBanklogo(String banklogo) {
        this.banklogo = banklogo;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDaylimit(String daylimit) {
        this.daylimit = daylimit;
    }

    public void setDrawmax(String drawmax) {
        this.drawmax = drawmax;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public void setManmessage(String manmessage) {
        this.manmessage = manmessage;
    }

    public void setManstatus(String manstatus) {
        this.manstatus = manstatus;
    }

    public void setOnelimit(String onelimit) {
        this.onelimit = onelimit;
    }

    public void setPredict(String predict) {
        this.predict = predict;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTransaccountid(String transaccountid) {
        this.transaccountid = transaccountid;
    }
}
