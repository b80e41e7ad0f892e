/*
 * Holds one quote record as plain strings, one field per value, plus a list of DataEntity points,
 * with a getter and a setter for each field. No field is parsed, converted or checked. Every
 * setter stores its argument as given and every getter returns it, so numbers stay in text form
 * and any field that was never set is null. The nested DataEntity carries four string values per
 * point in the same way.
 */
package com.tordevik.trade.data.entity;

import java.util.List;

/**
 * Each field has a getter and a setter named after it with the first letter capitalised, following
 * the JavaBeans pattern. Renaming a field without also renaming its pair breaks that match, and
 * field names such as rasinglimit must keep their exact spelling.
 */
public class QuoteEntity {
    /**
     * Fields from here to wb are all String. Arithmetic on any of them needs parsing first, and
     * that parsing must handle null and text that is not a number, since nothing here prevents
     * either.
     */
    private String amplitude;
    private String cantransactionvalue;
    private String count;
    private String earningsrate;
    private String exist;
    private String highp;
    private String hugangtong;
    private String innercode;
    private String innervol;
    private String isfinancial;
    private String isshortsell;
    private String issuingval;
    private String limitdown;
    private String litotalvaluetrade;
    private String litotalvolumetrade;
    private String lowp;
    private String market;
    private String nowv;
    private String openp;
    private String openstatus;
    private String openstatustext;
    private String outervol;
    private String plateid;
    private String platename;
    private String platetype;
    private String plateupdownrate;
    private String preclose;
    private String qratio;
    private String rasinglimit;
    private String shengangtong;
    private String stockcode;
    private String stockname;
    private String suspend;
    private String suspendclue;
    private String suspendtext;
    private String time;
    /**
     * The only field that is not a String: a list of DataEntity points. It stays null until
     * setTimedata is called, so callers must check for null before iterating.
     */
    private List<DataEntity> timedata;
    private String totalstocknum;
    private String totalstockvalue;
    private String turnoverrate;
    private String update;
    private String updown;
    private String updownrate;
    private String wb;

    /**
     * Getters do no work beyond returning the field. Repeated calls give the same object until the
     * matching setter replaces it.
     */
    public String getAmplitude() {
        return amplitude;
    }

    public String getCantransactionvalue() {
        return cantransactionvalue;
    }

    public String getCount() {
        return count;
    }

    public String getEarningsrate() {
        return earningsrate;
    }

    public String getExist() {
        return exist;
    }

    public String getHighp() {
        return highp;
    }

    public String getHugangtong() {
        return hugangtong;
    }

    public String getInnercode() {
        return innercode;
    }

    public String getInnervol() {
        return innervol;
    }

    public String getIsfinancial() {
        return isfinancial;
    }

    public String getIsshortsell() {
        return isshortsell;
    }

    public String getIssuingval() {
        return issuingval;
    }

    public String getLimitdown() {
        return limitdown;
    }

    public String getLitotalvaluetrade() {
        return litotalvaluetrade;
    }

    public String getLitotalvolumetrade() {
        return litotalvolumetrade;
    }

    public String getLowp() {
        return lowp;
    }

    public String getMarket() {
        return market;
    }

    public String getNowv() {
        return nowv;
    }

    public String getOpenp() {
        return openp;
    }

    public String getOpenstatus() {
        return openstatus;
    }

    public String getOpenstatustext() {
        return openstatustext;
    }

    public String getOutervol() {
        return outervol;
    }

    public String getPlateid() {
        return plateid;
    }

    public String getPlatename() {
        return platename;
    }

    public String getPlatetype() {
        return platetype;
    }

    public String getPlateupdownrate() {
        return plateupdownrate;
    }

    /**
     * Returned as raw text like every other value here. Any numeric comparison with other quote
     * values has to parse each side separately.
     */
    public String getPreclose() {
        return preclose;
    }

    public String getQratio() {
        return qratio;
    }

    public String getRasinglimit() {
        return rasinglimit;
    }

    public String getShengangtong() {
        return shengangtong;
    }

    public String getStockcode() {
        return stockcode;
    }

    public String getStockname() {
        return stockname;
    }

    public String getSuspend() {
        return suspend;
    }

    public String getSuspendclue() {
        return suspendclue;
    }

    public String getSuspendtext() {
        return suspendtext;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from it changes this
     * object's data.
     */
    public List<DataEntity> getTimedata() {
        return timedata;
    }

    public String getTotalstocknum() {
        return totalstocknum;
    }

    public String getTotalstockvalue() {
        return totalstockvalue;
    }

    public String getTurnoverrate() {
        return turnoverrate;
    }

    public String getUpdate() {
        return update;
    }

    public String getUpdown() {
        return updown;
    }

    public String getUpdownrate() {
        return updownrate;
    }

    public String getWb() {
        return wb;
    }

    /**
     * Setters do no trimming or validation. An empty string, null or malformed text is stored
     * exactly like a real value and overwrites whatever was there.
     */
    public void setAmplitude(String amplitude) {
        this.amplitude = amplitude;
    }

    public void setCantransactionvalue(String cantransactionvalue) {
        this.cantransactionvalue = cantransactionvalue;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setEarningsrate(String earningsrate) {
        this.earningsrate = earningsrate;
    }

    public void setExist(String exist) {
        this.exist = exist;
    }

    public void setHighp(String highp) {
        this.highp = highp;
    }

    public void setHugangtong(String hugangtong) {
        this.hugangtong = hugangtong;
    }

    public void setInnercode(String innercode) {
        this.innercode = innercode;
    }

    public void setInnervol(String innervol) {
        this.innervol = innervol;
    }

    public void setIsfinancial(String isfinancial) {
        this.isfinancial = isfinancial;
    }

    public void setIsshortsell(String isshortsell) {
        this.isshortsell = isshortsell;
    }

    public void setIssuingval(String issuingval) {
        this.issuingval = issuingval;
    }

    public void setLimitdown(String limitdown) {
        this.limitdown = limitdown;
    }

    public void setLitotalvaluetrade(String litotalvaluetrade) {
        this.litotalvaluetrade = litotalvaluetrade;
    }

    public void setLitotalvolumetrade(String litotalvolumetrade) {
        this.litotalvolumetrade = litotalvolumetrade;
    }

    public void setLowp(String lowp) {
        this.lowp = lowp;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setNowv(String nowv) {
        this.nowv = nowv;
    }

    public void setOpenp(String openp) {
        this.openp = openp;
    }

    public void setOpenstatus(String openstatus) {
        this.openstatus = openstatus;
    }

    public void setOpenstatustext(String openstatustext) {
        this.openstatustext = openstatustext;
    }

    public void setOutervol(String outervol) {
        this.outervol = outervol;
    }

    public void setPlateid(String plateid) {
        this.plateid = plateid;
    }

    public void setPlatename(String platename) {
        this.platename = platename;
    }

    public void setPlatetype(String platetype) {
        this.platetype = platetype;
    }

    public void setPlateupdownrate(String plateupdownrate) {
        this.plateupdownrate = plateupdownrate;
    }

    public void setPreclose(String preclose) {
        this.preclose = preclose;
    }

    public void setQratio(String qratio) {
        this.qratio = qratio;
    }

    public void setRasinglimit(String rasinglimit) {
        this.rasinglimit = rasinglimit;
    }

    public void setShengangtong(String shengangtong) {
        this.shengangtong = shengangtong;
    }

    public void setStockcode(String stockcode) {
        this.stockcode = stockcode;
    }

    public void setStockname(String stockname) {
        this.stockname = stockname;
    }

    public void setSuspend(String suspend) {
        this.suspend = suspend;
    }

    public void setSuspendclue(String suspendclue) {
        this.suspendclue = suspendclue;
    }

    public void setSuspendtext(String suspendtext) {
        this.suspendtext = suspendtext;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Keeps a reference to the caller's list, so later changes the caller makes to that list show
     * through getTimedata. Passing null clears the field.
     */
    public void setTimedata(List<DataEntity> timedata) {
        this.timedata = timedata;
    }

    public void setTotalstocknum(String totalstocknum) {
        this.totalstocknum = totalstocknum;
    }

    public void setTotalstockvalue(String totalstockvalue) {
        this.totalstockvalue = totalstockvalue;
    }

    public void setTurnoverrate(String turnoverrate) {
        this.turnoverrate = turnoverrate;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setUpdown(String updown) {
        this.updown = updown;
    }

    public void setUpdownrate(String updownrate) {
        this.updownrate = updownrate;
    }

    /**
     * Like every setter in this class, this one replaces the previous value outright. No history
     * or previous value is kept.
     */
    public void setWb(String wb) {
        this.wb = wb;
    }

    /**
     * One point of the timedata list. It has only the implicit default constructor, so each of its
     * four values stays null until its setter runs.
     */
    public static class DataEntity {
        private String curp;
        private String curvalue;
        private String curvol;
        private String times;

        public String getCurp() {
            return curp;
        }

        public String getCurvalue() {
            return curvalue;
        }

        public String getCurvol() {
            return curvol;
        }

        public String getTimes() {
            return times;
        }

        /**
         * As in the outer class, values are stored as given with no parsing or checks.
         */
        public void setCurp(String curp) {
            this.curp = curp;
        }

        public void setCurvalue(String curvalue) {
            this.curvalue = curvalue;
        }

        public void setCurvol(String curvol) {
            this.curvol = curvol;
        }

        /**
         * Last setter of the point. Nothing ties a point's values together, so a point can be left
         * partly filled.
         */
        public void setTimes(String times) {
            this.times = times;
        }
    }
}
