/*
 * Holds one portfolio entry, with a title, an id and table rows, on top of FundBaseItem. Each
 * field is pinned to its JSON key by @SerializedName.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FundPortfolioItem extends FundBaseItem {
    @SerializedName("dicInfo")
    private List<FundTableData> dicInfo;
    @SerializedName("title")
    private String title;
    /**
     * The key "fID" keeps its lowercase f, and so do the accessors getfID and setfID.
     */
    @SerializedName("fID")
    private String fID;

    public List<FundTableData> getDicInfo() {
        return dicInfo;
    }

    public String getTitle() {
        return title;
    }

    public String getfID() {
        return fID;
    }

    public void setDicInfo(List<FundTableData> dicInfo) {
        this.dicInfo = dicInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setfID(String fID) {
        this.fID = fID;
    }
}
