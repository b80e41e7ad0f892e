/*
 * Carries one display tag for a stock: its text and its color, as read by Gson. A fixed
 * serialVersionUID keeps its serialized form stable, and toString prints both values for logging.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StockTagItem implements Serializable {

    private static final long serialVersionUID = -7119161078006080178L;
    /**
     * Reads either key spelling and writes camel case.
     */
    @SerializedName(alternate = "tagcolor",value = "tagColor")
    private String tagColor;
    @SerializedName(alternate = "tagdisplay",value = "tagDisplay")
    private String tagDisplay;

    public String getTagColor() {
        return tagColor;
    }

    public String getTagDisplay() {
        return tagDisplay;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    public void setTagDisplay(String tagDisplay) {
        this.tagDisplay = tagDisplay;
    }

    @Override
    public String toString() {
        return "StockTagItem{" +
                "tagDisplay='" + tagDisplay + '\'' +
                ", tagColor='" + tagColor + '\'' +
                '}';
    }
}
