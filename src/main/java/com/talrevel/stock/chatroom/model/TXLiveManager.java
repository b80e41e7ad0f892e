package com.talrevel.stock.chatroom.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * Live stream playback for one owner (a fragment or window class), one manager per owner.
 * The live player SDK is not available here, so a started stream shows no picture: the state is
 * kept, and once asked to play a url the player reports that playing began (event 2004, posted to
 * the main thread as the player's events are).
 */
public class TXLiveManager {

    private static final Map<Class<?>, TXLiveManager> INSTANCES = new HashMap<>();

    private TXCloudVideoView playerView;
    private ITXLivePlayImplCallback playListener;
    private String playUrl;
    private int playType;
    private boolean inited;
    private boolean playing;
    private boolean paused;
    private boolean muted;

    public static synchronized TXLiveManager getInstance(Class<?> owner) {
        TXLiveManager manager = INSTANCES.get(owner);
        if (manager == null) {
            manager = new TXLiveManager();
            INSTANCES.put(owner, manager);
        }
        return manager;
    }

    public boolean isInited() {
        return inited;
    }

    public void initPlayer(Context context, TXCloudVideoView view) {
        playerView = view;
        inited = true;
    }

    public void setPlayListener(ITXLivePlayImplCallback listener) {
        playListener = listener;
    }

    public void startPlayer(String url, int type) {
        playUrl = url;
        playType = type;
        playing = url != null && !url.isEmpty();
        paused = false;
        if (playing) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (playing && playListener != null && url.equals(playUrl)) {
                    playListener.onPlayEvent(2004, new Bundle());
                }
            });
        }
    }

    /** True from startPlayer with a url until stopPlay. */
    public boolean isPlaying() {
        return playing;
    }

    /** Url given to the last startPlayer, or null while nothing plays. */
    public String getPlayingUrl() {
        return playing ? playUrl : null;
    }

    /** Keeps the mute state; it applies to the current and every later stream. */
    public void setPlayerMute(Context context, boolean mute) {
        muted = mute;
    }

    public void onPauseLive() {
        if (playing) {
            paused = true;
        }
    }

    public void onResumeLive() {
        paused = false;
    }

    public void stopPlay() {
        playing = false;
        paused = false;
    }

    public void onDestroyLive() {
        stopPlay();
        playListener = null;
        playerView = null;
        inited = false;
        synchronized (TXLiveManager.class) {
            INSTANCES.values().remove(this);
        }
    }
}
