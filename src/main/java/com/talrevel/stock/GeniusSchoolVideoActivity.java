/*
 * Video playback screen that works from the base video activity's hooks and holds a play fragment
 * and a content fragment declared in its layout. loadVideoData and onRefresh drive the play
 * fragment and then call onDataReceived. onDataReceived hides the add button when the video
 * belongs to the current user and shows it otherwise. Rotation changes resize the play fragment's
 * view, and response 425 is forwarded to the content fragment.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.chatroom.ui.HKUSVideoAbstractActivity;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.GeniusSchoolVideoContentFragment;
import com.talrevel.stock.fragment.GeniusSchoolVideoPlayFragment;
import com.talrevel.stock.fragment.basic.BaseFragment;

/**
 * Describe:牛人学院播放页
 */
public class GeniusSchoolVideoActivity extends HKUSVideoAbstractActivity {

    /**
     * Found by id in onCreate; every use checks it for null.
     */
    private GeniusSchoolVideoPlayFragment playFragment;
    private GeniusSchoolVideoContentFragment contentFragment;
    private Button addButton;


    // Retries every 50 ms until the button is present in the view tree
    private void findAddButton() {
        addButton = (Button)findViewById(R.id.addButton);
        // Until the lookup succeeds, onDataReceived returns early and the button's visibility is
        // not updated.
        if(addButton == null){
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    findAddButton();
                }
            },50);
        }
    }

    @Override
    protected void loadVideoData() {
        // Dialog 0 is closed before the replay is loaded, and the add button's visibility is then
        // updated.
        closeDialog(0);
        if (playFragment != null){
            playFragment.loadReplay();
        }
        onDataReceived();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playFragment == null){
            return;
        }
        // The view's layout params are replaced first, and the fragment then adjusts the video to
        // the new size.
        rotateView(playFragment.getView());
        playFragment.adjustVideoLayout();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fragments are looked up after the base onCreate.
        playFragment = (GeniusSchoolVideoPlayFragment) getSupportFragmentManager().findFragmentById(R.id.videoFragment);
        contentFragment = (GeniusSchoolVideoContentFragment) getSupportFragmentManager().findFragmentById(R.id.contentFragment);
        findAddButton();
    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Playback is reset only when the new intent points to a different video; the same video
        // keeps playing.
        if(!isSameVideo()){
            if(playFragment != null){
                playFragment.resetPlayback();
            }
        }
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        // An empty or null response is ignored.
        if(TextUtils.isEmpty(result)){
            return;
        }
        // Only request 425 is forwarded, and only when the content fragment exists.
        if(requestID == 425
                ){
            if(contentFragment != null){
                contentFragment.updateViewData(requestID,result);
            }
        }
    }




    @Override
    protected void onExit() {
        finish();
    }

    @Override
    protected void onRefresh() {
        if(playFragment != null){
            playFragment.onPlaybackIdle();
        }
        onDataReceived();
    }

    @Override
    public void rotateView(View rotateView){

        // In portrait the view fills the width, wraps its height and is pinned to the top-left. In
        // any other orientation it fills the parent on all four sides.
        if(getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.FILL_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rotateView.setLayoutParams(layoutParams);
        }else{
            //横放大小
            RelativeLayout.LayoutParams params = new RelativeLayout.
                    LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rotateView.setLayoutParams(params);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.genius_school_video_activity);
    }

    @Override
    protected void onDataReceived() {
        // Copied to a local before the null check and the owner comparison.
        VideoEntity chatRoomData = this.chatRoomData;
        if(chatRoomData == null){
            return;
        }
        if(addButton == null){
            return;
        }
        // The add button is hidden when the video's user id is the current user's, and shown for
        // any other owner.
        if(UserSessionManager.isCurrentUser(chatRoomData.getUserId())){
            addButton.setVisibility(View.GONE);
        }else{
            addButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLiveStart() {

    }

}
