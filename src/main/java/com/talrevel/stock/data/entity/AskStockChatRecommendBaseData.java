package com.talrevel.stock.data.entity;

public class AskStockChatRecommendBaseData {

    private String text;

    public String getText() {
        return text;
    }
}
