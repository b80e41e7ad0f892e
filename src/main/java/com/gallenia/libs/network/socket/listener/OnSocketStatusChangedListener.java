package com.gallenia.libs.network.socket.listener;

import com.gallenia.libs.network.socket.SocketClient;

/** Told when a socket client connects, or fails to / stops being connected. */
public interface OnSocketStatusChangedListener {
    void onConnectStatusChanged(SocketClient client, boolean isConnected);
}
