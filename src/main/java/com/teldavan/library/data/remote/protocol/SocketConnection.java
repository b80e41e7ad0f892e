/*
 * Describes a socket connection that reports to one SocketListener; AsyncSocketProxy calls
 * setListener, then login with host, port and login request, then connection, in that order, on
 * its AsyncSocket.
 */
package com.teldavan.library.data.remote.protocol;

public interface SocketConnection {
    /**
     * 添加监听器
     */
    void setListener(SocketListener listener);

    /**
     * 建立socket连接
     */
    void connection();

    /**
     * 断开socket连接
     */
    void disconnect();

    /**
     * 是否已连接
     */
    boolean isConnected();

    /**
     * 发送数据
     */
    void send(String request);

    /**
     * 进行登录操作
     */
    void login(String ip, int port, String request);

    /**
     * 激活套接字
     */
    void resume();

    /**
     * 停止运行套接字
     */
    void pause();
}
