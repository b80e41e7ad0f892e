package com.gallenia.libs.network.socket.listener;

import com.gallenia.libs.network.socket.SocketClient;

/** Receives data the server sends that answers no queued request (e.g. pushed data). */
public interface OnSocketDataReceivedListener {
    void onDataReceived(SocketClient client, byte[] data);
}
