package com.talrevel.stock.chatroom.model.entity;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.talrevel.stock.chatroom.util.JsonHelper;

/**
 * Carries one ChatRoomCustomMessage as a message attachment. fromJson fills it, and toJson turns
 * it back into JSON.
 */
public class P2PCustomMsgAttachment  implements MsgAttachment {

    private ChatRoomCustomMessage customMessage;

    /**
     * A parse failure is printed and leaves customMessage as it was, which is null on a new
     * attachment.
     */
    public void fromJson(String json) {
        try {
            customMessage = JsonHelper.getInstance().fromJson(json, ChatRoomCustomMessage.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The send flag is ignored, so sent and stored forms are the same JSON.
     */
    @Override
    public String toJson(boolean send) {
        return JsonHelper.getInstance().toJson(customMessage);
    }
}
