// Stand-in for com.volokh.danylo.video_player_manager.manager.VideoPlayerManager (VideoPlayerManager
// 0.2.0), written from its callers.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;

public interface VideoPlayerManager<T extends MetaData> {

    /** Stops whatever is playing and plays videoUrl in videoPlayerView for the given item. */
    void playNewVideo(T currentItemMetaData, VideoPlayerView videoPlayerView, String videoUrl);

    void stopAnyPlayback();

    /** Stops playback and forgets the current player and item. */
    void resetMediaPlayer();
}
