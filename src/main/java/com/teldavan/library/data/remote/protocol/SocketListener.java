package com.teldavan.library.data.remote.protocol;

/**
 * Description:用于获取串列数据包 与 TCP链接状态
 */

public interface SocketListener {

    /**
     * TCP链接成功
     */
    void onConnected();

    /**
     * 接收到数据流
     */
    void onReceiveData(String stream);

    /**
     * 连接断开
     */
    void onDisconnected();

}
