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
}
