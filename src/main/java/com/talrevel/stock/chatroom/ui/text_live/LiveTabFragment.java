/*
 * Runs one tab of a text live room on the NIM chat-room SDK. It reads the room and tab type from
 * its arguments and builds the banner, vote, announcement and menu views. It also builds two child
 * MessageFragments, one for public chat and one for teacher-only messages, enters the chat room,
 * and routes sent and received messages by tab type. The presenter must arrive through onValue
 * before loadTabContent runs, because initViews reads it. The fields muted, loginStatus and
 * enteredRoom are updated by SDK observers, and sendMessageText checks them before anything is
 * sent. onDestroy unregisters the observers and leaves the room.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ch.xpopup.XPopup;
import com.ch.xpopup.interfaces.SimpleCallback;
import com.ch.xpopup.enums.PopupAnimation;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.ChatRoomManager;
import com.talrevel.stock.chatroom.ValueListener;
import com.talrevel.stock.chatroom.helper.ChatRoomMemberCache;
import com.talrevel.stock.chatroom.helper.ChatRoomTypes;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.entity.EmotionInfo;
import com.talrevel.stock.chatroom.model.entity.HistoryMessage;
import com.talrevel.stock.chatroom.model.entity.LiveHotNews;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.network.GenericRequestUseCase;
import com.talrevel.stock.chatroom.network.HistoryMessageUseCase;
import com.talrevel.stock.chatroom.network.LiveBannerUseCase;
import com.talrevel.stock.chatroom.network.UseCase;
import com.talrevel.stock.chatroom.network.UseCaseHandler;
import com.talrevel.stock.chatroom.ui.AskStockActivity;
import com.talrevel.stock.chatroom.ui.dialog.ChatCustomDialog;
import com.talrevel.stock.chatroom.ui.dialog.ChatRoomRealnameHintDialog;
import com.talrevel.stock.chatroom.ui.dialog.FullScreenBannerDialog;
import com.talrevel.stock.chatroom.ui.dialog.WechatCopyDialog;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.NimPushData;
import com.talrevel.stock.data.entity.kotlinData.EffectBean;
import com.talrevel.stock.data.entity.kotlinData.LiveChatSettingBean;
import com.talrevel.stock.data.entity.kotlinData.LiveChatSettingDataBean;
import com.talrevel.stock.data.entity.kotlinData.PrivateSettingBean;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.face.FacePanel2;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.LiveReportPopWindow;
import com.talrevel.stock.ui.component.stretch.StretchView;
import com.talrevel.stock.tool.DensityUtils;
import com.zentalia.futures.util.TimeUtils;
import com.zentalia.futures.util.UIUtils;
import com.zhxh.xlibkit.rxbus.RxBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天页面部分
 */
public class LiveTabFragment extends RoomTabFragment implements ValueListener<LiveRoomPresenter>, MessageFragment.MessageInputListener {

    /**
     * 聊天类型：日常互动
     */
    public static final String TYPE_INTERACT = "typeInteract";
    /**
     * 聊天类型：行情机会
     */
    public static final String TYPE_POINT = "typePoint";
    /**
     * 聊天类型：个股看板
     */
    public static final String TYPE_BOARD = "typeBoard";

    /**
     * Selects which slice of the room this tab shows: TYPE_INTERACT, TYPE_POINT or TYPE_BOARD.
     * Many methods hide features unless the value is TYPE_INTERACT or at least neither point nor
     * board. onCreate overwrites this default with the "roomType" argument, which is null if that
     * key is absent.
     */
    public String roomType = TYPE_INTERACT;

    private RelativeLayout anotherLiveLayout;

    private ImageView closeLiveImg;
    private ImageView noticeNewLiveImg;
    private ImageView assistantImg;
    private ImageView bannerImg;
    private ImageView weixinImg;
    private ImageView phoneImg;
    private StretchView voteView;
    private TextView voteTitle;
    private TextView doubleMoreText;
    private View announcementLayout;
    private View announcementCloseView;
    private TextView announcementText;
    private View newsLayout;
    private TextView newsTitle;
    private TextView newsTime;
    private View guideView;
    private CardView calendarCard;
    private ImageView lightUpImg;
    private ChatCustomDialog maskDialog;
    private ChatRoomInfo chatRoomInfo;
    private AlertDialog alertDialog;
    private boolean announcementShown = false;
    private boolean bannerShown = false;
    /**
     * Room-wide mute flag. It starts from ChatRoomInfo.isMute() on a successful entry and is then
     * flipped by mute and unmute notifications in handleMessages. While it is true,
     * sendMessageText refuses to send.
     */
    private boolean muted = false;
    /**
     * The pending enter request, if any. enterChatRoom4 aborts it before starting a new one, and
     * each callback path clears it, so at most one enter request from this fragment is in flight.
     */
    private AbortableFuture<EnterChatRoomResultData> enterFuture;
    /**
     * Last enter failure code. It comes from onFailed or from getEnterErrorCode when the room goes
     * UNLOGIN, and it is reset to 0 on success and on every room status event.
     */
    private int enterErrorCode = 0;
    private boolean vipRoom = false;

    private String chatRoomId;

    private LiveRoomEntity2.Room room;

    /**
     * A single use-case instance reused for every banner request issued through requestManager in
     * loadBanner.
     */
    private final LiveBannerUseCase requestTag = new LiveBannerUseCase();

    private final UseCaseHandler requestManager = UseCaseHandler.getInstance();

    private LiveRoomPresenter presenter;

    private View inputBackground;
    private ImageView faceButton;
    private Button sendButton;
    private EditText inputEdit;
    private View faceLayout;
    private FacePanel2 emojiPanel;
    private CheckBox publicMsgToggle;

    private View publicMsgLayout;

    protected MessageFragment teacherMsgFragment;
    protected MessageFragment publicMsgFragment;
    private View inputBar;
    private LinearLayout menuLayout;

    /**
     * Height of the input box measured at its first global layout, taken as its one-line height. A
     * later, taller measurement means the text has wrapped.
     */
    private int inputHeight = 0;

    private TimePickerView datePicker;

    /**
     * Result of the settings request (968). It feeds the emoji panel, the private and effect menu
     * icons, the popups, the real-name hint and reporting. It stays null until the first response
     * arrives, so each reader checks it.
     */
    private LiveChatSettingDataBean settingData;

    /**
     * Last chat-room online status for this room, written only by roomStatusObserver. It stays
     * null until the first status event, and sendMessageText treats null the same as not logged
     * in.
     */
    private StatusCode loginStatus = null;

    /**
     * True after the enter request succeeds. It is cleared on UNLOGIN of either the IM account or
     * the room, and on enter failure, so loginStatusObserver and loadTabContent know whether
     * entering again is needed.
     */
    private boolean enteredRoom = false;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View v) {

    }

    @Override
    public void requestData() {

    }

    /**
     * Requires a "roomEntity" argument. Without one, room is null and the getChatRoomId call below
     * throws.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("activities", "LiveTabFragment # onCreate() # savedInstanceState == " + (savedInstanceState == null ? "null" : savedInstanceState));
        room = (LiveRoomEntity2.Room) getArguments().getSerializable("roomEntity");
        roomType = getArguments().getString("roomType");
        chatRoomId = room.getChatRoomId();
        vipRoom = room.isVipRoom();
    }

    /**
     * Leaves the NIM room and drops the member cache for it. Both steps are skipped when the host
     * activity is MainActivity.
     */
    private void exitChatRoom2() {
        if (baseActivity instanceof MainActivity) {
            return;
        }
        NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);
        leaveChatRoom();
    }

    /**
     * Cleanup order: the room observers and the custom-notification observer are unregistered
     * first, so no callback reaches a destroyed fragment, and then the room is exited. Any open
     * alert dialog is dismissed. Finally a leave record is sent, with live type "2" passed as "2"
     * and every other live type as "1".
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        observeChatRoom(false);
        if (customNotificationObserver != null) {
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, false);
            customNotificationObserver = null;
        }
        resetLoaded();
        exitChatRoom2();

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }

        // 退出记录
        LiveManager.requestRecordLogLeave(RequestManager2.activity, room.getStreamId(), room.getLiveId(), !TextUtils.equals(room.getLiveType(), "2") ? "1" : "2");
    }

    /**
     * Each time the tab becomes visible again, the presenter's player is restarted, but only when
     * the live is on and the video is not already playing.
     */
    @Override
    public void onFragmentResume(boolean firstVisible) {
        super.onFragmentResume(firstVisible);
        if (presenter != null && presenter.isLiveOn() && !presenter.isVideoPlaying) {
            presenter.refreshPlayer();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
    }

    /**
     * Calls loadSettings(true), which refreshes only the private-chat menu icon. That call returns
     * at once until an earlier settings load has stored a private setting.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadSettings(true);
    }

    //登录状态变化
    private Observer<StatusCode> loginStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(final StatusCode status) {
            Log.d("enterRoom", "StatusCode：" + status.name());

            if (status == StatusCode.LOGINED) {
                Log.d("enterRoom", "StatusCode：IM重新登录成功");
                // The SDK can deliver this event after the fragment is detached. Entering then
                // would touch views that no longer exist.
                if (!isAdded()) {
                    return;
                }
                if (!enteredRoom) {
                    Log.d("enterRoom", "StatusCode：开始重新进入房间");
                    enterChatRoom4();
                }
            } else if (status == StatusCode.UNLOGIN) {
                Log.d("enterRoom", "StatusCode：重置房间进入与否标识位");
                enteredRoom = false;
            }
        }
    };

    //在线
    private Observer<ChatRoomStatusChangeData> roomStatusObserver = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData data) {
            if (!TextUtils.equals(chatRoomId, data.roomId)) {
                return;
            }
            Log.d("enterRoom", "onlineStatus(roomId = " + chatRoomId + ") " + data.status.name());
            enterErrorCode = 0;

            loginStatus = data.status;

            if (data.status == StatusCode.UNLOGIN) {
                enterErrorCode = NIMClient.getService(ChatRoomService.class).getEnterErrorCode(chatRoomId);
                enteredRoom = false;
            }
        }
    };

    // 被踢出
    private Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
            if (!TextUtils.equals(chatRoomId, chatRoomKickOutEvent.getRoomId())) {
                return;
            }
            leaveChatRoom();
            showKickedDialog();
        }
    };

    /**
     * 进入云信聊天室
     */
    private void enterChatRoom4() {
        if (TextUtils.isEmpty(chatRoomId)) {
            return;
        }
        if (enterFuture != null) {
            enterFuture.abort();
            enterFuture = null;
        }
        enterFuture = NIMClient.getService(ChatRoomService.class).enterChatRoom(new EnterChatRoomData(chatRoomId));
        enterFuture.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData result) {
                // enteredRoom is set before the room-id check, so a result for another room still
                // counts as entered and stops repeat entries from the login observer.
                enteredRoom = true;
                Log.d("enterRoom", "enterRoom(roomId = " + chatRoomId + ") onSuccess");
                if (!TextUtils.equals(result.getRoomInfo().getRoomId(), chatRoomId)) {
                    return;
                }
                chatRoomInfo = result.getRoomInfo();
                muted = chatRoomInfo.isMute();
                enterErrorCode = 0;
                enterFuture = null;
                // Board tabs show no announcement. Only interact tabs (neither point nor board)
                // add the welcome line to the public list. The teacher list gets it in every tab
                // type.
                if (!TYPE_BOARD.equals(roomType)) {
                    showAnnouncement(chatRoomInfo);
                }
                if (publicMsgFragment != null && !TYPE_POINT.equals(roomType) && !TYPE_BOARD.equals(roomType)) {
                    publicMsgFragment.showWelcomeMessage(chatRoomInfo);
                }
                if (teacherMsgFragment != null) {
                    teacherMsgFragment.showWelcomeMessage(chatRoomInfo);
                }
            }

            @Override
            public void onException(Throwable exception) {
                Log.d("enterRoom", "enterRoom(roomId = " + chatRoomId + ") onException");
                enterFuture = null;
                ToastTool.showToast("直播间连接失败");
            }

            @Override
            public void onFailed(int code) {
                Log.d("enterRoom", "enterRoom(roomId = " + chatRoomId + ") onFailed");
                enteredRoom = false;
                ToastTool.showToast("直播间连接失败");
                enterErrorCode = code;
                enterFuture = null;
                // Only 404 and 13003 open a dialog; other codes end after the toast. Both dialogs
                // exit the room and close the activity.
                handleEnterError(code, true);
            }
        });
    }

    /**
     * Maps an enter failure code to a blocking dialog: 404 shows the "room does not exist" dialog
     * and 13003 the blacklist dialog; every other code is ignored. The clickEnable argument is not
     * read.
     */
    private void handleEnterError(int code, boolean clickEnable) {
        switch (code) {
            case 404:
                showRoomNotExistDialog();
                break;
            case 13003:
                /*黑名单*/
                showBlacklistDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Only clears this room's entry in the shared member cache; it does not talk to the SDK.
     */
    private void leaveChatRoom() {
        ChatRoomMemberCache.getInstance().removeRoom(chatRoomId);
    }

    /**
     * Registered and unregistered as the same instance in observeChatRoom, so the unregister in
     * onDestroy matches the earlier register.
     */
    Observer<List<ChatRoomMessage>> messageObserver = messages -> {
        handleMessages(messages);
    };

    /**
     * Scans incoming room messages only to track the room-wide mute state. A ChatRoomRoomMuted
     * notification sets muted and a ChatRoomRoomDeMuted notification clears it, compared by enum
     * value. When both appear in one batch, the later one in the list wins. Tip messages and
     * ordinary messages change nothing here.
     */
    private void handleMessages(List<ChatRoomMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        for (IMMessage message : messages) {
            if (message.getMsgType() == MsgTypeEnum.notification) {
                if (message.getAttachment() instanceof ChatRoomNotificationAttachment) {
                    //如果为全员禁言
                    if (((ChatRoomNotificationAttachment) message.getAttachment()).getType().getValue() == NotificationType.ChatRoomRoomMuted.getValue()) {
                        muted = true;
                    } else if (((ChatRoomNotificationAttachment) message.getAttachment()).getType().getValue() == NotificationType.ChatRoomRoomDeMuted.getValue()) {
                       muted = false;
                    }
                }

            } else if (message.getMsgType() == MsgTypeEnum.tip) {
            }
        }

    }

    /**
     * 在线状态观察者
     *
     * @param register 注册/注销
     */
    private void observeChatRoom(boolean register) {
        //注册登录状态变化
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(loginStatusObserver, register);
        // All four observers use one register flag, so loadTabContent (true) and onDestroy (false)
        // add and remove them as a set.
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(roomStatusObserver, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, register);
    }

    /**
     * 加载热点消息
     */
    private void loadHotNews() {
        // isFree is "0" for VIP rooms and "1" for others. The request goes through the generic use
        // case with request id 561.
        Map<String, String> values = new HashMap<>();
        values.put("isFree", vipRoom ? "0" : "1");
        values.put("userId", room.getUserId());

        UseCaseHandler.getInstance().execute(new GenericRequestUseCase<LiveHotNews>() {
                                             },
                new GenericRequestUseCase.GenericRequestValues(561, values),
                new UseCase.UseCaseCallback<GenericRequestUseCase.GenericResponseValues<LiveHotNews>>() {
                    @Override
                    public void onSuccess(GenericRequestUseCase.GenericResponseValues<LiveHotNews> response) {
                        // The response can arrive after the fragment is detached, and the views
                        // below would then be unusable.
                        if (!isAdded()) {
                            return;
                        }
                        LiveHotNews result = response.getResult();

                        if (result == null || result.getNewsList() == null || result.getNewsList().isEmpty()) {
                            return;
                        }

                        // Only the first news item is shown. Clicking it opens that news id in the
                        // topic page.
                        LiveHotNews.Entity entity = result.getNewsList().get(0);
                        newsLayout.setVisibility(View.VISIBLE);
                        newsTitle.setText(entity.getTitle());
                        newsTime.setText(entity.getAddTime());
                        newsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                RequestManager2.openNewTopicPage(0, entity.getNewsId(), 1, 0);
                            }
                        });
                    }

                    @Override
                    public void onError() {

                    }
                }
        );

    }

    /**
     * Two modes. With refreshMenus false (from loadBanner) it needs the presenter's current room
     * to have a liveId, and the response builds the menus. With refreshMenus true (from onResume)
     * it needs earlier settings that contain a private setting, and the response only reloads that
     * icon. Both modes request id 968 with the user token or device id and the liveId.
     */
    private void loadSettings(boolean refreshMenus) {
        if (!refreshMenus && (presenter == null || presenter.getCurrentRoom() == null || TextUtils.isEmpty(presenter.getCurrentRoom().liveId))) {
            return;
        }
        if (refreshMenus && (settingData == null || settingData.getPrivateSetting() == null)) {
            return;
        }

        String liveId = presenter.getCurrentRoom().liveId;

        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        params.add(new KeyValueData("liveId", liveId));

        RxHttpRequest.requestTyped(968, params, LiveChatSettingBean.class, (bean) -> onSettingLoaded(refreshMenus, bean));
    }

    /**
     * Stores the new settings, replacing the old ones. The emoji panel gets the settings'
     * emotions, or null when the data part is missing, and then the menus are built or refreshed.
     */
    private void onSettingLoaded(final boolean isRefresh, LiveChatSettingBean liveChatSettingBean) {
        settingData = liveChatSettingBean.getData();
        if (emojiPanel != null) {
            if(settingData != null) {
                emojiPanel.setEmotions(settingData.getEmotions());
            }else{
                emojiPanel.setEmotions(null);
            }
        }

        refreshMenus(isRefresh);
    }

    /**
     * Assistant icon rule: the tab is neither point nor board, and the room has an assistant id
     * that is not empty and not "0". Even then, a non-empty WeChat number from the presenter hides
     * it, because the WeChat icon takes its place.
     */
    private void updateAssistant() {
        boolean hasWx = presenter != null && !TextUtils.isEmpty(presenter.getWxNumber());

        if (!TYPE_POINT.equals(roomType) && !TYPE_BOARD.equals(roomType) && !TextUtils.isEmpty(room.getAssistantId()) && !TextUtils.equals("0", room.getAssistantId())) {
            if (hasWx) {
                hideAssistant();
            } else {
                showAssistant();
            }
        } else {
            hideAssistant();
        }
    }

    /**
     * The non-refresh pass runs once per load. It may show the real-name hint and the first live
     * popup, then adds a private-chat icon and one icon per effect to menuLayout. The refresh pass
     * only swaps the image of the icon tagged "private" and adds nothing.
     */
    private void refreshMenus(boolean refresh) {
        if (settingData == null) {
            return;
        }

        if(!refresh) {
            // Shows the first live popup after the real-name hint closes, or at once when no hint
            // was shown. If tab index 1 is already current, the popup shows now. Otherwise it
            // waits on the tab-index observable and shows each time the value becomes 1.
            SimpleCallback dismissCallback = new SimpleCallback() {
                @Override
                public void onDismiss() {
                    if (!CommonUtils.isEmptyList(settingData.getLivePopups())) {
                        if(presenter.getTabIndexData() == null){
                            return;
                        }
                        if (presenter.getTabIndexData().getValue() == 1) {
                            FullScreenBannerDialog.showBanner(getContext(), settingData.getLivePopups().get(0));
                        } else {
                            // 结果回调 1显示弹窗
                            presenter.getTabIndexData().getObservable().subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer result) throws Exception {
                                    if (result == 1) {
                                        FullScreenBannerDialog.showBanner(getContext(), settingData.getLivePopups().get(0));
                                    }
                                }
                            });
                        }
                    }

                }
            };

            boolean showRealName = false;
            // 实名制判断
            if (settingData.getIsAuth() != null && settingData.getIsAuth() == 0 && !TextUtils.isEmpty(settingData.getAuthUrl())) {
                // The hint is keyed per user, "realname_" plus the user id. The flag is written
                // before the popup opens, so each user sees it at most once on this device, even
                // if they dismiss it without acting.
                String name = "realname_" + UserSessionManager.getUserId();
                boolean realname = SharedPreferencesManager.getBooleanPreference(getContext(), name, false);
                if (!realname){
                    SharedPreferencesManager.putBooleanPreference(getContext(), name, true);
                    showRealName = true;
                    new XPopup.Builder(getContext())
                            .popupAnimation(PopupAnimation.NoAnimation)
                            .setPopupCallback(dismissCallback)
                            .isDestroyOnDismiss(true)
                            .asCustom(new ChatRoomRealnameHintDialog(getContext(), settingData.getAuthUrl()))
                            .show();
                }
            }
            // Without a hint there is no dismiss event to trigger the popup check, so the callback
            // is called directly.
            if (!showRealName) {
                dismissCallback.onDismiss();
            }
        }



        PrivateSettingBean privateSetting = settingData.getPrivateSetting();

        if (refresh) {
            if (privateSetting == null || privateSetting.getIcon() == null) {
                return;
            }
            int count = menuLayout.getChildCount();

            if (count <= 0) {
                return;
            }

            for (int i = 0; i < count; i++) {
                View view = menuLayout.getChildAt(i);
                // The private icon is found by its tag_first value "private", set when it was
                // created, not by its position. That matters because effect icons are removed from
                // the layout when played.
                if (view != null && view.getTag(R.id.tag_first) != null && "private".equals(view.getTag(R.id.tag_first))) {
                    if (view instanceof ImageView) {
                        Glide.with(baseActivity).load(privateSetting.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).into((ImageView) view);
                    }
                    break;
                }
            }

            return;
        }

        if (privateSetting != null && privateSetting.getIcon() != null) {
            // Added before the effect icons, so the private-chat entry sits first in menuLayout.
            ImageView menuIcon = createMenuIcon(privateSetting.getIcon());

            menuIcon.setOnClickListener((v) -> onPrivateClick(privateSetting, v));

            menuIcon.setTag(R.id.tag_first, "private");
            menuLayout.addView(menuIcon);
        }

        List<EffectBean> effects = settingData.getEffects();
        if (effects != null && effects.size() > 0) {

            for (EffectBean effect : effects) {
                ImageView menuIcon = createMenuIcon(effect.getIcon());

                menuIcon.setOnClickListener((v) -> playEffect(effect, menuIcon, v));

                menuLayout.addView(menuIcon);
            }
        }

        // Hands the filled menu layout to the public message fragment. This line needs
        // publicMsgFragment to exist, which initViews ensures.
        publicMsgFragment.setMenus(menuLayout);
    }

    /**
     * Each icon is 64 by 64 dp with a 20 dp top margin and no other margins. Its image is loaded
     * with the full disk cache.
     */
    private ImageView createMenuIcon(String url) {
        ImageView menuIcon = new ImageView(baseActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(baseActivity, 64), DensityUtils.dpToPx(baseActivity, 64));
        layoutParams.setMargins(0, DensityUtils.dpToPx(baseActivity, 20), 0, 0);
        menuIcon.setLayoutParams(layoutParams);
        Glide.with(baseActivity).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(menuIcon);
        return menuIcon;
    }

    private void onPrivateClick(final PrivateSettingBean privateSetting, View v) {
        AskStockActivity.intentStart(baseActivity, "", privateSetting.getChatUserId(), privateSetting.getLiveId());
    }

    /**
     * Plays an effect's animation once over the chat, removes that effect's icon from the menu,
     * and sends the effect keyword as a normal chat message. The keyword goes through
     * sendMessageText, so it obeys the same login and mute checks.
     */
    private void playEffect(final EffectBean effect, final ImageView menuIcon, View v) {
        lightUpImg.setVisibility(View.VISIBLE);

        Glide.with(baseActivity).load(effect.getAnimationUrl()).listener(new RequestListener<String, GlideDrawable>() {

            private void hideLightUp() {
                lightUpImg.setVisibility(View.GONE);
            }

            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // The loaded drawable is cast straight to GifDrawable, so the animation URL must
                // point to a GIF. The loop count is set to 1 so the overlay can be hidden after
                // one pass.
                GifDrawable drawable = (GifDrawable) resource;
                drawable.setLoopCount(1);
                GifDecoder decoder = drawable.getDecoder();
                int duration = 0;
                // One pass lasts the sum of all frame delays. For example, three frames of 40, 40
                // and 120 ms give 200 ms, and lightUpImg is hidden after that delay.
                for (int i = 0; i < drawable.getFrameCount(); i++) {
                    duration += decoder.getDelay(i);
                }

                runDelayed(() -> hideLightUp(), duration);

                return false;
            }
        }).into(lightUpImg);

        // The icon is removed even if the animation fails to load, so each effect can be triggered
        // once per menu build.
        menuLayout.removeView(menuIcon);

        sendMessageText(effect.getKeyword());
    }

    private void registerReport() {
        // A "LIVE_REPORT" bus event opens the report popup. The event string goes into the popup
        // with the liveId from the private setting and the report type. Nothing opens unless
        // reporting is enabled and a private setting exists.
        RxBus.getDefault().subscribe(this, "LIVE_REPORT", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String o) {
                if(settingData != null && settingData.getIsEnableReport() && settingData.getPrivateSetting() != null) {
                    LiveReportPopWindow popWindow = new LiveReportPopWindow(settingData.getPrivateSetting().getLiveId(), o, settingData.getLiveReportType(), getContext());
                    popWindow.showPopup();
                }
            }
        });
    }

    /**
     * Looks up views in this fragment's own view. It returns null before onCreateView or after the
     * view is destroyed.
     */
    @Override
    protected <T extends View> T findView(int id) {
        return getView() != null ? (T) getView().findViewById(id) : null;
    }

    /**
     * Ignored once the fragment is detached. Otherwise it either shows the given banner data or
     * hides the banner image.
     */
    private void showBanner(final boolean isEnable, final ADLinkData data) {
        if (!isAdded()) {
            return;
        }
        if (isEnable) {
            showBannerView(data);
        } else {
            hideBanner();
        }
    }

    private void subscribeShowInput() {
        // A sticky subscription delivers an event posted before this tab loaded. Removing the
        // sticky event at once stops the same request from reopening the input when another
        // subscriber or a reload subscribes later.
        RxBus.getDefault().subscribeSticky(this, "LIVE_SHOW_INPUT", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String event) {
                RxBus.getDefault().removeSticky("LIVE_SHOW_INPUT", String.class);

                hideFaceEmoj();
                showInput();
                inputEdit.requestFocus();
                CommonUtils.showSoftInput(getContext(), inputEdit);
            }
        });
    }

    /**
     * 点击Banner
     *
     * @param data
     */
    private void onBannerClick(ADLinkData data) {
        SystemBasicActivity activity = RequestManager2.activity;
        if (activity == null || data == null) {
            return;
        }
        // The closed flag is set before the close-type check, so a closeType of "1" always takes
        // the close path after a click.
        bannerClosed = true;
        AdLinkHandler.handleAdClick(data, activity);

        // 判断banner的关闭类型
        if (bannerClosed && TextUtils.equals("1", data.getCloseType())) {
            SharedPreferences settings = getActivity().getSharedPreferences("chatroom", 0);
            // The key combines liveId and banner id, for example liveId 12 and banner 5 give
            // "liveId12bannerId5". loadBanner reads the same key in the "chatroom" preferences to
            // keep that banner hidden on later visits to that live.
            settings.edit().putBoolean("liveId" + room.getLiveId() + "bannerId" + data.getBannerID(), bannerClosed).commit();
            showBanner(false, null);
        }
    }

    /**
     * Send path: a logged-out user is sent to the login page and nothing is sent. Then text that
     * is blank after trimming is rejected, and so is text of 500 or more characters after trimming
     * (499 is accepted).
     */
    private void onSendClick(View v) {
        SystemBasicActivity activity = RequestManager2.activity;
        if (activity == null) {
            return;
        }
        if (UserSessionManager.toLoginPage(activity, 1)) {
            return;
        }

        String message = inputEdit.getText().toString();
        if (TextUtils.isEmpty(message.trim())) {
            Toast.makeText(v.getContext(), "请输入内容后再发送", Toast.LENGTH_SHORT).show();
            return;
        }

        if (message.trim().length() >= 500) {
            Toast.makeText(v.getContext(), "输入的内容需小于500字", Toast.LENGTH_SHORT).show();
            return;
        }

        boolean ok = sendMessageText(message);
        if (ok) {
            // After a successful send, the teacher-only toggle is switched off after 50 ms so the
            // user sees the public list with their own message, and that list is refreshed.
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (publicMsgToggle.isChecked()) {
                        publicMsgToggle.setChecked(false);
                    }
                    if (publicMsgFragment != null && publicMsgFragment.isAdded()) {
                        publicMsgFragment.refreshList();
                    }
                }
            }, 50);

        }
        // Runs after any send attempt that passed the checks above, whether it succeeded or not.
        hideInputPanel();
    }

    /**
     * Returns true whenever it is reached. The actual sending and its outcome are handled by
     * presenter.sendMessage.
     */
    private boolean sendTextMessage(final String content, final String roomId) {
        if (presenter != null) {
            presenter.sendMessage(content, roomId);
        }
        return true;
    }

    //输入部分
    @Override
    public void hideKeyboard() {
        hideSoftInput(faceButton);
    }

    /**
     * Returns true when the back press only closed the emoji panel, so the caller should not go on
     * to leave the screen.
     */
    public boolean onBackPressed() {
        if (faceLayout != null && faceLayout.getVisibility() == View.VISIBLE) {
            hideInputPanel();
            return true;
        }
        if (publicMsgFragment != null) {
            publicMsgFragment.isScrollable();
        }
        if (teacherMsgFragment != null) {
            teacherMsgFragment.isScrollable();
        }
        return false;
    }


    /**
     * Acts only when both the room id and the tab type match this tab. It scrolls the teacher or
     * public list to the bottom and does not remove any messages.
     */
    public void clearMessages(String roomId, boolean onlyTeacher, String type) {
        if (TextUtils.equals(roomId, chatRoomId) && TextUtils.equals(type, roomType)) {
            if (onlyTeacher) {
                teacherMsgFragment.scrollToBottom();
            } else {
                publicMsgFragment.scrollToBottom();
            }
        }
    }

    /**
     * History results are broadcast to all tabs, so the room id and the type set by
     * loadHistoryMessages select the receiver. dateFilterSet is passed to the list so a
     * date-picked load is handled as a jump, and it is reset after every matching result.
     */
    public void onHistoryLoaded(String roomId, boolean onlyTeacher, List<MessageWrap> messages, String type, HistoryMessage history) {
        if (TextUtils.equals(roomId, chatRoomId) && TextUtils.equals(type, roomType)) {

            if (onlyTeacher) {
                if (teacherMsgFragment != null) {
                    teacherMsgFragment.setNeedBack(dateFilterSet);
                    teacherMsgFragment.addHistory(messages, dateFilterSet, history);
                    teacherMsgFragment.setCurrentDate("");
                }
            } else {
                if (publicMsgFragment != null) {
                    publicMsgFragment.setNeedBack(dateFilterSet);
                    publicMsgFragment.addHistory(messages, dateFilterSet, history);
                    publicMsgFragment.setCurrentDate("");
                }

                // On the first public-history result of this fragment, request 1017 is posted once
                // with the room id and token. Its response is ignored.
                if (!historyLoaded) {
                    historyLoaded = true;
                    List<KeyValueData> keyValueDataList = new ArrayList<>();
                    keyValueDataList.add(new KeyValueData("roomId", roomId));
                    keyValueDataList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));

                    mDisposables.add(RxHttpRequest.requestStringPost(true, false, 1017, keyValueDataList, new RxHttpRequest.ResultCallback<String>() {
                        @Override
                        public void onResult(String result) {
                        }
                    }));
                }
            }
            dateFilterSet = false;
        }
    }

    private boolean historyLoaded = false;

    /**
     * 过滤消息
     *
     * @param filter   是否只保留老师消息
     * @param isHKUS   是否是港美股直播间
     */
    @Override
    public List<ChatRoomMessage> filterMessage(List<ChatRoomMessage> messages, boolean filter, boolean isHKUS) {
        // Sorts each message by its custom message's from value: 1 goes to point, 2 to board,
        // anything else (or no custom message) to interact. Without the teacher filter the list
        // that matches roomType is returned, with interact as the fallback for any other type.
        List<ChatRoomMessage> boardMessages = new ArrayList<>();
        List<ChatRoomMessage> pointMessages = new ArrayList<>();
        List<ChatRoomMessage> interactMessages = new ArrayList<>();
        List<ChatRoomMessage> filtered = new ArrayList<>();
        if (messages != null && messages.size() > 0) {
            for (ChatRoomMessage message : messages) {
                MessageWrap wrap = MessageWrap.getInstanceWithParse(message);
                if (wrap.getCustomMessage() != null && wrap.getCustomMessage().getFrom() == 1) {
                    pointMessages.add(message);
                } else if (wrap.getCustomMessage() != null && wrap.getCustomMessage().getFrom() == 2) {
                    boardMessages.add(message);
                } else {
                    interactMessages.add(message);
                }
            }
        }
        // Teacher-only pass: the first user icon decides. Only 9 is kept in ordinary rooms; 9, 11
        // or 12 is kept in HKUS rooms. Messages without a custom message or with an empty icon
        // list are skipped.
        if (filter) {
            // This pass reads messages directly. The null and empty check above covers only the
            // sorting loop.
            for (ChatRoomMessage message : messages) {
                MessageWrap wrap = MessageWrap.getInstanceWithParse(message);
                if (wrap == null || wrap.getCustomMessage() == null) {
                    continue;
                }
                if (wrap.getCustomMessage().getUserIcons() == null || wrap.getCustomMessage().getUserIcons().isEmpty()) {
                    continue;
                }
                int icon = wrap.getCustomMessage().getUserIcons().get(0);
                if (isHKUS) {
                    if (icon == 9 || icon == 11 || icon == 12) {
                        filtered.add(message);
                    }
                } else {
                    if (icon == 9) {
                        filtered.add(message);
                    }
                }
            }
            return filtered;
        } else {
            if (TYPE_POINT.equals(roomType)) {
                return pointMessages;
            }
            if (TYPE_BOARD.equals(roomType)) {
                return boardMessages;
            }
            return interactMessages;
        }
    }

    /**
     * Safe to call before initInputViews has run: it returns when the input view is still null.
     */
    private void clearInput() {
        if (inputEdit == null) {
            return;
        }

        if (inputEdit.getText() != null) {
            inputEdit.getText().clear();
        }
        inputEdit.clearFocus();
    }

    /**
     * Preconditions in order: non-empty text, a room id and a user token or device id; then a
     * LOGINED room status; then no room-wide mute. A missing or lost connection also starts a
     * manual re-login. The reply-finished bus event is posted after every send that gets past
     * these checks.
     */
    public boolean sendMessageText(final String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(chatRoomId) || TextUtils.isEmpty(UserSessionManager.getUserTokenOrDevice())) {
            return false;
        }
        if (loginStatus == null || loginStatus != StatusCode.LOGINED) {
            Toast.makeText(getContext(), "聊天室连接已断开,暂时无法发言，请稍等...", Toast.LENGTH_LONG).show();
            ChatRoomManager.manualLogin(true);
            return false;
        }
        if (muted) {
            Toast.makeText(getContext(), "全员禁言中，只允许播主发言", Toast.LENGTH_LONG).show();
            return false;
        }

        boolean success = sendTextMessage(text, chatRoomId);
        Log.i("直播任务", "发言完毕-start");
        RxBus.getDefault().post("LIVE_REPLY_FINISH", "");
        return success;
    }

    /**
     * Set when the user picks a date. It is consumed and reset by the next matching
     * onHistoryLoaded.
     */
    private boolean dateFilterSet = false;

    /**
     * minDate is expected as "year-month-day". Any parse problem, such as fewer than three parts
     * or a null string, falls back to the fixed start date in the catch. The picker allows dates
     * from that start up to today and opens on today.
     */
    private void showDatePicker(String minDate) {
        Calendar startDate = Calendar.getInstance();
        try {
            String[] date = minDate.split("-");
            startDate.set(Integer.parseInt(date[0]), Integer.parseInt(date[1]), Integer.parseInt(date[2]));
        } catch (Exception e) {
            startDate.set(2020, 8, 17);
        }

        TimePickerBuilder builder = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date, View v) {
                //选中事件回调
                String dateStr = TimeUtils.date2String(date, TimeUtils.DEFAULT_SDF);
                // Picking a date turns on the jump flag, enables auto scroll and sets the date on
                // the public list. It then reloads public history from that list's last message
                // id.
                dateFilterSet = true;
                publicMsgFragment.enableAutoScroll();
                publicMsgFragment.setCurrentDate(dateStr);
                publicMsgFragment.onLoadHistory(chatRoomId, publicMsgFragment.lastMessageId, -1, null);
                datePicker.dismiss();
            }
        });
        builder.setBgColor(0xFFFFFFFF)
                .setTitleBgColor(Color.parseColor("#F9F9F9"))
                .setCancelText("取消")
                .setItemVisibleCount(9)
                .setSubmitText("完成")
                .setCancelColor(Color.parseColor("#141416"))
                .setSubmitColor(ContextCompat.getColor(getContext(), R.color.NC12))
                .setDividerColor(Color.parseColor("#14141416"))
                .setDate(Calendar.getInstance())
                .setRangDate(startDate, Calendar.getInstance())
                .setTextColorCenter(Color.parseColor("#333333"))
                .setContentTextSize(20);
        datePicker = builder.build();
    }

    /**
     * True only while showInputDelayed has slid the menus up for the emoji panel, so hideFaceEmoj
     * slides them back exactly once.
     */
    private boolean faceEmojiShowing = false;

    @Override
    public void hideFaceEmoj() {
        // The panel is always hidden, but the menus slide back only if the emoji path moved them.
        // This keeps a plain keyboard tap from animating them down twice.
        faceLayout.setVisibility(View.GONE);
        if (faceEmojiShowing) {
            showMenus();
            faceEmojiShowing = false;
        }
    }

    private void hideAnnouncement(View v) {
        announcementLayout.setVisibility(View.GONE);
    }

    /**
     * Flips the vote strip between expanded (white background, vote title shown, arrow icon) and
     * collapsed (default background, title hidden, "« 投票" label). The state is read after
     * toggle(), so each branch matches the new state.
     */
    private void toggleVote(final LiveRoomEntity2.ChatVote chatVote, View v) {
        voteView.toggle();
        if (voteView.isExpanded()) {
            voteTitle.setText(chatVote.getVoteTitle());
            voteTitle.setVisibility(View.VISIBLE);
            voteView.setBackgroundColor(Color.WHITE);
            doubleMoreText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_double_more, 0, 0, 0);
            doubleMoreText.setText(null);
        } else {
            voteTitle.setText(null);
            voteTitle.setVisibility(View.GONE);
            voteView.setBackgroundResource(R.drawable.base_vote_bg);
            doubleMoreText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            doubleMoreText.setText("« 投票");
        }
    }

    private void hideAnotherLive(View v) {
        anotherLiveLayout.setVisibility(View.GONE);
    }

    private void enterAnotherLive(final String userId, final String liveId, View v) {
        LiveManager.moveToTextLive(getActivity(), userId, liveId);
    }

    /**
     * The mask dialog needs mask info with isShow 1 and a guide view that exists and is not
     * visible. It shows at most once per fragment, because maskDialog stays set after the first
     * show.
     */
    private void showMaskDialog() {
        if (room == null || room.getMaskInfo() == null || room.getMaskInfo().getIsShow() != 1) {
            return;
        }

        if (guideView == null || guideView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (maskDialog != null) {
            return;
        }
        QuantNavigator.saveKeyValueToCache("live_mask_show", "");
        maskDialog = new ChatCustomDialog.Builder(getContext())
                .setTitle3(room.getMaskInfo().getTitle())
                .setMsg1(room.getMaskInfo().getContent())
                .setRightButton(true, room.getMaskInfo().getButtonText())
                .setCloseVisible(true)
                .setRightListener((dialog, which) -> onMaskConfirm(dialog, which))
                .create();
        maskDialog.show();
    }

    /**
     * Confirming closes the mask dialog, records the click and opens a dialog with the mask's
     * WeChat id to copy.
     */
    private void onMaskConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();

        QuantNavigator.saveKeyValueToCache("live_mask_sure_show", "");
        WechatCopyDialog dlg = new WechatCopyDialog(getContext(), room.getMaskInfo().getWx());
        dlg.show();
    }

    /**
     * Shows the announcement at most once per fragment and only when the room has non-empty
     * announcement text. Later room entries after reconnects do not show it again.
     */
    private void showAnnouncement(ChatRoomInfo chatRoomInfo) {
        if (!isAdded()) {
            return;
        }
        if (announcementShown) {
            return;
        }
        if (chatRoomInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(chatRoomInfo.getAnnouncement())) {
            return;
        }
        announcementShown = true;
        announcementLayout.setVisibility(View.VISIBLE);
        announcementText.setText(chatRoomInfo.getAnnouncement());
    }

    /**
     * Only acts while attached and after initViews has found the icon. A click opens the assistant
     * chat with the room's assistant id.
     */
    public void showAssistant() {
        if (isAdded() && assistantImg != null) {
            assistantImg.setVisibility(View.VISIBLE);
            assistantImg.setOnClickListener((v) -> onAssistantClick(v));
        }
    }

    private void onAssistantClick(View v) {
        RequestManager2.openTalkRecord(1, room.getAssistantId(), "老师助理", room.getUserId(), room.isVipRoom(), true);
    }

    /**
     * Marks the banner as shown, loads its image, wires the click to onBannerClick and makes the
     * banner visible. Null data leaves the current state unchanged.
     */
    public void showBannerView(final ADLinkData data) {
        if (!isAdded() || bannerImg == null) {
            return;
        }

        if (data == null) {
            return;
        }

        bannerShown = true;
        CommonUtils.loadImage(data.getDisplayContent(), bannerImg, 0, 320);
        bannerImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBannerClick(data);
            }
        });
        bannerImg.setVisibility(View.VISIBLE);
    }

    /**
     * Requires the presenter because it is dereferenced here. The phone icon stays hidden in both
     * branches. When the room is eligible, the click handler and image are still set up.
     */
    private void updateCustomerService() {
        if (room == null) {
            return;
        }
        if (presenter.isSpecialCourse() || TYPE_POINT.equals(roomType) || TYPE_BOARD.equals(roomType) || TextUtils.isEmpty(room.getCustomerPhone()) || TextUtils.isEmpty(room.getCustomerURL())) {
            phoneImg.setVisibility(View.GONE);
        } else {
            phoneImg.setVisibility(View.GONE); //隐藏客服图标
            phoneImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.dialPhone(v.getContext(), room.getCustomerPhone());
                }
            });
            CommonUtils.loadImage(room.getCustomerURL(), phoneImg, 0, 320);
        }
    }

    /**
     * The WeChat icon appears only in tabs that are neither point nor board and only when the
     * presenter has a WeChat number. The number is checked again on click, so a number cleared
     * later opens nothing.
     */
    private void updateWeixin() {
        if (presenter == null) {
            return;
        }
        if (TYPE_POINT.equals(roomType) || TYPE_BOARD.equals(roomType) || TextUtils.isEmpty(presenter.getWxNumber())) {
            weixinImg.setVisibility(View.GONE);
        } else {
            weixinImg.setVisibility(View.VISIBLE);
            weixinImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    QuantNavigator.saveKeyValueToCache("live_wx_jump", "");
                    if (presenter != null && !TextUtils.isEmpty(presenter.getWxNumber())) {
                        WechatCopyDialog dlg = new WechatCopyDialog(v.getContext(), presenter.getWxNumber());
                        dlg.show();
                    }
                }
            });
        }
    }


    /**
     * Every dispatched message clears the input box first. Because && binds tighter than ||,
     * interact tabs accept every message, point tabs only from value 1, and board tabs only from
     * value 2. For example, a from-2 message reaches interact and board tabs but not point tabs.
     * Nothing is forwarded to the teacher list here.
     */
    public void dispatchMessage(String roomId, MessageWrap message) {
        clearInput();

        if (publicMsgFragment != null) {
            int from = 0;
            if (message.getCustomMessage() != null && message.getCustomMessage().getFrom() == 1) {
                from = 1;
            } else if (message.getCustomMessage() != null && message.getCustomMessage().getFrom() == 2) {
                from = 2;
            }
            if (TYPE_INTERACT.equals(roomType) || TYPE_POINT.equals(roomType) && from == 1 || TYPE_BOARD.equals(roomType) && from == 2) {
                publicMsgFragment.onMessageReceived(roomId, message);
            }
        }
    }

    /**
     * 与主界面交互监听器
     *
     * @param value
     */
    @Override
    public void onValue(LiveRoomPresenter value) {
        // Must be called before loadTabContent, because initViews and initVote read
        // presenter.getLiveRoom() without a null check.
        this.presenter = value;
    }

    @Override
    public void loadHistoryMessages(HistoryMessageUseCase.HistoryRequestValues requestValues) {
        if (presenter != null) {
            requestValues.setType(roomType);
            presenter.loadHistory(requestValues);
        }
    }

    /**
     * Refreshes whichever list is visible: the public list, or the teacher list when the toggle
     * has hidden the public one.
     */
    private void showInput() {

        sendButton.setVisibility(View.VISIBLE);
        if (publicMsgLayout.getVisibility() == View.VISIBLE) {
            publicMsgFragment.refreshMessages();
        } else {
            teacherMsgFragment.refreshMessages();
        }
    }

    /**
     * 隐藏键盘以及表情框
     */
    public void hideInputPanel() {

        // Views are only bound after the tab content loads, so calls before then, for example from
        // onBackPressed, do nothing.
        if (!isLoaded()) {
            return;
        }

        sendButton.setVisibility(View.GONE);

        hideFaceEmoj();

        hideSoftInput(faceButton);
    }

    /**
     * 显示标签框
     */
    public void showMenus() {
        // Slides menuLayout from 150 dp above back to its resting place over 100 ms. hideMenus
        // runs the reverse.
        ObjectAnimator animator = ObjectAnimator.ofFloat(menuLayout, "translationY", UIUtils.dp2px(-150), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(100);
        animatorSet.play(animator);
        animatorSet.start();
    }

    /**
     * 隐藏标签框
     */
    public void hideMenus() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(menuLayout, "translationY", 0, UIUtils.dp2px(-150));
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(100);
        animatorSet.play(animator);
        animatorSet.start();

    }

    /**
     * Point and board tabs skip this entirely, which also skips loadSettings(false), so those tabs
     * never build menus or show the real-name hint and popups.
     */
    private void loadBanner() {
        if (TYPE_POINT.equals(roomType) || TYPE_BOARD.equals(roomType)) {
            return;
        }
        loadSettings(false);
        requestManager.execute(requestTag, new LiveBannerUseCase.BannerParams(room.getLiveId()), new UseCase.UseCaseCallback<LiveBannerUseCase.BannerResponse>() {
            @Override
            public void onSuccess(LiveBannerUseCase.BannerResponse response) {
                if (!isAdded()) {
                    return;
                }
                if (response.getLinkData() == null) {
                    return;
                }

                SharedPreferences settings = getActivity().getSharedPreferences("chatroom", 0);
                // A banner the user closed earlier stays hidden only if its close type is still
                // "1". Otherwise it is shown again even after a click.
                bannerClosed = settings.getBoolean("liveId" + room.getLiveId() + "bannerId" + response.getLinkData().getBannerID(), false);
                if (bannerClosed && TextUtils.equals("1", response.getLinkData().getCloseType())) {
                    showBanner(false, null);
                } else {
                    showBanner(true, response.getLinkData());
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Shows the animated jump-to-another-live bar. A click opens that user's live with the given
     * ids. Nothing happens when the fragment has no activity.
     */
    public void showAnotherLive(String userId, String liveId) {
        if (getActivity() == null) {
            return;
        }

        anotherLiveLayout.setVisibility(View.VISIBLE);
        Glide.with(getActivity()).load(Integer.valueOf(R.drawable.livego)).asGif().into(noticeNewLiveImg);

        anotherLiveLayout.setOnClickListener(v -> enterAnotherLive(userId, liveId, v));

    }

    public void hideAssistant() {
        if (isAdded() && assistantImg != null) {
            assistantImg.setVisibility(View.GONE);
        }
    }

    public void hideBanner() {
        if (isAdded() && bannerImg != null) {
            bannerImg.setVisibility(View.GONE);
        }
    }

    /**
     * Banner关闭标识
     */
    public boolean bannerClosed = false;

    /**
     * The 50 ms delay lets the keyboard hide first, which faceButton requests just before this
     * call, before the emoji panel opens and the menus slide up.
     */
    public void showInputDelayed() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                faceEmojiShowing = true;
                hideMenus();
                faceLayout.setVisibility(View.VISIBLE);
                showInput();
            }
        }, 50);
    }

    /**
     * Places the public and teacher lists into their containers. commitAllowingStateLoss lets this
     * run even after state has been saved, at the cost of possibly losing the transaction on
     * restore.
     */
    protected void initFragments() {

        getChildFragmentManager().beginTransaction().replace(R.id.fragmentPublicMsg, publicMsgFragment).commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction().replace(R.id.fragmentPublicTeacher, teacherMsgFragment).commitAllowingStateLoss();
    }

    @Override
    protected void loadTabContent() {
        // initViews must run first because it creates publicMsgFragment, which initInputViews
        // uses. Observers are registered before the enter call so status events from that entry
        // are caught. If IM is not logged in yet, loginStatusObserver enters later on LOGINED.
        initViews();

        initInputViews();

        updateAssistant();
        updateWeixin();

        updateCustomerService();

        loadBanner();

        observeChatRoom(true);
        if (NIMClient.getStatus() == StatusCode.LOGINED && !enteredRoom) {
            enterChatRoom4();
        }

        subscribeShowInput();

        // The "another live" bar appears only in tabs that are neither point nor board and only
        // when the room flag is 1. Push notifications can still show it later through
        // handlePushNotification.
        if (!TYPE_POINT.equals(roomType) && !TYPE_BOARD.equals(roomType) && room != null && 1 == room.getIsShowAnotherRoom()) {
            showAnotherLive(room.getAnotherRoomUserId(), room.getAnotherRoomLiveId());
        } else {
            anotherLiveLayout.setVisibility(View.GONE);
        }

        // 热点消息

        if (!TYPE_POINT.equals(roomType) && !TYPE_BOARD.equals(roomType) && presenter != null && ChatRoomTypes.isSpecialUserTwo(presenter.getLiveRoom().getUserId())) {
            loadHotNews();
        }

        showMaskDialog();

        // The observer is stored in the field as it is registered so onDestroy can unregister the
        // same instance.
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver = new Observer<CustomNotification>() {
            @Override
            public void onEvent(CustomNotification customNotification) {
                onCustomNotification(customNotification);
            }
        }, true);

        registerReport();

    }

    private Observer<CustomNotification> customNotificationObserver;

    private void onCustomNotification(CustomNotification customNotification) {
        handlePushNotification(customNotification);
    }

    /**
     * The notification content is a JSON object whose "msg" field holds a second JSON string,
     * which is parsed into NimPushData. Only type "3" pushes whose current liveId equals this
     * room's liveId show the jump bar. A malformed outer JSON is logged and ignored.
     */
    private void handlePushNotification(CustomNotification message) {
        if (message == null || CommonUtils.isEmptyString(message.getContent())) {
            return;
        }
        String content = message.getContent();

        try {
            JSONObject json = new JSONObject(content);
            String msg = json.optString("msg");

            NimPushData pushData = CommonResolver.fromJson4(msg, NimPushData.class);
            if (!"3".equals(pushData.getType())) {
                return;
            }
            // 当前直播间
            if (pushData.getCurliveId().equals(room.getLiveId())) {
                showAnotherLive(pushData.getTouserId(), pushData.getToliveId());
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the overlay views and creates both message fragments. The only difference between the
     * bundles is "bool": false for the public list and true for the teacher list. "is_hkus_room"
     * is true when the live room's business type is "2". guideView is looked up in the activity's
     * layout, not in this fragment's view.
     */
    private void initViews() {
        bannerImg = findView(R.id.bannerImg);
        assistantImg = findView(R.id.assistantImg);
        weixinImg = findView(R.id.weiXinImg);
        phoneImg = findView(R.id.phoneImg);

        announcementLayout = findView(R.id.announcementLayout);
        announcementText = findView(R.id.announcementTxt);
        announcementCloseView = findView(R.id.announcementClose);

        announcementCloseView.setOnClickListener((v) -> hideAnnouncement(v));

        newsLayout = findView(R.id.newLayout);
        newsTitle = findView(R.id.newText);
        newsTime = findView(R.id.newTime);

        voteView = findView(R.id.stretch_view);
        voteTitle = findView(R.id.tv_vote_content);
        doubleMoreText = findView(R.id.tv_double_more);


        anotherLiveLayout = findView(R.id.anotherLiveOnInformLayout);
        closeLiveImg = findView(R.id.closeLiveInform);
        noticeNewLiveImg = findView(R.id.notice_new_live);

        closeLiveImg.setOnClickListener((v) -> hideAnotherLive(v));

        publicMsgLayout = findView(R.id.fragmentPublicMsg);
        menuLayout = findView(R.id.llMenus);


        calendarCard = findView(R.id.iv_calendar);

        lightUpImg = findView(R.id.iv_play_light_up);

        //默认公聊 false
        Bundle publicBundle = new Bundle();
        publicBundle.putString("room_id", chatRoomId);
        publicBundle.putBoolean("bool", false);
        publicBundle.putBoolean("is_board", TextUtils.equals(roomType, TYPE_BOARD));
        publicBundle.putString("userId", presenter.getLiveRoom().getUserId());
        publicBundle.putBoolean("isVipRoom", vipRoom);
        publicBundle.putBoolean("is_hkus_room", TextUtils.equals("2", presenter.getLiveRoom().getBusinessType()));
        publicMsgFragment = MessageFragment.newInstance(publicBundle);
        //默认老师 true
        Bundle teacherBundle = new Bundle();
        teacherBundle.putString("room_id", chatRoomId);
        teacherBundle.putBoolean("bool", true);
        teacherBundle.putBoolean("is_board", TextUtils.equals(roomType, TYPE_BOARD));
        teacherBundle.putString("userId", presenter.getLiveRoom().getUserId());
        teacherBundle.putBoolean("isVipRoom", vipRoom);
        teacherBundle.putBoolean("is_hkus_room", TextUtils.equals("2", presenter.getLiveRoom().getBusinessType()));
        teacherMsgFragment = MessageFragment.newInstance(teacherBundle);

        guideView = getActivity().findViewById(R.id.guideImg);

        // 添加侦听器
        publicMsgFragment.setInputListener(this);
        teacherMsgFragment.setInputListener(this);

        initFragments();

        initVote();
    }

    /**
     * Only one alert is shown at a time: any visible one is dismissed and replaced. The dialog
     * cannot be cancelled, and its button exits the presenter's room and finishes the activity.
     */
    public void showKickedDialog() {
        if (!isAdded()) {
            return;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(getActivity())//构建对话框
                .setTitle("提示")
                .setMessage("您已被播主踢出")
                .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (presenter != null) {
                            presenter.exitRoom();
                        }
                        dialog.dismiss();
                        getActivity().finish();
                    }

                })
                .setCancelable(false)
                .create();
        alertDialog.show();//显示对话框
    }

    /**
     * Same single-alert, non-cancellable pattern as the kicked dialog, used for failure code
     * 13003.
     */
    public void showBlacklistDialog() {
        if (!isAdded()) {
            return;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(getActivity())//构建对话框
                .setTitle("提示")
                .setMessage("您当前已被加入聊天室黑名单，有疑问请联系客服")
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (presenter != null) {
                            presenter.exitRoom();
                        }
                        dialog.dismiss();
                        getActivity().finish();
                    }

                })
                .setCancelable(false)
                .create();
        alertDialog.show();//显示对话框
    }

    /**
     * Same pattern, used for failure code 404.
     */
    public void showRoomNotExistDialog() {
        if (!isAdded()) {
            return;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog.Builder(getActivity())//构建对话框
                .setTitle("提示")
                .setMessage("聊天室不存在")
                .setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (presenter != null) {
                            presenter.exitRoom();
                        }
                        dialog.dismiss();
                        getActivity().finish();
                    }

                })
                .setCancelable(false)
                .create();
        alertDialog.show();//显示对话框
    }

    /**
     * With no vote, the strip is hidden. Otherwise the "more" text toggles the strip and the title
     * opens the vote URL.
     */
    private void initVote() {
        LiveRoomEntity2.ChatVote chatVote = presenter.getLiveRoom().getChatVote();
        voteView.setVisibility(chatVote == null ? View.GONE : View.VISIBLE);
        if (chatVote == null) {
            return;
        }
        voteTitle.setText(chatVote.getVoteTitle());
        doubleMoreText.setOnClickListener(v -> toggleVote(chatVote, v));
        voteTitle.setOnClickListener(v -> RequestManager2.openWebUrl(chatVote.getVoteUrl()));
    }

    private void initInputViews() {

        inputBar = findView(R.id.inputBar);

        // Point and board tabs are read-only: the input bar is hidden and the public list gets
        // setNeedBack(true). The risk notice is shown in every tab except board.
        if (TYPE_POINT.equals(roomType) || TYPE_BOARD.equals(roomType)) {
            inputBar.setVisibility(View.GONE);
            publicMsgFragment.setNeedBack(true);
        } else {
            inputBar.setVisibility(View.VISIBLE);
        }

        publicMsgFragment.setRiskNoticeVisible(!TextUtils.equals(roomType, TYPE_BOARD));

        inputEdit = findView(R.id.messageInput);
        faceButton = findView(R.id.faceBtn);
        sendButton = findView(R.id.sendBtn);
        faceLayout = findView(R.id.emojiView);
        inputBackground = findView(R.id.inputBackground);
        publicMsgToggle = findView(R.id.publicMsgToggle);

        inputEdit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The first non-zero measurement becomes the reference height. A taller box means
                // wrapped text and switches to the small-corner background; otherwise the
                // big-corner one is used.
                if (inputHeight == 0) {
                    inputHeight = inputEdit.getMeasuredHeight();
                }
                if (inputEdit.getMeasuredHeight() > inputHeight) {
                    inputBackground.setBackgroundResource(R.drawable.chat_room_input_small_corner_bg);
                } else {
                    inputBackground.setBackgroundResource(R.drawable.chat_room_input_big_corner_bg);
                }

            }

        });

        inputEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the EditText still handles the touch itself, placing the cursor
                // and opening the keyboard, after the emoji panel has been closed.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideFaceEmoj();
                    showInput();
                }
                return false;
            }

        });

        inputEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus closes the send button, emoji panel and keyboard together.
                if (!hasFocus) {
                    hideInputPanel();
                }
            }
        });

        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden first, and the emoji panel opens 50 ms later through
                // showInputDelayed.
                sendButton.setVisibility(View.VISIBLE);
                hideSoftInput(faceButton);

                showInputDelayed();

            }
        });

        emojiPanel = new FacePanel2(getActivity(), faceLayout);
        emojiPanel.setFaceOpreateListener(faceOperateListener);

        sendButton.setOnClickListener(v -> {
            onSendClick(v);
        });

        // Checked means teacher-only view: the public container is hidden, revealing the teacher
        // list, which is refreshed. Unchecked shows the public list again.
        publicMsgToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (publicMsgFragment == null) {
                    return;
                }

                if (isChecked) {
                    publicMsgLayout.setVisibility(View.GONE);
                    if (teacherMsgFragment != null && teacherMsgFragment.isAdded()) {
                        teacherMsgFragment.refreshList();
                    }

                } else {
                    publicMsgLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private FacePanel2.OnFaceOperateListener faceOperateListener = new FacePanel2.OnFaceOperateListener() {

        @Override
        public void onEmojiInsert(SpannableString spanEmojiStr) {
            if (null != spanEmojiStr) {
                // The emoji's text code is turned into a span sized to the input's text size and
                // appended at the end of the text, not at the cursor.
                inputEdit.append(EmojiUtils.createExpressionString(getActivity(), spanEmojiStr.toString(), inputEdit.getTextSize()));
            }
        }

        @Override
        public void onDelete() {
            // The selection start is used as the cursor, so with a range selected, deletion
            // happens just before that range.
            int end = inputEdit.getSelectionStart();
            String text = inputEdit.getText().toString();
            if (end > 0) {
                // substring(end - 1, end) is the character before the cursor, so this matches
                // when the cursor sits right after a "]". In that case the whole bracketed emoji
                // code is deleted back to the last "[" before it as one unit. Otherwise a single
                // character is removed.
                String charBeforeCursor = text.substring(end - 1, end);
                int start = text.lastIndexOf("[", end - 1);
                if ("]".equals(charBeforeCursor) && start >= 0) {
                    inputEdit.getText().delete(start, end);
                    return;
                }
                inputEdit.getText().delete(end - 1, end);
            }
        }

        @Override
        public void onEmotionClick(EmotionInfo emotionInfo) {
            // Tapping a custom emotion sends it at once instead of inserting it into the input.
            sendEmotion(emotionInfo);
        }
    };

    /**
     * 发送表情
     *
     * @param emotionInfo
     */
    private void sendEmotion(EmotionInfo emotionInfo) {
        // The emotion is sent as its code string through the normal text path, so the same login,
        // mute and token checks apply. On success the view switches to the public list as after a
        // typed message, and the input panel closes either way.
        if (emotionInfo == null) {
            return;
        }

        boolean ok = sendMessageText(emotionInfo.getCode());

        if (ok) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (publicMsgToggle.isChecked()) {
                        publicMsgToggle.setChecked(false);
                    }
                    if (publicMsgFragment != null && publicMsgFragment.isAdded()) {
                        publicMsgFragment.refreshList();
                    }
                }
            }, 50);

        }

        hideInputPanel();
    }
}
