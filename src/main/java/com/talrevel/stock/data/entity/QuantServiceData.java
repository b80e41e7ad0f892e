/*
 * Holds one quantitative-service result on top of the chip details inherited from
 * ChipDetailsNewData: a signal, a day-by-day list pairing the coupling and relation change rates,
 * the coupling and relation histories, an update time and the viewing user. The four nested types
 * are non-static inner classes, so each instance is tied to an enclosing QuantServiceData. Outside
 * this class one must be created through an outer instance, as in data.new StockRate(). The object
 * only stores values and nothing here computes, checks or orders them. All data except the Signal
 * counters is kept as text for callers to parse.
 */
package com.talrevel.stock.data.entity;

import java.util.ArrayList;
import java.util.List;

public class QuantServiceData extends ChipDetailsNewData {
    private Signal signal;//信号
    /**
     * Starts as an empty list, so getChglist returns a usable list on a fresh object and only
     * setChglist can make it null. The getter hands out this same list, so a caller that adds to
     * it changes this object.
     */
    private List<StockRate> chglist = new ArrayList<>();// 这个列表里面包含了耦合和关联的两个涨跌幅
    /**
     * Kept as text exactly as set; no parsing or format check happens here.
     */
    private String updatedatetime;// 数据更新时间
    private UserViewModel userviewmodel;
    /**
     * Like chglist and relationhistory, this starts empty rather than null and is shared with
     * callers through its getter.
     */
    private List<HistoryData> couplinghistory = new ArrayList<>();// 耦合的历史解析
    private List<HistoryData> relationhistory = new ArrayList<>();//关联的历史解析

    public List<StockRate> getChglist() {
        return chglist;
    }

    public List<HistoryData> getCouplinghistory() {
        return couplinghistory;
    }

    public List<HistoryData> getRelationhistory() {
        return relationhistory;
    }

    /**
     * Null until setSignal is called, unlike the list fields, so callers check it before reading
     * its members.
     */
    public Signal getSignal() {
        return signal;
    }

    public String getUpdatedatetime() {
        return updatedatetime;
    }

    public UserViewModel getUserviewmodel() {
        return userviewmodel;
    }

    /**
     * Replaces the list reference instead of copying entries; passing null undoes the empty
     * default set at the field.
     */
    public void setChglist(List<StockRate> chglist) {
        this.chglist = chglist;
    }

    public void setCouplinghistory(List<HistoryData> couplinghistory) {
        this.couplinghistory = couplinghistory;
    }

    public void setRelationhistory(List<HistoryData> relationhistory) {
        this.relationhistory = relationhistory;
    }

    public void setSignal(Signal signal) {
        this.signal = signal;
    }

    public void setUpdatedatetime(String updatedatetime) {
        this.updatedatetime = updatedatetime;
    }

    public void setUserviewmodel(UserViewModel userviewmodel) {
        this.userviewmodel = userviewmodel;
    }

    /**
     * One row of history linking a coupling stock to a relation index over a date span. Every
     * field is a String, so couplingdays and yield must be parsed before any arithmetic, and no
     * format for startdate or enddate is checked here.
     */
    public class HistoryData {//关联走势历史
        private String couplingdays; // 耦合的天数
        private String couplinginnercode;// 耦合房子代码
        private String couplingmarket; //  耦合房子所在的市场牌子
        private String couplingstockcode; // 耦合房子的代码
        private String couplingstockname; //耦合房子的名称
        private String enddate;// 最后截止日期
        private String relationindex; // 关联指数名称
        private String relationinnercode;// 关联指数的inncode
        private String relationmarket; // 关联指数的市场牌子
        private String relationstockcode;// 关联指数代码
        private String relationstockname;// 关联房子的名称
        private String startdate;//开始时间
        private String yield; // 关联到的耦合房子的涨幅什么的

        public String getCouplingdays() {
            return couplingdays;
        }

        public String getCouplinginnercode() {
            return couplinginnercode;
        }

        public String getCouplingmarket() {
            return couplingmarket;
        }

        public String getCouplingstockcode() {
            return couplingstockcode;
        }

        public String getCouplingstockname() {
            return couplingstockname;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getRelationindex() {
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

        public String getStartdate() {
            return startdate;
        }

        public String getYield() {
            return yield;
        }

        public void setCouplingdays(String couplingdays) {
            this.couplingdays = couplingdays;
        }

        public void setCouplinginnercode(String couplinginnercode) {
            this.couplinginnercode = couplinginnercode;
        }

        public void setCouplingmarket(String couplingmarket) {
            this.couplingmarket = couplingmarket;
        }

        public void setCouplingstockcode(String couplingstockcode) {
            this.couplingstockcode = couplingstockcode;
        }

        public void setCouplingstockname(String couplingstockname) {
            this.couplingstockname = couplingstockname;
        }

        public void setEnddate(String enddate) {
            this.enddate = enddate;
        }

        public void setRelationindex(String relationindex) {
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

        public void setStartdate(String startdate) {
            this.startdate = startdate;
        }

        public void setYield(String yield) {
            this.yield = yield;
        }
    }

    /**
     * Signal values for the pair: the angles, relationindex and signalstep are ints that read 0
     * when never set, while the rank and text fields stay null.
     */
    public class Signal {
        private int couplingangle;
        private String evaluaterank;
        private String evaluatetext;
        private int relationangle;
        /**
         * This int differs from HistoryData.relationindex, which is a String holding an index
         * name.
         */
        private int relationindex;
        private String signalinnercode;
        /**
         * Package-private and never initialised, unlike the outer lists, so getSignalpointlist
         * returns null until setSignalpointlist is called. Nothing in this class fixes the length
         * or layout of each String array.
         */
        List<String[]> signalpointlist;
        private int signalstep;
        private String text;

        public int getCouplingangle() {
            return couplingangle;
        }

        public String getEvaluaterank() {
            return evaluaterank;
        }

        public String getEvaluatetext() {
            return evaluatetext;
        }

        public int getRelationangle() {
            return relationangle;
        }

        public int getRelationindex() {
            return relationindex;
        }

        public String getSignalinnercode() {
            return signalinnercode;
        }

        public List<String[]> getSignalpointlist() {
            return signalpointlist;
        }

        public int getSignalstep() {
            return signalstep;
        }

        public String getText() {
            return text;
        }

        public void setCouplingangle(int couplingangle) {
            this.couplingangle = couplingangle;
        }

        public void setEvaluaterank(String evaluaterank) {
            this.evaluaterank = evaluaterank;
        }

        public void setEvaluatetext(String evaluatetext) {
            this.evaluatetext = evaluatetext;
        }

        public void setRelationangle(int relationangle) {
            this.relationangle = relationangle;
        }

        public void setRelationindex(int relationindex) {
            this.relationindex = relationindex;
        }

        public void setSignalinnercode(String signalinnercode) {
            this.signalinnercode = signalinnercode;
        }

        public void setSignalpointlist(List<String[]> signalpointlist) {
            this.signalpointlist = signalpointlist;
        }

        public void setSignalstep(int signalstep) {
            this.signalstep = signalstep;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * One dated entry of chglist, pairing the coupling and relation change rates for the same
     * date; the rates stay Strings, so a caller comparing or plotting them parses each one.
     */
    public class StockRate {
        private String couplingchg; //  耦合的房子的涨跌幅
        private String couplinginnercode;// 耦合的房子的innercode
        private String date; // 对应的日期时间
        private String relationchg;// 关联的相关的房子的涨跌幅
        private String relationinnercode;// 关联的房子的innercode

        public String getCouplingchg() {
            return couplingchg;
        }

        public String getCouplinginnercode() {
            return couplinginnercode;
        }

        public String getDate() {
            return date;
        }

        public String getRelationchg() {
            return relationchg;
        }

        public String getRelationinnercode() {
            return relationinnercode;
        }

        public void setCouplingchg(String couplingchg) {
            this.couplingchg = couplingchg;
        }

        public void setCouplinginnercode(String couplinginnercode) {
            this.couplinginnercode = couplinginnercode;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setRelationchg(String relationchg) {
            this.relationchg = relationchg;
        }

        public void setRelationinnercode(String relationinnercode) {
            this.relationinnercode = relationinnercode;
        }
    }

    /**
     * Identifies the user the data was prepared for; all three fields are plain Strings with no
     * format or presence checks.
     */
    public class UserViewModel {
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
}
