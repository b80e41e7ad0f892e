/*
 * Holds a package-private nested enum of live room user kinds, where each constant keeps the label
 * text passed to its constructor.
 */
package com.talrevel.stock.chatroom.model;

/**
 * 直播室用户属性
 */
public class ChatRoomUser {


    enum UserType{
        GuanFang("官方"),
        VIP("VIP"),
        NiuRen("牛人"),
        TouGU("投顾"),
        RenZheng("认证"),
        LanZan("蓝钻"),
        LanZanDingYue("蓝钻订阅"),
        TuDi("拜师徒弟"),
        BoZhu("播主");

        private String userTypeName;

        UserType(String userTypeName) {
            this.userTypeName = userTypeName;
        }
    }
}
