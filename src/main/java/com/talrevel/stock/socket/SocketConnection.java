/*
 * Contract for a string-based socket client: connect to a host and port, reconnect, send text,
 * pause, disconnect, and report events to a SocketListener.
 */
package com.talrevel.stock.socket;

public interface SocketConnection {
  void connect(String ipAddress, int port, String frag);
  void reconnect();
  void connection();

  void disconnect();
  void send(String data);
  boolean isConnected();

  void pause();
  void setListener(SocketListener listener);

}
