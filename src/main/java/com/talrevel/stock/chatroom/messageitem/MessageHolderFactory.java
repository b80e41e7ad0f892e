/*
 * Chooses the holder class for a message from its type, its remote extension and its attachment
 * class. Text messages always get DeclarationHolder; custom messages split three ways on the
 * extension. Anything else is looked up in a static map from attachment class to holder, with
 * NotificationHolder as the fallback. The map is filled in the static block and by
 * registerAttachmentHolder.
 */
package com.talrevel.stock.chatroom.messageitem;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.chatroom.ui.list.holder.BaseListMessageHolder;
import com.talrevel.stock.chatroom.view.holder.BaseViewHolder2;

import java.util.HashMap;
import java.util.Map;

public class MessageHolderFactory {
    private static HashMap<Class<? extends MsgAttachment>, Class<? extends BaseListMessageHolder>> holderMap = new HashMap<>();

    static {
        registerAttachmentHolder(ChatRoomNotificationAttachment.class, NotificationHolder.class);
    }

    public static Class<? extends BaseViewHolder2> getHolderClass(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            return DeclarationHolder.class;
        }
        if (message.getMsgType() == MsgTypeEnum.custom) {

            Map<String, Object> remoteExtension = message.getRemoteExtension();

            // A custom message with no extension entries has no fields to decode, so it goes to
            // the declaration layout.
            if (remoteExtension == null || remoteExtension.isEmpty()) {
                return DeclarationHolder.class;
            }

            // A sourceUserId key whose value is null counts as absent, so such a message gets the
            // plain TextHolder.
            if (
                    remoteExtension.containsKey("sourceUserId") &&
                            remoteExtension.get("sourceUserId") != null
            ) {
                return TextWithSourceHolder.class;
            }

            return TextHolder.class;
        }

        if (message.getAttachment() != null) {
            Class<?> attachType = message.getAttachment().getClass();
            Class<? extends BaseListMessageHolder> holder = null;

            // Walk up the attachment's class hierarchy until a registered holder is found
            while (holder == null && attachType != null) {
                holder = holderMap.get(attachType);
                if (holder == null) {
                    // An attachment subclassing ChatRoomNotificationAttachment therefore resolves
                    // to NotificationHolder; the loop ends after Object, whose superclass is null.
                    attachType = attachType.getSuperclass();
                }
            }

            return holder == null ? NotificationHolder.class : holder;
        }


        return NotificationHolder.class;
    }

    public static int getViewTypeCount() {
        // The three fixed holders plus one per registered attachment; with only the static
        // registration this is 4, matching the four classes getHolderClass can return.
        return holderMap.size() + 3;
    }

    public static void registerAttachmentHolder(Class<? extends MsgAttachment> attach, Class<? extends BaseListMessageHolder> holder) {
        // Registering the same attachment class again replaces the earlier holder, and the view
        // type count does not grow.
        holderMap.put(attach, holder);
    }
}
