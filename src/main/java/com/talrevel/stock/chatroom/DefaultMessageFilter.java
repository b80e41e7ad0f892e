/*
 * Default ChatRoomMessageHandler that decides whether a message is filtered and picks a type code
 * from its user icons.
 */
package com.talrevel.stock.chatroom;

import android.text.TextUtils;

import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.talrevel.stock.data.manager.UserSessionManager;

/**
 * 默认的聊天消息过滤器
 */
public class DefaultMessageFilter implements ChatRoomMessageHandler {

    @Override
    public boolean handleMessage(ChatRoomCustomMessage msg) {
        // 这里做一些消息过滤
        if (msg == null) {
            return false;
        }
        // Gives true only for a non-null message with no source message id; a message carrying a
        // source id, and null, give false.
        if (TextUtils.isEmpty(msg.getSourceMsgId())) {
            return true;
        }
        return false;
    }

    @Override
    public int getMessageType(ChatRoomCustomMessage customMessage) {
        if (customMessage == null) {
            return -1;
        }
        // The first user icon serves as the type; for example icons [3, 5] give 3, and a missing
        // or empty list gives -1.
        if (customMessage.getUserIcons()!=null && !customMessage.getUserIcons().isEmpty()) {
            return customMessage.getUserIcons().get(0);
        }
        return -1;
    }

    @Override
    public boolean handleMessageWithText(ChatRoomCustomMessage msg, String teacherId) {
        // Returns false only when every check passes: audit sign 2, icons present, and the current
        // user is not the sender, the source user or the teacher. Any other case, null included,
        // returns true.
        if(msg==null){
            return true;
        }

        if (msg.getAuditSign() != 2) {
           return  true;
        }

        if(msg.getUserIcons()==null || msg.getUserIcons().isEmpty()){
            return true;
        }

        //自己发的消息
        if (TextUtils.equals(msg.getUserId(),UserSessionManager.getUserId())) {
            return true;
        }

        //源消息的用户是自己
        if (TextUtils.equals(UserSessionManager.getUserId(), msg.getSourceUserId())) {
            return true;
        }

        //当前用户是老师
        if (TextUtils.equals(UserSessionManager.getUserId(), teacherId)) {
            return true;
        }

        return false;

    }
}
