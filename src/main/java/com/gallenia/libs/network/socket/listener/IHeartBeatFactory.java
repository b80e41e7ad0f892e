package com.gallenia.libs.network.socket.listener;

import com.gallenia.libs.network.pkg.DataPackageImpl;

/** Makes the keep-alive package a socket client sends while it is idle. */
public interface IHeartBeatFactory {
    /** The heartbeat package; null sends none this time. */
    DataPackageImpl createHeartBeatPackage();

    /** Milliseconds between heartbeats. */
    long getHeartBeatInterval();
}
