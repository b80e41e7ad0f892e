// Stand-in for com.volokh.danylo.video_player_manager.meta.CurrentItemMetaData (VideoPlayerManager 0.2.0),
// written from its callers: the list position and view of the item being played, and where in the
// video (milliseconds) playback starts.
package com.volokh.danylo.video_player_manager.meta;

import android.view.View;

public class CurrentItemMetaData implements MetaData {

    public final int positionOfCurrentItem;
    public final View currentItemView;
    public final int videoPosition;

    public CurrentItemMetaData(int positionOfCurrentItem, View currentItemView, int videoPosition) {
        this.positionOfCurrentItem = positionOfCurrentItem;
        this.currentItemView = currentItemView;
        this.videoPosition = videoPosition;
    }

    @Override
    public String toString() {
        return "CurrentItemMetaData{positionOfCurrentItem=" + positionOfCurrentItem
                + ", currentItemView=" + currentItemView + ", videoPosition=" + videoPosition + '}';
    }
}
