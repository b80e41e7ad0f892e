/*
 * Lists chat room failure cases, each pairing a negative numeric code with a display message.
 */
package com.talrevel.stock.chatroom.model;

public enum ChatRoomErrorCode {

    NoVideo(-2,"无视频"),
    AccessDenied(-1,"无权限");

    private int code;
    private String message;

    ChatRoomErrorCode(int code, String des
    ) {
        this.code = code;
        this.message = des;
    }
}
