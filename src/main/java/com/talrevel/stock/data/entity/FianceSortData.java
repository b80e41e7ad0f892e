/*
 * Groups three lists of dated ratio records with two int flags and two message strings. Each
 * member is stored and returned through plain accessors, with no derived values.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class FianceSortData {
    /**
     * Each list stays null until its setter runs. The accessors use a lowercase prefix, such as
     * gethKShareholdingRatio, rather than the field's capitalized spelling.
     */
    private List<FinaceAnalyzeEnty> HKshareholdingRatio;
    private List<FinaceAnalyzeEnty> HKShortSellingRatio;
    private List<FinaceAnalyzeEnty> USShortSellingRatio;

    /**
     * The explicit 0 matches the Java default for int, so an unset flag reads as 0 either way.
     */
    private int isShortSelling=0;
    private int isShareholding=0;

    /**
     * These capitalized fields are assigned without this. in their setters, since the parameter
     * names start lowercase and do not shadow them.
     */
    private String MessShareholding;
    private String MessShortSelling;

    public int getIsShareholding() {
        return isShareholding;
    }

    public int getIsShortSelling() {
        return isShortSelling;
    }

    public String getMessShareholding() {
        return MessShareholding;
    }

    public String getMessShortSelling() {
        return MessShortSelling;
    }

    public List<FinaceAnalyzeEnty> gethKShareholdingRatio() {
        return HKshareholdingRatio;
    }

    public List<FinaceAnalyzeEnty> gethKShortSellingRatio() {
        return HKShortSellingRatio;
    }

    public List<FinaceAnalyzeEnty> getuSShortSellingRatio() {
        return USShortSellingRatio;
    }

    public void setIsShareholding(int isShareholding) {
        this.isShareholding = isShareholding;
    }

    public void setIsShortSelling(int isShortSelling) {
        this.isShortSelling = isShortSelling;
    }

    public void setMessShareholding(String messShareholding) {
        MessShareholding = messShareholding;
    }

    public void setMessShortSelling(String messShortSelling) {
        MessShortSelling = messShortSelling;
    }

    public void sethKShareholdingRatio(List<FinaceAnalyzeEnty> hKShareholdingRatio) {
        this.HKshareholdingRatio = hKShareholdingRatio;
    }

    public void sethKShortSellingRatio(List<FinaceAnalyzeEnty> hKShortSellingRatio) {
        this.HKShortSellingRatio = hKShortSellingRatio;
    }

    public void setuSShortSellingRatio(List<FinaceAnalyzeEnty> uSShortSellingRatio) {
        this.USShortSellingRatio = uSShortSellingRatio;
    }

}
