// Stand-in for com.volokh.danylo.video_player_manager.manager.SingleVideoPlayerManager (VideoPlayerManager
// 0.2.0), written from its callers: keeps at most one video playing; starting one stops the previous.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.CurrentItemMetaData;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public class SingleVideoPlayerManager implements VideoPlayerManager<MetaData> {
    private final PlayerItemChangeListener playerItemChangeListener;
    private VideoPlayerView currentPlayer;
    private MetaData currentItemMetaData;

    public SingleVideoPlayerManager(PlayerItemChangeListener playerItemChangeListener) {
        this.playerItemChangeListener = playerItemChangeListener;
    }

    @Override
    public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView videoPlayerView, String videoUrl) {
        stopAnyPlayback();
        currentPlayer = videoPlayerView;
        if (this.currentItemMetaData != currentItemMetaData) {
            this.currentItemMetaData = currentItemMetaData;
            playerItemChangeListener.onPlayerItemChanged(currentItemMetaData);
        }
        int startPosition = currentItemMetaData instanceof CurrentItemMetaData
                ? ((CurrentItemMetaData) currentItemMetaData).videoPosition : 0;
        videoPlayerView.setDataSource(videoUrl);
        videoPlayerView.start(startPosition);
    }

    @Override
    public void stopAnyPlayback() {
        if (currentPlayer != null) {
            currentPlayer.stop();
        }
    }

    @Override
    public void resetMediaPlayer() {
        stopAnyPlayback();
        currentPlayer = null;
        currentItemMetaData = null;
    }
}
