package com.talrevel.stock.data.entity;

public class DateTime {

    private int hour;
    private int minute;

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}
