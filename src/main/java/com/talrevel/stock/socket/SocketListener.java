/*
 * Callbacks for a connection being established, a connection lost, and each received payload
 * string.
 */
package com.talrevel.stock.socket;

public interface SocketListener {
  void onConnected();
  void onDisconnected();
  void onReceiveData(String json);

}
