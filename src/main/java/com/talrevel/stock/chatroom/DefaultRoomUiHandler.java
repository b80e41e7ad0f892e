/*
 * Default RoomUiHandler: sending and history are always on, and login is required unless
 * ChannelManager reports channel type 1.
 */
package com.talrevel.stock.chatroom;

import com.talrevel.stock.data.manager.ChannelManager;

public class DefaultRoomUiHandler implements RoomUiHandler {

    @Override
    public boolean isLoginRequired() {
        return !ChannelManager.isChannelType1();
    }

    @Override
    public boolean isSendEnabled() {
        return true;
    }

    @Override
    public boolean isHistoryEnabled() {
        return true;
    }
}
