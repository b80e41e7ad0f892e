package com.talrevel.stock.chatroom;

import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage;

/**
 * 聊天室消息处理接口
 */
public interface ChatRoomMessageHandler {
    /**
     * 处理这条自定义消息是否要显示在list中
     *
     * @param message 自定义消息
     * @return true:显示在list , false:不显示在list
     */
    boolean handleMessage(final ChatRoomCustomMessage message);

    /**
     * 处理文本的聊天内容
     *
     * @param message 消息
     * @param textContent 文本内容
     * @return         true:执行了处理过程 false:没有执行过程
     */
    boolean handleMessageWithText(final ChatRoomCustomMessage message, final String textContent);

    /**
     * 获取消息的类型
     *
     * @param message 聊天室消息
     * @return                 消息的类型
     */
    int getMessageType(final ChatRoomCustomMessage message);
}
