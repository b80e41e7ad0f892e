/*
 * Holds a response payload of descriptive strings and two lists of QuantReverseItemData, RankList
 * and RankTop, on top of FundBaseResponse. Accessors only store and return references, with no
 * copying or checks, and every field starts as null.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class QuantReverseResponse extends FundBaseResponse {

    /**
     * A String, not a boolean, so callers must match its exact text and allow for null.
     */
    private String IsSubscribe;
    private String Slogon;
    private String TipsUrl;
    private String Title;
    private String TopName;
    private String Type;
    private String UpdateTime;
    /**
     * RankList and RankTop are separate lists with no initializer; each getter returns the stored
     * list itself, so edits through it change this response.
     */
    private List<QuantReverseItemData> RankList;
    private List<QuantReverseItemData> RankTop;

    public String getIsSubscribe() {
        return IsSubscribe;
    }

    public void setIsSubscribe(String IsSubscribe) {
        this.IsSubscribe = IsSubscribe;
    }

    public String getSlogon() {
        return Slogon;
    }

    public void setSlogon(String Slogon) {
        this.Slogon = Slogon;
    }

    public String getTipsUrl() {
        return TipsUrl;
    }

    public void setTipsUrl(String TipsUrl) {
        this.TipsUrl = TipsUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getTopName() {
        return TopName;
    }

    public void setTopName(String TopName) {
        this.TopName = TopName;
    }

    public String getType() {
        return Type;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String UpdateTime) {
        this.UpdateTime = UpdateTime;
    }

    public List<QuantReverseItemData> getRankList() {
        return RankList;
    }

    /**
     * The field is assigned without this. because the parameter rankList differs from the field
     * RankList in case, and Java is case sensitive. If the parameter were renamed RankList, it
     * would shadow the field and the line would assign the parameter to itself.
     */
    public void setRankList(List<QuantReverseItemData> rankList) {
        RankList = rankList;
    }

    public List<QuantReverseItemData> getRankTop() {
        return RankTop;
    }

    public void setRankTop(List<QuantReverseItemData> rankTop) {
        RankTop = rankTop;
    }
}
