/*
 * Plays a video's replay in an NGWVideoBox and keeps playback going across pauses, incoming calls
 * and network changes, relying on the host GeniusSchoolVideoActivity for the video entity, screen
 * rotation and back handling. loadReplay starts playback, but on a mobile network it first shows a
 * prompt layout instead; tapping that prompt's button loads the replay and marks it as requested,
 * so later loads skip the prompt. savedPosition and wasPlaying are shared by the lifecycle methods
 * and the phone listener: onPause and a ringing call record them, while onResume and the end of a
 * call seek back and restart. The network receiver is registered in onResume and removed in
 * onPause, so those two calls must stay paired.
 */
package com.talrevel.stock.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talrevel.stock.GeniusSchoolVideoActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.view.NGWVideoBox;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.tool.ToastTool;

public class GeniusSchoolVideoPlayFragment extends Fragment {

    private GeniusSchoolVideoActivity activity;
    private NGWVideoBox videoBox;

    private View tuHaoLayout ,addButton , tuHaoButton;


    private PhoneStateListener phoneStateListener;
    private boolean wasInCall = false; // 标记是否曾经接过电话

    private int savedPosition = 0;//视频暂停的位置
    /**
     * Whether the video was playing when it was last paused; onResume and the end of a call
     * restart playback only when this is true.
     */
    private boolean wasPlaying = false;

    /**
     * Set when the user taps the prompt button, after which loadReplay loads the replay directly
     * even on a mobile network; only that tap sets it.
     */
    private boolean replayRequested = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (GeniusSchoolVideoActivity) getActivity();
        // The phone listener is registered on attach, when getActivity already returns the host,
        // and is removed again in onDestroy.
        registerPhoneStateListener();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.video_play_fragment,container,false);
        videoBox = (NGWVideoBox) contentView.findViewById(R.id.videoBox);

        tuHaoLayout = videoBox.findViewById(R.id.tuHaoLayout);
        addButton = videoBox.findViewById(R.id.addButton);
        // The add button inside the video box is always hidden on this screen.
        addButton.setVisibility(View.GONE);
        tuHaoButton = videoBox.findViewById(R.id.tuHaoBtn);

        // Full-screen taps rotate the screen through the activity and back taps go to the
        // activity's back handling; share does nothing.
        videoBox.setVideoBoxListener(new NGWVideoBox.VideoBoxListener() {
            @Override
            public void onFullScreenClick() {
                activity.rotateScreen();
            }

            @Override
            public void onShareClick() {

            }

            @Override
            public void onBackClick() {
                activity.onBackPressed();
            }
        });
        tuHaoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A video with no replay data (a new one whose reply had no replay URL) has nothing
                // to play.
                if (activity.getVideoEntity() == null) {
                    return;
                }
                // Marking the replay as requested lets later loadReplay calls skip the
                // mobile-network prompt.
                replayRequested = true;
                setTuHaoVisible(false);
                videoBox.setVideoPath(activity.getVideoEntity().getReplayUrl());
            }
        });

        return contentView ;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //销毁视频
        if(videoBox!=null && videoBox.getVideoView()!=null){
            videoBox.getVideoView().stopPlayback();
        }
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // LISTEN_NONE unregisters the phone listener added in onAttach, so it stops firing once
        // the fragment is gone.
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This balances the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException, so the two calls must stay paired.
        setNetworkReceiverRegistered(false);
        if(videoBox!=null){
            // isPlaying is read before pause because pause makes it false, and the position is
            // saved so onResume can seek back to it.
            wasPlaying = videoBox.getVideoView().isPlaying();
            savedPosition = videoBox.getVideoView().getCurrentPosition();
            videoBox.getVideoView().pause();
            videoBox.setPauseState(true);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        setNetworkReceiverRegistered(true);
        // Playback restarts only if it was playing at the last pause, seeking first to the saved
        // position.
        if(videoBox!=null && wasPlaying){
            videoBox.getVideoView().seekTo(savedPosition);
            videoBox.getVideoView().start();
            videoBox.postInvalidate();
        }

    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows a toast when the connection is lost or when a mobile network is in use; a
            // change to any other connected network shows nothing.
            if(!NetworkUtil.isNetworkConnected()){
                ToastTool.showToast("网络连接已断开");
            }else{
                if(NetworkUtil.isMobileNetwork()){
                    ToastTool.showToast("正在使用移动网络");
                }
            }
        }
    };

    private void setNetworkReceiverRegistered(boolean isRegister){
        if(isRegister){
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            getContext().registerReceiver(networkReceiver,filter);
        }else{
            getContext().unregisterReceiver(networkReceiver);
        }
    }

    private void setTuHaoVisible(boolean isShow){
        // The prompt is toggled only while the fragment is added and its view has been created;
        // calls made at any other time do nothing.
        if(isAdded() && tuHaoLayout!=null){
            tuHaoLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void onPlaybackIdle(){
    }

    protected void registerPhoneStateListener() {
        phoneStateListener = new PhoneStateListener() {

            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        // 处理电话拨打结束恢复APP的逻辑
                        if (wasInCall) {

                            wasInCall = false;
                            // 恢复视频播放
                            if (videoBox != null && wasPlaying) {
                                videoBox.getVideoView().seekTo(savedPosition);
                                videoBox.getVideoView().start();
                            }
                        }

                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        // 记录当前状态并暂停视频
                        wasInCall = true;

                        if (videoBox != null) {
                            // These are the same fields onPause writes, so whichever came last,
                            // the call or a lifecycle pause, decides where playback resumes.
                            wasPlaying = videoBox.getVideoView().isPlaying();
                            savedPosition = videoBox.getVideoView().getCurrentPosition();
                            videoBox.getVideoView().pause();
                        }

                        break;
                }
            }
        };

        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * 停止视频
     */
    private void stopVideoBox() {
        if(videoBox!=null){
            videoBox.stopPlayback();
        }
    }

    /**
     * 暂停视频
     */
    private void pauseVideoBox() {
        if(videoBox!=null){
            videoBox.pauseVideo();
        }
    }

    /**
     * Clears the saved state so a later onResume or call end does not seek into or restart the
     * stopped video; replayRequested is left as it is.
     */
    public void resetPlayback(){
        stopVideoBox();
        savedPosition = 0;
        wasPlaying = false;
    }

    /**
     * 加载回看
     */
    public void loadReplay(){
        // Returns without effect when the fragment is not added or when the activity has no video
        // entity.
        if(!isAdded()){
            return;
        }
        if(activity.getVideoEntity()==null){
            return;
        }

        videoBox.setVideoTitle(activity.getVideoEntity().getTitle());

        // With mobile data and no tap yet, only the prompt appears; after the tap, the same call
        // goes to the else branch and loads the replay URL directly.
        if(NetworkUtil.isMobileNetwork() && !replayRequested){
            setTuHaoVisible(true);
        }
        else{
            videoBox.setVideoPath(activity.getVideoEntity().getReplayUrl());
        }
    }


    public void adjustVideoLayout(){

        if(videoBox!=null && videoBox.getVideoView()!=null){
            // In portrait the video takes the full width at the top at its own height; in
            // landscape it stretches to all four edges of its parent.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                        , RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                videoBox.getVideoView().setLayoutParams(layoutParams);
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT
                        , RelativeLayout.LayoutParams.MATCH_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                videoBox.getVideoView().setLayoutParams(layoutParams);
            }
        }

    }



}
