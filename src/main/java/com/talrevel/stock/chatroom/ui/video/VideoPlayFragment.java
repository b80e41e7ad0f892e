/*
 * Plays a replay video inside a custom player view whose data comes from the host TapedActivity.
 * loadVideo, called from outside, sets the title and either loads the replay URL or, on a mobile
 * network before the user has tapped play, shows an overlay whose button starts playback. Share,
 * full-screen and back taps from the player are passed on to the activity. Lifecycle callbacks
 * pause and resume the player, and a connectivity receiver, registered only between onResume and
 * onPause, shows toasts when the network drops or switches to mobile.
 */
package com.talrevel.stock.chatroom.ui.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.entity.ShareEntity;
import com.talrevel.stock.chatroom.view.NGWExoPlayerVideoBox;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.tool.ToastTool;

public class VideoPlayFragment extends Fragment {

    /**
     * Assigned in onAttach by casting the host, so attaching to any other activity type throws
     * ClassCastException.
     */
    private TapedActivity activity;
    private NGWExoPlayerVideoBox videoBox;
    private View tuHaoLayout;
    private View tuHaoBtn;
    /**
     * Once set by the overlay button, later loadVideo calls load the URL directly even on a mobile
     * network; nothing in this class resets it.
     */
    private boolean hasUserPlayed = false;

    /**
     * 网络监听
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        // Disconnection is checked first, so the mobile-network toast appears only while
        // connected; a connection that is neither disconnected nor mobile shows no toast.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NetworkUtil.isConnected()) {
                // 网络断开
                ToastTool.showToast("网络连接已断开");

            } else if (NetworkUtil.isMobileNetwork()) {  // 移动网络连接
                ToastTool.showToast("正在使用移动网络");
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (TapedActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.video_play_exo_fragment, container, false);
        videoBox = (NGWExoPlayerVideoBox) view.findViewById(R.id.exo_video_box);
        // The overlay and its button are looked up inside the video box, not in the fragment's
        // root view.
        tuHaoLayout = videoBox.findViewById(R.id.tuHaoLayout);
        tuHaoBtn = videoBox.findViewById(R.id.tuHaoBtn);
        videoBox.showControls();
        videoBox.setVideoBoxListener(new NGWExoPlayerVideoBox.VideoBoxListener() {
            @Override
            public void onShareClick() {
                // Sharing needs a non-null, non-empty list whose first entry is non-null;
                // otherwise the tap is ignored, and only that first entry is ever shared.
                boolean shareDataEnable = activity.getVideoEntity().getShare() != null && activity.getVideoEntity().getShare().size() > 0 &&
                        activity.getVideoEntity().getShare().get(0) != null;
                if (!shareDataEnable) {
                    return;
                }
                ShareEntity shareEntity = activity.getVideoEntity().getShare().get(0);
                activity.openShare(shareEntity.getTitle(), shareEntity.getContent(), shareEntity.getShareUrl(), ShareTypeEnum.VIDEO.getValue(), UserSessionManager.getUserIdOrDevice(true));
            }

            @Override
            public void onServiceClick() {

            }

            @Override
            public void onAfterSaleClick() {

            }

            @Override
            public void onFullScreenClick() {
                activity.rotateScreen();
            }

            @Override
            public void onBackClick() {
                activity.onBackPressed();
            }

            @Override
            public void onControlsVisibilityChanged(boolean shown) {

            }

            @Override
            public void onPlaybackEnded() {

            }
        });
        tuHaoBtn.setOnClickListener(button -> onPlayButtonClick(button));
        return view;
    }

    /**
     * Sets the flag before loading so that any later loadVideo call skips the overlay; then hides
     * the overlay and loads the replay URL.
     */
    private void onPlayButtonClick(View view) {
        hasUserPlayed = true;
        setTuHaoLayoutVisible(false);
        videoBox.setVideoPath(activity.getVideoEntity().getReplayurl());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (videoBox != null) {
            videoBox.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here balances the registration in onResume, so the receiver is registered
        // only while the fragment is resumed.
        registerNetworkReceiver(false);
        if (videoBox != null) {
            videoBox.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerNetworkReceiver(true);
        if (videoBox != null) {
            videoBox.resume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (videoBox != null) {
            // onStart and onStop drive the video view, while onResume and onPause call resume and
            // pause on the box itself.
            videoBox.resumeVideoView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (videoBox != null) {
            videoBox.pauseVideoView();
        }
    }

    /**
     * true registers for connectivity-change broadcasts and false unregisters; calls must
     * alternate, as onResume and onPause do.
     */
    private void registerNetworkReceiver(boolean register) {
        if (register) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            getContext().registerReceiver(connectivityReceiver, filter);
        } else {
            getContext().unregisterReceiver(connectivityReceiver);
        }
    }

    private void setTuHaoLayoutVisible(boolean visible) {
        // Returns before touching views when the fragment is not attached to an activity.
        if (!isAdded()) {
            return;
        }

        if (tuHaoLayout != null) {
            tuHaoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Does nothing if onCreateView has not yet assigned the video box.
     */
    public void pausePlayer() {
        if (videoBox != null) {
            videoBox.pause();
        }
    }

    public void startPlayer() {
        if (videoBox == null) {
            return;
        }

        videoBox.resume();
    }

    public void showNoPermissionToast() {
        ToastTool.showToast("您没有权限查看此视频内容");
    }

    /**
     * Returns early when not attached or when the activity has no video entity. Example: on mobile
     * data with hasUserPlayed false the overlay appears and nothing loads; after the tap sets the
     * flag, a later call on mobile data loads the URL directly.
     */
    public void loadVideo() {
        if (!isAdded()) {
            return;
        }
        if (activity.getVideoEntity() == null) {
            return;
        }



        videoBox.setVideoTitle(activity.getVideoEntity().getTitle());
        if (activity.getVideoEntity().getShare() != null && activity.getVideoEntity().getShare().size() > 0) {
            ShareEntity shareEntity = activity.getVideoEntity().getShare().get(0);
        }

        // 移动网络下先显示提示层，等用户点击后再播放
        if (NetworkUtil.isMobileNetwork() && !hasUserPlayed) {
            setTuHaoLayoutVisible(true);
        } else {
            videoBox.setVideoPath(activity.getVideoEntity().getReplayurl());
        }
    }
}
