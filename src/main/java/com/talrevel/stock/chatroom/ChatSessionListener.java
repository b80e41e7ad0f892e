/*
 * Click callbacks for chat views; each action receives the tapped account id, except message
 * clicks, which get the context and the wrapped message.
 */
package com.talrevel.stock.chatroom;

import android.content.Context;

import com.talrevel.stock.chatroom.model.entity.MessageWrap;

/**
 * 消息列表，历史列表等视图的点击事件监听
 */
public interface ChatSessionListener {

    void onAvatarClick(String accid);

    void onMessageClick(Context context, MessageWrap message);

    void onUserClick(String accid);

    void onFollowClick(String accid);

    void onChatClick(String accid);
}
