/*
 * Marks a message button as the at-message or unread kind through buttonType, and carries queue
 * ids and an unread count.
 */
package com.talrevel.stock.chatroom.model.entity;

public class MessageButtonModel implements java.io.Serializable {
    public static final int BUTTON_FOR_AT_MESSAGE = 1;
    public static final int BUTTON_FOR_UNREAD_MESSAGE = 2;
    public String queueId;
    public int buttonType;
    public long readedQueueId;
    public int unreadCount;
}
