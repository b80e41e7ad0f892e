/*
 * Turns the player SDK's numeric event stream into two abstract hooks that a subclass implements:
 * one for playback start and one for playback end.
 */
package com.talrevel.stock.chatroom.model;

import android.os.Bundle;

import com.teldavan.library.network.cache.CacheLog.Logger;
import com.tencent.rtmp.ITXLivePlayListener;

/**
 * 直播视频播放状态回调
 */
public abstract class ITXLivePlayImplCallback implements ITXLivePlayListener {

    @Override
    public void onPlayEvent(int event, Bundle bundle) {
        // Codes 2001 and 2004 both fall through to onPlayStart, -2301 is only logged, and any
        // other code is ignored.
        switch (event) {
            case 2001:
            case 2004: //视频播放开始
                onPlayStart();
                break;
            case 2006://视频播放结束
                onPlayEnd();
                break;
            case -2301:
                //网络断开，拉流失败
                Logger.log("ITXLivePlayImplCallback","网络断开，拉流失败");
                break;
        }
    }

    /**
     * 用于承载状态当前直播状态信息
     * @param bundle
     */
    @Override
    public void onNetStatus(Bundle bundle) {

    }

    public abstract void onPlayEnd();

    public abstract void onPlayStart() ;
}
