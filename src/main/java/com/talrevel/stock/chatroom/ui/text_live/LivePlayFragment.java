/*
 * Plays a live video stream inside a chat-room screen and keeps its overlays in step with the
 * stream. The host supplies the room, the room entity and the presenter through setters and
 * onValue. startPlayback then checks visibility, the top activity, the password and mobile-data
 * gates before starting the shared player with an FLV or M3U8 URL. Incoming chat-room tip messages
 * switch the stream off, showing the end layout, or back on, restarting playback, while a 3-second
 * interval reports viewing once the player starts. A corner task strip shows check-in, comment and
 * online-time tasks returned by request 834, and completed tasks fade out.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.DataAuthFragment;
import com.talrevel.stock.chatroom.ValueListener;
import com.talrevel.stock.chatroom.common.fragment.TFragment;
import com.talrevel.stock.chatroom.helper.ChatRoomTypes;
import com.talrevel.stock.chatroom.model.ITXLivePlayImplCallback;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.TXLiveManager;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TaskInfoData;
import com.talrevel.stock.data.manager.StatisticsManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.agu.VisibilityFlag;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.util.LogUtil;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zhxh.xlibkit.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播播放界面
 */
public class LivePlayFragment extends TFragment implements ValueListener<LiveRoomPresenter> {
    /**
     * Passed to the shared player's initPlayer the first time startPlayback finds the player
     * uninitialised.
     */
    private TXCloudVideoView textureView;
    private View rootView;
    private ImageView fullScreenImg;
    private ImageView loadImg;
    private TextView onlineCountTv;
    private View loadView;

    /**
     * Set true only by the player's onPlayStart callback; cleared on play end, on stopPlayer and
     * when a live-on message arrives. Read through isPlaying.
     */
    private boolean playing = false;
    /**
     * checkPlayConditions shows the mobile-data prompt only while this is false; the prompt's
     * button sets it back to true and retries.
     */
    private boolean mobilePlayAllowed = true; //流量播放时的逻辑
    /**
     * Set true by onPlayEnded when a live-off message is handled; cleared by a live-on message or
     * by setFinished.
     */
    private boolean finished = false;
    /**
     * Written by onAuth from the auth event's code: true for code 0, false for any other code.
     */
    private boolean authAccepted = false;
    /**
     * Both timers are created lazily in startTimers and are cancelled and nulled in stopPlayer, so
     * the next startTimers builds a fresh Timer; a cancelled java.util.Timer cannot schedule
     * again.
     */
    private Timer pollTimer;//轮询器
    private Timer taskTimer;//任务定时器
    /**
     * Collects the HTTP request subscriptions and the viewing tick. It is disposed in onDetach,
     * after which RxJava disposes anything added to it immediately.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Supplies the live id, chat room id, password status and live status. requestOnlineCount,
     * requestTask and reportViewing dereference it directly, so setRoom must run before they do.
     */
    private LiveRoomEntity2.Room room;

    private Button pwdBtn;
    private Button liveFinishJumpBtn;
    private EditText pwdEdit;
    private View tuHaoBtn;
    private View tuHaoLayout;
    private View stopLayout;
    private TextView endText;
    private TextView endTip;
    private View bottomToolbar;
    private View clRoomTitle;
    private View encryptionLayout;
    /**
     * Holds one child view per task, and each child's view id is the task id, which is how
     * showTask finds it again.
     */
    private LinearLayout taskLayout;

    @Override
    protected int getLayoutId() {
        // onCreateView inflates live_fragment itself rather than using this id.
        return 0;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    public void requestData() {

    }

    /**
     * 请求在线人数
     */
    private void requestOnlineCount() {
        // Sends the live id and token as request 835. Both callbacks are empty, so the shown count
        // comes from room.getOnlineCount() in updateOnlineCount. When driven by pollTimer this
        // runs on the timer's background thread.
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("liveid", room.getLiveId()));
        list.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        disposables.add(RxHttpRequest.requestTypedWithError(835, list, String.class, s -> {
        }, throwable -> {
        }));
    }

    @Override
    public void onValue(LiveRoomPresenter presenter) {
        // startPlayback, checkPlayConditions and onDecrypted call the presenter without a null
        // check, so it must be delivered before playback is attempted.
        this.presenter = presenter;
    }

    private Animation loadAnimation;//请求等待动画


    private LiveRoomPresenter presenter;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAuth(DataAuthFragment.AuthEvent auth) {
        // Removing the sticky event means it is handled once and is not redelivered when this
        // subscriber registers again.
        EventBus.getDefault().removeStickyEvent(auth);
        // Once startPlayback has found no playable stream, auth results are ignored.
        if (!canPlay) {
            return;
        }
        // Code 0 stops the player and marks auth accepted; any other code clears the flag and
        // retries playback.
        if (auth.getCode() == 0) {
            authAccepted = true;
            stopPlayer();
        } else {
            authAccepted = false;
            startPlayback();
        }
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In landscape the task strip moves to the top-right corner; in portrait it returns to the
        // bottom-right.
        if (isLandscape()) {
            taskLayout.setGravity(Gravity.END | Gravity.TOP);
            //横屏的隐藏界面底部的其他Fragment -begin-
            if (baseActivity instanceof MainActivity) {
                // The flag is posted only when hosted in MainActivity; in any other host
                // orientation changes post nothing.
                EventBus.getDefault().post(new VisibilityFlag(false));
            }
        } else {
            taskLayout.setGravity(Gravity.END | Gravity.BOTTOM);

            if (baseActivity instanceof MainActivity)
                EventBus.getDefault().post(new VisibilityFlag(true));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: findViews needs the view from onCreateView, initListeners needs those
        // views, and registerObservers needs the activity stored in onAttach.
        findViews();
        initListeners();
        registerObservers(true);
        EventBus.getDefault().register(this);
        // When the chat reports a finished reply, this listener removes the key and then reports
        // task 43 complete (operate 1) and sends statistics event 66 for this live id.
        RxBus.getDefault().register(this, "LIVE_REPLY_FINISH", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String s) {
                LogUtil.info("直播任务", "发言完毕-get");
                RxBus.getDefault().remove("LIVE_REPLY_FINISH", String.class);
                requestTask(43, 1);
                StatisticsManager.reportTypeWithData(66,room.getLiveId(),"");
            }
        });

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            // The stored activity backs isLandscape, findViews, registerObservers and
            // registerPhoneStateListener; only Activity contexts are kept.
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach runs before onCreate, so the activity this needs for the telephony service is
        // already set.
        registerPhoneStateListener(true);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment, container, false);
    }


    @Override
    public void onDestroy() {
        LogUtil.info("云信", "退出直播");
        // Mirrors the registrations made in onActivityCreated and onCreate; unregistering the
        // network receiver assumes onActivityCreated registered it.
        registerObservers(false);
        registerPhoneStateListener(false);
        EventBus.getDefault().unregister(this);
        // Drops any queued auto-hide so it cannot touch views after the fragment is gone.
        getHandler().removeCallbacks(hideControlsRunnable);
        // Uses the same getInstance(getClass()) lookup as every other player call in this class.
        TXLiveManager.getInstance(getClass()).onDestroyLive();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after onDestroy and ends all pending requests and the viewing tick.
        if (disposables != null)
            disposables.dispose();
        RxBus.getDefault().unregister(this);
    }


    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        LogUtil.info("云信", "LivePlayFragment onFragmentPause");
        // The spinner stays up until onPlayStart hides it after a later resume.
        showLoading(true);
        TXLiveManager.getInstance(getClass()).onPauseLive();

        if (baseActivity != null) {
            baseActivity.isFinishing();
        }
    }


    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        LogUtil.info("云信", "LivePlayFragment onResume");

        // canPlay is false once a room had no playable stream, so resuming does not retry it.
        if (canPlay)
            startPlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the same shared player as onFragmentPause, covering activity-level pauses.
        showLoading(true);
        TXLiveManager.getInstance(getClass()).onPauseLive();

    }

    //是不是横屏了
    private boolean isLandscape() {
        // Reads the activity's current configuration, so it reflects the real rotation rather than
        // the requested orientation.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Removing first keeps only one auto-hide pending; the controls hide 3000 ms after start.
        getHandler().removeCallbacks(hideControlsRunnable);
        getHandler().postDelayed(hideControlsRunnable, 3000);
    }

    /**
     * Only the no-stream branch of startPlayback writes it. It gates onAuth, onFragmentResume and
     * hideControls.
     */
    private boolean canPlay = true;//为false时不再自动开播

    /**
     * 接收直播数据
     */
    public void setRoom(LiveRoomEntity2.Room room) {
        // If the fragment is not yet added, the start is posted to the handler so it runs after
        // the current message. Both paths end in startPlayback, which returns early while not
        // visible.
        this.room = room;
        if (isAdded())
            startPlayback();
        else
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    refreshPlayer();
                }
            });
    }

    private LiveRoomEntity2 liveRoomEntity;
    private PlayerListener playerListener;
    private Activity activity;


    public void setLiveRoomEntity(LiveRoomEntity2 liveRoomEntity) {
        // Provides the pull URL type, both URLs and the notice flag; startPlayback returns
        // immediately while this is null.
        this.liveRoomEntity = liveRoomEntity;

    }

    public void setPlayerListener(PlayerListener videoViewListener) {
        this.playerListener = videoViewListener;
    }


    /**
     * Created once by initChatFragment on the first playable start and null before that, which is
     * why each landscape helper checks it.
     */
    private ChatSmallFragment chatSmallFragment;
    private View chatContent;

    /**
     * 注册或反注册消息和网络监听
     *
     * @param register
     */
    private void registerObservers(boolean register) {
        // The same observer and receiver instances are passed when registering and unregistering,
        // which is what lets the unregister calls find them.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(chatMessageObserver, register);
        if (register) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            activity.registerReceiver(networkReceiver, filter);

        } else
            activity.unregisterReceiver(networkReceiver);
    }

    /**
     * On each connectivity broadcast, shows a toast when the network is down or when mobile data
     * is in use; a Wi-Fi connection shows nothing.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!NetworkUtil.isConnected())
                ToastTool.showToast("网络连接已断开");
            else if (NetworkUtil.isMobile())
                ToastTool.showToast("正在使用移动网络");
        }
    };
    private Observer<List<ChatRoomMessage>> chatMessageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> chatRoomMessages) {
            // Delivers every batch of received chat-room messages to handleChatMessages.
            handleChatMessages(chatRoomMessages);
        }
    };

    private ChatSmallFragment.ChatSmallListener chatSmallListener = new ChatSmallFragment.ChatSmallListener() {
        @Override
        public void onFullScreenClick() {
            // The chat overlay's full-screen button rotates the screen the same way as
            // fullScreenImg.
            toggleOrientation();
        }

        @Override
        public boolean sendText(final String roomId, final String msg) {
            if (playerListener != null) {
                // Sending is delegated to the host; it returns false when no listener is set.
                return playerListener.onSendClick(roomId, msg);
            } else return false;
        }
    };

    private void findViews() {
        // getView() is non-null only after onCreateView, so this must run in or after
        // onActivityCreated.
        View root = getView();
        bottomToolbar = root.findViewById(R.id.bottomToolbar);
        stopLayout = root.findViewById(R.id.stopLayout);
        endText = root.findViewById(R.id.endText);
        endTip = root.findViewById(R.id.endTip);
        liveFinishJumpBtn = root.findViewById(R.id.live_finish_jump_btn);
        textureView = root.findViewById(R.id.textureView);
        rootView = root.findViewById(R.id.rootView);
        fullScreenImg = root.findViewById(R.id.fullScreenImg);
        loadImg = root.findViewById(R.id.loadImg);
        onlineCountTv = root.findViewById(R.id.onlineCountTv);
        loadView = root.findViewById(R.id.loadView);
        encryptionLayout = root.findViewById(R.id.encryption_layout);
        pwdEdit = root.findViewById(R.id.pwdEdit);
        pwdBtn = root.findViewById(R.id.pwdBtn);
        tuHaoLayout = root.findViewById(R.id.tuHaoLayout);
        tuHaoBtn = root.findViewById(R.id.tuHaoBtn);
        chatContent = root.findViewById(R.id.chatContent);
        // The title bar is looked up in the host activity's layout, not the fragment's, so hiding
        // controls affects the activity's title.
        clRoomTitle = activity.findViewById(R.id.clRoomTitle);
        taskLayout = root.findViewById(R.id.taskLayout);
    }

    /**
     * 设置点击事件, 并显示加载中
     */
    private void initListeners() {
        fullScreenImg.setOnClickListener(v -> onFullScreenImgClick(v));
        rootView.setOnClickListener(v -> onRootViewClick(v));
        tuHaoBtn.setOnClickListener(v -> onTuHaoBtnClick(v));
        liveFinishJumpBtn.setOnClickListener(v -> onFinishJumpBtnClick(v));
        pwdBtn.setOnClickListener(v -> onPwdBtnClick(v));
        // The spinner starts before any stream is requested and stays until onPlayStart.
        showLoading(true);
    }


    /**
     * 初始化聊天小界面
     */
    private void initChatFragment() {
        // The chat overlay is created and attached only once. commitAllowingStateLoss lets the
        // replace go through even after the activity saved its state. room is non-null here
        // because checkPlayConditions ran first.
        if (chatSmallFragment == null) {
            chatSmallFragment = ChatSmallFragment.newInstance(room.getChatRoomId(), room.getUserId());
            chatSmallFragment.setListener(chatSmallListener);
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.chatContent, chatSmallFragment)
                    .commitAllowingStateLoss();

        }
    }


    /**
     * 对外掩藏功能键等的接口
     *
     * @return 是否隐藏功能键
     */
    public boolean canHideControls() {
        // Returns false only in landscape with the chat input open. For example, portrait gives
        // true, and landscape with the input showing gives false.
        if (!isAdded())
            return true;
        if (!isLandscape())
            return true;
        if (chatSmallFragment == null) {
            return true;
        } else {
            return !chatSmallFragment.isInputShowing();
        }
    }

    public void hideChatMessages() {
        // Acts only in landscape once the chat overlay exists; otherwise it does nothing.
        if (!isAdded())
            return;
        if (!isLandscape())
            return;
        if (chatSmallFragment != null) {
            chatSmallFragment.updateLandMsgVisibility(false);
        }
    }

    /**
     * 根据屏幕状态更新底部输入框
     *
     * @param hideBottomComponents 是否隐藏底部其他按钮
     */
    private void updateChatVisibility(boolean hideBottomComponents) {
        // Has no effect in portrait or before the chat overlay exists. In landscape, showing the
        // bottom bar also closes the input and keyboard before the buttons update.
        if (!isAdded())
            return;
        //横屏
        if (isLandscape()) {
            if (chatSmallFragment != null) {

                if (!hideBottomComponents) {
                    //若不隐藏底部, 则去除输入框和键盘
                    chatSmallFragment.hideInput();
                }

                chatSmallFragment.updateLandButtons(hideBottomComponents);
            }
        }
    }


    /**
     * 界面刷新调用的
     */
    private void refreshPlayer() {
        // Reached from the posted runnable in setRoom.
        startPlayback();
    }

    /**
     * 更新在线人数
     */
    private void updateOnlineCount() {
        // An empty count or "0" hides the label; "12" shows it as "12".
        if (TextUtils.isEmpty(room.getOnlineCount()) || "0".equals(room.getOnlineCount())) {
            onlineCountTv.setVisibility(View.GONE);
        } else {
            onlineCountTv.setVisibility(View.VISIBLE);
            onlineCountTv.setText(room.getOnlineCount());
        }
    }


    protected void registerPhoneStateListener(boolean register) {
        // The listener is built lazily, and pendingResume is per instance. Unregistering nulls it,
        // so a later register starts with pendingResume false.
        if (phoneStateListener == null) {
            phoneStateListener = new PhoneStateListener() {
                private boolean pendingResume = false;

                @Override
                public void onCallStateChanged(int state, String phoneNumber) {
                    super.onCallStateChanged(state, phoneNumber);
                    switch (state) {
                        // Only a ringing call pauses playback and arms the resume. An outgoing
                        // call goes straight to OFFHOOK and neither pauses nor resumes.
                        case TelephonyManager.CALL_STATE_RINGING:
                            pendingResume = true;
                            TXLiveManager.getInstance(LivePlayFragment.this.getClass()).onPauseLive();
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            break;
                        case TelephonyManager.CALL_STATE_IDLE:
                            // For example, RINGING pauses, OFFHOOK does nothing, and IDLE resumes
                            // the player 2000 ms later. A rejected call also passes through
                            // RINGING and resumes.
                            if (pendingResume) {
                                pendingResume = false;
                                getHandler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        TXLiveManager.getInstance(LivePlayFragment.this.getClass()).onResumeLive();
                                    }
                                }, 2000);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }

        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (register) {
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            // LISTEN_NONE stops callbacks for this listener instance before the reference is
            // dropped.
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
    }

    private PhoneStateListener phoneStateListener;

    /**
     * 启动播放逻辑.
     */
    public void startPlayback() {
        // Gated in order: visible, entity present, top activity, password and mobile data, then a
        // playable URL. Each failed gate returns silently.
        if (!isVisible())
            return;
        if (liveRoomEntity == null)
            return;
        LogUtil.debug("直播", "准备开播" + baseActivity.getClass().toString() + "\ncurrentClass:" + AppActivityStack.getInstance().getLastActivityClass().toString());

        // Plays only while RoomActivity or MainActivity is the top activity.
        if (!AppActivityStack.getInstance().getLastActivityClass().equals(
                RoomActivity.class)
                && !AppActivityStack.getInstance().getLastActivityClass()
                .equals(MainActivity.class)) {
            return;
        }
        // The check above already limits the top class to those two, so this branch returns
        // whenever the host activity is not the top one.
        if (baseActivity != null && !baseActivity.getClass().equals(
                AppActivityStack.getInstance().getLastActivityClass())) {
            if (AppActivityStack.getInstance().getLastActivityClass()
                    .equals(RoomActivity.class)
                    || AppActivityStack
                    .getInstance()
                    .getLastActivityClass()
                    .equals(MainActivity.class)) {
                return;
            }
        } else if (AppActivityStack.getInstance().getLastActivityClass()
                .equals(MainActivity.class)
                && ((MainActivity) baseActivity).getCurrentIndex() != 2) {
            return;
        }


        if (!checkPlayConditions())
            return;

        initChatFragment();

        // A pull type of 1 selects the FLV URL; any other value, including 0, selects the M3U8
        // URL.
        int pullUrlType = liveRoomEntity.getPullUrlType();
        String pullUrl;
        int decode;
        if (pullUrlType == 1) {
            pullUrl = liveRoomEntity.getFlvUrl();
            decode = 1; // flv
        } else {
            pullUrl = liveRoomEntity.getM3u8();
            decode = 3; // m3u8
        }
        // Needs both a non-empty URL and a playable live status. Otherwise canPlay is cleared for
        // good and the presenter shows its default view.
        if (!TextUtils.isEmpty(pullUrl) && ChatRoomTypes.isPlayableLiveType(room.getLiveStatus())) {
            // Initialisation and the play callback are set once per player; later calls only
            // restart with the current URL.
            if (TXLiveManager.getInstance(getClass()).isInited() == false) {
                TXLiveManager.getInstance(getClass()).initPlayer(getContext(), (TXCloudVideoView) textureView);
                TXLiveManager.getInstance(getClass()).setPlayListener(new ITXLivePlayImplCallback() {
                    @Override
                    public void onPlayEnd() {
                        playing = false;

                    }

                    @Override
                    public void onPlayStart() {
                        // The first frame hides the spinner, marks the stream as playing and
                        // starts the viewing tick.
                        showLoading(false);
                        playing = true;
                        startTickTimer();
                    }


                });
            }

            TXLiveManager.getInstance(getClass()).startPlayer(pullUrl, decode);
            updateOnlineCount();
            if (stopLayout != null)
                stopLayout.setVisibility(View.GONE);

        } else {

            canPlay = false;
            presenter.showDefaultView();
        }


    }


    /**
     * The password check comes first, so a locked room on mobile data shows only the password
     * layout. Each passed check also hides its layout. For example, password status 1 without
     * decryption shows the password layout and returns false.
     */
    private boolean checkPlayConditions() {
        if (!isAdded()) {
            return false;
        }
        if (room == null) {
            return false;
        }

        //加密操作
        if (room.getPasswordStatus() == 1 && !presenter.isDecrypted()) {
            setEncryptionVisible(true);
            return false;
        }
        setEncryptionVisible(false);

        //土豪移动网络确认
        if (NetworkUtil.isMobile() && !mobilePlayAllowed) {
            setTuHaoVisible(true);
            return false;
        } else {
            setTuHaoVisible(false);
        }
        return true;
    }


    public boolean isPlaying() {
        return playing;
    }

    /**
     * A single instance is shared so removeCallbacks in onStart, toggleControls, onDestroy and
     * removeHideCallbacks can cancel it.
     */
    private Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    /**
     * 自动隐藏控制界面
     */
    private void hideControls() {
        // Rooms that cannot play keep their controls visible, and the landscape chat input also
        // blocks hiding.
        if (isAdded() && canPlay) {
            if (!canHideControls()) {
                return;
            }
            bottomToolbar.setVisibility(View.GONE);
            clRoomTitle.setVisibility(View.GONE);
        }
    }


    /**
     * 直播状态更新
     */
    private void handleChatMessages(List<ChatRoomMessage> messages) {

        LogUtil.info("云信", "视频-云信息来了");

        // Only tip messages whose remote extension has type 0 and a livestate key are acted on.
        // The method returns after the first such message, whatever its state, so later messages
        // in the batch are not inspected.
        if (messages == null || messages.isEmpty()) return;

        // 直播间开关消息
        for (ChatRoomMessage message : messages) {
            if (message.getMsgType() != MsgTypeEnum.tip)
                continue;

            Object type = message.getRemoteExtension().get("type");
            // The value is cast as an Integer; a missing key counts as -1 and the message is
            // skipped.
            int type_ = type == null ? -1 : (int) type;
            if (type_ != 0)
                continue;//0 直播间状态变化
            //房间直播状态消息
            if (message.getRemoteExtension().containsKey("livestate")) {
                String liveState = (String) message.getRemoteExtension().get("livestate");
                //关闭直播
                if (TextUtils.equals(liveState, "1")) {
                    if (message.getSessionId() != null && message.getSessionId().equals(room.chatRoomId)) {
                        LogUtil.info("云信", "LivePlayFragment 视频关闭");

                        // A live-off message is ignored unless the host activity is the top one.
                        if (!baseActivity.getClass().equals(
                                AppActivityStack.getInstance().getLastActivityClass())) {
                            return;
                        }

                        // Stops the player and timers, shows the end layout and tells the
                        // presenter the live is off.
                        onPlayEnded();
                        showEndState();
                        if (presenter != null) {
                            presenter.setLiveStatusOff();
                        }
                        return;
                    }
                }
                //开启直播
                else if (TextUtils.equals(liveState, "0")) {
                    if (message.getSessionId() != null && message.getSessionId().equals(room.chatRoomId)) {
                        LogUtil.info("云信", "视频-云信开播消息来了");
                        //停留在首页或课程页 -begin-
                        //只有 MainActivity RoomActivity 播放视频
                        if (CommonUtils.isInBackground(baseActivity)) {
                            return;
                        } else {
                            if (!CommonUtils.isForeground(baseActivity)) {
                                return;
                            } else {
                                if (!MyApplication.isAppAlive())
                                    return;
                                if (!(baseActivity instanceof MainActivity) && !(baseActivity instanceof RoomActivity)) {
                                    return;
                                }
                            }
                        }
                        //停留在首页或课程页 -end-

                        //直播状态改成on
                        if (room != null) {
                            // Stores the new stream id and channel from the message on the room.
                            room.setStreamId((String) message.getRemoteExtension().get("streamId"));
                            room.setLiveChannel((String) message.getRemoteExtension().get("liveChannel"));
                        }
                        // The presenter's status is switched on before the isVideoPlaying check,
                        // so it updates even when playback is not restarted.
                        presenter.isAttached = true;
                        presenter.setLiveStatusOn();
                        playing = false;
                        finished = false;
                        if (presenter != null && presenter.isVideoPlaying) {
                            return;
                        }
                        // The spinner shows until the restarted stream's onPlayStart.
                        showLoading(true);

                        startPlayback();

                        stopLayout.setVisibility(View.GONE);
                        return;
                    }
                }
                return;
            }
        }
    }

    private void onPlayEnded() {
        // Marks the stream as ended so isPlaying reports false, then stops playback.
        playing = false;
        finished = true;
        stopPlayback();
    }

    /**
     * 显示直播结束界面
     */
    /**
     * 显示未开播界面 (the end layout is hidden)
     */
    public void showStartState() {
        // Hides the end layout when it exists; before findViews it is null and nothing happens.
        if (stopLayout != null)
            stopLayout.setVisibility(View.GONE);
    }

    /**
     * 关闭表情框
     */
    public void dismissPopups() {
        // Closes the emoji panel of the chat overlay if it exists.
        if (chatSmallFragment != null) {
            chatSmallFragment.hideFaceEmoj();
        }
    }

    public void showEndState() {
        // When the notice flag is 1 the texts point to the preview, and the same flag makes
        // onFinishJumpBtnClick return without navigating.
        stopLayout.setVisibility(View.VISIBLE);
        if (liveRoomEntity != null && liveRoomEntity.getIsShowLiveNotice() == 1) {
            endText.setText("当前直播已结束");
            endTip.setText("可以去直播预告看看");
            liveFinishJumpBtn.setText("前往观看");
        }
    }


    private void stopPlayback() {
        // The only path live-off handling uses to stop the player.
        stopPlayer();
    }

    /**
     * 停止播放并取消定时器
     */
    public void stopPlayer(){
        // Nothing is stopped before setRoom has run. Removing the tick from the composite also
        // disposes it, ending the viewing reports.
        if (room == null) {
            return;
        }
        TXLiveManager.getInstance(getClass()).stopPlay();
        playing = false;
        if (tickDisposable != null) {
            disposables.remove(tickDisposable);
            tickDisposable = null;
        }
        if (null != pollTimer) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (null != taskTimer) {
            taskTimer.cancel();
            taskTimer = null;
        }
    }

    /**
     * 显示和隐藏控制界面
     */
    private boolean toggleControls() {
        if (!isAdded()) {
            return false;
        }
        // The title bar's visibility decides the direction. Showing re-arms the 3000 ms auto-hide;
        // hiding leaves nothing pending. In landscape the status bar icons are switched to match.
        // Always returns false.
        boolean show = clRoomTitle.getVisibility() != View.VISIBLE;
        getHandler().removeCallbacks(hideControlsRunnable);

        if (show) {
            bottomToolbar.setVisibility(View.VISIBLE);
            clRoomTitle.setVisibility(View.VISIBLE);
            if (isLandscape()) {
                StatusBarUtil.setStatusBarDarkIcon(getActivity().getWindow(), false);
            }
            getHandler().postDelayed(hideControlsRunnable, 3000);
        } else {
            bottomToolbar.setVisibility(View.GONE);
            clRoomTitle.setVisibility(View.GONE);
            if (isLandscape()) {
                StatusBarUtil.setStatusBarDarkIcon(getActivity().getWindow(), true);
            }
        }
        return false;
    }

    /**
     * 切换横屏, 竖屏
     */
    public void toggleOrientation() {
        if (!isAdded())
            return;
        // Portrait requests landscape, and any other orientation requests portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 对外接口, 用作为activity响应back事件时提供依据
     *
     * @return 是否拦截back事件
     */
    public boolean handleBackPress() {
        // Only the landscape chat overlay can consume back; in portrait, or before the overlay
        // exists, back is never intercepted.
        if (!isAdded())
            return false;
        if (isLandscape()) {
            if (chatSmallFragment == null)
                return false;
            return chatSmallFragment.handleBackPress();
        }
        return false;
    }

    /**
     * Callbacks the host implements: verifyLive receives the password entry and onSendClick
     * receives chat sends.
     */
    public interface PlayerListener {
        public void verifyLive(String liveId, String passwd);

        public boolean onSendClick(final String roomId, final String msg);

        public void onPlayStateChanged(boolean playing, boolean finished);
    }

    private void showTask(int taskId, int type, String description, String title) {
        //type  0>加一个任务,完成之前 1>加一个已完成的任务  其他>隐藏
        if (type != 0 && type != 1) {
            View addTaskChildView = taskLayout.findViewById(taskId);
            if (addTaskChildView != null) {
                addTaskChildView.setVisibility(View.GONE);
            }
        } else {
            //添加已完成的任务toast
            if (type == 1) {
                // A completed task that already has a view is re-shown with the bonus icon and its
                // text, then fades out. Without such a view it falls through and a new completed
                // view is added.
                View addTaskChildView = taskLayout.findViewById(taskId);
                if (addTaskChildView != null) {
                    LogUtil.info("直播toast", "" + taskId);
                    addTaskChildView.setVisibility(View.VISIBLE);
                    addTaskChildView.findViewById(R.id.bonusCoin).setVisibility(View.VISIBLE);
                    addTaskChildView.findViewById(R.id.doTaskBtn).setVisibility(View.GONE);
                    ((TextView) addTaskChildView.findViewById(R.id.taskInfo)).setText(description);
                    animateTaskView(addTaskChildView, taskId, true);
                    return;
                }
            }

            //添加一个任务
            addTaskView(taskId, type, description, title);
        }

    }

    private void addTaskView(int taskId, int type, String description, String title) {
        // The task id becomes the view id so findViewById(taskId) finds it later. The margin is in
        // raw pixels.
        LogUtil.info("直播new", "" + taskId);
        View view = baseActivity.getLayoutInflater().inflate(R.layout.item_live_task, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 28, 0, 0);
        view.setLayoutParams(lp);
        view.setId(taskId);
        TextView taskDearView = view.findViewById(R.id.taskInfo);
        ImageView bonusView = view.findViewById(R.id.bonusCoin);
        TextView taskDoView = view.findViewById(R.id.doTaskBtn);

        taskDearView.setText(description);
        // A pending task shows its button labelled with the title; a completed one shows the bonus
        // icon and fades out.
        if (type == 0) {
            bonusView.setVisibility(View.GONE);
            taskDoView.setVisibility(View.VISIBLE);
            taskDoView.setText(title);
            taskDoView.setOnClickListener(v -> onTaskButtonClick(taskId, v));
        } else {
            bonusView.setVisibility(View.VISIBLE);
            taskDoView.setVisibility(View.GONE);
            taskDearView.setText(description);
            animateTaskView(view, taskId, true);
        }
        // When a view with this id already exists, the new one is not attached, so each task has
        // at most one view.
        if (taskLayout.findViewById(taskId) == null) {
            taskLayout.addView(view);
        }
        taskLayout.setVisibility(View.VISIBLE);
    }


    private void animateTaskView(View view, int taskId, boolean needAnimation) {
        // With false, the view slides in from the right. With needAnimation it then fades from
        // alpha 1 to 0 over 4000 ms and is set GONE at the end. Re-showing sets VISIBLE and starts
        // a new fade.
        Animation anim = AnimationUtils.makeInAnimation(baseActivity, false);
        view.startAnimation(anim);
        if (needAnimation) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f).setDuration(4000);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    LogUtil.info("直播任务完", "" + view.getId());
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

    private void onTaskButtonClick(int id, View view) {
        // When UserSessionManager.toLoginPage returns true, the click does nothing else.
        if (UserSessionManager.toLoginPage(baseActivity, 1)) {
            return;
        }
        // Task 43 only opens the comment input: through the chat overlay in landscape, or through
        // the presenter and the LIVE_SHOW_INPUT bus event in portrait. Its completion arrives
        // later through LIVE_REPLY_FINISH.
        if (id == 43) {
            if (isLandscape()) {
                chatSmallFragment.showInput();
            } else {
                if (presenter != null) {
                    presenter.prepareCommentInput();
                }
                RxBus.getDefault().send("LIVE_SHOW_INPUT", "");
            }

        } else {
            // Other tasks report completion with operate 1 and send statistics event 65.
            requestTask(id, 1);

            StatisticsManager.reportTypeWithData(65,room.getLiveId(),"");
        }
    }

    private void onPwdBtnClick(View v) {
        // The text is trimmed first, so a password of only spaces counts as empty.
        String passwd = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(passwd)) {
            ToastTool.showToast("请输入密码");
            return;
        }

        verifyPassword(room.liveId, passwd);
    }

    private void onFullScreenImgClick(View v) {
        toggleOrientation();
    }

    private void onRootViewClick(View v) {
        toggleControls();
    }

    //允许使用移动网络播放
    private void onTuHaoBtnClick(View v) {
        // Allows mobile playback and retries at once; the flag is not reset anywhere in this
        // class.
        mobilePlayAllowed = true;
        setTuHaoVisible(false);
        startPlayback();
    }

    private void onFinishJumpBtnClick(View v) {
        // For rooms showing the notice the button does nothing; otherwise it opens the text live
        // for this room and finishes the host activity.
        if (liveRoomEntity != null && liveRoomEntity.getIsShowLiveNotice() == 1) {
            return;
        }
        if (room != null) {
            LiveManager.moveToTextLive(activity, room.getLiveId());
        }
        activity.finish();
    }

    /**
     * 密码验证
     */
    private void verifyPassword(final String liveId, final String passwd) {
        // Without a listener the password is not sent. onDecrypted is the entry point that records
        // success and retries playback.
        if (playerListener != null) {
            playerListener.verifyLive(liveId, passwd);
        }
    }

    /**
     * 显示或隐藏加密界面
     *
     * @param visibility
     */
    private void setEncryptionVisible(boolean visibility) {
        // Showing the password layout also makes the title bar visible; hiding it leaves the title
        // bar as it is.
        if (!isAdded())
            return;
        if (encryptionLayout != null) {
            encryptionLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
            if (visibility) {
                clRoomTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 更新土豪界面
     *
     * @param visible
     */
    private void setTuHaoVisible(boolean visible) {
        // Ignored before the fragment is added or before findViews has run.
        if (!isAdded())
            return;
        if (tuHaoLayout != null) {
            tuHaoLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * 解密后开始播放
     */
    public void onDecrypted() {
        // Records decryption on the presenter, so checkPlayConditions passes the password check
        // from now on.
        if (!isAdded())
            return;
        presenter.setDecrypted(true);
        startPlayback();
    }

    public void appendChatMessage(String randomString, MessageWrap msg) {
        // Messages arriving before the chat overlay exists are dropped.
        if (chatSmallFragment != null) {
            chatSmallFragment.appendMessage(randomString, msg);
        }
    }

    private void showLoading(boolean b) {
        if (loadView == null) {
            return;
        }
        // The animation is loaded once and reused; hiding clears it so it does not keep running on
        // a gone view.
        if (b) {
            loadView.setVisibility(View.VISIBLE);
            //动画开关 -begin-
            if (loadAnimation == null) {
                loadAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.loading_anim);
            }
            loadImg.startAnimation(loadAnimation);
            //动画开关 -end-
        } else {
            loadView.setVisibility(View.GONE);
            //动画开关 -begin-
            loadImg.clearAnimation();
            //动画开关 -end-
        }
    }

    public void removeHideCallbacks() {
        // Lets the host cancel a pending auto-hide, for example while the user is interacting.
        getHandler().removeCallbacks(hideControlsRunnable);
    }

/**
 * 拉取任务状态是否完成
 */
    private void requestTask(int assignId, int operate) {
        // Sends assignId, operate, the live id and the token as request 834. The result goes to
        // handleTaskResult keyed by assignId, and errors are ignored. Called from taskTimer, this
        // runs on a background thread.
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("assignId", assignId));
        list.add(new KeyValueData("operate", operate));
        list.add(new KeyValueData("liveid", room.getLiveId()));
        list.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));

        disposables.add(RxHttpRequest.requestTypedWithError(834, list, TaskInfoData.class, info -> {
            handleTaskResult(assignId, info);
        }, throwable -> {

        }));
    }

    //请求签到任务
    private void requestSignTask() {
        // The check-in query uses operate 0; handleTaskResult then chains to task 43 once check-in
        // is complete.
        requestTask(42, 0);
    }

    /**
     * 启动在线人数轮询和在线时长任务定时器
     */
    private void startTimers() {
        // Online count: first request after 3000 ms, then every 180000 ms (3 minutes). Task 44 is
        // reported once after 63000 ms. Both run on the timers' own threads.
        if (pollTimer == null) {
            pollTimer = new Timer();
        }
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                requestOnlineCount();
            }
        }, 3000, 180000);
        if (taskTimer == null) {
            taskTimer = new Timer();
        }
        taskTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                requestTask(44, 1);
            }
        }, 63000);
    }


    /**
     * 定时上报观看
     */
    private void reportViewing(){
        // Posts the token, source 2 and the live id as request 981, with an empty result callback.
        List<KeyValueData> list_ = new ArrayList<>();
        list_.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        list_.add(new KeyValueData("source", 2));
        list_.add(new KeyValueData("liveId",room.getLiveId()));
        RxHttpRequest.requestStringPost(true, false, 981, list_, result -> {
        });
    }

    /**
     * The tick counter is ignored; each tick sends one viewing report.
     */
    private void onIntervalTick(Long aLong) throws Exception {
        reportViewing();
    }

    /**
     * The current viewing interval, also held in disposables so onDetach ends it.
     */
    private Disposable tickDisposable;

    private void startTickTimer() {
        // Viewing is reported every 3 seconds on the main thread. The subscription ends when
        // the player is stopped, a new one starts, or disposables is disposed in onDetach.
        if (tickDisposable != null) {
            // Removing the old subscription disposes it, so repeated onPlayStart calls leave one
            // interval running. The first tick fires after 3 seconds.
            disposables.remove(tickDisposable);
        }
        tickDisposable = Observable.interval(3,
                TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onIntervalTick(aLong));
        disposables.add(tickDisposable);
    }

    private void handleTaskResult(int operateType, TaskInfoData data) {
        if (data == null) {
            return;
        }
        // An assignment id of 0 hides the whole task strip.
        if (data.getData().getAssignmentid() == 0) {
            taskLayout.setVisibility(View.GONE);
            return;
        }
        // Task 44 shows the strip and a toast with the text and "+score" only when text is
        // present; a report with empty text shows nothing.
        if (operateType == 44) {
            //在线时长加积分
            taskLayout.setVisibility(View.VISIBLE);
            if (!CommonUtils.isEmptyText(data.getData().getText())) {
                ToastTool.showCustomViewToast(baseActivity, data.getData().getText(), "+" + data.getData().getScore() + "牛宝", R.layout.layout_toast_task, Gravity.CENTER);
                StatisticsManager.reportTypeWithData(67,room.getLiveId(),"");
            }
        } else if (operateType == 42) {
            //签到--未签到展示任务，已签到展示完成状态
            if (data.getData().getUserrecordstatus() == 0) {
                showTask(operateType, 0, data.getData().getText(), "签到");
            } else {
                if (!CommonUtils.isEmptyText(data.getData().getText()))
                    showTask(operateType, 1, data.getData().getText(), "");
                else showTask(operateType, 2, "", "");

                requestTask(43, 0);
            }
        } else if (operateType == 43) {
            //发言 未完成时展示任务
            if (data.getData().getUserrecordstatus() == 0) {
                showTask(operateType, 0, data.getData().getText(), "评论");
            } else {
                //已完成文字存在则展示完成状态；为空则隐藏
                if (!CommonUtils.isEmptyText(data.getData().getText()))
                    showTask(operateType, 1, data.getData().getText(), "");
                else showTask(operateType, 2, "", "");
            }

        }
    }


}
