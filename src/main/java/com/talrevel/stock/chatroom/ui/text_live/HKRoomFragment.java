/*
 * Room fragment whose createPresenter builds a LiveRoomPresenter from the user, live id and
 * source, backed by a new ChatRoomApiV2.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import com.talrevel.stock.chatroom.api.ChatRoomApiV2;

public class HKRoomFragment extends RoomFragment {

    @Override
    protected void createPresenter(String userId, String liveId, int source, String tab, int tabIndex, String callId) {
        presenter = new LiveRoomPresenter(userId, liveId, source, this, new ChatRoomApiV2());
    }
}
