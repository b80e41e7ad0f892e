/*
 * Pairs an IM SDK message with the custom chat payload parsed from it, plus a display time that
 * callers set and read. Instances come only from the static factories. Chat room messages are
 * parsed from their remote extension, peer-to-peer messages from their attachment JSON, and
 * strategy entries are built directly with an empty text message. Whenever parsing fails the
 * custom message is left null, so readers of getCustomMessage must handle null.
 */
package com.talrevel.stock.chatroom.model.entity;

import android.support.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.chatroom.util.JsonHelper;

import java.util.ArrayList;
import java.util.List;

public class MessageWrap {

    private IMMessage mMessage;
    private ChatRoomCustomMessage mCustomMessage;

    /**
     * Stays 0 until setShowDateTime is called; nothing in this class sets it.
     */
    private long showDateTime;

    private MessageWrap(IMMessage message) {
        mMessage = message;
    }

    private MessageWrap(IMMessage message, ChatRoomCustomMessage customMessage) {
        mMessage = message;
        mCustomMessage = customMessage;
    }

    /**
     * Serializes the remote extension map back to JSON so it can be read again as a
     * ChatRoomCustomMessage.
     */
    private String getDisplayText() {

        return JsonHelper.getInstance().toJson(mMessage.getRemoteExtension());
    }

    /**
     * Wraps both objects as given, with no parsing; customMessage may be null.
     */
    public static MessageWrap getInstance(@NonNull IMMessage message, ChatRoomCustomMessage customMessage) {
        return new MessageWrap(message, customMessage);
    }

    /**
     * 对自定义消息进行解析
     */
    public static MessageWrap getInstanceWithParse(@NonNull IMMessage message) {
        // Parsing runs after construction because paresData reads the message held by this
        // instance.
        MessageWrap wrap = new MessageWrap(message);
        //自定义消息解析
        ChatRoomCustomMessage customMessage = wrap.paresData();
        wrap.mCustomMessage = customMessage;
        return wrap;
    }

    /**
     * 对自定义消息进行解析
     */
    public static MessageWrap getP2PInstanceWithParse(@NonNull IMMessage message) {
        MessageWrap wrap = new MessageWrap(message);

        // If the attachment is null, the NullPointerException is caught here too, and the custom
        // message stays null. When the attachment is a P2PCustomMsgAttachment, its already parsed
        // message is turned back into JSON and parsed again into a new object.
        try {
            wrap.mCustomMessage = JsonHelper.getInstance().fromJson(message.getAttachment().toJson(true), ChatRoomCustomMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wrap;
    }


    public static MessageWrap getStrategyInstance(StrategyEntity strategyEntity) {
        ChatRoomCustomMessage customMessage = new ChatRoomCustomMessage();
        // Appending "" turns the ids into strings whatever their declared types.
        customMessage.setId(strategyEntity.getCallId() + "");
        customMessage.setUserName(strategyEntity.getUserName());
        customMessage.setUserLogoUrl(strategyEntity.getUserLogoUrl());
        customMessage.setUserId(strategyEntity.getUserId() + "");
        customMessage.setSendTime(strategyEntity.getAddTimeStamp());
        // The icon list always holds the single value 9.
        List<Integer> NumList = new ArrayList<>();
        NumList.add(9);
        customMessage.setUserIcons(NumList);
        customMessage.setStrategy(strategyEntity);

        // An empty text message with no room id, so the wrapper never holds a null message; the
        // content lives in the custom message.
        ChatRoomMessage chatRoomMessage = ChatRoomMessageBuilder.createChatRoomTextMessage("", null);
        return new MessageWrap(chatRoomMessage, customMessage);
    }


    /**
     * Only JSON syntax errors are caught here; they are printed and give null.
     */
    private ChatRoomCustomMessage paresData() {
        try {
            return JsonHelper.getInstance().fromJson(getDisplayText(), ChatRoomCustomMessage.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return null;
    }

    public ChatRoomCustomMessage getCustomMessage() {
        return mCustomMessage;
    }

    public IMMessage getMessage() {
        return mMessage;
    }

    public long getShowDateTime() {
        return showDateTime;
    }

    public void setCustomMessage(ChatRoomCustomMessage customMessage) {
        mCustomMessage = customMessage;
    }

    public void setMessage(IMMessage message) {
        mMessage = message;
    }

    public void setShowDateTime(long showDateTime) {
        this.showDateTime = showDateTime;
    }
}
