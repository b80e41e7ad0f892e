package com.talrevel.stock.chatroom.session.module;

import android.support.annotation.NonNull;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.ui.text_live.HistoryCallback;

/**
 * What a chat message list asks of the fragment that hosts it.
 */
public interface MessageFragmentListener {

    /** Whether the message may be sent from this session. */
    boolean canSend(IMMessage message);

    /** Whether the message is shown in the list. */
    boolean shouldShowMessage(MessageWrap messageWrap);

    /** Redraws the list. */
    void refreshMessages();

    /** Loads older or newer messages of the room, from the given message on, in the direction given. */
    void onLoadHistory(@NonNull String roomId, @NonNull String messageId, int direction, HistoryCallback messageLoader);

    /** Whether a long press on a message opens its menu. */
    boolean isLongClickEnabled();

    /** Hides the input panel and the soft keyboard. */
    void hideInput();

    /** A queue id was seen in an incoming message. */
    void onQueueId(String queueId);
}
