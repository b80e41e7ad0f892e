/*
 * Holds two lists of friend entries, one for contacts and one for new friends; the getters return
 * the stored lists themselves, null until set, so edits made through them change this object.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * 手机通讯录的好友响应
 */

public class FriendContactResponse {

    private List<FriendMineData> contactFriendList;
    private List<FriendMineData> newFriendList;

    public List<FriendMineData> getContactFriendList() {
        return contactFriendList;
    }

    public List<FriendMineData> getNewFriendList() {
        return newFriendList;
    }

    public void setContactFriendList(List<FriendMineData> contactFriendList) {
        this.contactFriendList = contactFriendList;
    }

    public void setNewFriendList(List<FriendMineData> newFriendList) {
        this.newFriendList = newFriendList;
    }
}
