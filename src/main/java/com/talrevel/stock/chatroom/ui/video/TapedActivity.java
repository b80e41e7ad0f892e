/*
 * Plays a recorded video with its room content below it. The activity looks up a video fragment
 * and a content fragment by id. When the base class reports the video info as ready or
 * unavailable, the activity tells the player to load or show a no-permission notice, has the
 * content fragment refresh user info and request the room's video list, and updates the follow
 * button. It also shows a top banner ad and a bottom ad that shakes continuously; the bottom ad
 * can slide mostly aside and back through scrollHideBottomAd and scrollEndShowBottomAd, which
 * share the bottomAdHidden flag. While resumed it listens for custom notifications and may show a
 * kick-out dialog, and it forwards request-396 results to the content fragment.
 */
package com.talrevel.stock.chatroom.ui.video;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.helper.ChatRoomTypes;
import com.talrevel.stock.chatroom.ui.VideoAbstractActivity;
import com.talrevel.stock.chatroom.ui.dialog.ChatCustomDialog;
import com.talrevel.stock.chatroom.window.LiveWindowManager;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.ForceLogoutData;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.PushNotifier;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DeviceUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TapedActivity extends VideoAbstractActivity {

    private VideoPlayFragment videoFragment;
    private TapedContentFragment contentFragment;

    private Button addUserButton;

    ConstraintLayout topBannerView;
    ImageView bannerImageView;
    ImageView closeAdButton;

    FrameLayout bottomAdLayout; // 底部广告显示布局
    ImageView bottomAdImage;
    ImageView closeBottomAdButton;
    Animation shakeAnimation; // 晃动动画
    /**
     * 底部广告缩进去隐藏 true是隐藏
     */
    boolean bottomAdHidden=false;

    @Override
    protected void setLayout() {
        setContentView(R.layout.taped_activity);
    }
    @Override
    public void rotateView(View targetView) {
        // Portrait makes the view full width but only as tall as its content, pinned top-left;
        // landscape stretches it to all four edges of the parent. The params are RelativeLayout
        // ones, so the view is expected to sit in a RelativeLayout.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            targetView.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            targetView.setLayoutParams(params);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The fragment is looked up in onCreate; when none was found there, nothing is resized or
        // restarted.
        if (videoFragment == null) {
            return;
        }
        updateOrientation();
        rotateView(videoFragment.getView());
        videoFragment.startPlayer();
    }

    private void initAddUserButton() {
        // The button may not be findable yet when this runs, so the lookup is re-posted on the
        // activity handler every 50 ms until findViewById returns it; onDataUpdated does nothing
        // to the button while it is still null.
        addUserButton = findViewById(R.id.addUserButton);
        if (addUserButton == null) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initAddUserButton();
                }
            }, 50L);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LiveWindowManager.closeVideoWindow(getApplicationContext());

        // Both fragments are found by id in the layout set by setLayout; either may be null, and
        // every use in this class checks for that first.
        videoFragment = (VideoPlayFragment) getSupportFragmentManager().findFragmentById(R.id.videoFragment);
        contentFragment = (TapedContentFragment) getSupportFragmentManager().findFragmentById(R.id.contentFragment);

        initAddUserButton();

        // 顶部广告
        topBannerView = findViewById(R.id.topBannerView);
        bannerImageView = findViewById(R.id.bannerImageView);
        closeAdButton = findViewById(R.id.closeAdBtn);

        // 底部广告
        bottomAdLayout = findViewById(R.id.bottomAdLayout);
        bottomAdImage = findViewById(R.id.bottomAdImage);
        closeBottomAdButton = findViewById(R.id.closeBottomAdImage);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The player is paused only when isVideoUnchanged returns false; otherwise playback
        // continues.
        if (!isVideoUnchanged()) {
            if (videoFragment != null) {
                videoFragment.pausePlayer();
            }
        }
    }

    /**
     * Acts only when ChatRoomTypes.isSpecialUserTwo(userId) holds and the video's isBuy is "1".
     * The content's "msg" field is parsed as ForceLogoutData, and only type "1" with an imei equal
     * to this device's shows the kick-out dialog. Malformed JSON is printed and the notification
     * is dropped.
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            if (message == null) {
                return;
            }
            try {
                if (!ChatRoomTypes.isSpecialUserTwo(userId) || !TextUtils.equals("1", videoEntity.getIsBuy())) {
                    return;
                }
                String content = message.getContent();
                JSONObject json = new JSONObject(content);
                String msgData = json.optString("msg");
                ForceLogoutData data = CommonResolver.fromJson4(msgData, ForceLogoutData.class);
                if (!TextUtils.equals("1", data.getType())) {
                    return;
                }
                String imei = DeviceUtils.getImei();
                if (data.getImei().equals(imei)) {
                    showQuShiWenYingKickOutDialog(data.getContent());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with registering in onResume, so the observer only receives
        // notifications while the activity is in the foreground.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
    }

    @Override
    protected void onCourseListLoaded() {
        if (contentFragment != null) {
            contentFragment.refreshCourseList();
        }
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void onBackNavigate() {
        finish();
    }

    @Override
    protected void onVideoInfoReady() {
        closeDialog(0);

        // A similar isSpecialUserTwo and isBuy "1" check to the notification observer's gates this
        // request, but it uses the entity's user id rather than the userId field.
        if (ChatRoomTypes.isSpecialUserTwo(videoEntity.getUserId()) && TextUtils.equals("1", videoEntity.getIsBuy())) {
            RequestManager2.requestDeviceLogin605(true);
        }

        // relation must be set before onDataUpdated runs, because that method reads it to choose
        // the follow button style.
        relation = videoEntity.getIsWatcher();
        if (videoFragment != null) {
            videoFragment.loadVideo();
        }
        if (contentFragment != null) {
            contentFragment.refreshUserInfo();
        }
        if (contentFragment != null) {
            contentFragment.loadRoomVideos();
        }
        onDataUpdated();

        // 顶部广告.
        showAdImg(videoEntity.getBannerAdImage(), videoEntity.getBannerAdUrl(), videoEntity.getBannerAdType());
        // 底部广告
        showBottomAdImg(videoEntity.getTurnTableImage(), videoEntity.getTurnTableUrl(), videoEntity.getTurnType());
    }

    @Override
    protected void onVideoUnavailable() {
        closeDialog(0);

        // Follows the same refresh order as onVideoInfoReady, but the player only shows a
        // no-permission notice, and neither the ads nor the device-login request are touched.
        relation = videoEntity.getIsWatcher();
        if (videoFragment != null) {
            videoFragment.showNoPermissionToast();
        }
        if (contentFragment != null) {
            contentFragment.refreshUserInfo();
        }
        if (contentFragment != null) {
            contentFragment.loadRoomVideos();
        }
        onDataUpdated();
    }

    @Override
    protected void onDataUpdated() {
        // Nothing changes until both the entity and the button exist. The button is hidden on the
        // current user's own video. Otherwise relation "1" or "2" gives the followed style and a
        // push reminder check with type 2; any other value, null included, gives the follow
        // prompt.
        if (videoEntity != null && addUserButton != null) {
            if (UserSessionManager.isCurrentUser(videoEntity.getUserId())) {
                addUserButton.setVisibility(View.GONE);
            } else {
                addUserButton.setVisibility(View.VISIBLE);
                if ("1".equals(relation) || "2".equals(relation)) {
                    PushNotifier.checkPushReminder(this,2);
                    addUserButton.setText("已经关注");
                    addUserButton.setTextColor(getResources().getColor(R.color.white_50));
                    addUserButton.setBackgroundResource(R.drawable.shape_chat_room_trans_50_white_bg);
                } else {
                    addUserButton.setText("关注播主");
                    addUserButton.setTextColor(getResources().getColor(R.color.white));
                    addUserButton.setBackgroundResource(R.drawable.shape_chat_room_trans_bg);
                }
            }
        }
    }

    private void onTopAdClick(final int type, final String clickUrl, View view) {
        // The ad type is stored as its decimal string, so type 3 becomes "3", and AdLinkHandler
        // acts on the resulting link.
        ADLinkData adLinkData = new ADLinkData();
        adLinkData.setType(String.valueOf(type));
        adLinkData.setUrl(clickUrl);
        AdLinkHandler.handleAdClick(adLinkData, this);
    }

    private void onCloseTopAdClick(View view) {
        hideAdImg();
    }

    private void onBottomAdClick(final int type, final String clickUrl, View view) {
        // Builds the same ADLinkData as the top ad click, so both ads share one click path through
        // AdLinkHandler.
        ADLinkData adLinkData = new ADLinkData();
        adLinkData.setType(String.valueOf(type));
        adLinkData.setUrl(clickUrl);
        AdLinkHandler.handleAdClick(adLinkData, this);
    }

    private void onCloseBottomAdClick(View view) {
        hideBottomAd();
    }

    private void onKickOutConfirmed(DialogInterface dialog, int which) {
        // The dialog is dismissed and this activity finished before MainActivity is started.
        dialog.dismiss();
        finish();
        moveNextActivity(MainActivity.class, null);
    }

    /**
     * 开始晃动动画.
     */
    private void startShakeAnimation(View view) {
        // A new animation is loaded on each call, and the field holds the latest one so
        // hideBottomAd can cancel it. CycleInterpolator(2) swings the offset through two full
        // cycles in each 2000 ms pass, and the pass repeats until cancelled.
        shakeAnimation = AnimationUtils.loadAnimation(TapedActivity.this, R.anim.shake_horizontal);
        CycleInterpolator cycleInterpolator = new CycleInterpolator(2);
        shakeAnimation.setInterpolator(cycleInterpolator);
        shakeAnimation.setDuration(2000);
        shakeAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(shakeAnimation);
    }

    /**
     * 被强制下线时弹出提示，确认后回到首页
     */
    private void showQuShiWenYingKickOutDialog(String content) {
        Dialog dialog = new ChatCustomDialog.Builder(this)
                .setMessage(content)
                .setPositiveButton(true, "知道了")
                .setShowCancelButton(false)
                .setOnPositiveClickListener((dialog2, which) -> onKickOutConfirmed(dialog2, which))
                .create();
        // Neither an outside touch nor back can dismiss it, so the only exit is the button, which
        // leaves this screen.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 顶部广告
     */
    public void showAdImg(String bannerAdImage, final String bannerAdUrl, final int bannerAdType) {
        // Needs the views found in onCreate. Each call replaces the click listeners, which capture
        // this call's type and URL.
        if (CommonUtils.isEmpty(bannerAdImage)) {
            hideAdImg();
        } else {

            topBannerView.setVisibility(View.VISIBLE);
            Glide.with(this).load(bannerAdImage)
                    .into(bannerImageView);

            topBannerView.setOnClickListener(view -> onTopAdClick(bannerAdType, bannerAdUrl, view));

            closeAdButton.setOnClickListener(view -> onCloseTopAdClick(view));
        }
    }

    /**
     * 底部广告更新
     */
    public void showBottomAdImg(String turnTableImage, final String turnTableUrl, final int turnType) {
        if (CommonUtils.isEmpty(turnTableImage)) {
            hideBottomAd();
        } else {
            bottomAdLayout.setVisibility(View.VISIBLE);
            CommonUtils.loadImage(turnTableImage, bottomAdImage, R.drawable.default_task);
            bottomAdImage.setOnClickListener(view -> onBottomAdClick(turnType, turnTableUrl, view));

            closeBottomAdButton.setOnClickListener(view -> onCloseBottomAdClick(view));

            // 开始晃动动画.
            startShakeAnimation(bottomAdLayout);
        }
    }

    public void hideAdImg() {
        topBannerView.setVisibility(View.GONE);
    }

    public void hideBottomAd() {
        // An ad that is already gone needs no work. Otherwise the shake is cancelled and cleared
        // from the view before hiding, so no animation keeps running on a hidden view.
        if (bottomAdLayout.getVisibility() == View.GONE) {
            return;
        }
        if (shakeAnimation != null) {
            shakeAnimation.cancel();
            bottomAdLayout.clearAnimation();
        }
        bottomAdLayout.setVisibility(View.GONE);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);

        // The base class handles every result first; only a non-empty result for request 396 is
        // passed on, and the content fragment parses it as the room video list.
        if (TextUtils.isEmpty(resultStr)) {
            return;
        }
        if (requestID == 396) {
            if (contentFragment != null) {
                contentFragment.updateViewData(requestID,resultStr);
            }
        }
    }

    /**
     * 底部广告滑回显示
     */
    public void scrollEndShowBottomAd() {
        // Slides the ad from an offset of its width minus 20 px back to 0 over one second; a 200
        // px wide ad starts at 180. When the slide ends, the held offset is cleared and shaking
        // resumes. This runs whenever the ad is not gone, even if bottomAdHidden was already
        // false.
        if (bottomAdLayout.getVisibility() == View.GONE) {
            return;
        }
        bottomAdHidden = false;

        TranslateAnimation translateAnimation = new TranslateAnimation(bottomAdLayout.getWidth() - 20, 0, 0, 0);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);
        bottomAdLayout.setAnimation(translateAnimation);
        bottomAdLayout.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomAdLayout.clearAnimation();
                startShakeAnimation(bottomAdLayout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 底部广告缩进隐藏
     */
    public void scrollHideBottomAd() {
        // Moves the ad right by its width minus 20 px over one second and holds it there with
        // fillAfter, so only its left 20 px stay where the ad was. This replaces the shake
        // animation on the view. The flag stops the slide from repeating while the ad is already
        // aside.
        if (bottomAdHidden || bottomAdLayout.getVisibility() == View.GONE) {
            return;
        }
        bottomAdHidden = true;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, bottomAdLayout.getWidth() - 20, 0, 0);
        translateAnimation.setDuration(1000);
        translateAnimation.setFillAfter(true);
        bottomAdLayout.setAnimation(translateAnimation);
        bottomAdLayout.startAnimation(translateAnimation);
    }
}
