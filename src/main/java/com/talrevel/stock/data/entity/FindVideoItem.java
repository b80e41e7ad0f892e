/*
 * Reports how much of a row's R.id.player view is on screen, and starts or stops video through a
 * VideoPlayerManager. getVisibilityPercents measures into a shared Rect that the private helpers
 * then read. playNewVideo does nothing for an empty URL. Each stop call stops whatever the manager
 * is playing.
 */
package com.talrevel.stock.data.entity;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.talrevel.stock.R;
import com.volokh.danylo.video_player_manager.manager.VideoPlayerManager;
import com.volokh.danylo.video_player_manager.meta.MetaData;
import com.volokh.danylo.video_player_manager.ui.VideoPlayerView;
import com.volokh.danylo.video_player_manager.manager.VideoViewItem;

import com.volokh.danylo.visibility_utils.items.ListItem;

public class FindVideoItem implements VideoViewItem, ListItem {

    private final static boolean SHOW_LOGS = false;
    private final static String TAG = FindVideoItem.class.getSimpleName();

    /**
     * The constructor's manager, used by deactivate and setActive; playNewVideo uses its own
     * argument instead.
     */
    private final VideoPlayerManager<MetaData> mVideoPlayerManager;

    /**
     * A scratch rect overwritten by each getVisibilityPercents call. The helper checks read it, so
     * they only make sense right after getLocalVisibleRect fills it.
     */
    private final Rect mCurrentViewRect = new Rect();
    private String videoUrl;
    private Object data;
    /**
     * Stays 0 until setPostiton is called; nothing else in this class reads or writes it.
     */
    private int postiton=0;

    public FindVideoItem(VideoPlayerManager<MetaData> videoPlayerManager, Object data, String videoUrl) {
        this.mVideoPlayerManager = videoPlayerManager;
        this.data = data;
        this.videoUrl = videoUrl;
    }

    /**
     * Treats a rect whose four edges sum to 0, such as an untouched (0,0,0,0), as not visible.
     */
    private boolean viewIsInVisible() {
        return mCurrentViewRect.top +
                mCurrentViewRect.bottom +
                mCurrentViewRect.left +
                mCurrentViewRect.right == 0;
    }

    private boolean viewIsPartiallyHiddenBottom(int height) {
        return mCurrentViewRect.bottom > 0 && mCurrentViewRect.bottom < height;
    }

    private boolean viewIsPartiallyHiddenTop() {
        return mCurrentViewRect.top > 0;
    }

    /**
     * Ignores the view and position and stops the manager's playback outright.
     */
    @Override
    public void deactivate(View currentView, int position) {
        stopPlayback(mVideoPlayerManager);
    }

    public int getPostiton(){
        return postiton;
    }

    @Override
    public int getVisibilityPercents(View currentView) {
        if (currentView == null) {
            return 0;
        }
        // Stays 100 when neither edge is clipped, for example when top is 0 and bottom equals the
        // height.
        int percents = 100;
        View videoView = currentView.findViewById(R.id.player);
        if (videoView == null || videoView.getVisibility() != View.VISIBLE) {
            return 0;
        }
        // getLocalVisibleRect returns false when no part of the view is visible. Clipping at the
        // top is checked first, so a view clipped at both edges is measured by its top alone.
        // Integer division truncates: height 300 and top 100 give 200*100/300 = 66.
        if (videoView.getLocalVisibleRect(mCurrentViewRect)) {
            int height = videoView.getHeight();
            if (viewIsInVisible()) {
                percents = 0;
            } else if (height == 0) {
                percents = 0;
            } else if (viewIsPartiallyHiddenTop()) {
                // With height 400 and top 100: (400-100)*100/400 = 75.
                percents = ((height - mCurrentViewRect.top) * 100) / height;
            } else if (viewIsPartiallyHiddenBottom(height)) {
                // With height 400, top 0 and bottom 300: 300*100/400 = 75.
                percents = (mCurrentViewRect.bottom * 100) / height;
            }
        } else {
            percents = 0;
        }
        return percents;

    }

    @Override
    public void playNewVideo(MetaData currentItemMetaData, VideoPlayerView player, VideoPlayerManager<MetaData> videoPlayerManager) {
        // TextUtils.isEmpty is true for both null and "", so a row without a URL never starts
        // playback.
        if(TextUtils.isEmpty(videoUrl)){
            return ;
        }
          // Uses the manager passed in, not the one given to the constructor.
          videoPlayerManager.playNewVideo(currentItemMetaData, player, videoUrl);
    }

    @Override
    public void setActive(View newActiveView, int newActiveViewPosition) {
        // With a URL this method does nothing itself; without one it stops whatever the manager is
        // playing.
        if(TextUtils.isEmpty(videoUrl)){
             stopPlayback(mVideoPlayerManager);
        }
    }

    public void setPostiton(int postiton) {
        this.postiton = postiton;
    }

    @Override
    public void stopPlayback(VideoPlayerManager videoPlayerManager) {
        // stopAnyPlayback stops the manager's current video, not only this item's.
        videoPlayerManager.stopAnyPlayback();
    }
}
