// Stand-in for com.volokh.danylo.video_player_manager.meta.MetaData (VideoPlayerManager 0.2.0), written
// from its callers: whatever identifies the list item a video is played for.
package com.volokh.danylo.video_player_manager.meta;

public interface MetaData {
}
