/*
 * Carries red-packet activity data built by Gson from JSON. Every scalar is kept as a String,
 * including flags and counts such as isshow and getnum. Callers must parse or compare the text
 * themselves. Absent keys leave fields null, so a missing isshow is null, not false.
 */
package com.talrevel.stock.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindRedPacketsData {

    /**
     * A String, not a boolean, so a test must compare its text and handle null.
     */
    private String isshow;
    private String getnum;
    private String tipUrl;

    /**
     * Amounts arrive as strings. Turning them into numbers is up to callers and can fail on
     * malformed text.
     */
    private List<String> money;
    private String imgurl;

    /**
     * The virtual room and the real room each have their own number and name fields; nothing here
     * links one pair to the other.
     */
    private String virtualRoomNum;
    private String virtualRoomName;
    private String roomNum;
    private String roomName;
    /**
     * Two separate image URL fields, one per suffix; this class stores both and does not choose
     * between them.
     */
    private String roomImgUrl2px;
    private String roomImgUrl3px;
    /**
     * Winner entries as plain strings, kept in the order the JSON array lists them.
     */
    private List<String> winner;
    private String gettitle;
    /**
     * Filled from the JSON key "join", not "btnText".
     */
    @SerializedName("join")
    private String btnText;
    private String activeTitle;

    public String getActiveTitle() {
        return activeTitle;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getGetnum() {
        return getnum;
    }

    public String getGettitle() {
        return gettitle;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getIsshow() {
        return isshow;
    }

    public List<String> getMoney() {
        return money;
    }

    public String getRoomImgUrl2px() {
        return roomImgUrl2px;
    }

    public String getRoomImgUrl3px() {
        return roomImgUrl3px;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public String getTipUrl() {
        return tipUrl;
    }

    public String getVirtualRoomName() {
        return virtualRoomName;
    }

    public String getVirtualRoomNum() {
        return virtualRoomNum;
    }

    public List<String> getWinner() {
        return winner;
    }

    public void setActiveTitle(String activeTitle) {
        this.activeTitle = activeTitle;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public void setGetnum(String getnum) {
        this.getnum = getnum;
    }

    public void setGettitle(String gettitle) {
        this.gettitle = gettitle;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setIsshow(String isshow) {
        this.isshow = isshow;
    }

    public void setMoney(List<String> money) {
        this.money = money;
    }

    public void setRoomImgUrl2px(String roomImgUrl2px) {
        this.roomImgUrl2px = roomImgUrl2px;
    }

    public void setRoomImgUrl3px(String roomImgUrl3px) {
        this.roomImgUrl3px = roomImgUrl3px;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public void setTipUrl(String tipUrl) {
        this.tipUrl = tipUrl;
    }

    public void setVirtualRoomName(String virtualRoomName) {
        this.virtualRoomName = virtualRoomName;
    }

    public void setVirtualRoomNum(String virtualRoomNum) {
        this.virtualRoomNum = virtualRoomNum;
    }

    public void setWinner(List<String> winner) {
        this.winner = winner;
    }
}
