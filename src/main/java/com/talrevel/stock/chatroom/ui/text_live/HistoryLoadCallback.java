package com.talrevel.stock.chatroom.ui.text_live;

import com.talrevel.stock.chatroom.model.entity.HistoryMessage;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;

import java.util.List;

/**
 * Result of a history page request made by a message list.
 */
public interface HistoryLoadCallback {

    /** The request failed; nothing was loaded. */
    void onLoadFailed();

    /** The page arrived, with its messages wrapped for the list. */
    void onLoadSuccess(HistoryMessage historyMessage, List<MessageWrap> wraps);
}
