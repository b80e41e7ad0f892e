package com.talrevel.stock.chatroom.session.module;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.talrevel.stock.chatroom.model.entity.HistoryMessage;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.ui.text_live.HistoryCallback;
import com.talrevel.stock.chatroom.ui.text_live.HistoryLoadCallback;

import java.util.List;

/**
 * What a message list needs from the screen that hosts it: the activity, the session it shows and
 * a presenter that hands the list's requests to the host fragment.
 */
public class ChatRoomContainer {

    public final Activity activity;
    public final String sessionId;
    public final SessionTypeEnum sessionType;
    public final String userId;
    public final boolean isVipRoom;
    public final Presenter presenter;

    public ChatRoomContainer(Activity activity, String sessionId, SessionTypeEnum sessionType,
                             MessageFragmentListener listener, String userId, boolean isVipRoom) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.userId = userId;
        this.isVipRoom = isVipRoom;
        this.presenter = new Presenter(listener);
    }

    /** Passes the list's requests on to the host's MessageFragmentListener. */
    public static class Presenter {
        private final MessageFragmentListener listener;

        Presenter(MessageFragmentListener listener) {
            this.listener = listener;
        }

        /** The user scrolled the list: the input panel and keyboard are hidden. */
        public void onMessageListScroll() {
            listener.hideInput();
        }

        /** Loads a history page from the message on, in the direction given; callback may be null. */
        public void loadHistoryMessages(String roomId, String messageId, int direction, final HistoryLoadCallback callback) {
            HistoryCallback loader = null;
            if (callback != null) {
                loader = new HistoryCallback() {
                    @Override
                    public void onHistoryStart() {
                    }

                    @Override
                    public void onHistoryLoaded(HistoryMessage historyMessage, List<MessageWrap> list) {
                        callback.onLoadSuccess(historyMessage, list);
                    }

                    @Override
                    public void onFailed() {
                        callback.onLoadFailed();
                    }
                };
            }
            listener.onLoadHistory(roomId, messageId, direction, loader);
        }

        /** Whether the list shows this message. */
        public boolean acceptMessage(MessageWrap messageWrap) {
            return listener.shouldShowMessage(messageWrap);
        }
    }
}
