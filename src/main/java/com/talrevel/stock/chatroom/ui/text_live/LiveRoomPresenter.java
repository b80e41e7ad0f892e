/*
 * Loads a live room's data through use cases on a ChatRoomApi and drives a LiveRoomView from it:
 * tabs, the current VIP or public room, default image or video, history, sent messages and
 * password checks. The loaded LiveRoomEntity2 is kept in liveRoom, and most query methods read it
 * and return a default while it is still null. Observers for SDK online status, custom
 * notifications and WatchService relations are registered by start and onResume and removed by
 * onPause. Status codes that need UI work are posted to a handler on the main looper. Most async
 * callbacks check view.isActive() before touching the view.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.chatroom.DataAuthFragment;
import com.talrevel.stock.chatroom.Startable;
import com.talrevel.stock.chatroom.api.ChatRoomApi;
import com.talrevel.stock.chatroom.callback.QuantizationCallback;
import com.talrevel.stock.chatroom.helper.ChatRoomTypes;
import com.talrevel.stock.chatroom.network.HistoryMessageUseCase;
import com.talrevel.stock.chatroom.network.JoinLiveRoomUseCase;
import com.talrevel.stock.chatroom.network.LiveRoomUseCase;
import com.talrevel.stock.chatroom.network.SendMessageUseCase;
import com.talrevel.stock.chatroom.network.UseCase;
import com.talrevel.stock.chatroom.network.UseCaseHandler;
import com.talrevel.stock.chatroom.network.UserVideosUseCase;
import com.talrevel.stock.chatroom.overlay.OverlayPermissionUtil;
import com.talrevel.stock.chatroom.model.CourseService;
import com.talrevel.stock.chatroom.model.WatchService;
import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.HistoryMessage;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.model.entity.PreBuyCourseDetail;
import com.talrevel.stock.chatroom.ui.followrecord.FollowRecordActivity;
import com.talrevel.stock.chatroom.window.LiveWindowManager;
import com.talrevel.stock.data.entity.ChatQuantizationResponse;
import com.talrevel.stock.data.entity.ForceLogoutData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DeviceUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.util.ObservableValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Startable; start() is the entry point that registers observers and triggers the first
 * room load.
 */
public class LiveRoomPresenter implements Startable {
    /**
     * Handler "what" codes. ONE carries a WatchService.Relation from relationObserver, TWO clears
     * messages after a kick, THREE shows the waiting state after FORBIDDEN, and FOUR shows the
     * keyboard.
     */
    private static final int MSG_CODE_ONE = 1;
    private static final int MSG_CODE_TWO = 2;
    private static final int MSG_CODE_THREE = 3;
    private static final int MSG_CODE_FOUR = 4;
    private LiveRoomView view;
    /**
     * Stays null until a load returns code 0. Many methods treat null as "not loaded yet", and
     * start reloads while it is null.
     */
    private LiveRoomEntity2 liveRoom;
    /**
     * Set by renderBasicData and refreshCurrentRoom from getCurrentRoom; playLiveStream reads it
     * to pick the floating window type.
     */
    private LiveRoomEntity2.Room currentRoom;
    private ChatRoomApi repository;
    private String userId;
    private String liveId;
    /**
     * 跳转到指定tab
     */
    private String initialTab;
    /**
     * Used only in setupTabs: when initialTab matches a tab, a non-empty callId also opens
     * FollowRecordActivity.
     */
    private String callId;
    /**
     * Forwarded unchanged into LiveRoomRequestValues on each loadRoomInfo.
     */
    private int source = 0;
    /**
     * -1 means no requested index. It is used only when initialTab is empty, and only if it is
     * smaller than the tab count.
     */
    private int tabIndex = -1;
    public boolean isAttached = false;
    /**
     * Set true by playVideo and set false by showCoverImage and onPause.
     */
    public boolean isVideoPlaying = false;
    /**
     * Set true only after verifyPassword gets code 0; read through isDecrypted.
     */
    private boolean decrypted = false;
    /**
     * Starts at 0 and is passed to the auth fragment as its dialog observer in initAuthFragment.
     * It is also exposed through getTabIndexData.
     */
    private ObservableValue<Integer> tabIndexData = new ObservableValue<>(0);
    public DataAuthFragment authFragment;
    /**
     * 强制退出登录观察者
     */
    Observer<CustomNotification> forceLogoutObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // The notification content must be JSON whose "msg" field holds a ForceLogoutData JSON
            // string. Only type "1" is acted on, and only when the view is active, the room is
            // loaded and its owner passes isSpecialUserTwo. The title is shown only when the
            // notification's IMEI equals this device's.
            if (message != null) {
                try {
                    if (!view.isActive()) {
                        return;
                    }
                    if (liveRoom == null) return;
                    if (!ChatRoomTypes.isSpecialUserTwo(liveRoom.getUserId())) {
                        return;
                    }
                    String content = message.getContent();
                    // A malformed content string throws JSONException, which is logged below, and
                    // the notification is dropped.
                    JSONObject object = new JSONObject(content);
                    String msg = object.optString("msg");
                    ForceLogoutData data = CommonResolver.fromJson4(msg, ForceLogoutData.class);
                    // TextUtils.equals tolerates a null type, so such a notification returns here
                    // instead of throwing.
                    if (!TextUtils.equals("1", data.getType())) return;
                    if (data.getImei().equals(DeviceUtils.getImei())) {
                        view.showTitle(data.getContent());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

        }
    };
    /**
     * 在线状态观察者
     */
    Observer<StatusCode> onlineStatusObserver = new Observer<StatusCode>() {

        // Runs on each SDK online status change. Only a few codes change the UI; the rest are only
        // logged.
        @Override
        public void onEvent(StatusCode code) {
            Log.d("chat", "------------------------------sdkStatus\nStatusCode = " + code.name());
            // When the SDK will not log in again by itself, both kick codes are posted as TWO so
            // clearMessages runs on the main looper. FORBIDDEN is posted as THREE, and PWD_ERROR
            // logs the user out through RequestManager2.activity. Other terminal codes do nothing.
            if (code.wontAutoLogin()) {
                // 不会自动登录
                if (code == StatusCode.KICKOUT || code == StatusCode.KICK_BY_OTHER_CLIENT) {
                    handler.sendEmptyMessage(MSG_CODE_TWO);
                } else if (code == StatusCode.FORBIDDEN) {
                    handler.sendEmptyMessage(MSG_CODE_THREE);
                } else if (code == StatusCode.PWD_ERROR) {
                    UserSessionManager.logout(RequestManager2.activity);
                }
            } else if (code != StatusCode.NET_BROKEN && code != StatusCode.UNLOGIN) {
                // 网络断开或未登录时不处理
                if (code == StatusCode.CONNECTING) {
                    // 正在连接到服务器
                    if (view != null) {
                        view.showPlayState(true, "聊天室连接中...");
                    }
                } else if (code == StatusCode.LOGINING) {
                    // 正在登录
                    if (view != null) {
                        view.showPlayState(true, "聊天室登录中...");
                    }
                }
            }
        }
    };
    /**
     * Forwards each relation change to the main-looper handler as a MSG_CODE_ONE message with the
     * relation as obj.
     */
    com.talrevel.stock.chatroom.model.Observer<WatchService.Relation> relationObserver =
            new com.talrevel.stock.chatroom.model.Observer<WatchService.Relation>() {

        @Override
        public void onEvent(WatchService.Relation data) {
            Message message;
            // Message.obtain takes a pooled Message already targeted at handler, so sendMessage
            // delivers it to that handler.
            message = Message.obtain(handler, MSG_CODE_ONE, data);
            handler.sendMessage(message);
        }
    };
    /**
     * Written by playVideo with its liveId argument, so it becomes null after a default video.
     * verifyCurrentPassword checks the password against this id.
     */
    public String currentLiveId = null;
    private WatchService watchService;
    /**
     * The session user id captured at construction. start compares it with the current id to
     * detect an account switch.
     */
    private String lastUserId;
    private Handler handler;

    /**
     * Convenience constructor with no target tab, tab index -1 and no callId.
     */
    public LiveRoomPresenter(String userId, String liveId, int source, LiveRoomView fragment, ChatRoomApi repository) {
        this(userId, liveId, source, null, -1, null, fragment, repository);
    }

    public LiveRoomPresenter(String userId, String liveId, int source, String tab, int tabIndex, String callId,
                             LiveRoomView fragment, ChatRoomApi repository) {
        this.userId = userId;
        this.liveId = liveId;
        this.source = source;
        this.initialTab = tab;
        this.tabIndex = tabIndex;
        this.callId = callId;
        this.lastUserId = UserSessionManager.getUserId();
        // Bound to the main looper, so messages posted from SDK or worker threads are handled on
        // the UI thread.
        this.handler = new MainHandler(Looper.getMainLooper());
        this.repository = repository;
        this.watchService = new WatchService();
        this.view = fragment;
        // Registers this presenter with the view right away, so the view can call back before
        // start().
        fragment.setPresenter(this);
    }

    /**
     * 设置观察者，可订阅网络变化和强制登出
     *
     * @param register
     */
    private void registerObservers(boolean register) {
        // 监听在线状态的变化
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, register);
        // 监听强制登出
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(forceLogoutObserver, register);
        // The relation observer follows the same flag as the SDK observers. onPause passes false,
        // and start and onResume pass true.
        watchService.registerRelationStateObserver(relationObserver, register);
    }

    /**
     * Only TWO, THREE and FOUR are handled, each only when view is non-null; any other code is
     * dropped.
     */
    private class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CODE_TWO) {
                if (view != null) {
                    view.clearMessages();
                }
            } else if (msg.what == MSG_CODE_THREE) {
                if (view != null) {
                    view.showWaitingState();
                }
            } else if (msg.what == MSG_CODE_FOUR) {
                if (view != null) {
                    view.showKeyboard();
                }
            }
        }
    }

    /**
     * 加载房间信息
     */
    public void loadRoomInfo() {
        // Registers the relation observer before the request, so relation updates flow even if the
        // load fails.
        watchService.registerRelationStateObserver(relationObserver, true);
        UseCaseHandler.getInstance()
                .execute(new LiveRoomUseCase(repository), new LiveRoomUseCase.LiveRoomRequestValues(userId, liveId, source),
                        new UseCase.UseCaseCallback<LiveRoomUseCase.LiveRoomResponseValues>() {
                            @Override
                            public void onSuccess(LiveRoomUseCase.LiveRoomResponseValues response) {
                                // A null response only shows a network toast; the screen state is
                                // left as it is.
                                if (response == null || response.getResponse() == null) {
                                    ToastTool.showToast("网络连接异常");
                                    return;
                                }
                                CommResponse<LiveRoomEntity2> result = response.getResponse();
                                // Code 0 stores the data and copies the owner's userId into both
                                // the public and VIP Room objects, so room-level code can read the
                                // owner from either.
                                if (result.getCode() == 0) {
                                    liveRoom = result.getData();
                                    if (liveRoom != null) {
                                        if (liveRoom.getLivePulic() != null) {
                                            liveRoom.getLivePulic().setUserId(liveRoom.getUserId());
                                        }
                                        if (liveRoom.getLiveVip() != null) {
                                            liveRoom.getLiveVip().setUserId(liveRoom.getUserId());
                                        }
                                    }
                                    // liveRoom is kept even when the view is gone, so a later
                                    // start reloads only if the account changed.
                                    if (view == null || !view.isActive()) {
                                        return;
                                    }
                                    // Rendering comes first, so tabs and the current room exist
                                    // before the input is shown and the online state is reported.
                                    renderBasicData();
                                    view.showChatInput();
                                    updateLiveLoginState(true);
                                } else if (result.getCode() == -1) {
                                    if (view != null && view.isActive()) {
                                        view.showKeyboard();
                                    }
                                } else if (result.getCode() == -2) {
                                    if (view != null && view.isActive()) {
                                        view.showEmpty();
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                                // Retry is offered only if no room was ever loaded; an already
                                // rendered room stays on screen, and the toast shows either way.
                                if (liveRoom == null) {
                                    if (view != null && view.isActive()) {
                                        view.showRetry();
                                    }
                                }
                                ToastTool.showToast("网络连接异常");
                            }
                        });
    }

    private void updateLiveLoginState(boolean isOnline) {
        if (liveRoom == null) return;
        // Reports device online state only when the room is in VIP fee mode and its owner passes
        // isSpecialUserTwo. Within this presenter it is only ever called with true.
        boolean vip = isVipMode() && ChatRoomTypes.isSpecialUserTwo(liveRoom.getUserId());
        if (vip) {
            //上报用户在线状态
            RequestManager2.requestDeviceLogin605(isOnline);
        }
    }

    /**
     * 加载历史消息
     */
    public void loadHistory(final HistoryMessageUseCase.HistoryRequestValues requestValues) {
        // The result goes to the request's message loader when one is set, otherwise straight to
        // the view.
        UseCaseHandler.getInstance()
                .execute(new HistoryMessageUseCase(repository), requestValues, new UseCase.UseCaseCallback<HistoryMessageUseCase.ResponseValues>() {
                    @Override
                    public void onSuccess(HistoryMessageUseCase.ResponseValues response) {
                        HistoryMessage historyMessage = response.getMessage();
                        dispatchHistoryMessages(requestValues, requestValues.getRoomId(), historyMessage, requestValues.isOnlyTeacherMsg(), requestValues.getType());

                        // The server's message text is toasted only for date-specific requests
                        // that return a non-empty message.
                        if (!TextUtils.isEmpty(requestValues.getDate()) && historyMessage != null && !TextUtils.isEmpty(historyMessage.getMessage())) {
                            ToastTool.showToast(historyMessage.getMessage());
                        }
                    }

                    @Override
                    public void onError() {
                        if (view == null || !view.isActive()) {
                            return;
                        }
                        // With a loader, the failure goes to it; without one, the view falls back
                        // to showing the live status for that room.
                        if (requestValues.getMessageLoader() != null) {
                            requestValues.getMessageLoader().onFailed();
                        } else {
                            view.showLiveStatus(requestValues.getRoomId(), requestValues.isOnlyTeacherMsg(), requestValues.getType());
                        }
                    }
                });
    }


    private void dispatchHistoryMessages(HistoryMessageUseCase.HistoryRequestValues requestValues, String to,
                                         HistoryMessage chatRoomMessageCommResponse, boolean teacherMsg, String type) {
        if (view == null || !view.isActive()) {
            return;
        }
        // A null response still notifies the consumer, with a null list, so it can end its loading
        // state.
        if (chatRoomMessageCommResponse == null) {
            if (requestValues.getMessageLoader() != null) {
                requestValues.getMessageLoader().onLoaded(chatRoomMessageCommResponse, null);
            } else {
                view.showHistory(to, teacherMsg, null, type, null);
            }
            return;
        }
        // Each non-null entry becomes a custom chat room message addressed to `to`, with the
        // sender set from the entry's userId. For example, im_data with 3 entries of which one is
        // null gives a list of 2. A null im_data gives an empty list, not null.
        List<MessageWrap> list = new ArrayList<>();
        if (chatRoomMessageCommResponse.getIm_data() != null) {
            for (ChatRoomCustomMessage messageWrap : chatRoomMessageCommResponse.getIm_data()) {
                if (messageWrap == null) {
                    continue;
                }
                IMMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(to, null);
                message.setFromAccount(messageWrap.getUserId());
                list.add(MessageWrap.getInstance(message, messageWrap));
            }
        }
        if (requestValues.getMessageLoader() != null) {
            requestValues.getMessageLoader().onLoaded(chatRoomMessageCommResponse, list);
        } else {
            view.showHistory(to, teacherMsg, list, type, chatRoomMessageCommResponse);
        }
    }

    /**
     * 发送普通文本消息
     *
     * @param content
     * @param roomId
     */
    public void sendMessage(final String content, final String roomId) {
        // Codes handled: 200 appends the returned message and shows any server text as an error,
        // 51 passes the whole result to showMessages, and 15 toasts a blacklist notice. Other
        // codes and network errors are ignored silently.
        UseCaseHandler.getInstance()
                .execute(new SendMessageUseCase(repository), new SendMessageUseCase.SendMessageRequestValues(content, roomId),
                        new UseCase.UseCaseCallback<SendMessageUseCase.SendMessageResponseValues>() {
                            @Override
                            public void onSuccess(SendMessageUseCase.SendMessageResponseValues response) {
                                CommResponse<MessageWrap> result = response.getResponse();
                                if (result == null) {
                                    return;
                                }
                                if (result.getCode() == 200) {
                                    if (view != null && view.isActive()) {
                                        view.appendMessage(roomId, result.getData());
                                        if (!TextUtils.isEmpty(result.getMessage())) {
                                            view.showError(result.getMessage());
                                        }
                                    }

                                } else if (result.getCode() == 51) {
                                    if (view != null && view.isActive()) {
                                        view.showMessages(result);
                                    }

                                } else if (result.getCode() == 15) {
                                    ToastTool.showToast("您已被列入黑名单");
                                }
                            }

                            @Override
                            public void onError() {

                            }
                        });
    }

    /**
     * 用当前直播id校验密码
     */
    public void verifyCurrentPassword(final String pwd) {
        // Uses the id saved by the last playVideo, which is null after a default video.
        verifyPassword(currentLiveId, pwd);
    }

    /**
     * 校验直播间密码，成功后标记为已解密
     */
    public void verifyPassword(final String liveId, final String pwd) {
        // Code 0 marks the presenter decrypted and calls view.setMuted(). Any other code toasts
        // the server message. Nothing runs if the view is inactive.
        UseCaseHandler.getInstance()
                .execute(new JoinLiveRoomUseCase(repository), new JoinLiveRoomUseCase.RequestValues(liveId, pwd),
                        new UseCase.UseCaseCallback<JoinLiveRoomUseCase.ResponseValues>() {
                            @Override
                            public void onSuccess(JoinLiveRoomUseCase.ResponseValues response) {
                                if (view != null && view.isActive()) {
                                    if (response.getResponse().getCode() == 0) {
                                        setDecrypted(true);
                                        view.setMuted();
                                    } else {
                                        ToastTool.showToast(response.getResponse().getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                                if (view != null && view.isActive()) {
                                    ToastTool.showToast("网络错误");
                                }
                            }
                        });
    }


    @Override
    public void start() {
        // Observers go first so status changes during the load are not missed.
        registerObservers(true);
        if (liveRoom == null) {
            if (view != null && view.isActive()) {
                // The loading state is shown only before the first room load.
                view.showFollowState();
            }
        }

        // TextUtils.equals counts two nulls as equal, so staying logged out does not count as a
        // change. For example, "A" at construction and "B" now triggers a reload.
        boolean accountChanged = !TextUtils.equals(lastUserId, UserSessionManager.getUserId());

        if (liveRoom == null || accountChanged) {
            loadRoomInfo();
        }

        if (watchService != null) {
            // The attention state is refreshed on every start, whether or not the room reloads.
            watchService.updateAttention();
        }

    }

    /**
     * 加载指定页数用户视频
     *
     * @param page
     */
    public void loadMessagePage(final int page) {
        // Needs liveRoom loaded because the owner's userId is read while building the request. A
        // failure shows a null video list.
        UseCaseHandler.getInstance()
                .execute(new UserVideosUseCase(repository), new UserVideosUseCase.RequestValues(page, liveRoom.getUserId()),
                        new UseCase.UseCaseCallback<UserVideosUseCase.ResponseValues>() {
                            @Override
                            public void onSuccess(UserVideosUseCase.ResponseValues response) {
                                view.showVideoList(response.getVideos());
                            }

                            @Override
                            public void onError() {
                                view.showVideoList(null);
                            }
                        });
    }

    /**
     * 显示默认视图（iamgeview视频）
     */
    public void showDefaultView() {
        // Falls back to unmuting and showing the top message when the room has neither a default
        // image nor a default video.
        if (hasDefaultDisplay()) {
            playDefaultDisplay();
        } else {
            view.setMuted(false);
            view.showTopMessage(true);
        }
    }

    /**
     * 是否有默认显示
     *
     * @return
     */
    private boolean hasDefaultDisplay() {
        if (liveRoom == null) return false;
        LiveRoomEntity2.DefaultDisplay defaultDisplay = liveRoom.getDefaultDisplay();
        if (defaultDisplay != null) {
            String imgUrl = defaultDisplay.getImgUrl();
            String videoUrl = defaultDisplay.getVideoUrl();
            // True when at least one URL is non-empty. For example, img "" and video "x.mp4" gives
            // true.
            return !(CommonUtils.isNullOrEmpty(imgUrl) && CommonUtils.isNullOrEmpty(videoUrl));

        }
        return false;
    }

    /**
     * 播放默认内容（imageview视频）
     */
    public void playDefaultDisplay() {
        if (liveRoom == null)
            return;
        LiveRoomEntity2.DefaultDisplay defaultDisplay = liveRoom.getDefaultDisplay();
        if (defaultDisplay != null) {
            String imgUrl = defaultDisplay.getImgUrl();
            String videoUrl = defaultDisplay.getVideoUrl();
            // When both URLs exist, the video wins over the image. Image alone shows the cover,
            // video alone plays, and neither shows the top message.
            if (!CommonUtils.isNullOrEmpty(imgUrl) && !CommonUtils.isNullOrEmpty(videoUrl)) {
                playDefaultVideo(videoUrl, true, true);
            } else if (!CommonUtils.isNullOrEmpty(imgUrl)) {
                showCoverImage(imgUrl);
            } else if (!CommonUtils.isNullOrEmpty(videoUrl)) {
                playDefaultVideo(videoUrl, true, true);
            } else {
                view.showTopMessage(true);
                view.setMuted(false);
            }
        } else {
            view.showTopMessage(true);
            view.setMuted(false);
        }
    }

    /**
     * 显示预览页
     *
     * @param imgUrl
     */
    public void showCoverImage(String imgUrl) {
        if (view == null || !view.isActive()) {
            return;
        }
        // A cover image counts as not playing, which onPause and other readers of isVideoPlaying
        // rely on.
        isVideoPlaying = false;
        view.setMuted(false);
        view.showTopMessage(false);
        view.showNotice(imgUrl);
    }

    /**
     * Passes a null liveId and an empty record id, so currentLiveId becomes null.
     */
    public void playDefaultVideo(String mp4Url, boolean isDefault, boolean isEcryption) {
        playVideo(mp4Url, null, isDefault, isEcryption, "");
    }

    /**
     * 播放视频
     */
    public void playVideo(String mp4Url, String liveId, boolean isDefault, boolean isEcryption, String recordVideoId) {
        if (view == null || !view.isActive()) {
            return;
        }
        // Saved before the view check passes on, so verifyCurrentPassword targets the video now
        // playing.
        currentLiveId = liveId;
        isVideoPlaying = true;
        view.setMuted(false);
        view.showTopMessage(false);
        view.showPlayback(mp4Url, isDefault, isEcryption, recordVideoId);
    }

    /**
     * 处理Back按钮事件(true == 允许退出当前Activity)
     *
     * @return
     */
    protected boolean handleBack() {
        // With overlay permission, the stream moves to a floating window and the screen may close
        // (true). Without it, if the float window setting is on, a hint is shown and the screen
        // stays (false). Otherwise the room is exited and true is returned.
        boolean permission = OverlayPermissionUtil.checkPermission(view.getHostActivity());
        if (permission) {
            playLiveStream();
            exitRoom();
            return true;
        } else {
            boolean enabled = LiveWindowManager.isFloatWindowEnabled(view.getHostActivity());
            if (enabled) {
                view.showFloatWindowHint();
                return false;
            } else {
                exitRoom();
                return true;
            }

        }

    }

    public void playLiveStream() {
        // Does nothing without a current room, while RoomActivity.findEnterData is set, or when
        // the view is inactive.
        if (currentRoom == null) return;
        if (RoomActivity.findEnterData != null) {
            return;
        }
        if (!view.isActive()) {
            return;
        }
        // For the blue live type, a floating player starts only if the view is playing.
        // pullUrlType 1 uses the FLV URL with type 1; any other value uses the m3u8 URL with type
        // 3. Other live types get a text window with the host's avatar.
        if (ChatRoomTypes.isBlueLiveType(currentRoom.liveType)) {
            if (view.isPlaying()) {
                view.showStartState();
                int type = 1;
                String url = "";
                if (liveRoom.getPullUrlType() == 1) {
                    url = liveRoom.getFlvUrl();
                } else {
                    type = 3;
                    url = liveRoom.getM3u8();
                }
                LiveWindowManager.startLiveService(view.getHostActivity().getApplicationContext(), currentRoom.getLiveId()
                        , url, type);
            }
        } else {
            LiveWindowManager.showTextWindow(view.getHostActivity().getApplicationContext(), currentRoom.getLiveId(), getUserLogoUrl());
        }


    }

    /**
     * 退出聊天室
     */
    public void exitRoom() {

        Log.d("chat", "------------------------------exitRoom");
        if (handler != null) {
            // exitRoom only drops pending handler messages and callbacks.
            handler.removeCallbacksAndMessages(null);
        }


    }

    public void onPause() {
        // Unregistering and clearing the queue stop a TWO or THREE posted before the pause from
        // reaching the view. Both flags are reset as well.
        registerObservers(false);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        isAttached = false;
        isVideoPlaying = false;
    }

    public void onResume() {
        // Only re-registers observers. Unlike start, it never reloads the room or refreshes
        // attention.
        registerObservers(true);
    }

    public void toggleAttention() {
        if (watchService != null) {
            watchService.operateAttention();
        }
    }

    /**
     * 更新房间信息
     *
     * @param activityId
     */
    public void updateLuckyBag(int hasParticipage, int activityId, String luckyBagJoinedPicUrl, String luckyBagNotJoinPicUrl) {
        // Ignored before the room loads. Otherwise it updates the four lucky bag fields and
        // re-renders the room info with the true flag.
        if (liveRoom != null) {
            liveRoom.setHasParticipage(hasParticipage);
            liveRoom.setLuckyBagActivityId(activityId);
            liveRoom.setLuckyBagJoinedPicUrl(luckyBagJoinedPicUrl);
            liveRoom.setLuckyBagNotJoinPicUrl(luckyBagNotJoinPicUrl);
            if (view != null) {
                view.showRoomInfo(liveRoom, true);
            }
        }

    }

    public String getStockTypeUrl() {
        // Returns null and -1 respectively before the room loads.
        if (liveRoom == null) return null;
        return liveRoom.getStockTypeUrl();
    }

    public int getStockType() {
        if (liveRoom == null) return -1;
        return liveRoom.getStockType();
    }

    public String getWxNumber() {
        // Null when the room or its WeChat info is missing.
        return liveRoom != null && liveRoom.getWxInfo() != null ? liveRoom.getWxInfo().getWx() : null;
    }

    /**
     * 按钮是否可用
     *
     * @return
     */
    public boolean isBtnEnabled() {
        if (liveRoom == null) return false;
        // Only the exact string "0" disables the button; null or any other value enables it.
        if (TextUtils.equals("0", liveRoom.getBtnstatus())) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isDecrypted() {
        return decrypted;
    }

    public void setDecrypted(boolean decrypted) {
        this.decrypted = decrypted;
    }

    /**
     * Needs a non-empty stock type URL and a stock type of 0 or 1.
     */
    public boolean hasStockType() {
        if (liveRoom == null) return false;
        if (CommonUtils.isNullOrEmpty(liveRoom.getStockTypeUrl()))
            return false;
        if (liveRoom.getStockType() == 0 || liveRoom.getStockType() == 1) {
            return true;
        }

        return false;
    }


    /**
     * 加载基本信息（主播，直播间）
     */
    private void renderBasicData() {
        Log.d("chat", "------------------------------onGetBasicData");
        // Views are refreshed first (tabs, auth fragment), then the current room is picked.
        // Without one, the default display is used; with one, the room is shown muted with the top
        // message hidden.
        if (liveRoom == null) return;

        refreshRoomViews();

        currentRoom = getCurrentRoom();

        if (currentRoom == null) {
            showDefaultView();
        } else {
            view.showTopMessage(false);
            view.setMuted(true);
            view.showRoom(currentRoom);
        }

    }



    public void loadPreBuyCourse(CourseService.RequestCallBack<PreBuyCourseDetail, String> requestCallBack) {
        // Needs liveRoom loaded, since the owner's userId is read directly.
        new CourseService().getPerBuyCourse(liveRoom.getUserId(), requestCallBack);
    }

    public void queryCoursePayment() {
        // Skipped when there is no course id or it is "0". The pay result callback ignores the
        // outcome.
        if (liveRoom == null || TextUtils.isEmpty(liveRoom.getCourseId()) || TextUtils.equals("0", liveRoom.getCourseId())) {
            return;
        }
        CoursePayManager.payCourse(view.getHostActivity(), liveRoom.getCourseId(), new PayResultCallBack() {
            @Override
            public void onResult(final int code, Object o) {

            }
        });
    }


    /**
     * 刷新页面
     */
    private void refreshRoomViews() {
        // Order matters: the room is bound before setupTabs and initAuthFragment read liveRoom.
        if (view != null) {
            view.refreshTabs();
            view.showReplayState();
            view.bindRoom(liveRoom);
            //设置顶部标签
            setupTabs();
            //初始化认证请求
            initAuthFragment();

        }

    }

    /**
     * 初始化顶部标签
     */
    private void setupTabs() {
        // Priority order: a tab whose remoteId equals initialTab, then tabIndex if in range, then
        // the server's showIndex. For example, 3 tabs with tabIndex 5 and no initialTab gives
        // showIndex. If initialTab is set but matches nothing, the index stays 0. Without server
        // tabs, local tabs are built and index 0 is used.
        int currentIndex = 0;
        List<RoomTab> roomTabList;
        if (liveRoom.getTopTabs() != null && liveRoom.getTopTabs().getLiveTabs() != null && liveRoom.getTopTabs().getLiveTabs().size() > 0) {
            roomTabList = RoomTab.createTabsByList(liveRoom);
            if (TextUtils.isEmpty(initialTab) || CommonUtils.isEmptyList(roomTabList)) {
                if (tabIndex >= 0 && !CommonUtils.isEmptyList(roomTabList)) {
                    if (tabIndex < roomTabList.size()) {
                        currentIndex = tabIndex;
                    } else {
                        currentIndex = liveRoom.getTopTabs().getShowIndex();
                    }
                } else {
                    currentIndex = liveRoom.getTopTabs().getShowIndex();
                }
            } else {
                for (int i = 0; i < roomTabList.size(); i++) {
                    RoomTab tab = roomTabList.get(i);
                    if (initialTab.equals(String.valueOf(tab.remoteId))) {
                        currentIndex = i;
                        // The follow-record screen opens only when a tab actually matched
                        // initialTab.
                        if (!TextUtils.isEmpty(callId)) {
                            FollowRecordActivity.start(view.getHostActivity(), "", callId, 0);
                        }
                        break;
                    }
                }

            }
        } else {
            roomTabList = RoomTab.createTabs(liveRoom);
        }
        view.showTabs(roomTabList, currentIndex, liveRoom);


    }

    public LiveRoomEntity2 getLiveRoom() {
        return liveRoom;
    }

    public String getButtonText() {
        if (liveRoom == null) return "";
        return liveRoom.getBtntext();
    }

    /**
     * 获取主播头像地址
     *
     * @return
     */
    public String getUserLogoUrl() {
        // Returns an empty string, not null, before the room loads.
        return liveRoom != null ? liveRoom.getUserLogoUrl() : "";
    }

    /**
     * Needs liveRoom loaded.
     */
    public String getBeforeUrl() {
        return liveRoom.getBeforurl();
    }

    public boolean hasAssistant() {
        // An assistant exists only when its id is non-empty and not "0".
        return liveRoom != null && !TextUtils.isEmpty(liveRoom.getAssistantId())
                && !TextUtils.equals("0", liveRoom.getAssistantId());
    }

    /**
     * 是否开启量化
     *
     * @return
     */
    public boolean isQuantified() {
        if (liveRoom == null) return false;
        // Quantification is on only when the flag is exactly "1".
        return TextUtils.equals("1", liveRoom.getIsQuantifica());
    }

    /**
     * 开始老师助理聊天
     */
    public void startAssistantChat() {
        // Needs liveRoom loaded; the VIP flag comes from isVipMode.
        RequestManager2.openTalkRecord(1, liveRoom.getAssistantId(), "老师助理", liveRoom.getUserId(), isVipMode(), true);
    }

    /**
     * 初始化数据权限观察者
     */
    private void initAuthFragment() {

        // Skipped when there is no current room. The host activity must be a FragmentActivity for
        // the cast. The fragment is keyed by the course id and the current room's live id.
        if (getCurrentRoom() == null) return;
        authFragment = DataAuthFragment.getInstanceWithLive(((FragmentActivity) view.getHostActivity()).getSupportFragmentManager(),
                liveRoom.getCourseId(), getCurrentRoom().liveId);
        authFragment.setDataAuthDialogObserver(tabIndexData);
    }

    public ObservableValue<Integer> getTabIndexData() {
        return tabIndexData;
    }

    /**
     * Before a portrait comment input opens: the live chat tab, whose input the
     * "LIVE_SHOW_INPUT" event opens, is brought to the front.
     */
    public void prepareCommentInput() {
        if (view != null && view.isActive()) {
            view.selectLiveTab();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    private void onAuth(DataAuthFragment.AuthEvent event) {
        // The sticky event is removed first so it is not delivered again. Only code 2 triggers a
        // refresh; 0 and other codes do nothing.
        EventBus.getDefault().removeStickyEvent(event);
        if (event.getCode() != 0) {
            if (event.getCode() == 2) {
                if (authFragment != null) {
                    authFragment.refreshData();
                }
            }

        }
    }

    public String getLiveId2() {
        return liveId;
    }

    /**
     * 获取直播房间信息
     *
     * @return
     */
    public LiveRoomEntity2.Room getCurrentRoom() {
        // The VIP room is used only when fee type is "2" and a VIP room exists; otherwise the
        // public room, which may be null. For example, fee type "2" with no VIP room returns the
        // public room.
        if (liveRoom == null) return null;
        LiveRoomEntity2.Room room = null;
        if (liveRoom.getLiveVip() != null && "2".equals(liveRoom.getFeeType())) {
            room = liveRoom.getLiveVip();
        } else if (liveRoom.getLivePulic() != null) {
            room = liveRoom.getLivePulic();
        }
        return room;
    }

    /**
     * 是否有公开直播
     *
     * @return
     */
    public boolean hasPublicLive() {
        // True only when the public room has a non-empty live id.
        return liveRoom != null && liveRoom.getLivePulic() != null && !TextUtils.isEmpty(liveRoom.getLivePulic().getLiveId());
    }

    /**
     * Sets the participated flag to 1 when loaded. The view refresh runs even when liveRoom is
     * null.
     */
    public void markParticipated() {
        if (liveRoom != null) {
            liveRoom.setHasParticipage(1);
        }
        if (view != null) {
            view.showRoomDetail(liveRoom);
        }

    }

    /**
     * 是否VIP模式
     *
     * @return
     */
    public boolean isVipMode() {
        // This mode decides which room isRecordLive, isLiveOn and the setLiveStatus methods use.
        // updateLiveLoginState also depends on it.
        if (liveRoom == null) return false;
        return ChatRoomTypes.isBlueFeeType(liveRoom.getFeeType());
    }

    /**
     * 是否有VIP直播
     *
     * @return
     */
    public boolean hasVipLive() {
        // True only when the VIP room has a non-empty live id.
        return liveRoom != null && liveRoom.getLiveVip() != null && !TextUtils.isEmpty(liveRoom.getLiveVip().getLiveId());
    }

    /**
     * 按当前模式判断直播类型
     *
     * @return
     */
    public boolean isRecordLive() {
        // Checks the live type of the room picked by isVipMode; false when that room is missing.
        if (liveRoom == null) return false;
        if (isVipMode()) {
            if (liveRoom.getLiveVip() == null) return false;
            return ChatRoomTypes.isBlueLiveType(liveRoom.getLiveVip().getLiveType());
        } else {
            if (liveRoom.getLivePulic() == null) return false;
            return ChatRoomTypes.isBlueLiveType(liveRoom.getLivePulic().getLiveType());
        }

    }

    /**
     * 是否直播状态
     *
     * @return
     */
    public boolean isLiveOn() {
        // Checks the live status of the room picked by isVipMode, so a local setLiveStatusOn or
        // setLiveStatusOff is seen here.
        if (liveRoom == null) return false;
        if (isVipMode()) {
            if (liveRoom.getLiveVip() == null) return false;
            return ChatRoomTypes.isPlayableLiveType(liveRoom.getLiveVip().getLiveStatus());
        } else {
            if (liveRoom.getLivePulic() == null) return false;
            return ChatRoomTypes.isPlayableLiveType(liveRoom.getLivePulic().getLiveStatus());
        }
    }

    /**
     * 是否绑定了课程id
     *
     * @return
     */
    public boolean hasBugCourse() {
        if (liveRoom == null) return false;
        // True when the live's bound course id is non-empty.
        return !TextUtils.isEmpty(liveRoom.getBugCourseIdByLive());
    }

    /**
     * 绑定的课程集合中是否有指定课程id
     *
     * @return
     */
    public boolean isSpecialCourse() {
        if (liveRoom == null) return false;
        String bugCourseId = liveRoom.getBugCourseIdByLive();
        // True only when the bound course id equals one of four fixed ids; null never matches.
        boolean special = "4357".equals(bugCourseId) || "4370".equals(bugCourseId) || "4377".equals(bugCourseId) || "4414".equals(bugCourseId);
        return special;
    }

    /**
     * 是否有分享
     *
     * @return
     */
    public boolean hasShare() {
        // Sharing is off for fee type "2". Otherwise it needs a non-empty share list whose first
        // entry is non-null.
        if (liveRoom == null || "2".equals(liveRoom.getFeeType())) return false;
        return liveRoom != null && liveRoom.getShare() != null && !liveRoom.getShare().isEmpty() && liveRoom.getShare().get(0) != null;
    }

    /**
     * 刷新当前房间
     */
    public void refreshCurrentRoom() {
        // Unlike renderBasicData, a null room does nothing here instead of showing the default
        // view. The blue live type shows the room muted; any other type shows the default display.
        currentRoom = getCurrentRoom();
        if (currentRoom == null) return;
        if (ChatRoomTypes.isBlueLiveType(currentRoom.getLiveType())) {
            view.showTopMessage(false);
            view.setMuted(true);
            view.showRoom(currentRoom);
        } else {
            showDefaultView();
        }
    }

    /**
     * 更新直播状态，设置为开始直播
     */
    public void setLiveStatusOn() {
        // Changes only the local entity, setting "1" on the room chosen by isVipMode;
        // setLiveStatusOff writes "0". No request is sent.
        if (isVipMode()) {
            if (liveRoom == null || liveRoom.getLiveVip() == null) {
                return;
            }
            liveRoom.getLiveVip().setLiveStatus("1");

        } else {
            if (liveRoom == null || liveRoom.getLivePulic() == null) return;
            liveRoom.getLivePulic().setLiveStatus("1");
        }
    }

    /**
     * 更新直播状态，设置为停止直播
     */
    public void setLiveStatusOff() {
        if (isVipMode()) {
            if (liveRoom == null || liveRoom.getLiveVip() == null) {
                return;
            }
            liveRoom.getLiveVip().setLiveStatus("0");
        } else {
            if (liveRoom == null || liveRoom.getLivePulic() == null) return;
            liveRoom.getLivePulic().setLiveStatus("0");
        }
    }


    /**
     * 获取福袋图片地址
     *
     * @return
     */
    public String getLuckyBagPicUrl() {
        // Needs liveRoom loaded. A participation flag of 0 gives the not-joined picture; any other
        // value gives the joined one.
        if (liveRoom.getHasParticipage() == 0) {
            return liveRoom.getLuckyBagNotJoinPicUrl();
        } else {
            return liveRoom.getLuckyBagJoinedPicUrl();
        }
    }

    public boolean hasLuckyBagImage() {
        return !CommonUtils.isNullOrEmpty(getLuckyBagPicUrl());
    }

    public void refreshPlayer() {
        if (view != null && view.isActive()) {

            // Hides the player only while the view is active.
            view.hidePlayer();
        }

    }

    public void refreshView() {
        if (view != null && view.isActive()) {
            view.refreshTabs();
        }
    }


    /**
     * These banner and turntable getters need liveRoom loaded.
     */
    public String getBannerAdImage() {
        return liveRoom.getBannerAdImage();
    }

    public String getBannerAdUrl() {
        return liveRoom.getBannerAdUrl();
    }

    public String getTurnTableUrl() {
        return liveRoom.getTurnTableUrl();
    }

    public int getTurnType() {
        return liveRoom.getTurnType();
    }

    public int getBannerAdType() {
        return liveRoom.getBannerAdType();
    }

    public String getTurnTableImage() {
        // The turntable image is hidden (empty string) when either room has a gold stock URL.
        if (liveRoom.getLivePulic() != null && !TextUtils.isEmpty(liveRoom.getLivePulic().getGoldStockUrl())) {
            return "";
        }
        if (liveRoom.getLiveVip() != null && !TextUtils.isEmpty(liveRoom.getLiveVip().getGoldStockUrl())) {
            return "";
        }
        return liveRoom.getTurnTableImage();
    }

    public String getStockTypeLayerUrl() {
        if (liveRoom == null) return null;
        return liveRoom.getStockTypeLayerUrl();
    }

    public void loadQuantization(final QuantizationCallback callback) {
        // A new single-thread executor is made per call. shutdown below lets the queued task
        // finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ChatQuantizationResponse quantization = null;
                try {
                    // Sends the user token (or device id) and the owner's id under request code
                    // 493. sendPacket runs on the worker thread before getData is read.
                    List<KeyValueData> keyList = new ArrayList<>();
                    keyList.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
                    keyList.add(new KeyValueData("id", liveRoom.getUserId()));
                    KeyValueRequest request = new KeyValueRequest(493, keyList);
                    NetworkClient2.sendPacket(request);
                    String data = (String) request.getData();
                    quantization = CommonResolver.fromJson4(data, ChatQuantizationResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final ChatQuantizationResponse finalQuantization = quantization;
                // The callback always runs on the main looper, with the parsed response or with
                // null.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(finalQuantization);
                    }
                });
            }
        });
        executor.shutdown();
    }
}
