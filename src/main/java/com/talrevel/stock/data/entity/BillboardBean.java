/*
 * Public-field bean whose data list holds further BillboardBean items, so one class serves both
 * levels.
 */
package com.talrevel.stock.data.entity;

import java.util.ArrayList;

public class BillboardBean {
    public int result;
    public int code;
    public String time;
    public String title;
    public String imgUrl;
    public ArrayList<BillboardBean> data;
}
