package com.talrevel.stock.data.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class KeyValueData implements MultiItemEntity {

    private String key;
    private String value;
    private boolean showType;
    private String value1;
    private boolean formatValue;
    private int itemType;
    private String typename;
    private String name;
    private String type;
    private String color;
    private String about;

    public KeyValueData() {
    }

    public KeyValueData(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Request parameters are sent as text, so a number is stored in its decimal form.
     */
    public KeyValueData(String key, int value) {
        this(key, String.valueOf(value));
    }

    /** Explanatory text of a tag (shown as the tips line under a tag selector). */
    public String getAbout() {
        return about;
    }

    public String getColor() {
        return color;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getTypename() {
        return typename;
    }

    public String getValue() {
        return value;
    }

    public String getValue1() {
        return value1;
    }

    public boolean isFormatValue() {
        return formatValue;
    }

    public boolean isShowType() {
        return showType;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setFormatValue(boolean formatValue) {
        this.formatValue = formatValue;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setShowType(boolean showType) {
        this.showType = showType;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }
}
