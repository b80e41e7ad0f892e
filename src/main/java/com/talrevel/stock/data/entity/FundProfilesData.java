/*
 * Holds a fund profile as nine String fields with plain getters and setters and no other logic.
 * With no @SerializedName annotations, any name-based binder reads keys equal to the field names,
 * with the casing they have here, such as "listingdate" and "cShares".
 */
package com.talrevel.stock.data.entity;

public class FundProfilesData {
    private String basicManager;
    private String listingdate;
    private String location;
    private String setUpdate;
    private String totalShares;

    public void setBasicManager(String basicManager) {
        this.basicManager = basicManager;
    }

    public void setListingdate(String listingdate) {
        this.listingdate = listingdate;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * The field itself is called setUpdate, so its bean accessors come out as setSetUpdate and
     * getSetUpdate, and renaming the field means renaming both.
     */
    public void setSetUpdate(String setUpdate) {
        this.setUpdate = setUpdate;
    }

    public void setTotalShares(String totalShares) {
        this.totalShares = totalShares;
    }

    public void setTrustManager(String trustManager) {
        this.trustManager = trustManager;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setYears(String years) {
        this.years = years;
    }

    /**
     * The lowercase c in cShares carries into the accessors, setcShares and getcShares.
     */
    public void setcShares(String cShares) {
        this.cShares = cShares;
    }

    private String trustManager;
    private String type;
    private String years;
    private String cShares;

    public String getBasicManager() {
        return basicManager;
    }

    public String getListingdate() {
        return listingdate;
    }

    public String getLocation() {
        return location;
    }

    public String getSetUpdate() {
        return setUpdate;
    }

    public String getTotalShares() {
        return totalShares;
    }

    public String getTrustManager() {
        return trustManager;
    }

    public String getType() {
        return type;
    }

    public String getYears() {
        return years;
    }

    /**
     * Returns null until setcShares has run, like every getter here.
     */
    public String getcShares() {
        return cShares;
    }


}
