/*
 * Implements the SDK's MsgAttachmentParser with a new P2PCustomMsgAttachment filled from each JSON
 * string.
 */
package com.talrevel.stock.chatroom.model.entity;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class P2PCustomMsgParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String s) {
        P2PCustomMsgAttachment attachment = new P2PCustomMsgAttachment();
        // Bad JSON doesn't throw here; the attachment comes back with a null message.
        attachment.fromJson(s);
        return attachment;
    }
}
