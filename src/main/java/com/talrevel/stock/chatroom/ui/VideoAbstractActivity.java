/*
 * Base activity for a video room: it reads a live id, video id and user id from the intent,
 * requests the video info and course list, and sends each parsed response to abstract hooks that
 * subclasses implement. updateViewData dispatches on the request id, fills videoEntity, courseList
 * and relation, and then calls onVideoInfoReady, onVideoUnavailable, onDataUpdated or
 * onCourseListLoaded. The activity keeps the screen on and follows the accelerometer through
 * RotationListener, and the fullScreen flag set by rotateScreen stops a tilt back to portrait from
 * undoing a chosen landscape view. Because start uses FLAG_ACTIVITY_SINGLE_TOP, onNewIntent
 * re-reads the ids and compares them with the previous ones to decide which requests to resend.
 */
package com.talrevel.stock.chatroom.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.chatroom.helper.FollowButtonHelper;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.LiveParseUtil;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.Course;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.tool.ToastTool;

import java.util.List;

public abstract class VideoAbstractActivity extends SystemBasicShareActivity {

    // 直播间Id
    protected String liveId;

    // 视频Id
    protected String videoId;

    // 用户Id
    protected String userId;


    /**
     * The previous* fields hold the ids from before the latest loadIntentExtras call; on the first
     * load they are all null.
     */
    protected String previousLiveId;

    protected String previousVideoId;

    protected String previousUserId;

    // 关注关系
    protected String relation = "";

    /**
     * Replaced by each video-info response (request 387); onDestroy and onNewIntent use its stream
     * and main ids for the leave log.
     */
    protected VideoEntity videoEntity;

    protected List<Course> courseList;

    protected CommResponse<VideoEntity> response;

    // 视频是否加载完毕
    protected boolean videoInfoLoaded = false;

    /**
     * Enabled in onCreate and disabled in onDestroy so it stops getting sensor callbacks once the
     * activity is gone.
     */
    private RotationListener orientationListener;

    /**
     * True only after rotateScreen forced landscape; while set, the listener ignores portrait and
     * reverse-portrait tilts.
     */
    protected boolean fullScreen = false;


    /**
     * Bound to the main looper in onCreate, so getHandler returns null before then.
     */
    private Handler handler;


    private boolean isLandscape() {
        return getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * SINGLE_TOP means that when this activity is already on top, the new ids arrive through
     * onNewIntent instead of a second instance.
     */
    public static void start(Context context, String videoId, String liveId, String userId, Class<? extends Activity> clazz) {
        Intent intent = new Intent(context, clazz);
        intent.putExtra("liveId", liveId);
        intent.putExtra("videoId", videoId);
        intent.putExtra("userId", userId);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        handler = new Handler(getMainLooper());

        // Must run before requestData, because both requests are built from the ids this reads.
        loadIntentExtras();

        orientationListener = new RotationListener(this);
        orientationListener.enable();

        showDialog(0);
        requestData();
    }

    public Handler getHandler() {

        return handler;
    }

    /**
     * 处理横屏状态下点击BACK按钮返回的逻辑
     */
    public boolean exitFullScreen() {
        // Returns true when it consumed the back action by rotating to portrait, and false to let
        // the caller go on with normal back navigation.
        if (isLandscape()) {
            rotateScreen();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Routing BACK through onBackPressed gives landscape the chance to leave full screen
            // first; returning true stops the default handling.
            onBackPressed();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Request 68 fetches the follow relation with the room user, so each resume refreshes it
        // through the 68 branch of updateViewData.
        RequestManager2.requestOperate(68, "", userId);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (orientationListener != null) {
            orientationListener.disable();
        }

        // The leave log (type "2") is sent only if video info has arrived, and before
        // super.onDestroy runs.
        if (videoEntity != null) {
            LiveManager.requestRecordLogLeave(this, videoEntity.getStreamId(),
                    videoEntity.getMainId(), "2");
        }

        super.onDestroy();
    }

    class RotationListener extends OrientationEventListener {
        public RotationListener(Context context) {
            super(context);
        }

        public RotationListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // The system auto-rotate setting is read on every callback; if it is missing, the
            // default 0 counts as off and no rotation happens.
            int mode = Settings.System.getInt(getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION, 0);
            boolean auto = mode == 1;

            // 未开启自动旋转时不处理
            if (!auto) {
                return;
            }

            int requestedOrientation = getRequestedOrientation();

            // Angles are in degrees. The unknown value -1 and the exact borders 45, 135, 225 and
            // 315 match no branch and change nothing. For example, 300 gives landscape, 90 gives
            // reverse landscape, and 10 gives portrait unless fullScreen is set.
            if (orientation >= 0 && orientation < 45 || orientation > 315) {
                // 小于45或大于315度时垂直方向
                if (fullScreen) {
                    return;
                }

                // The listener fires continuously, so the orientation is requested only when it
                // differs from the current request.
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else if (orientation > 225 && orientation < 315) {
                // 大于225小于315时右
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            } else if (orientation > 45 && orientation < 135) {
                // 左
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
            } else if (orientation > 135 && orientation < 225) {
                // 上
                if (fullScreen) {
                    return;
                }
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
            }
        }
    }

    /**
     * Toggles from the current configuration rather than from fullScreen, and sets fullScreen true
     * only when it forces landscape.
     */
    public void rotateScreen() {
        if (isLandscape()) {
            fullScreen = false;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            fullScreen = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 按横竖屏设置视频View的布局
     */
    public void rotateView(View videoView) {
        // 横竖屏切换
        if (getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_PORTRAIT) {

            // In portrait the video spans the width with wrapped height pinned to the top;
            // otherwise it fills the parent. This reads the configuration in effect, so it should
            // be called after the orientation change has been applied.
            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout
                    .LayoutParams(RelativeLayout.LayoutParams
                    .MATCH_PARENT, RelativeLayout
                    .LayoutParams
                    .WRAP_CONTENT);
            relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            videoView.setLayoutParams(relLayoutParams);
        } else {
            RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout
                    .LayoutParams(RelativeLayout.LayoutParams
                    .MATCH_PARENT,
                    RelativeLayout.LayoutParams
                            .MATCH_PARENT);
            relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            relLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            videoView.setLayoutParams(relLayoutParams);
        }
    }

    public void onClick(View v) {
        // Only the follow button is handled here; it does nothing until video info has loaded, and
        // it passes the last fetched relation so the helper can pick follow or unfollow.
        if (R.id.addUserButton == v.getId()) {
            // 主播关注
            if (videoEntity == null) {
                return;
            }

            FollowButtonHelper.toggleFollow(
                    relation,
                    videoEntity.getUserId());
            return;
        }
    }

    @Override
    public void onBackPressed() {
        if (exitFullScreen()) {
            return;
        }

        onBackNavigate();
    }

    public VideoEntity getVideoEntity() {
        return videoEntity;
    }

    /**
     * Returns the same object as getVideoEntity.
     */
    public VideoEntity getChatRoomData() {
        return videoEntity;
    }

    public List<Course> getCourseList() {
        return courseList;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getRoomUserId() {
        return userId;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Without setIntent, getIntent would keep returning the launch intent and loadIntentExtras
        // would re-read the old ids.
        this.setIntent(intent);
        loadIntentExtras();
        // The course list is reloaded only when the room user id changed.
        if (!isUserIdUnchanged()) {
            // userId改变时重新加载课程列表
            LiveManager.requestCourseList(this, userId);
        }
        // For a different video or live id, the leave log for the old video is sent first, and
        // then the new info is requested under the dialog.
        if (!isVideoUnchanged()) {
            // 若videoId或liveId改变了，则执行请求
            if (videoEntity != null) {
                LiveManager.requestRecordLogLeave(this, videoEntity.getStreamId(),
                        videoEntity.getMainId(), "2");
            }
            LiveManager.requestVideoInfo(this, videoId, liveId);
            showDialog(0);
        }
    }

    protected abstract void onVideoInfoReady();

    protected abstract void onVideoUnavailable();

    protected abstract void onDataUpdated();


    protected boolean isVideoUnchanged() {
        // TextUtils.equals counts two nulls as equal, so an intent that keeps both ids absent
        // counts as unchanged.
        return TextUtils.equals(previousLiveId, liveId)
                && TextUtils.equals(previousVideoId, videoId);
    }

    protected boolean isUserIdUnchanged() {
        return TextUtils.equals(previousUserId, userId);
    }

    protected void showErrorAndExit() {
        // Appending an empty string shows "null" instead of failing when the message is null.
        ToastTool.showToast(videoEntity.getMessage() + "");
        finish();
    }

    protected abstract void onBackNavigate();

    protected void requestData() {
        LiveManager.requestVideoInfo(this, videoId, liveId);
        // Both requests go out together; their responses can arrive in either order, and each is
        // handled separately in updateViewData.
        LiveManager.requestCourseList(this, userId);
    }

    protected void loadIntentExtras() {
        // 记录上一次状态
        previousLiveId = liveId;
        previousUserId = userId;
        previousVideoId = videoId;

        liveId = getIntent().getStringExtra("liveId");
        userId = getIntent().getStringExtra("userId");
        videoId = getIntent().getStringExtra("videoId");
    }

    @Override
    protected void updateViewData(final int requestID, String resultStr) {
        // Empty responses are dropped for every request id, so no hook runs for them.
        if (TextUtils.isEmpty(resultStr)) {
            return;
        }

        if (requestID == 387) {
            // 获取视频详情
            response = LiveParseUtil.parseVideoInfo(resultStr);

            videoEntity = response.getData();

            // Code 0 means ready, -1 means unavailable (both then refresh through onDataUpdated),
            // and any other code shows the message and finishes. videoInfoLoaded is set in all
            // three cases.
            if (response.getCode() == 0) {
                // 请求成功
                onVideoInfoReady();
                onDataUpdated();
            } else if (response.getCode() == -1) {
                onVideoUnavailable();
                onDataUpdated();
            } else {
                showErrorAndExit();
            }
            videoInfoLoaded = true;
        } else if (requestID == 46) {
            // 认证
            UserData userData = UserResolver.parseUserAuth(resultStr);
            if (userData == null) {
                return;
            }

            ToastTool.showToast(userData.getMessage());
            // After the auth response, the relation is requested again so the follow state
            // reflects the change.
            RequestManager2.requestOperate(68,
                    "", userId);
        } else if (requestID == 68){
            // 主播关系
            FriendData friendData = UserResolver.parseRelationStatus(resultStr);
            if (friendData == null) {
                return;
            }

            // Kept for the next follow toggle in onClick and copied onto videoEntity when it has
            // already loaded.
            relation = friendData.getRelation();

            if (videoEntity!=null){
                videoEntity.setIsWatcher(relation);
            }

            onDataUpdated();

        } else if (requestID == 389) {
            // 获取课程列表
            CommResponse<List<Course>> response = LiveParseUtil.parseCourses(resultStr);
            // If parsing returns null, the old courseList is kept, but onCourseListLoaded is still
            // called.
            if (response != null) {
                courseList = response.getData();
            }

            onCourseListLoaded();
        }
    }

    protected abstract void onCourseListLoaded();

    protected void updateOrientation() {
        boolean isLandscape = isLandscape();
    }
}
