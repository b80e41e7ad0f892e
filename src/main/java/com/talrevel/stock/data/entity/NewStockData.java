/*
 * Holds a new-stock count as an int alongside a separate text version of it and a tips string.
 */
package com.talrevel.stock.data.entity;

public class NewStockData {

    /**
     * stockNum and stockNumText are set independently, so nothing keeps the text in step with the
     * number.
     */
    private int stockNum;//新股数量
    private String stockNumText;//新股数量文本
    private String warmtips;//提示文本

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public String getStockNumText() {
        return stockNumText;
    }

    public void setStockNumText(String stockNumText) {
        this.stockNumText = stockNumText;
    }

    public String getWarmtips() {
        return warmtips;
    }

    public void setWarmtips(String warmtips) {
        this.warmtips = warmtips;
    }
}
