/*
 * Shows a chat-room notification as one line of text that NotificationFormatter builds from the
 * message attachment. It reports the local side, with no bubble and no time bar, and reads its
 * label in findViews.
 */
package com.talrevel.stock.chatroom.messageitem;

import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.helper.NotificationFormatter;
import com.talrevel.stock.chatroom.ui.list.holder.BaseListMessageHolder;

public class NotificationHolder extends BaseListMessageHolder {
    protected TextView labelView;


    @Override
    protected boolean hasBubble() {
        return false;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.chatroom_message_item_notification;
    }

    @Override
    protected boolean hasTimeBar() {
        return false;
    }

    @Override
    protected boolean isOtherSender() {
        return false;
    }

    @Override
    protected void renderContent() {
        // Any other attachment (the factory's fallback for image or audio messages) shows an empty
        // line, as a null attachment does.
        labelView.setText(NotificationFormatter.buildNotificationText(message.getAttachment() instanceof ChatRoomNotificationAttachment
                ? (ChatRoomNotificationAttachment) message.getAttachment() : null));

    }

    @Override
    protected void findViews() {
        // The label lives in the notification layout returned by getLayoutId.
        labelView = rootView.findViewById(R.id.message_item_notification_label);
    }

}
