/*
 * Describes one strategy menu entry read from JSON and exposes it through the
 * MenuActionDispatcher.MenuItem2 interface. getTitle maps to name, getValue to skipurl, and
 * getIconUrl and getIconNightUrl to the two icon fields. Interface members with no backing field
 * return fixed values: null for the event and the master id, and 0 for the url type. setEvent
 * stores nothing.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;
import com.talrevel.stock.data.manager.MenuActionDispatcher;

public class Strategy implements MenuActionDispatcher.MenuItem2 {

    private String name;
    private String icon;
    private String nighticon;
    private String skipurl;
    private String type;
    private String desc;
    /**
     * Reads either extdata or extension from JSON and writes extdata.
     */
    @SerializedName(alternate = "extension", value = "extdata")
    private String extdata;

    @Override
    public String getDesc() {
        return desc;
    }

    public String getExtdata() {
        return extdata;
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public String getIconNightUrl() {
        return nighticon;
    }

    @Override
    public String getIconUrl() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getNighticon() {
        return nighticon;
    }

    @Override
    public String getEvent() {
        return null;
    }

    public String getSkipurl() {
        return skipurl;
    }

    /**
     * Parses type on every call. For example, "3" gives 3, while a null, empty or non-numeric
     * value such as "3a" throws NumberFormatException.
     */
    @Override
    public int getType() {
        return Integer.parseInt(type);
    }

    @Override
    public int getUrlType() {
        return 0;
    }

    @Override
    public String getMasterId() {
        return null;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String getValue() {
        return skipurl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtdata(String extdata) {
        this.extdata = extdata;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public void setEvent(String event) {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNighticon(String nighticon) {
        this.nighticon = nighticon;
    }

    public void setSkipurl(String skipurl) {
        this.skipurl = skipurl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
