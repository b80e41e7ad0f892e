package com.talrevel.stock.data.entity;

public class KLItemData {

    private String times;
    private boolean resistance;
    private int signFlag;
    private String highp;
    private String lowp;
    private int index;
    private String reversep;
    private String channelPointP;
    private String openp;
    private String nowv;
    private String preclose;
    private String localtime;
    private boolean isselected;
    private String type;
    private String areaType;
    private String breakp;

    public String getBreakp() {
        return breakp;
    }

    public String getChannelPointP() {
        return channelPointP;
    }

    public String getHighp() {
        return highp;
    }

    public int getIndex() {
        return index;
    }

    public String getLocaltime() {
        return localtime;
    }

    public String getLowp() {
        return lowp;
    }

    public String getNowv() {
        return nowv;
    }

    public String getOpenp() {
        return openp;
    }

    public String getPreclose() {
        return preclose;
    }

    public String getReversep() {
        return reversep;
    }

    public int getSignFlag() {
        return signFlag;
    }

    public String getTimes() {
        return times;
    }

    public boolean isIsselected() {
        return isselected;
    }

    public void setAreaType(String areaType) {
        this.areaType = areaType;
    }

    public void setBreakp(String breakp) {
        this.breakp = breakp;
    }

    public void setHighp(String highp) {
        this.highp = highp;
    }

    public void setLowp(String lowp) {
        this.lowp = lowp;
    }

    public void setNowv(String nowv) {
        this.nowv = nowv;
    }

    public void setOpenp(String openp) {
        this.openp = openp;
    }

    public void setPreclose(String preclose) {
        this.preclose = preclose;
    }

    public void setResistance(boolean resistance) {
        this.resistance = resistance;
    }

    public void setSignFlag(int signFlag) {
        this.signFlag = signFlag;
    }

    public void setType(String type) {
        this.type = type;
    }
}
