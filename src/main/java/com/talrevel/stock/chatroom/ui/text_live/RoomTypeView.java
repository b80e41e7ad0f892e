/*
 * Receives RoomTypePresenter's outcome: showRoomTypeEmpty for a live type other than 1, otherwise
 * showRoomType.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import com.talrevel.stock.chatroom.ValueListener;

public interface RoomTypeView extends ValueListener<RoomTypePresenter> {
    void showRoomType(String userId, String liveId, int source, String type, int tabIndex, String callId);
    void showRoomTypeEmpty(String userId, String liveId, int source);
}
