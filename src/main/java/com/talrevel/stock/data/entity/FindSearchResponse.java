/*
 * Holds one search result built by Gson from JSON. It has the echoed query in q, a status string,
 * matched users and matched stocks. Each list is null when its key is absent.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindSearchResponse {

    private String status;
    /**
     * The annotation fixes the JSON key as "q", so renaming the field keeps the mapping.
     */
    @SerializedName("q")
    private String q;
    @SerializedName("users")
    private List<FindGeniusData> users;

    /**
     * Reuses the nested SearchData type of SearchResponse, so a change there also changes how
     * these stocks parse.
     */
    @SerializedName("stocks")
    private List<SearchResponse.SearchData> stocks;

    public String getQ() {
        return q;
    }

    public String getStatus() {
        return status;
    }

    public List<SearchResponse.SearchData> getStocks() {
        return stocks;
    }

    public List<FindGeniusData> getUsers() {
        return users;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStocks(List<SearchResponse.SearchData> stocks) {
        this.stocks = stocks;
    }

    public void setUsers(List<FindGeniusData> users) {
        this.users = users;
    }
}
