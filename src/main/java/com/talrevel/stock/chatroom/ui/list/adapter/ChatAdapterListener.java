package com.talrevel.stock.chatroom.ui.list.adapter;

import android.view.View;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Implemented by a message list adapter so its rows can report events to the screen.
 */
public interface ChatAdapterListener {

    /** Listener for long presses on message content; null when none is registered. */
    OnMessageLongClickListener getOnMessageLongClickListener();

    interface OnMessageLongClickListener {
        /** The content view of the row rootView showing the message was long pressed. */
        void onMessageLongClick(View contentView, View rootView, IMMessage message);
    }
}
