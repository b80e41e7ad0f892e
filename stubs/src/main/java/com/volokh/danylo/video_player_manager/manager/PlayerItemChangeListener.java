// Stand-in for com.volokh.danylo.video_player_manager.manager.PlayerItemChangeListener (VideoPlayerManager
// 0.2.0), written from its callers.
package com.volokh.danylo.video_player_manager.manager;

import com.volokh.danylo.video_player_manager.meta.MetaData;

public interface PlayerItemChangeListener {

    /** The manager started playing for another list item. */
    void onPlayerItemChanged(MetaData currentItemMetaData);
}
