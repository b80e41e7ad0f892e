/*
 * Public-field holder for a code, message, result and a nested user flag isShowGuid.
 */
package com.talrevel.stock.data.entity;

public class NewUserJudge {

    public int code;
    public String message;
    public UserInfoBean userInfo;
    public int result;

    public static class UserInfoBean {
        public int isShowGuid;
    }
}
