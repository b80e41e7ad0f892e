/*
 * Holds one transfer-flow entry as a set of text values: bank and branch identifiers, bank error
 * number and message, business type, status and comment, entrust number, status and time, dates,
 * currency type, amount, position string, serial number and source flag. Each field has its own
 * getter and setter. The class adds these fields to those it inherits from TradeBasicData. It does
 * no conversion, checking or derivation, so the text a caller stores is exactly what later readers
 * get back.
 */
package com.tordevik.trade.data.entity;

/**
 * No constructor is declared, so instances come from the implicit no-argument constructor with
 * every field here null until its setter is called.
 */
public class BrokerTransferFlowData extends TradeBasicData {
    private String bank_error_info;
    private String bank_error_no;
    private String bank_name;
    private String bank_no;
    private String branch_no;
    private String business_comment;
    private String business_status;
    private String business_type;
    /**
     * The dates and the entrust time are kept as raw strings in whatever format the source
     * supplies; nothing here parses them, so comparing or sorting them means parsing in the
     * caller.
     */
    private String curr_date;
    private String entrust_no;
    private String entrust_status;
    private String entrust_time;
    private String init_date;

    private String money_type;
    /**
     * The amount is text as well, so any sign, decimal places or empty value from the source
     * survive unchanged; arithmetic on it needs parsing by the caller, which must also cope with
     * null.
     */
    private String occur_balance;
    private String position_str;
    private String serial_no;
    private String source_flag;

    /**
     * Accessor names follow the get/set plus capitalized-field pattern, so a JavaBeans-based
     * mapper sees property names identical to the snake_case field names, for example
     * getBank_error_info gives bank_error_info.
     */
    public String getBank_error_info() {
        return bank_error_info;
    }

    public String getBank_error_no() {
        return bank_error_no;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_no() {
        return bank_no;
    }

    public String getBranch_no() {
        return branch_no;
    }

    public String getBusiness_comment() {
        return business_comment;
    }

    public String getBusiness_status() {
        return business_status;
    }

    public String getBusiness_type() {
        return business_type;
    }

    public String getCurr_date() {
        return curr_date;
    }

    public String getEntrust_no() {
        return entrust_no;
    }

    public String getEntrust_status() {
        return entrust_status;
    }

    public String getEntrust_time() {
        return entrust_time;
    }

    public String getInit_date() {
        return init_date;
    }

    public String getMoney_type() {
        return money_type;
    }

    public String getOccur_balance() {
        return occur_balance;
    }

    public String getPosition_str() {
        return position_str;
    }

    public String getSerial_no() {
        return serial_no;
    }

    public String getSource_flag() {
        return source_flag;
    }

    /**
     * Setters store the reference as given, including null or an empty string, and return void, so
     * calls cannot be chained.
     */
    public void setBank_error_info(String bank_error_info) {
        this.bank_error_info = bank_error_info;
    }

    public void setBank_error_no(String bank_error_no) {
        this.bank_error_no = bank_error_no;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public void setBranch_no(String branch_no) {
        this.branch_no = branch_no;
    }

    public void setBusiness_comment(String business_comment) {
        this.business_comment = business_comment;
    }

    public void setBusiness_status(String business_status) {
        this.business_status = business_status;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public void setCurr_date(String curr_date) {
        this.curr_date = curr_date;
    }

    public void setEntrust_no(String entrust_no) {
        this.entrust_no = entrust_no;
    }

    public void setEntrust_status(String entrust_status) {
        this.entrust_status = entrust_status;
    }

    public void setEntrust_time(String entrust_time) {
        this.entrust_time = entrust_time;
    }

    public void setInit_date(String init_date) {
        this.init_date = init_date;
    }

    public void setMoney_type(String money_type) {
        this.money_type = money_type;
    }

    public void setOccur_balance(String occur_balance) {
        this.occur_balance = occur_balance;
    }

    public void setPosition_str(String position_str) {
        this.position_str = position_str;
    }

    public void setSerial_no(String serial_no) {
        this.serial_no = serial_no;
    }

    public void setSource_flag(String source_flag) {
        this.source_flag = source_flag;
    }
}
