/*
 * Shows a chat room system notification as a single line of text produced by
 * NotificationFormatter. The line has no avatar, no clickable body and is not centered. labelText
 * is only assigned in initContentView, so that method must run before bindContent.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.helper.NotificationFormatter;

public class MsgRcyViewHolderNotification extends MsgViewHolderBase {

    protected TextView labelText;

    public MsgRcyViewHolderNotification(View itemView) {
        super(itemView);
    }

    @Override
    protected void initContentView() {
        labelText = (TextView) itemView.findViewById(R.id.message_item_notification_label);
    }

    @Override
    protected void bindContent() {
        // A message carrying another attachment type (the factory's fallback) shows an empty line,
        // as a null attachment does.
        labelText.setText(NotificationFormatter.getNotificationText(message.getAttachment() instanceof ChatRoomNotificationAttachment
                ? (ChatRoomNotificationAttachment) message.getAttachment() : null));
    }

    @Override
    protected boolean isCenterAligned() {
        return false;
    }

    /**
     * The body is disabled, so the notification line does not act as a tappable message body.
     */
    @Override
    protected boolean isBodyEnabled() {
        return false;
    }

    /**
     * No head image is shown for notifications.
     */
    @Override
    protected boolean isHeadImageVisible() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chatroom_message_item_notification;
    }
}
