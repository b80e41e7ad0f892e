package com.talrevel.stock.data.entity;

public class AppSettingInfo {

    private int theme;

    public int getTheme() {
        return theme;
    }
}
