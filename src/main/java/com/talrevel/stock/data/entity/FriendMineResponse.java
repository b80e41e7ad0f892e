/*
 * Holds two lists of friend entries, the user's friends and new friends; each getter returns the
 * stored list itself, null until set, and each setter keeps the reference it is given.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

/**
 * 我的好友响应
 */

public class FriendMineResponse {

    private List<FriendMineData> myFriendList;
    private List<FriendMineData> newFriendList;

    public List<FriendMineData> getMyFriendList() {
        return myFriendList;
    }

    public List<FriendMineData> getNewFriendList() {
        return newFriendList;
    }

    public void setMyFriendList(List<FriendMineData> myFriendList) {
        this.myFriendList = myFriendList;
    }

    public void setNewFriendList(List<FriendMineData> newFriendList) {
        this.newFriendList = newFriendList;
    }
}
