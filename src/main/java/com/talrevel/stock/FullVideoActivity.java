/*
 * Runs a full-screen video player that reads its video URL, share text, user id and start offset
 * from the launching intent, then plays the video from that offset. A player listener switches
 * between the share icon while the video plays and a completion layout once it ends. The ask
 * button shows only when a user id was passed, and it slides to the centre or to the right edge
 * when the orientation changes. Closing the screen, or pressing back in portrait, returns the
 * current playback position as "seek". A connectivity receiver is registered in onCreate and
 * released in onDestroy, and player state is saved in onPause and restored in onResume.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.window.LiveWindowManager;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.network.NetChangeReceiver;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.VideoPlayerViewBox;

public class FullVideoActivity extends SystemBasicShareActivity {

    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.share)
    ImageView mShare;
    @BindView(R.id.replay)
    TextView mReplay;
    @BindView(R.id.share1)
    TextView mShare1;
    @BindView(R.id.askButton)
    Button mAskButton;
    @BindView(R.id.videoBox)
    VideoPlayerViewBox mVideoBox;
    @BindView(R.id.completeLayout)
    FrameLayout mCompleteLayout;
    private String videoUrl;
    private String shareTitle;
    private String shareContent;
    private String jumpUserId;
    private NetChangeReceiver netChangeReceiver;

    /**
     * 视频播放进度
     */
    private int offset = 0;

    /**
     * Only fills in the extras and sets no target component, so the caller has to add one. The
     * keys must match those read in loadIntentExtras.
     */
    public static Intent getStartIntent(String videoUrl, String shareTitle, String shareContent,String jumpUserId,int offset) {
        Intent intent = new Intent();
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareContent", shareContent);
        intent.putExtra("jumpUserId", jumpUserId);
        intent.putExtra("offset", offset);
        return intent;
    }

    private void loadIntentExtras() {
        videoUrl = getIntent().getStringExtra("videoUrl");
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareContent = getIntent().getStringExtra("shareContent");
        jumpUserId = getIntent().getStringExtra("jumpUserId");
        // A missing offset defaults to 0, so playback then starts at the beginning.
        offset = getIntent().getIntExtra("offset",0);
    }

    private void animateAskButtonToCenter() {
        if (mAskButton.getVisibility() == View.VISIBLE) {
            // Centres horizontally: x = (screenWidth - buttonWidth) / 2, so a 1080px screen and a
            // 200px button give 440. A button that is not visible is left where it is.
            mAskButton.animate().x((DensityUtils.getScreenWidth(this) - mAskButton.getWidth()) / 2.0F)
                    .setDuration(200).start();
        }
    }

    private void animateAskButtonToEnd() {
        if (mAskButton.getVisibility() == View.VISIBLE) {
            // Aligns the right edge 15dp in from the screen edge. For example, 1920px - 45px (15dp
            // at density 3) - 200px = 1675.
            mAskButton.animate().x(DensityUtils.getScreenWidth(this) - DensityUtils.dipToPx(this, 15.0F) - mAskButton.getWidth())
                    .setDuration(200).start();
        }
    }

    private void startPlayback() {
        mVideoBox.playVideo(videoUrl,offset);
    }

    private void updateAskButtonVisibility() {
        // Both null and "" hide the button, so ask() is only reachable with a non-empty id.
        if (TextUtils.isEmpty(jumpUserId)) {
            mAskButton.setVisibility(View.GONE);
        } else {
            mAskButton.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.askButton)
    public void ask() {
        LiveManager.moveToTextLive(this, jumpUserId, null, 0);
    }

    @OnClick(R.id.close)
    public void close() {
        setResultData();
        finish();
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only rotates to portrait. A later back press in portrait sets the
        // result and leaves.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            // The result has to be set before super.onBackPressed finishes the activity, or it is
            // not delivered.
            setResultData();
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Posted instead of run at once, so the animation runs on a later main-thread pass
            // after the configuration change is handled.
            mAskButton.post(this::animateAskButtonToCenter);
        } else {
            mAskButton.post(this::animateAskButtonToEnd);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be loaded first, because both the button visibility and the playback below
        // read them.
        loadIntentExtras();
        updateAskButtonVisibility();

        mVideoBox.setVideoListener(new VideoPlayerViewBox.VideoPlayerListener() {
            @Override
            public void onPlayStarted() {
                //开始播放后展示分享，隐藏完成界面
                mShare.setVisibility(View.VISIBLE);
                mCompleteLayout.setVisibility(View.GONE);
            }

            @Override
            public void onPlayCompleted() {
                //播放完成后隐藏分享，展示完成界面
                mShare.setVisibility(View.GONE);
                mCompleteLayout.setVisibility(View.VISIBLE);
                mVideoBox.hideController();
            }
        });
        // Setting a listener makes the layout clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        mCompleteLayout.setOnClickListener(v -> {
            // 点击播放完成区域
        });
        netChangeReceiver = new NetChangeReceiver(this);
        // Registered here and unregistered in onDestroy, and the two calls have to stay paired.
        registerReceiver(netChangeReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
        startPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoBox.reset();
        // Nulling the field after unregistering keeps a second pass from unregistering again,
        // which would throw.
        if (netChangeReceiver != null) {
            unregisterReceiver(netChangeReceiver);
            netChangeReceiver = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through onBackPressed so the landscape-to-portrait rule
        // applies. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNetworkChanged(boolean on) {
        // Warns whenever the current connection is mobile data.
        if (NetworkUtil.isMobileNetwork()) {
            ToastTool.showToast("正在使用非wifi网络");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with restorePlaybackState in onResume, so playback picks up where it stopped.
        mVideoBox.savePlaybackState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes any live windows before playback resumes.
        LiveWindowManager.closeAllWindows(this);
        mVideoBox.restorePlaybackState();
    }

    @OnClick(R.id.replay)
    public void replay() {
        // Uses the overload without an offset.
        mVideoBox.playVideo(videoUrl);
    }

    @OnClick(R.id.fullScreenImg)
    public void rotateScreen() {
        // Toggles between user-portrait and user-landscape based on the current orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }
    }

    @Override
    protected void setLayout() {
        // The window feature has to be requested before setContentView, and binding needs the
        // inflated content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_video);
        ButterKnife.bind(this);
    }

    public void setResultData() {
        Intent intent = new Intent();
        intent.putExtra("seek", mVideoBox.getCurrentPosition());
        // 0 is the value of Activity.RESULT_CANCELED, so the caller gets this code along with the
        // "seek" extra.
        setResult(0, intent);
    }

    @OnClick(R.id.share)
    public void share() {
        openShare(shareTitle, shareContent, videoUrl, ShareTypeEnum.VIDEO_URL.getValue(), UserSessionManager.getUserId());
    }

    @OnClick(R.id.share1)
    public void share1() {
        // Shares the same content as share(), so both share views behave the same.
        openShare(shareTitle, shareContent, videoUrl, ShareTypeEnum.VIDEO_URL.getValue(), UserSessionManager.getUserId());
    }

    @Override
    protected void refreshData() {
    }

}
