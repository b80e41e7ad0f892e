/*
 * Runs the live-room screen: a LiveRoomPresenter pushes room data and state into this fragment
 * through the LiveRoomView callbacks, and the fragment lays out the title bar, a child
 * LivePlayFragment for live streams, an NGWExoPlayerVideoBox for recorded videos and a
 * ChatTabsFragment for chat and ads. It also joins the IM chat room, using the inRoom flag and the
 * online-status observer to enter again after a re-login. Views are bound in onFirstVisible,
 * observers are registered there and in bindRoom and dropped in onDestroyView, and rotation
 * re-runs the layout through onConfigurationChanged. The presenter has to be set through
 * createPresenter or onValue before onFirstVisible, because initViews hands the current presenter
 * to the video box.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ch.xpopup.XPopup;
import com.ch.xpopup.enums.PopupAnimation;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.overlay.OverlayPermissionUtil;
import com.talrevel.stock.chatroom.common.fragment.TFragment;
import com.talrevel.stock.chatroom.ChatRoomManager;
import com.talrevel.stock.chatroom.helper.ChatRoomLogoutHelper;
import com.talrevel.stock.chatroom.api.ChatRoomApiV1;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.HistoryMessage;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.model.entity.ShareEntity;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.chatroom.ChatRoomHolder;
import com.talrevel.stock.chatroom.ui.RoomAfterSaleActivity;
import com.talrevel.stock.chatroom.ui.dialog.ChatCustomDialog;
import com.talrevel.stock.chatroom.ui.dialog.ChatRoomRealnameHintDialog;
import com.talrevel.stock.chatroom.view.NGWExoPlayerVideoBox;
import com.talrevel.stock.chatroom.window.LiveWindowManager;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.trade.TradeLoginEvent;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.util.LogUtil;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天室的主界面
 */
public class RoomFragment extends TFragment implements LiveRoomView, LivePlayFragment.PlayerListener, NGWExoPlayerVideoBox.VideoBoxListener {
    public static final String TAG = RoomFragment.class.getSimpleName();
    private ImageView afterSaleBtn;
    private ChatTabsFragment chatTabsFragment;
    private TextView descView;
    private ImageView shareBtn;
    private ImageView serviceTelBtn;

    /**
     * True only after a successful chat room enter; failure, or the IM status going UNLOGIN, sets
     * it back to false, and showTabs and the status observer start an enter only while it is
     * false.
     */
    private boolean inRoom = false;

    private View loadLayout;
    private TextView loadTextView;
    private View netErrorLayout;
    private View reloadBtn;
    private View textVideoContentLayout;
    private View videoContainer;
    /**
     * Set by showTabs and null until then, so click handlers and enterChatRoom3 return early and
     * onFragmentResume picks presenter.start() over presenter.onResume().
     */
    LiveRoomEntity2 roomEntity;
    private ImageView smallWindowBtn;
    private ImageView userLogoView;
    private TextView titleView;
    private LivePlayFragment livePlayFragment;
    private ConstraintLayout roomTitleLayout;
    private RelativeLayout topMessageLayout;

    /**
     * Assigned by createPresenter or from outside through onValue; most callbacks check it for
     * null before use.
     */
    public LiveRoomPresenter presenter;
    private NGWExoPlayerVideoBox videoBox;
    private ImageView bannerView;

    // 正在加入聊天室
    private AbortableFuture<EnterChatRoomResultData> enterFuture;
    /**
     * Rebuilt on every showError call, so dismissReplyDialog always closes the latest error
     * dialog.
     */
    AlertDialog replyDialog = null;
    /**
     * One slot shared by clearMessages, showWaitingState and showEmpty; each dismisses a showing
     * dialog before replacing it, so at most one of these prompts is on screen, and onDestroyView
     * dismisses and clears it.
     */
    private AlertDialog alertDialog;

    /**
     * Hides the network error layout and asks the presenter to load again; with no presenter only
     * the layout is hidden.
     */
    private void onReloadClick(View v) {
        netErrorLayout.setVisibility(View.GONE);
        if (presenter != null) {
            presenter.start();
        }
    }

    /**
     * Registered and unregistered through setMessageObservers; each received batch goes to
     * handleRoomMessages.
     */
    private Observer<List<ChatRoomMessage>> messageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> list) {
            handleRoomMessages(list);
        }
    };

    /**
     * Follows the IM online status: on LOGINED it enters the chat room again if the fragment is
     * attached and not yet in a room, and on UNLOGIN it clears inRoom so the next LOGINED enters
     * again; other codes are only logged.
     */
    private Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            Log.d("enterRoom","StatusCode："+code.name());
            if (code == StatusCode.LOGINED) {
                Log.d("enterRoom","StatusCode：IM重新登录成功");
                if(!isAdded()){
                    return;
                }
                if (inRoom==false){
                    Log.d("enterRoom","StatusCode：开始重新进入房间");
                    enterChatRoom3();
                }
            } else if (code == StatusCode.UNLOGIN) {
                Log.d("enterRoom","StatusCode：重置房间进入与否标识位");
                inRoom = false;
            }

        }
    };

    @Override
    protected void initView(View view) {

    }

    private void initViews() {
        // Each view is looked up from the inflated layout, so this must run after onCreateView and
        // before bindListeners or any callback that touches these fields.
        afterSaleBtn = (ImageView) findView(R.id.afterSaleBtn);
        chatTabsFragment = (ChatTabsFragment) getChildFragmentManager().findFragmentById(R.id.tabsFragment);
        loadLayout = findView(R.id.loadLayout);
        loadTextView = (TextView) findView(R.id.loadText);
        netErrorLayout = findView(R.id.netErrorLayout);
        reloadBtn = findView(R.id.reload_btn);
        topMessageLayout = (RelativeLayout) findView(R.id.rlTopMessage);
        descView = (TextView) findView(R.id.desc);
        textVideoContentLayout = findView(R.id.rlTextVideoContent);
        videoContainer = findView(R.id.videoContent);
        bannerView = (ImageView) findView(R.id.liveBanner);
        videoBox = (NGWExoPlayerVideoBox) findView(R.id.exo_video_box);
        // The video box receives whatever presenter is set at this moment; a presenter assigned
        // later is not passed on here.
        videoBox.setChatPresenter(presenter);
        roomTitleLayout = (ConstraintLayout) findView(R.id.clRoomTitle);
        ((ViewGroup.MarginLayoutParams) roomTitleLayout.getLayoutParams()).topMargin = StatusBarUtil.getStatusBarHeight(getActivity());
        smallWindowBtn = (ImageView) findView(R.id.smallWindowBtn);
        userLogoView = (ImageView) findView(R.id.userLogo);
        // The title id is taken from the strade resource class rather than this module's R.
        titleView = (TextView) findView(com.talrevel.stock.strade.R.id.tvTitle);
        serviceTelBtn = (ImageView) findView(R.id.serviceTelBtn);
        shareBtn = (ImageView) findView(R.id.shareBtn);
    }

    /**
     * 处理云信聊天室的提示消息：开播通知和福袋状态
     */
    private void handleRoomMessages(List<ChatRoomMessage> messages) {
        // Only tip messages are handled, and their remote extension "type" picks the case: 0 is a
        // live-start notice and 1 is a lucky-bag update, while any other value is skipped.
        if (messages == null||messages.isEmpty()) {
            return;
        }
        for (ChatRoomMessage message : messages) {
            if (message.getMsgType() == MsgTypeEnum.tip) {
                // A missing "type" key becomes -1, which matches neither branch, so such a tip
                // message is ignored.
                int type = message.getRemoteExtension().get("type") == null ? -1 : (int) message.getRemoteExtension().get("type");
                if(type==0){
                    //如果是开播信息
                    if (message.getRemoteExtension().containsKey("livestate")) {
                        String livestate=(String)message.getRemoteExtension().get("livestate");
                        // Only livestate "0" with a session id and a presenter leads to a reload;
                        // for example livestate "1" reaches the continue below with nothing done.
                        if(TextUtils.equals(livestate,"0")&&message.getSessionId()!=null&&presenter!=null){
                            // A live-start notice is ignored while the app is in the background,
                            // the screen is off or the app is not alive, but only when hosted by
                            // MainActivity or RoomActivity. The rest of this batch is still
                            // handled.
                            if((CommonUtils.isInBackground(baseActivity)||!CommonUtils.isScreenOn(baseActivity)||!MyApplication.isAppAlive())&&(baseActivity instanceof MainActivity||baseActivity instanceof RoomActivity)){
                                continue;
                            }
                            LogUtil.log("云信", "云信开播消息来了");
                            // The presenter's isAttached flag is raised before loadRoomInfo runs,
                            // so the room info is reloaded for the live-start notice.
                            presenter.isAttached=true;
                            presenter.loadRoomInfo();
                        }
                        // Any message with livestate is not handled further; later messages of the
                        // batch still are.
                        continue;
                    }
                }else if(type==1){
                    //如果是助福袋
                   if(message.getRemoteExtension().containsKey("luckyBagActivityId")&&presenter!=null){
                       String roomId=(String) message.getRemoteExtension().get("liveid");
                       // String.equals returns false when the message carries no "liveid", so such
                       // lucky-bag messages are dropped like ones for another room.
                       String currentRoomId=presenter.getCurrentRoom().getLiveId();
                       // Lucky-bag notices for another live room are dropped; the rest of the
                       // batch is still handled.
                       if(!currentRoomId.equals(roomId)){
                           continue;
                       }
                       //如果当前直播间id和房间id相等
                       int status=(int) message.getRemoteExtension().get("status");
                       int hasParticipage=(int)message.getRemoteExtension().get("hasParticipage");
                       int luckyBagActivityId=(int) message.getRemoteExtension().get("luckyBagActivityId");
                       String luckyBagNotJoinPicUrl=(String) message.getRemoteExtension().get("luckyBagNotJoinPicUrl");
                       String luckyBagJoinedPicUrl=(String)message.getRemoteExtension().get("luckyBagJoinedPicUrl");
                       // Status 0 removes the bottom ad from the chat tabs first; every status
                       // then passes the new values to the presenter.
                       if(status==0){
                            if(chatTabsFragment!=null){
                                chatTabsFragment.dismissBottomAd();
                            }
                       }
                       // The presenter takes the joined picture URL before the not-joined one, the
                       // reverse of the order they were read in.
                       presenter.updateLuckyBag(hasParticipage,luckyBagActivityId,luckyBagJoinedPicUrl,luckyBagNotJoinPicUrl);

                   }
                }


            }
        }
    }

    /**
     * In a MainActivity host the back arrow and small-window button are hidden; any other host
     * shows both, and the layout is then set for the current orientation.
     */
    private void bindListeners() {
        smallWindowBtn.setOnClickListener(view -> onSmallWindowClick(view));
        reloadBtn.setOnClickListener(view -> onReloadClick(view));
        if(getActivity() instanceof MainActivity) {
            videoBox.setBackVisible(false);
            smallWindowBtn.setVisibility(View.GONE);
        }else {
            smallWindowBtn.setVisibility(View.VISIBLE);
            videoBox.setBackVisible(true);
        }
        updateOrientationLayout();
    }


    @Override
    public void requestData() {

    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because the layout is inflated directly in onCreateView.
        return 0;
    }

    private boolean isLandscape() {
        // Reads the host activity's configuration, so it must only be called while an activity is
        // attached.
        return getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void updateOrientationLayout() {
        // Landscape lets the video area fill the parent, gives the title bar 15dp of top padding
        // and drops both status bar margins; portrait sizes the area to a 375:210 ratio of the
        // screen width and puts the margins back.
        if (isLandscape()) {
            textVideoContentLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            videoBox.applyTitleMargin(getContext(), true);
            int pSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
            roomTitleLayout.setPadding(roomTitleLayout.getPaddingLeft(), pSize, roomTitleLayout.getPaddingRight(), roomTitleLayout.getPaddingBottom());
            ((ViewGroup.MarginLayoutParams) roomTitleLayout.getLayoutParams()).topMargin = 0;
            setStatusBarMargin(false);
        } else {
            // Integer math, for example a 1080px-wide screen gives 1080 * 210 / 375 = 604px high.
            textVideoContentLayout.getLayoutParams().height = DensityUtils.getScreenWidth(getActivity()) * 210 / 375;
            videoBox.applyTitleMargin(getContext(), false);
            roomTitleLayout.setPadding(roomTitleLayout.getPaddingLeft(), 0, roomTitleLayout.getPaddingRight(), roomTitleLayout.getPaddingBottom());
            ((ViewGroup.MarginLayoutParams) roomTitleLayout.getLayoutParams()).topMargin = StatusBarUtil.getStatusBarHeight(getActivity());
            setStatusBarMargin(true);
        }
    }

    private void setStatusBarMargin(boolean margin) {
        // Only applies on API 23 and up; older devices keep their margin. The cast expects the
        // video area's parent to be a LinearLayout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (margin) {
                ((LinearLayout.LayoutParams) textVideoContentLayout.getLayoutParams()).topMargin = StatusBarUtil.getStatusBarHeight(getContext());
            } else {
                ((LinearLayout.LayoutParams) textVideoContentLayout.getLayoutParams()).topMargin = 0;
            }
        }
    }

    private void onSmallWindowClick(View v) {
        // The small-window button and the back button share the float-window permission flow.
        requestFloatWindowPermission();
    }

    private void onServiceTelClick(View v) {
        // Dials the room's service number; nothing happens before room data arrives.
        if (roomEntity == null) return;
        CommonUtils.callPhone(getContext(), roomEntity.getServiceTel());
    }

    @Override
    public void onServiceClick() {
        // Same call as the service button, for the video box's service icon.
        if (roomEntity == null) return;
        CommonUtils.callPhone(getContext(), roomEntity.getServiceTel());
    }

    private void onShareClick(final LiveRoomEntity2 videoEntity, View v) {
        // Uses the first share entry of the room; it acts only if the presenter reports a share
        // and the host activity can open a share sheet, otherwise nothing happens.
        if (presenter == null) {
            return;
        }
        if (!presenter.hasShare()) return;
        ShareEntity shareEntity = (ShareEntity) videoEntity.getShare().get(0);
        if (getActivity() instanceof SystemBasicShareActivity) {
            ((SystemBasicShareActivity) getActivity()).openShare(shareEntity.getTitle(), shareEntity.getContent(), shareEntity.getShareUrl(), ShareTypeEnum.LIVE_ROOM.getValue(), UserSessionManager.getUserIdOrDevice(true));
        }
    }

    @Override
    public void onShareClick() {
        // Video box share callback; unlike the button handler it does not ask the presenter about
        // hasShare, only that room data exists.
        if (roomEntity == null) return;
        ShareEntity shareEntity = (ShareEntity) roomEntity.getShare().get(0);
        if (getActivity() instanceof SystemBasicShareActivity) {
            ((SystemBasicShareActivity) getActivity()).openShare(shareEntity.getTitle(), shareEntity.getContent(), shareEntity.getShareUrl(), ShareTypeEnum.LIVE_ROOM.getValue(), UserSessionManager.getUserIdOrDevice(true));
        }
    }

    private void onOpenFloatPermission(DialogInterface dialog, int which) {
        // Stores that the float window is wanted, then sends the user to the system overlay
        // permission request.
        LiveWindowManager.setFloatEnabled(getActivity(), true);
        dialog.dismiss();
        OverlayPermissionUtil.requestPermission(getActivity());
    }

    private void onFloatPermissionCancel(DialogInterface dialog, int which) {
        // Stores that the float window is not wanted and leaves the room.
        LiveWindowManager.setFloatEnabled(getActivity(), false);
        dialog.dismiss();
        exitRoom();
    }

    private void onExitRoomConfirm(DialogInterface dialog, int which) {
        // Leaves the room in the presenter, closes the screen, then logs out of the chat room
        // through the logout helper.
        if (presenter != null) {
            presenter.exitRoom();
        }
        dialog.dismiss();
        getActivity().finish();
        ChatRoomLogoutHelper.logout2();
    }

    private void onCloseConfirm(DialogInterface dialog, int which) {
        // Closes only the screen; the presenter is not told to exit the room.
        dialog.dismiss();
        getActivity().finish();
    }

    private void onBackToMain(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Needs a presenter and a host that is a SystemBasicActivity, because of the cast below;
        // the room is exited and the screen finished before MainActivity is opened.
        presenter.exitRoom();
        getActivity().finish();
        ((SystemBasicActivity) getActivity()).moveNextActivity(MainActivity.class, null);


    }

    private void dismissReplyDialog(View v) {
        // Closes the dialog built by the latest showError call.
        replyDialog.dismiss();
    }

    private void setMessageObservers(boolean register) {
        // Registers or unregisters both IM observers together with the same flag.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, register);
    }

    /**
     * 显示顶部banner
     */
    private void setupVipChat(LiveRoomEntity2.Room currentData) {
        // Shows the top banner when the presenter has a banner image and hides it otherwise; a
        // null presenter or room leaves the banner as it is.
        if (presenter == null) return;
        if (currentData == null) return;
        if (!TextUtils.isEmpty(presenter.getBannerAdImage())) {
            chatTabsFragment.showTopBanner(presenter.getBannerAdImage(), presenter.getBannerAdUrl(), presenter.getBannerAdType(), currentData.getLiveId());
        } else {
            chatTabsFragment.hideTopBanner();
        }
    }

    /**
     * 处理公聊底部banner
     */
    private void setupPublicChat(LiveRoomEntity2.Room currentData) {
        // Shows the bottom ad from the turntable image and URL, but with the banner ad type; with
        // no turntable image the bottom ad is removed.
        if (presenter == null) return;
        if (currentData == null) return;
        if (!TextUtils.isEmpty(presenter.getTurnTableImage())) {
            chatTabsFragment.showBottomAd(presenter.getTurnTableImage(), presenter.getTurnTableUrl(), presenter.getBannerAdType(), currentData.getLiveId());
        } else {
            chatTabsFragment.dismissBottomAd();
        }
    }

    /**
     * 横屏时退出全屏，返回是否处于横屏
     */
    private boolean exitFullscreenIfLandscape() {
        // Returns false when detached; in landscape it turns back to portrait through the player's
        // toggle, or through onFullScreenClick when there is no player, and reports that it did.
        if(!isAdded()) {
            return false;
        }
        boolean landscape = isLandscape();
        if (landscape) {
            if (livePlayFragment != null) {
                livePlayFragment.toggleOrientation();
            } else {
                onFullScreenClick();
            }
        }
        return landscape;
    }

    private boolean isVideoShowing() {
        // Returns true as soon as one step takes the back action, in this order: player popups,
        // leaving landscape, then chat-tab playback. For example, in landscape with no open popup
        // the screen turns to portrait and the tabs are not asked.
        if (livePlayFragment != null && livePlayFragment.handleBackPress()) {
            return true;
        }
        if (exitFullscreenIfLandscape()) {
            return true;
        }
        if (chatTabsFragment != null && chatTabsFragment.hasLivePlayback()) {
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Popups and tab playback are reset before the layout is rebuilt for the new orientation.
        super.onConfigurationChanged(newConfig);
        pauseAll();
        updateOrientationLayout();
    }

    private void pauseAll() {
        if (livePlayFragment != null) {
            livePlayFragment.dismissPopups();
        }
        if (chatTabsFragment != null) {
            chatTabsFragment.resetLiveTabs();
        }
    }

    // 发起进入聊天室
    private void enterChatRoom3() {
        // The VIP chat room id is used in VIP mode and the public one otherwise; an empty id sends
        // no request, and any pending enter is aborted so only one request is in flight.
        if (presenter == null) return;
        if (roomEntity == null) return;
        String roomId;
        if (presenter.isVipMode()) {
            roomId = roomEntity != null ? roomEntity.getLiveVip().chatRoomId : "";
        } else {
            roomId = roomEntity.getLivePulic() != null ? roomEntity.getLivePulic().chatRoomId : "";
        }
        if (TextUtils.isEmpty(roomId)) return;
        // Kept so the callback can tell whether the result belongs to the room asked for.
        final String requestedRoomId = roomId;
        if (enterFuture != null) {
            enterFuture.abort();
            enterFuture = null;
        }
        enterFuture = NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(roomId));
        enterFuture.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData enterChatRoomResultData) {
                // Any success marks the fragment as in a room, but the pending future is cleared
                // only when the returned room id matches the requested one.
                inRoom=true;
                if (TextUtils.equals(enterChatRoomResultData.getRoomInfo().getRoomId(), requestedRoomId)) {
                    enterFuture = null;
                }
            }

            @Override
            public void onFailed(int code) {
                // A failed enter clears both the flag and the future, so the next LOGINED status
                // or showTabs call tries again.
                inRoom = false;
                enterFuture = null;
            }

            @Override
            public void onException(Throwable exception) {
                // An exception clears the future but leaves inRoom unchanged.
                enterFuture = null;
            }
        });
    }

    private void exitRoom() {
        // The screen is finished unless the fragment sits inside MainActivity, where only the
        // presenter leaves the room.
        if (presenter != null) {
            presenter.exitRoom();
        }
        if (!(getActivity() instanceof MainActivity)) {
            getActivity().finish();
        }
    }

    @Override
    public void showFloatWindowHint() {
        // The "open" label sits on the negative button and "cancel" on the positive one; the
        // dialog cannot be dismissed without picking one.
        new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("直播小窗功能上线，小窗播放一键返回，打开悬浮窗权限即可享受!")
                .setNegativeButton("开启", (di, which) -> onOpenFloatPermission(di, which))
                .setPositiveButton("取消", (di, which) -> onFloatPermissionCancel(di, which))
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    public void showTopMessage(boolean isShow) {
        // Showing hides the video area, removes the status bar margin and makes the title bar
        // transparent; hiding restores the title background and hides the top message but leaves
        // the video area as it is.
        if(!isAdded()) {
            return;
        }
        if (isShow) {
            setStatusBarMargin(false);
            topMessageLayout.setVisibility(View.VISIBLE);
            roomTitleLayout.setVisibility(View.VISIBLE);
            roomTitleLayout.setBackground(null);
            textVideoContentLayout.setVisibility(View.GONE);
        } else {
            roomTitleLayout.setBackgroundResource(R.drawable.vediolive_bg);
            topMessageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isActive() {
        // Active only while an activity is attached and not finishing.
        return getActivity() != null && !getActivity().isFinishing();
    }
    @Override
    public void showStartState() {
        if (livePlayFragment != null) {
            livePlayFragment.showStartState();
        }
    }
    @Override
    public void showEndState() {
        // A visible recorded-video box only shows its controls; otherwise the live player shows
        // its end state.
        hideKeyboard(getView());
        if (videoBox.getVisibility() == View.VISIBLE) {
            videoBox.showControls();
        } else {
            if (livePlayFragment != null) {
                livePlayFragment.showEndState();
            }
        }
    }
    @Override
    public void showReplayState() {
        // Hides only the network error layout, and only while attached with views bound.
        if(!isAdded()) {
            return;
        }
        if (netErrorLayout == null) {
            return;
        }
        netErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError(String message) {
        // Builds a centered dialog from a custom layout each time it is called.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_room_reply, null, false);
        TextView tvMessage = (TextView) contentView.findViewById(R.id.tvPositiveMessage);
        tvMessage.setText(message);
        View dialogPositiveView = contentView.findViewById(R.id.llPositive);
        GradientDrawable drawable = (GradientDrawable) dialogPositiveView.getBackground();
        // mutate() keeps the red color on this drawable alone, so other views sharing the same
        // background resource keep their color.
        drawable.mutate();
        drawable.setColor(Color.parseColor("#F93A3A"));
        dialogPositiveView.setOnClickListener(v -> dismissReplyDialog(v));
        replyDialog = new AlertDialog.Builder(getContext()).setView(contentView).create();
        replyDialog.show();
        Window window = replyDialog.getWindow();
        // Window settings are applied after show(), which is when the dialog sets up its window;
        // the width is 80% of the screen, for example 864px on a 1080px screen.
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable());
        window.setLayout((int) (DensityUtils.getScreenWidth(getContext()) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void showRoom(final LiveRoomEntity2.Room room) {
        if(!isAdded()) {
            return;
        }

        // The player fragment is created once and committed at once, so the setters below act on
        // an attached fragment; state loss is allowed so this also works after state has been
        // saved.
        if (livePlayFragment == null) {
            livePlayFragment = new LivePlayFragment();
            livePlayFragment.setPlayerListener(this);
            getChildFragmentManager().beginTransaction().replace(R.id.videoContent, livePlayFragment).commitNowAllowingStateLoss();
        }

        livePlayFragment.setPresenter(presenter);
        livePlayFragment.setLiveRoomEntity(roomEntity);
        livePlayFragment.setRoom(room);
        // A player that is already running is refreshed through the presenter so it picks up the
        // new room.
        if (presenter != null) {
            if (livePlayFragment.isPlaying()) {
                presenter.refreshPlayer();
            }
        }
    }
    @Override
    public void showTabs(List<RoomTab> tabList, int firstSelectTab, LiveRoomEntity2 mVideoEntity) {
        if(!isAdded()) {
            return;
        }

        // Stores the room, then enters the chat room right away if IM is logged in; otherwise the
        // status observer enters after login.
        roomEntity = mVideoEntity;
        if (NIMClient.getStatus() == StatusCode.LOGINED && !inRoom) {
            enterChatRoom3();
        }
        if (chatTabsFragment != null) {
            chatTabsFragment.setPresenter(presenter);
            chatTabsFragment.setupTabs(tabList, firstSelectTab, RoomTab.getTabNameList());
        }
    }

    public void reportRoomStats(LiveRoomEntity2 videoEntity) {
        // Shows the stock ad in the chat tabs from the presenter's stock values; the room argument
        // only gates the call.
        if (presenter == null) return;
        if (videoEntity == null) return;

        chatTabsFragment.showStockAd(presenter.getStockTypeUrl(), presenter.getStockType(), presenter.getStockTypeLayerUrl());
    }
    @Override
    public void clearMessages() {
        // Warns that the same user signed in on another device; re-login calls
        // ChatRoomManager.autoLoginIfNeeded, and close exits the room, finishes and logs out.
        if(!isAdded()) {
            return;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("同一用户在其他设备中登录，点击重新登录加载")
                .setPositiveButton("重新登录", (dialog, which) -> {
                    dialog.dismiss();
                    ChatRoomManager.autoLoginIfNeeded();
                })
                .setNegativeButton("关闭", (di, which) -> onExitRoomConfirm(di, which))
                .setCancelable(false)
                .create();
        alertDialog.show();
    }
    @Override
    public void showTitle(String content) {
        // Returns without a presenter because the dialog's only button leads to onBackToMain,
        // which uses it; the dialog cannot be cancelled.
        if (presenter == null) return;
        Dialog dialog = new ChatCustomDialog.Builder(getActivity()).setMsg1(content)
                .setLeftButton(true, "知道了").setCloseVisible(false)
                .setLeftListener((di, which) -> onBackToMain(di, which)).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }
    @Override
    public void showHistory(String roomId, boolean isOnlyTeacherSays, List<MessageWrap> wraps, String type, HistoryMessage historyMessage) {
        // Passes history messages to the chat tabs as they are.
        if (chatTabsFragment != null) {
            chatTabsFragment.pushHistoryMessages(roomId, isOnlyTeacherSays, wraps, type, historyMessage);
        }
    }
    @Override
    public void onAfterSaleClick() {
        // After-sale Type 0 opens the in-app after-sale page for the course; any other type opens
        // the H5 URL when one is set.
        if (roomEntity == null) return;
        if (roomEntity.getAfterSales().Type == 0) {
            RoomAfterSaleActivity.start(getContext(), roomEntity.getCourseId());
        } else {
            if(!TextUtils.isEmpty(roomEntity.getAfterSales().H5Url)) {
                RequestManager2.openWebUrl(roomEntity.getAfterSales().H5Url);
            }
        }
    }
    @Override
    public void showVideoList(List<VideoEntity> videoEntities) {
        // Passes the video list to the chat tabs.
        if (chatTabsFragment != null) {
            chatTabsFragment.setVideoEntities(videoEntities);
        }
    }
    @Override
    public void setMuted(boolean isShow) {
        // Showing pauses the recorded box and starts live playback only if the live container was
        // hidden, so a call while it is visible never restarts playback; hiding stops the player
        // and resets it to its start state.
        if(isAdded()) {
            if (videoContainer == null) return;
            setStatusBarMargin(isShow);
            if (isShow) {
                videoBox.pauseVideoView();
                textVideoContentLayout.setVisibility(View.VISIBLE);
                videoBox.setVisibility(View.GONE);
                bannerView.setVisibility(View.GONE);
                if (videoContainer.getVisibility() == View.VISIBLE) {
                    return;
                }
                videoContainer.setVisibility(View.VISIBLE);
                if (livePlayFragment != null) {
                    if (presenter != null && presenter.isLiveOn()) {
                        // The finished flag is cleared only while the presenter reports the stream
                        // as live, before playback starts.
                        livePlayFragment.setFinished(false);
                    }
                    livePlayFragment.startPlayback();
                }
            } else {
                videoContainer.setVisibility(View.GONE);
                if (livePlayFragment != null) {
                    livePlayFragment.stopPlayer();
                    livePlayFragment.showStartState();
                }
            }
        }
    }

    @Override
    public Activity getHostActivity() {
        // Lets the presenter reach the host activity.
        return getActivity();
    }
    @Override
    public void appendMessage(String roomId, MessageWrap wrap) {
        // Each message goes to both the chat tabs and the live player.
        if (chatTabsFragment != null) {
            chatTabsFragment.onLiveMessage(roomId, wrap);
        }
        if (livePlayFragment != null) {
            livePlayFragment.appendChatMessage(roomId, wrap);
        }
    }
    @Override
    public void setLoadingVisible(boolean isShow, boolean hasTeacher) {

    }
    @Override
    public void showPlayState(boolean isShow, String msg) {

    }
    @Override
    public void showPlayer() {
        // Only shows the live container; playback is not started here.
        if (videoContainer != null) {
            videoContainer.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void hidePlayer() {
        // Pauses and then releases the recorded-video box; the live player is not touched.
        videoBox.pauseVideoView();
        videoBox.release();
    }
    @Override
    public void showTab(int tabIndex) {

    }

    @Override
    public void selectLiveTab() {
        // Forwards to the chat tabs when they exist.
        if (chatTabsFragment != null) {
            chatTabsFragment.selectLiveTab();
        }
    }

    @Override
    public void refreshTabs() {
        // Refreshes the chat tabs' live preview.
        if (chatTabsFragment != null) {
            chatTabsFragment.refreshLivePreview();
        }
    }

    public void requestFloatWindowPermission() {
        // The back handling runs first even in MainActivity; the overlay permission flow starts
        // only if nothing took the back action, the host is not MainActivity and a presenter
        // exists.
        boolean isShowVideo = !isVideoShowing();
        if (baseActivity instanceof MainActivity)return;
        if (isShowVideo && presenter != null) {
            com.yanzhenjie.permission.AndPermission.with(this).overlay().rationale(new Rationale<Void>() {
                @Override
                public void showRationale(final Context context, final Void data, final RequestExecutor executor) {
                    // With the stored float setting on, the user can go on with the request or
                    // cancel it, and cancelling exits the room without finishing; with the setting
                    // off the request is cancelled and the screen closes.
                    if (LiveWindowManager.isFloatWindowEnabled(context)) {
                        AlertDialog dialog = new AlertDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage("直播小窗功能上线，小窗播放一键返回，打开悬浮窗权限即可享受!")
                                .setNegativeButton("开启", (di, which) -> {
                            executor.execute();
                            LiveWindowManager.setFloatEnabled(getActivity(), true);
                            di.dismiss();
                        })
                                .setPositiveButton("取消", (di, which) -> {
                            executor.cancel();
                            presenter.exitRoom();
                            LiveWindowManager.setFloatEnabled(getActivity(), false);
                            di.dismiss();
                        })
                                .setCancelable(false)
                                .create();
                        dialog.show();
                    } else {
                        executor.cancel();
                        presenter.exitRoom();
                        getActivity().finish();
                    }
                }
            }).onGranted(new com.yanzhenjie.permission.Action<Void>() {
                @Override
                public void onAction(Void data) {
                    // Once granted, the live stream is handed to playLiveStream and the room
                    // screen closes.
                    presenter.playLiveStream();
                    presenter.exitRoom();
                    getActivity().finish();
                }
            })
                    .onDenied(new com.yanzhenjie.permission.Action<Void>() {
                        @Override
                        public void onAction(Void data) {
                            // Acts only when the float setting is on: on API 26 and up the stream
                            // still moves to playLiveStream if the overlay app op is allowed or
                            // ignored, and the room is then exited and closed; with the setting
                            // off the screen stays.
                            if (LiveWindowManager.isFloatWindowEnabled(getActivity())) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    AppOpsManager appOpsMgr = (AppOpsManager) getActivity().getSystemService(Context.APP_OPS_SERVICE);
                                    int mode = appOpsMgr.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW, android.os.Process.myUid(), getActivity().getPackageName());
                                    if (mode == AppOpsManager.MODE_ALLOWED || mode == AppOpsManager.MODE_IGNORED) {
                                        presenter.playLiveStream();
                                    }
                                }
                                presenter.exitRoom();
                                getActivity().finish();
                            }
                        }
                    }).start();
        }
    }
    @Override
    public void showWaitingState() {
        // Tells the user they are banned from the chat room; close finishes the activity without
        // asking the presenter to leave the room.
        if(!isAdded()) {
            return;
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("您已被禁止登录聊天室，有疑问请联系客服")
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        getActivity().finish();
                    }
                })
                .setCancelable(false)
                .create();
        alertDialog.show();
    }

    @Override
    public void bindRoom(@NonNull final LiveRoomEntity2 videoEntity) {
        // Fills the header, after-sale, service and share parts, registers the IM observers, picks
        // the room, then sets banners and ads.
        if (videoEntity == null) return;
        if (videoEntity.getAfterSales() != null && !TextUtils.isEmpty(videoEntity.getAfterSales().ImageUrl)) {
            videoBox.setAfterSaleImage(videoEntity.getAfterSales().ImageUrl);
            CommonUtils.loadImage(videoEntity.getAfterSales().ImageUrl, afterSaleBtn, R.drawable.default_img);
            afterSaleBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAfterSaleClick();
                }
            });
            afterSaleBtn.setVisibility(View.VISIBLE);
        } else {
            videoBox.setAfterSaleImage(null);
            afterSaleBtn.setVisibility(View.GONE);
        }
        setMessageObservers(true);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
        descView.setText(videoEntity.getSlogan());
        videoBox.setVideoTitle(videoEntity.getUserName());
        titleView.setText(videoEntity.getUserName());
        userLogoView.setVisibility(TextUtils.isEmpty(videoEntity.getUserLogoUrl()) ? View.GONE : View.VISIBLE);
        CommonUtils.loadImage(videoEntity.getUserLogoUrl(), userLogoView, R.drawable.user_male);
        videoBox.setUserIcon(videoEntity.getUserLogoUrl());
        // Fee type "2" only controls the video box's service icon; the header's service button
        // follows getIsShowServiceTel() == 1.
        boolean freeService = "2".equals(videoEntity.getFeeType());
        serviceTelBtn.setVisibility(videoEntity.getIsShowServiceTel() == 1 ? View.VISIBLE : View.GONE);
        serviceTelBtn.setOnClickListener(view -> onServiceTelClick(view));
        shareBtn.setVisibility(presenter.hasShare() ? View.VISIBLE : View.GONE);
        videoBox.setShareVisible(presenter.hasShare());
        videoBox.setServiceVisible(freeService);
        shareBtn.setOnClickListener(view -> onShareClick(videoEntity, view));
        // Tapping the slogan reports the streamer's user id to the session listener, if one is
        // set.
        descView.setOnClickListener(v1 -> {
            if (ChatRoomHolder.getSessionListener() != null) {
                ChatRoomHolder.getSessionListener().onUserClick(videoEntity.getUserId());
            }
        });
        LiveRoomEntity2.Room roomData = null;
        // The VIP room is used only when it exists and the fee type is "2"; for example fee type
        // "1" with both rooms set picks the public room.
        if (videoEntity.getLiveVip() != null && videoEntity.getFeeType().equals("2")) {
            roomData = videoEntity.getLiveVip();
        } else if (videoEntity.getLivePulic() != null) {
            roomData = videoEntity.getLivePulic();
        }
        // Order matters for the bottom ad: the turntable ad is placed first, then the stock ad,
        // and showRoomInfo last puts the lucky bag there when the presenter has a picture for it.
        setupVipChat(roomData);
        setupPublicChat(roomData);
        reportRoomStats(videoEntity);
        showRoomInfo(videoEntity, false);
    }
    @Override
    public boolean isPlaying() {
        // False when no live player has been created yet.
        return livePlayFragment != null && livePlayFragment.isPlaying();
    }
    @Override
    public void showChatInput() {
        // Hides the load layout once views are bound.
        if(!isAdded()) {
            return;
        }
        if (loadLayout == null) {
            return;
        }
        loadLayout.setVisibility(View.GONE);
    }
    @Override
    public void hideLoading() {
        // Goes through setLoadingVisible, which does nothing.
        setLoadingVisible(true, true);
    }
    @Override
    public void showRetry() {
        // Shows the network error layout in place of the load layout.
        if(!isAdded()) {
            return;
        }
        if (netErrorLayout == null || loadLayout == null) {
            return;
        }
        netErrorLayout.setVisibility(View.VISIBLE);
        loadLayout.setVisibility(View.GONE);

    }
    @Override
    public void showEmpty() {
        if(!isAdded()) {
            return;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("您没有权限进入此直播间")
                .setNegativeButton("关闭", (di, which) -> onCloseConfirm(di, which))
                .setCancelable(false)
                .create();
        alertDialog.show();
    }
    @Override
    public void showLiveStatus(String roomId, boolean isOnlyTeacherSays, String type) {
        // Passes the room's live type update to the chat tabs.
        if (chatTabsFragment != null) {
            chatTabsFragment.updateLiveRoomType(roomId, isOnlyTeacherSays, type);
        }
    }
    @Override
    public void showMessages(CommResponse<MessageWrap> response) {
        // Only a response with a URL opens the real-name hint popup, which is destroyed on
        // dismiss; other responses are ignored.
        if (response != null) {
            if (!TextUtils.isEmpty(response.getUrl())) {
                XPopup.Builder builder = new XPopup.Builder(getContext())
                        .popupAnimation(PopupAnimation.NoAnimation)
                        .isDestroyOnDismiss(true);
                ChatRoomRealnameHintDialog bottomPopup = new ChatRoomRealnameHintDialog(getContext(), response.getUrl());
                builder.asCustom(bottomPopup).show();
            }
        }
    }

    @Override
    public void verifyRoomPassword(String liveId, String pwd) {
        // Passes the password check to the presenter when one exists.
        if (presenter != null) {
            presenter.verifyPassword(liveId, pwd);
        }
    }

    @Override
    public void showNotice(String bannerUrl) {
        // Shows a banner image in place of both players, with a transparent title bar and no
        // status bar margin.
        textVideoContentLayout.setVisibility(View.VISIBLE);
        videoBox.setVisibility(View.GONE);
        videoContainer.setVisibility(View.GONE);
        roomTitleLayout.setBackground(null);
        roomTitleLayout.setVisibility(View.VISIBLE);
        bannerView.setVisibility(View.VISIBLE);
        // Glide's SOURCE strategy caches the downloaded source data on disk.
        Glide.with(this).load(bannerUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(bannerView);
        setStatusBarMargin(false);
    }

    @Override
    public void onPlaybackEnded() {
        // Refreshes the live preview in the chat tabs when playback ends.
        if (chatTabsFragment != null) {
            chatTabsFragment.refreshLivePreview();
        }
    }

    @Override
    public void onControlsVisibilityChanged(boolean isShow) {
        // In landscape the status bar is hidden while the controls are hidden and shown with them;
        // portrait is left as it is.
        if (isLandscape()) {
            StatusBarUtil.setFullScreen(((Activity) getContext()).getWindow(), !isShow);
        }
    }

    @Override
    public void showPlayback(String mp4Url, boolean isDefault, boolean isEncryption, String recordVideoId) {
        // Shows the recorded-video box and hides the live container and the banner.
        textVideoContentLayout.setVisibility(View.VISIBLE);
        videoBox.setVisibility(View.VISIBLE);
        videoContainer.setVisibility(View.GONE);
        bannerView.setVisibility(View.GONE);
        // For example a non-default, encrypted video that the presenter has not yet decrypted
        // needs a password, so the title bar is shown; default videos also repeat.
        boolean isPassword = !isDefault && isEncryption && !presenter.isDecrypted();
        if (isPassword) {
            roomTitleLayout.setVisibility(View.VISIBLE);
        } else {
            roomTitleLayout.setVisibility(View.GONE);
        }
        videoBox.setRepeat(isDefault);
        videoBox.setVideoPathWithEncryption(mp4Url, isPassword);
        videoBox.setRecordVideoId(recordVideoId);
        if (livePlayFragment != null) {
            // The live player is paused so only the recorded video plays.
            livePlayFragment.onFragmentPause();
        }
        setStatusBarMargin(true);
    }

    @Override
    public void verifyLive(String liveId, String passwd) {
        verifyRoomPassword(liveId, passwd);
    }

    @Override
    public boolean onSendClick(String roomId, String msg) {
        return sendChatMessage(roomId, msg);
    }

    @Override
    public void onPlayStateChanged(boolean playing, boolean finished) {
        // LivePlayFragment does not report play state changes; the room follows them through the presenter.
    }

    @Override
    public boolean sendChatMessage(String roomId, String msg) {
        if (chatTabsFragment != null) {
            return chatTabsFragment.sendMessageToRoom(roomId, msg);
        }
        return false;
    }
    @Override
    public void setMuted() {
        videoContainer.setVisibility(View.VISIBLE);
        bannerView.setVisibility(View.GONE);
        if (livePlayFragment != null) {
            if (presenter != null && presenter.isLiveOn()) {
                livePlayFragment.setFinished(false);
                livePlayFragment.startPlayback();
            }
        }
    }

    @Override
    public void onValue(LiveRoomPresenter presenter) {
        // Replaces the presenter from outside; views already bound keep the one they were given.
        this.presenter = presenter;
    }

    protected void initPresenter(String userId, String liveId, int source) {
        // Same as createPresenter with no tab, tab index -1 and no call id.
        createPresenter(userId, liveId, source, null, -1, null);
    }

    protected void createPresenter(String userId, String liveId, int source, String tab, int tabIndex, String callId) {

        // The presenter gets this fragment as its view and a new ChatRoomApiV1 for requests.
        this.presenter = new LiveRoomPresenter(userId, liveId, source, tab, tabIndex, callId, this, new ChatRoomApiV1());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the room layout here, since getLayoutId returns 0.
        return inflater.inflate(R.layout.chat_fragment_room, container, false);
    }

    public void toggleChatPanel(View view) {
        // Quantified rooms open the stocks tab; others open the course tab.
        if (presenter != null && presenter.isQuantified()) {
            chatTabsFragment.selectStocksTab();
        } else {
            chatTabsFragment.selectCourseNoBuyTab();
        }
    }

    public void onClick(View view) {
        // Only the add-user button is handled, by toggling attention through the presenter.
        if (R.id.addUserButton == view.getId()) {
            if (presenter != null) {
                presenter.toggleAttention();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses and clears the shared dialog, pauses the chat tabs and unregisters both IM
        // observers.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = null;

        if (chatTabsFragment != null) {
            chatTabsFragment.onFragmentPause();
        }

        setMessageObservers(false);
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Views are bound before listeners and observers, since those use the fields initViews
        // sets.
        initViews();
        bindListeners();
        videoBox.setVideoBoxListener(this);
        setMessageObservers(true);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // The live player is paused only while its container is visible, and the recorded box is
        // always paused.
        if (presenter != null) {
            presenter.onPause();
        }
        if (livePlayFragment != null && videoContainer.getVisibility() == View.VISIBLE) {
            livePlayFragment.onFragmentPause();
        }
        if (videoBox != null) {
            videoBox.pause();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        LogUtil.log("云信", "RoomFragment onResume");

        // Any floating video window is closed when the room comes back to the foreground.
        LiveWindowManager.closeVideoWindow(baseActivity.getApplicationContext());
        if (presenter != null) {
            // With no room data yet the presenter does a full start; otherwise it only resumes.
            if (roomEntity == null) {
                presenter.start();
            } else {
                presenter.onResume();
            }
        }
        if (livePlayFragment != null && videoContainer.getVisibility() == View.VISIBLE) {
            livePlayFragment.onFragmentResume();
        }
        if (chatTabsFragment != null) {
            chatTabsFragment.onFragmentResume();
        }
        if (videoBox != null) {
            videoBox.resume();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogIn(TradeLoginEvent event) {
        // The sticky login event is removed once handled so later subscribers do not get it again,
        // and the presenter reloads the room.
        EventBus.getDefault().removeStickyEvent(event);
        if (presenter != null) {
            presenter.start();
        }
    }
    @Override
    public void onFullScreenClick() {
        // Switches the requested orientation and sets the status bar margin at once;
        // onConfigurationChanged then rebuilds the layout.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setStatusBarMargin(false);
        } else {
            baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setStatusBarMargin(true);
        }
    }
    @Override
    public void onBackClick() {
        // Back from the video box runs the same float-window flow as the small-window button.
        requestFloatWindowPermission();
    }

    @Override
    public void showKeyboard() {
        // Shows the load layout with the message that the live room no longer exists and hides the
        // error layout.
        if(!isAdded()) {
            return;
        }
        if (loadLayout == null || loadTextView == null || netErrorLayout == null) {
            return;
        }
        loadTextView.setText("已无此直播间");
        loadLayout.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);

    }

    @Override
    public void showFollowState() {
        // Shows the load layout with the loading text.
        if(!isAdded()) {
            return;
        }
        if (loadLayout == null || loadTextView == null) {
            return;
        }

        loadTextView.setText("正在努力加载数据....");
        loadLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRoomDetail(LiveRoomEntity2 videoEntity) {
        // Shows the lucky-bag ad when the presenter has its picture, otherwise removes the bottom
        // ad.
        if (presenter == null) return;
        if (videoEntity == null) return;
        if (!TextUtils.isEmpty(presenter.getLuckyBagPicUrl())) {
            //助福袋图标
            chatTabsFragment.showLuckyBagAd(presenter.getLuckyBagPicUrl(), videoEntity.getLuckyBagActivityId(), videoEntity.getHasParticipage());
        } else {
            chatTabsFragment.dismissBottomAd();
        }
    }

    @Override
    public void showRoomInfo(LiveRoomEntity2 videoEntity, boolean isOpenedByPush) {
        // With a lucky-bag picture the ad is shown, and when opened from a push the user's earlier
        // close is cleared first; without one, a push marks the bottom ad as closed by the user,
        // and the ad is removed only when there is neither a turntable image nor a stock type.
        if (presenter == null) return;
        if (videoEntity == null) return;
        // 助福袋
        if (!TextUtils.isEmpty(presenter.getLuckyBagPicUrl())) {
            //助福袋图标
            if(isOpenedByPush){
                chatTabsFragment.bottomAdClosedByUser=false;
            }
            chatTabsFragment.showLuckyBagAd(presenter.getLuckyBagPicUrl(), videoEntity.getLuckyBagActivityId(), videoEntity.getHasParticipage());
        } else {
            if(isOpenedByPush){
                chatTabsFragment.bottomAdClosedByUser=true;
            }
            //没有转盘和股票广告
            if (TextUtils.isEmpty(presenter.getTurnTableImage()) && !presenter.hasStockType()) {
                chatTabsFragment.dismissBottomAd();
            }
        }
    }

}
