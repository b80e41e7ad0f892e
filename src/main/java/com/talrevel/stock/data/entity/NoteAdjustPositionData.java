/*
 * Holds one record with a date, an int type, a list id and its history items; the first three bind
 * to capitalised JSON keys through @SerializedName.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NoteAdjustPositionData {

    @SerializedName("Date")
    private String date;
    @SerializedName("Type")
    private int type;
    @SerializedName("ListID")
    private String listID;
    /**
     * historyData has no annotation, so under default Gson naming it binds by its own field name,
     * and it stays null when not supplied.
     */
    private List<NoteAdjustPositionItemData> historyData;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getListID() {
        return listID;
    }

    public void setListID(String listID) {
        this.listID = listID;
    }

    public List<NoteAdjustPositionItemData> getHistoryData() {
        return historyData;
    }

    public void setHistoryData(List<NoteAdjustPositionItemData> historyData) {
        this.historyData = historyData;
    }
}
