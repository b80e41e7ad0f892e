package com.talrevel.stock.chatroom.ui.text_live;

import com.talrevel.stock.chatroom.model.entity.HistoryMessage;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;

import java.util.List;

/**
 * onHistoryLoaded delivers the HistoryMessage together with a list of MessageWrap entries.
 */
public interface HistoryCallback {
    void onHistoryStart();

    void onHistoryLoaded(HistoryMessage historyMessage, List<MessageWrap> list);

    /** The history request failed; nothing by default. */
    default void onFailed() {
    }

    /** Same as {@link #onHistoryLoaded}; the list may be null when the reply held no page. */
    default void onLoaded(HistoryMessage historyMessage, List<MessageWrap> list) {
        onHistoryLoaded(historyMessage, list);
    }
}
