package com.talrevel.stock.data.entity;

import java.util.List;

public class FundFlowData {

    private List<DayFundFlowData> dayList;
    private String mainForceIn;
    private String mainForceOut;
    private String privateinvestin;
    private String privateinvestout;
    private float dayMax;

    /**
     * Widens dayMax so that it covers the size of this day's value.
     */
    public void dispose(DayFundFlowData dayData) {
        if (dayData == null) {
            return;
        }
        dayMax = Math.max(dayMax, Math.abs(dayData.getValueFloat()));
    }

    public List<DayFundFlowData> getDayList() {
        return dayList;
    }

    public float getDayMax() {
        return dayMax;
    }

    public String getMainForceIn() {
        return mainForceIn;
    }

    public String getMainForceOut() {
        return mainForceOut;
    }

    public String getPrivateinvestin() {
        return privateinvestin;
    }

    public String getPrivateinvestout() {
        return privateinvestout;
    }

    public void setDayList(List<DayFundFlowData> dayList) {
        this.dayList = dayList;
    }

    public void setMainForceIn(String mainForceIn) {
        this.mainForceIn = mainForceIn;
    }

    public void setMainForceOut(String mainForceOut) {
        this.mainForceOut = mainForceOut;
    }

    public void setPrivateinvestin(String privateinvestin) {
        this.privateinvestin = privateinvestin;
    }

    public void setPrivateinvestout(String privateinvestout) {
        this.privateinvestout = privateinvestout;
    }
}
