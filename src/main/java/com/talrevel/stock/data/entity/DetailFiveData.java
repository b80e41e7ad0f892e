/*
 * Holds the data of one detail response: three lists of TradePositionData, strings for volumes,
 * ratios, time and links, int flags, upgrade texts and three lists of NotavailablelistBean. The
 * @SerializedName annotations bind the JSON keys bidasklist and transaction to fiveList and
 * detailsList, and every other field uses its own name as its key. The only logic is in the
 * entitlement checks, which compare int flags to 1, so the starting values of -1 and 0 read as not
 * entitled until data is set. Getters hand back the stored lists themselves, so a caller that
 * edits one edits this object.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DetailFiveData {

    /**
     * Returns true only when canviewLevel2 and haslevel2 are both exactly 1. With haslevel2 = 1
     * and canviewLevel2 = -1 it returns false, and with the starting values (0 and -1) it also
     * returns false. isCanviewLevel2 gives the same result by another route.
     */
    public boolean canViewHKLeve2() {
        if (canviewLevel2 == 1 && haslevel2 == 1) {
            return true;
        }
        return false;
    }
    //美股0(G点击打开开户页面)  	美股level2显示状态 hqvisible=0全隐藏，=1只显示level2|港股0(5档) 1(10档) 2(20档)，
    private int hqvisible = -1;
    /**
     * Defaults to 0, so hasUsVipLevel returns false until setHaslevel or incoming data stores 1.
     */
    private int haslevel;//美股level2全开通 haslevel=1

    // 是否已开通港股Level2
    public boolean hasHkVipLevel() {
        // Both -1 and 0 give false here, so a caller that must tell the unknown state from the
        // not-opened one reads getHaslevel2 instead.
        return this.haslevel2 == 1;
    }

    public boolean hasUsVipLevel() {
        return this.haslevel == 1;
    }

    private int haslevel2 = -1;//-1: 默认获取不到 0:未开通 1:已开通
    /**
     * Defaults to 0, which is neither of the values the comment names; any value other than 1
     * makes both Level2 view checks false.
     */
    private int canviewLevel2;//是否可用查看港股Level2最新一档十档 -1不可  1可以

    public boolean isCanviewLevel2() {
        // Same condition as canViewHKLeve2, but reached through hasHkVipLevel, so a change to
        // hasHkVipLevel alters this result and not that one.
        return (this.hasHkVipLevel() && this.canviewLevel2 == 1);
    }

    private String level2tip;
    private String level2warning;
    /**
     * The volume, ratio and time values stay as the strings received; nothing here parses or
     * checks them, so callers convert them and handle null.
     */
    private String innerVol;
    private String outerVol;
    private String sellratio;
    private String buyratio;
    private String time;
    /**
     * The list starts empty, so getFiveList returns an empty list rather than null before data
     * arrives, unless setFiveList stores null.
     */
    @SerializedName("bidasklist")
    private List<TradePositionData> fiveList = new ArrayList<>();
    private List<TradePositionData> positionList = new ArrayList<>();
    /**
     * Protected, unlike the other fields, so subclasses and classes in this package can reach the
     * list without getDetailsList.
     */
    @SerializedName("transaction")
    protected List<TradePositionData> detailsList = new ArrayList<>();
    private String litotalvolumetrade;

    private String depositeurl;

    private String update;
    private String wb;
    private String wc;
    private int step;

    private String upgradeUrl;//升级Level2链接
    private String upgradeTitle;
    private String upgradeBtn;
    /**
     * These three lists have no initial value and stay null until set; all three share the
     * NotavailablelistBean shape.
     */
    private List<NotavailablelistBean> notavailablelist;
    private List<NotavailablelistBean> assetwarning;
    private List<NotavailablelistBean> closewarning;

    public List<NotavailablelistBean> getAssetwarning() {
        return assetwarning;
    }

    public List<NotavailablelistBean> getClosewarning() {
        return closewarning;
    }

    /**
     * Eight plain strings with getters and setters and no other logic; being static, it can be
     * built without a DetailFiveData instance.
     */
    public static class NotavailablelistBean {

        private String arddownurl;
        private String button1;
        private String button2;
        private String iosdownurl;
        private String linktitle;
        private String option1;
        private String option2;
        private String title;

        public String getArddownurl() {
            return arddownurl;
        }

        public String getButton1() {
            return button1;
        }

        public String getButton2() {
            return button2;
        }

        public String getIosdownurl() {
            return iosdownurl;
        }

        public String getLinktitle() {
            return linktitle;
        }

        public String getOption1() {
            return option1;
        }

        public String getOption2() {
            return option2;
        }

        public String getTitle() {
            return title;
        }

        public void setArddownurl(String arddownurl) {
            this.arddownurl = arddownurl;
        }

        public void setButton1(String button1) {
            this.button1 = button1;
        }

        public void setButton2(String button2) {
            this.button2 = button2;
        }

        public void setIosdownurl(String iosdownurl) {
            this.iosdownurl = iosdownurl;
        }

        public void setLinktitle(String linktitle) {
            this.linktitle = linktitle;
        }

        public void setOption1(String option1) {
            this.option1 = option1;
        }

        public void setOption2(String option2) {
            this.option2 = option2;
        }

        public void setTitle(String title) {
            this.title = title;
        }

    }


    public String getUpgradeUrl() {
        return upgradeUrl;
    }

    public String getUpgradeTitle() {
        return upgradeTitle;
    }

    public String getUpgradeBtn() {
        return upgradeBtn;
    }

    public List<NotavailablelistBean> getNotavailablelist() {
        return notavailablelist;
    }

    /**
     * Returns -1 while nothing has set the field, a value kept apart from the 0, 1 and 2 the
     * field's comment lists.
     */
    public int getHqvisible() {
        return hqvisible;
    }

    public int getHaslevel2() {
        return haslevel2;
    }

    public int getHaslevel() {
        return haslevel;
    }

    public int getStep() {
        return step;
    }

    public String getWb() {
        return wb;
    }

    public String getWc() {
        return wc;
    }

    /**
     * Returns the stored list itself, not a copy; getDetailsList and getPositionList do the same.
     */
    public List<TradePositionData> getFiveList() {
        return fiveList;
    }

    public List<TradePositionData> getDetailsList() {
        return detailsList;
    }

    public String getLitotalvolumetrade() {
        return litotalvolumetrade;
    }

    public String getInnerVol() {
        return innerVol;
    }

    public String getOuterVol() {
        return outerVol;
    }

    public String getSellratio() {
        return sellratio;
    }

    public String getBuyratio() {
        return buyratio;
    }

    public String getTime() {
        return time;
    }

    public List<TradePositionData> getPositionList() {
        return positionList;
    }

    public String getDepositeurl() {
        return depositeurl;
    }

    public String getUpdate() {
        return update;
    }

    public String getLevel2tip() {
        return level2tip;
    }

    public String getLevel2warning() {
        return level2warning;
    }

    public void setHqvisible(int hqvisible) {
        this.hqvisible = hqvisible;
    }

    public void setHaslevel2(int haslevel2) {
        this.haslevel2 = haslevel2;
    }

    public void setHaslevel(int haslevel) {
        this.haslevel = haslevel;
    }

    /**
     * Stores the reference given; null replaces the empty starting list, after which
     * getPositionList returns null. The other list setters behave the same way.
     */
    public void setPositionList(List<TradePositionData> positionList) {
        this.positionList = positionList;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setLevel2tip(String level2tip) {
        this.level2tip = level2tip;
    }

    public void setLevel2warning(String level2warning) {
        this.level2warning = level2warning;
    }

    public void setInnerVol(String innerVol) {
        this.innerVol = innerVol;
    }

    public void setOuterVol(String outerVol) {
        this.outerVol = outerVol;
    }

    public void setSellratio(String sellratio) {
        this.sellratio = sellratio;
    }

    public void setBuyratio(String buyratio) {
        this.buyratio = buyratio;
    }

    public void setFiveList(List<TradePositionData> fiveList) {
        this.fiveList = fiveList;
    }

    public void setDetailsList(List<TradePositionData> detailsList) {
        this.detailsList = detailsList;
    }

    public void setLitotalvolumetrade(String litotalvolumetrade) {
        this.litotalvolumetrade = litotalvolumetrade;
    }

    public void setWb(String wb) {
        this.wb = wb;
    }

    public void setWc(String wc) {
        this.wc = wc;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setAssetwarning(List<NotavailablelistBean> assetwarning) {
        this.assetwarning = assetwarning;
    }

    public void setClosewarning(List<NotavailablelistBean> closewarning) {
        this.closewarning = closewarning;
    }

    public void setCanviewLevel2(int canviewLevel2) {
        this.canviewLevel2 = canviewLevel2;
    }

    public void setDepositeurl(String depositeurl) {
        this.depositeurl = depositeurl;
    }

    public void setNotavailablelist(List<NotavailablelistBean> notavailablelist) {
        this.notavailablelist = notavailablelist;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setUpgradeBtn(String upgradeBtn) {
        this.upgradeBtn = upgradeBtn;
    }

    public void setUpgradeTitle(String upgradeTitle) {
        this.upgradeTitle = upgradeTitle;
    }

    public void setUpgradeUrl(String upgradeUrl) {
        this.upgradeUrl = upgradeUrl;
    }
}
