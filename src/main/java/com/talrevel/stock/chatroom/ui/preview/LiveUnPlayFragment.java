/*
 * Shows the preview tab of a live room that is not broadcasting yet. It fetches a LivePreview over
 * HTTP, flattens it into PreviewItem rows for a RecyclerView, and draws dividers and a shadow
 * through an item decoration. While the tab is open it also joins the room's chat room, so that a
 * live-state tip message can switch to the live view or close the host screen. onCreate reads the
 * arguments. loadTabContent binds views, builds the adapter, registers the IM observers, enters
 * the room and requests data. onDestroyView undoes the registration, leaves the room and unbinds.
 * The inRoom flag, enterFuture and expandLive are shared between the callbacks and the click
 * handlers.
 */
package com.talrevel.stock.chatroom.ui.preview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.R;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.main.MainActivity;
import com.talrevel.stock.chatroom.helper.ChatRoomMemberCache;
import com.talrevel.stock.chatroom.network.LivePreviewUseCase;
import com.talrevel.stock.chatroom.network.UseCase;
import com.talrevel.stock.chatroom.network.UseCaseHandler;
import com.talrevel.stock.chatroom.ValueListener;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.entity.ArticleListEntity;
import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.talrevel.stock.chatroom.model.entity.LivePreview;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.model.entity.VideoItem;
import com.talrevel.stock.chatroom.ui.dialog.WechatCopyDialog;
import com.talrevel.stock.chatroom.ui.text_live.RoomTabFragment;
import com.talrevel.stock.chatroom.ui.text_live.LiveRoomPresenter;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.util.DownloadUtils;
import com.talrevel.stock.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives its LiveRoomPresenter through onValue rather than through the arguments, so presenter
 * stays null until the host delivers it.
 */
public class LiveUnPlayFragment extends RoomTabFragment implements ValueListener<LiveRoomPresenter> {

    /**
     * Shared use-case executor. requestData runs previewApi through it and gets the result back
     * through a UseCaseCallback.
     */
    private final UseCaseHandler httpManager = UseCaseHandler.getInstance();

    private PreviewAdapter adapter;
    /**
     * Read from the "roomEntity" argument in onCreate. The observers, the enter and exit calls and
     * the phone button all use its chatRoomId or customer fields.
     */
    private LiveRoomEntity2.Room room;
    private LiveRoomPresenter presenter;

    @BindView(R.id.mainRecycler)
    RecyclerView mMainRecycler;
    @BindView(com.hz.hkus.R.id.refreshLayout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.phoneImg)
    ImageView phoneImg;
    /**
     * Created in loadTabContent, so it is still null if the tab content was never loaded.
     * onDestroyView checks for that before unbinding.
     */
    Unbinder unbinder;

    private LivePreviewUseCase previewApi = new LivePreviewUseCase();

    /**
     * Set true by a successful enter. It is cleared on IM logout, on a room UNLOGIN status and on
     * a failed enter. statusObserver and loadTabContent read it to decide whether to enter again.
     */
    private boolean inRoom = false;

    /**
     * Starts true, so a live list longer than three entries first shows only three rows plus an
     * unfold row. Clicking that row flips the flag.
     */
    private boolean expandLive = true;

    private String userId;
    private String title;
    /**
     * Taken from the "bool" argument. It selects the internal-reference article list over the
     * plain article list. Its negation is sent in the preview request and passed to
     * VideoListActivity.
     */
    private boolean useInternalRef;
    /**
     * The enter request that is still pending, kept so that a new attempt can abort it. The
     * request callbacks clear it.
     */
    private AbortableFuture<EnterChatRoomResultData> enterFuture;

    /**
     * Held in a field so that registering and unregistering pass the same observer instance.
     */
    private Observer<List<ChatRoomMessage>> messageObserver = this::onMessages;

    /**
     * Watches the global IM login status. After a re-login it re-enters the room if the fragment
     * is still attached and not already in the room. On logout it clears inRoom, so the next login
     * triggers a re-entry.
     */
    private Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode statusCode) {
            Log.d("enterRoom", "StatusCode：" + statusCode.name());
            if (statusCode == StatusCode.LOGINED) {
                Log.d("enterRoom", "StatusCode：IM重新登录成功");
                // Once the fragment is detached, a re-login does not re-enter the room.
                if (!isAdded()){
                    return;
                }
                if (!inRoom) {
                    // 重新进入房间
                    Log.d("enterRoom", "StatusCode：开始重新进入房间");
                    enterChatRoom2();
                }

            } else if (statusCode == StatusCode.UNLOGIN) {
                Log.d("enterRoom", "StatusCode：重置房间进入与否标识位");
                inRoom = false;
            }
        }
    };

    private Observer<ChatRoomStatusChangeData> roomStatusObserver = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData statusChange) {
            // The chat-room observers receive events for every room, so events for other room ids
            // are dropped.
            if (!TextUtils.equals(room.chatRoomId, statusChange.roomId)) {
                return;
            }

            Log.d("enterRoom", "onlineStatus(roomId = " + room.chatRoomId + ") " + statusChange.status.name());

            if (statusChange.status == StatusCode.UNLOGIN) {
                NIMClient.getService(ChatRoomService.class)
                        .getEnterErrorCode(room.chatRoomId);

                // Clearing the flag lets the next LOGINED status from statusObserver enter this
                // room again.
                inRoom = false;
            }
        }
    };

    /**
     * 被踢下线
     */

    private Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent statusCode) {
            // Only a kick-out from this fragment's room clears the member cache. inRoom is left
            // unchanged here.
            if (!TextUtils.equals(room.chatRoomId, statusCode.getRoomId())) {
                return;
            }

            clearRoomCache();
        }
    };

    /**
     * Drops this room's members from the process-wide ChatRoomMemberCache. It runs on kick-out and
     * on exit.
     */
    private void clearRoomCache() {
        ChatRoomMemberCache.getInstance().removeRoom(room.chatRoomId);
    }

    private void enterChatRoom2() {
        // With no room id nothing is entered and inRoom keeps its current value.
        if (TextUtils.isEmpty(room.chatRoomId)) {
            return;
        }

        // 进入聊天室
        if (enterFuture != null) {
            // Aborting first keeps at most one enter request stored in enterFuture.
            enterFuture.abort();
            enterFuture = null;
        }

        EnterChatRoomData data = new EnterChatRoomData(room.chatRoomId);

        enterFuture = NIMClient.getService(ChatRoomService.class).enterChatRoom(data);

        enterFuture.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData param) {
                // inRoom becomes true for any successful enter. The room-id check below only
                // decides whether enterFuture is cleared.
                inRoom = true;
                // 对于进入了其他房间的回调，不予理会
                if (!TextUtils.equals(param.getRoomInfo().getRoomId(), room.chatRoomId)) {
                    return;
                }
                enterFuture = null;
            }

            @Override
            public void onFailed(int code) {
                inRoom = false;
                enterFuture = null;
            }

            @Override
            public void onException(Throwable exception) {
                // An exception clears only the pending future. inRoom keeps its previous value.
                enterFuture = null;
            }
        });
    }

    /**
     * Bound to the main looper, so downloadPdf's worker thread can hand it to DownloadUtils and
     * toasts still appear on the UI thread. Only messages with what equal to 4 are handled, by
     * toasting the text of obj.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 4:
                    ToastTool.showToast("" + msg.obj.toString());
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Scans a received batch for the first tip message whose remote extension has a "livestate"
     * key, then returns. Later tips in the same batch are ignored. A null or empty batch does
     * nothing.
     */
    private void handleMessages(List<ChatRoomMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }

        // 只处理第一条直播状态消息
        for (ChatRoomMessage message : messages) {
            if (message.getMsgType() == MsgTypeEnum.tip && message.getRemoteExtension() != null && message.getRemoteExtension().containsKey("livestate")) {
                /**
                 * 直播状态，0 表示开始
                 */
                String tipType = (String) message.getRemoteExtension().get("livestate");
                // Only state "0" with a non-null session id leads to the live view. A MainActivity
                // host updates its presenter in place. Any other host schedules a jump 500 ms
                // later with the "liveid" value.
                if (TextUtils.equals(tipType, "0")) {

                    if (message.getSessionId() != null) {

                        final String liveId = (String) message.getRemoteExtension().get("liveid");
                        // With no host activity the method returns early, so the finish step below
                        // is skipped as well.
                        if (baseActivity == null) {
                            return;
                        }
                        LogUtil.log("云信", "LiveUnPlayFragment 视频开启");

                        if (baseActivity instanceof MainActivity) {
                            // 设置展示状态
                            if (presenter != null) {
                                presenter.setLiveStatusOn();
                                presenter.refreshCurrentRoom();
                            }
                        } else {
                            // The host activity is finished right after this is posted, so the
                            // delayed jump goes through RequestManager2.activity rather
                            // than baseActivity.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LiveManager.moveToTextLive(RequestManager2.activity, liveId);
                                }
                            }, 500);
                        }
                    }

                }
                // This runs for any livestate value, not only "0". A host that is not MainActivity
                // therefore closes on every live-state tip, while MainActivity stays open.
                if (baseActivity != null && !(baseActivity instanceof MainActivity)) {
                    baseActivity.finish();
                }
                return;
            }
        }
    }

    /**
     * Takes a raw List to match the observer's method reference and passes it straight to
     * handleMessages.
     */
    private void onMessages(List messages) {
        handleMessages(messages);
    }

    /**
     * Leaves this chat room and drops its cached members. onDestroyView calls it after the
     * observers are removed.
     */
    private void exitRoom() {
        NIMClient.getService(ChatRoomService.class)
                .exitChatRoom(room.chatRoomId);
        clearRoomCache();
    }


    /**
     * Rebuilds the whole row list on every call, in a fixed order: notice header, upcoming
     * notices, video replays, text replays, articles, limited-time activities and the WeChat row.
     * It then replaces the adapter's items. The unfold row calls it again with the same preview,
     * so toggling costs no network request.
     */
    private void renderPreview(final LivePreview preview){
        List<PreviewItem> items = new ArrayList<>();

        // The notice header row is always first and carries an end divider, even when every list
        // below is empty.
        items.add(PreviewItem.createWithDivider(PreviewItem.TYPE_NOTICE, null,true,null));

        if (preview.getNoticeList() != null && !preview.getNoticeList().isEmpty()) {
            items.add(PreviewItem.createLabel("直播预告", false,null));
            for (LivePreview.NoticeListEntity noticeListEntity : preview.getNoticeList()) {
                items.add(PreviewItem.createWithDivider(PreviewItem.TYPE_PREVIEW, noticeListEntity,true,null));
            }
        }


        if (preview.getVedioList() != null && !preview.getVedioList().isEmpty()) {
            // The label shows a "more" action when the first video reports a pageCount of 2 or
            // more. A null first element means no "more". The click opens VideoListActivity with
            // the same negated flag that requestData sends.
            items.add(PreviewItem.createLabel("视频回顾", preview.getVedioList().get(0) == null ? false : preview.getVedioList().get(0).getPageCount()>=2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoListActivity.start(baseActivity,userId,"视频回顾",!useInternalRef);
                }
            }));
            for (final VideoItem videoItem : preview.getVedioList()) {

                items.add(PreviewItem.createWithDivider(PreviewItem.TYPE_VIDEO, videoItem, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (baseActivity != null) {
                            LiveManager.moveToVideoPlay(baseActivity,videoItem.getVideoId(),videoItem.getLiveId(),userId);
                        }
                    }
                }));
            }
        }


        if (preview.getLiveList() != null && !preview.getLiveList().isEmpty()) {
            items.add(PreviewItem.createLabelWithOptions("图文回顾", false, false, 5f,  null));

            // Collapsed mode applies only when there are more than three entries and expandLive is
            // true. With five entries, only indices 0 to 2 are looked at, then the unfold row is
            // added. Entries without an attachment id are skipped, so fewer than three message
            // rows can appear.
            if (preview.getLiveList().size() > 3 && expandLive) {
                for (int i = 0; i < 3; i++) {
                    LivePreview.LiveListEntity liveListEntity = preview.getLiveList().get(i);
                    if (liveListEntity.getAttach() != null && !TextUtils.isEmpty(liveListEntity.getAttach().getId())) {

                        ChatRoomCustomMessage attachment = liveListEntity.getAttach();
                        // Each entry is wrapped in a custom chat-room message sent from the
                        // attachment's user, so the adapter can render it like a live message row.
                        IMMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage("0", null);
                        message.setFromAccount(attachment.getUserId());

                        MessageWrap item = MessageWrap.getInstance(message, attachment);

                        items.add(PreviewItem.create(PreviewItem.TYPE_MESSAGE, item, null));
                    }

                }

                // The unfold row carries the current expandLive value. Its click flips the flag
                // and re-renders, which moves rendering into the branch that lists every entry.
                PreviewItem unfoldItem = PreviewItem.create(PreviewItem.TYPE_UNFOLDER, expandLive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        expandLive=!expandLive;
                        renderPreview(preview);
                    }
                });
                unfoldItem.setOffsetBottom(12f);
                unfoldItem.setHasEndDivider(true);
                items.add(unfoldItem);
            } else {
                // Lists every entry. Only the entry at the last index gets the end divider and a
                // 25 dp bottom offset, so if that entry has no attachment id, this section ends
                // without a divider.
                for (int i = 0; i < preview.getLiveList().size(); i++) {

                    LivePreview.LiveListEntity liveListEntity = preview.getLiveList().get(i);
                    if (liveListEntity.getAttach() != null && !TextUtils.isEmpty(liveListEntity.getAttach().getId())) {

                        ChatRoomCustomMessage attachment = liveListEntity.getAttach();
                        IMMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage("0", null);
                        message.setFromAccount(attachment.getUserId());

                        MessageWrap item = MessageWrap.getInstance(message, attachment);

                        PreviewItem messageItem = PreviewItem.create(PreviewItem.TYPE_MESSAGE, item, null);
                        if (i == preview.getLiveList().size() - 1) {
                            messageItem.setHasEndDivider(true);
                            messageItem.setOffsetBottom(25f);
                        }
                        items.add(messageItem);

                    }
                }
            }
        }

        if(useInternalRef){

            if (preview.getInternalReference() != null && !preview.getInternalReference().isEmpty()) {

                // "More" appears when the first article's pageCount is above 1. Its click opens
                // the internal-reference URL in WebActivity through RequestManager2.activity.
                items.add(PreviewItem.createLabelWithOptions("精品文章", preview.getInternalReference().get(0) == null ? false : preview.getInternalReference().get(0).getPageCount()>1, true, 20f, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                        activityRequestContext.setRequestID(-1);
                        activityRequestContext.setUrl(preview.getInternalReferenceUrl());
                        activityRequestContext.setTitle("精品文章");
                        RequestManager2.activity.moveNextActivity(WebActivity.class, activityRequestContext);
                    }
                }));
                for (final ArticleListEntity articleListEntity : preview.getInternalReference()) {
                    items.add(PreviewItem.createWithDivider(PreviewItem.TYPE_TOPIC, articleListEntity, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Articles of type 0 are downloaded as PDFs from their href. Any other
                            // type opens the topic page for its bbsId.
                            if (articleListEntity.getType()==0){
                                downloadPdf(articleListEntity.getHref());
                            }else {

                                RequestManager2.openNewTopicPage(120,articleListEntity.getBbsId(),1,0);
                            }
                        }
                    }));
                }
            }

        }else {
            if (preview.getArticleList() != null && !preview.getArticleList().isEmpty()) {

                // In this branch "more" opens TopicListActivity instead of a web page. The same
                // pageCount test decides whether it shows.
                items.add(PreviewItem.createLabelWithOptions("精品文章", preview.getArticleList().get(0) == null ? false : preview.getArticleList().get(0).getPageCount()>1, true, 20f, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicListActivity.start(baseActivity,userId,"精品文章");
                    }
                }));
                for (final ArticleListEntity articleListEntity : preview.getArticleList()) {
                    items.add(PreviewItem.createWithDivider(PreviewItem.TYPE_TOPIC, articleListEntity, true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (articleListEntity.getType()==0){
                                downloadPdf(articleListEntity.getHref());
                            }else {
                                RequestManager2.openNewTopicPage(120,articleListEntity.getBbsId(),1,0);
                            }
                        }
                    }));
                }
            }
        }




        // Each limited-time activity gets a row. Clicking a row with an empty URL does nothing,
        // and any other URL opens in WebActivity.
        if (preview.getLimitActivities() != null && !preview.getLimitActivities().isEmpty()) {

            for (final LivePreview.LimitActivitiesEntity limitActivitiesEntity : preview.getLimitActivities()) {
                items.add(PreviewItem.createWithDivider(PreviewItem.TYPE_ACTIVITY, limitActivitiesEntity, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(limitActivitiesEntity.getUrl())) {

                        } else {
                            ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                            activityRequestContext.setRequestID(-1);
                            activityRequestContext.setUrl(limitActivitiesEntity.getUrl());
                            RequestManager2.activity.moveNextActivity(WebActivity.class, activityRequestContext);
                        }
                    }
                }));
            }

        }

        final LivePreview.LiveInfoEntity liveInfo = preview.getLiveInfo();
        if (liveInfo != null) {
            // With an empty WeChat id the click only shows a toast. Otherwise it writes the
            // "live_advance_wx_jump" cache key and opens the copy dialog.
            items.add(PreviewItem.create(PreviewItem.TYPE_WEIXIN, liveInfo, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(liveInfo.getWx())) {

                        ToastTool.showToast("获得助理微信号失败");
                    } else {
                        QuantNavigator.saveKeyValueToCache("live_advance_wx_jump", "");
                        WechatCopyDialog wechatCopyDialog = new WechatCopyDialog(v.getContext(), liveInfo.getWx());
                        wechatCopyDialog.show();
                    }
                }
            }));
        }

        // The list is replaced wholesale, so a full data-set change is signalled rather than
        // per-item updates.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }


    /**
     * All four observers are added or removed together. Pass false with the same instances to
     * undo a true call.
     */
    private void observeRoomEvents(boolean add) {
        // 监听在线状态
        NIMClient.getService(AuthServiceObserver.class)
                .observeOnlineStatus(statusObserver, add);

        // The room status and kick-out observers get events for every room and filter by room id
        // themselves.
        NIMClient.getService(ChatRoomServiceObserver.class)
                .observeOnlineStatus(roomStatusObserver, add);

        NIMClient.getService(ChatRoomServiceObserver.class)
                .observeKickOutEvent(kickOutObserver, add);

        // register message
        registerMsgReceiver(add);

    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initView(View view) {

    }


    /**
     * Stores the presenter. handleMessages checks it for null, while updatePhoneButton uses it
     * directly, so it must arrive before loadTabContent runs.
     */
    @Override
    public void onValue(LiveRoomPresenter entity) {
        presenter = entity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are required. The keys read are "roomEntity", "userId", "title" and "bool".
        room = (LiveRoomEntity2.Room) getArguments().getSerializable("roomEntity");
        userId = getArguments().getString("userId");
        title = getArguments().getString("title");
        useInternalRef = getArguments().getBoolean("bool");
    }

    private void registerMsgReceiver(boolean isRegister) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, isRegister);
    }

    /**
     * Accepts a URL only if it has a '/' and its last '.' comes after its last '/'. The file name
     * runs from the last '/' (kept) up to the last '.', with ".pdf" appended. For example,
     * ".../files/report.v2.doc" gives "/report.v2.pdf". The download runs on a new thread into the
     * app folder on external storage. A URL that fails the check does nothing.
     */
    public void downloadPdf(final String url){

        if(!TextUtils.isEmpty(url)&&
        url.contains("/")&&
        url.contains(".")&&
        url.lastIndexOf(".") > url.lastIndexOf("/")){
            final String  saveFileName = url.substring(
                    url.lastIndexOf("/"),
                    url.lastIndexOf(".")) +
                    ".pdf";
            new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            DownloadUtils.downloadPdf(Environment.getExternalStorageDirectory().toString() + "/" + "com.talrevel.stock/",
                                    saveFileName,
                                    url,
                                    getContext(), handler);
                        }
                    }).start();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Observers are removed before the room is exited, so the exit's own status events no
        // longer reach this fragment. The views are unbound last.
        observeRoomEvents(false);
        exitRoom();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void requestData() {
        // The request sends the negated useInternalRef together with userId. Both callbacks return
        // early if the fragment is detached, which keeps them away from unbound views.
        httpManager.execute(previewApi, new LivePreviewUseCase.PreviewRequest(!useInternalRef,userId), new UseCase.UseCaseCallback<LivePreviewUseCase.PreviewResponse>() {
            @Override
            public void onSuccess(LivePreviewUseCase.PreviewResponse response) {
                if (!isAdded()){
                    return;
                }
                mRefreshLayout.setRefreshing(false);
                // A null preview stops the spinner but leaves the rows already shown.
                if (response.getPreview() == null) {
                    return;
                }

                LivePreview preview = response.getPreview();
                renderPreview(preview);
            }

            @Override
            public void onError() {
                if (!isAdded()){
                    return;
                }
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sets up all view state and starts everything in order: bind views, create the adapter,
     * register the observers, enter the room, then request data. The adapter has to exist before
     * requestData because the response renders into it.
     */
    @Override
    protected void loadTabContent() {
        unbinder = ButterKnife.bind(this, getView());

        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.requestFocus();
                hideSoftInput(v);
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestData();
            }
        });
        // The spinner stays on until the first response or error arrives.
        mRefreshLayout.setRefreshing(true);


        mMainRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PreviewAdapter();
        mMainRecycler.setAdapter(adapter);

        // Row spacing and decoration come from each PreviewItem's offsets, given in dp and scaled
        // by the display density.
        mMainRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            Drawable colorDivider = new ColorDrawable(getResources().getColor(R.color.C19));
            Drawable shadowDrawable = getResources().getDrawable(R.drawable.chat_msg_shade);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                int childLayoutPosition = parent.getChildLayoutPosition(view);
                RecyclerView.Adapter adapter = parent.getAdapter();

                Log.d("getItemOffsets", "Position = " + childLayoutPosition + "    itemType = " + adapter.getItemId(childLayoutPosition));

                PreviewItem previewItem = ((PreviewAdapter) adapter).getItems().get(childLayoutPosition);

                float density = getResources().getDisplayMetrics().density;
                int offsetBottom = (int) (previewItem.getOffsetBottom() * density);
                // A row with an end divider but no bottom offset still gets 1 px, so its divider
                // has room. At density 3, an offset of 25 becomes 75 px, while an offset of 0 with
                // a divider becomes 1 px.
                if (previewItem.getOffsetBottom() == 0 && previewItem.isHasEndDivider()) {
                    offsetBottom = 1;
                }
                outRect.set((int) (previewItem.getOffsetLeft() * density), (int) (previewItem.getOffsetTop() * density),
                        (int) (previewItem.getOffsetRight() * density), offsetBottom);
            }

            // Draws over the rows. A message row directly followed by the unfold row gets a shadow
            // along its bottom edge. Every row with an end divider gets a 1 px line at the bottom
            // of its offset area.
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                final int childCount = parent.getChildCount();
                PreviewAdapter adapter = (PreviewAdapter) parent.getAdapter();

                Log.d("onDraw", "childCount = " + childCount);
                for (int index = 0; index < childCount; index++) {

                    final View child = parent.getChildAt(index);

                    int childLayoutPosition = parent.getChildLayoutPosition(child);

                    PreviewItem previewItem = adapter.getItems().get(childLayoutPosition);

                    Log.d("onDraw", "childPosition = " + childLayoutPosition + "    itemType = " + adapter.getItemId(childLayoutPosition));

                    /**
                     * 1、绘制消息气泡底部的阴影
                     */

                    if (previewItem.getType() == PreviewItem.TYPE_MESSAGE) {
                        if ((childLayoutPosition + 1) < adapter.getItemCount()) {
                            PreviewItem unfoldItem = adapter.getItems().get(childLayoutPosition + 1);

                            if (unfoldItem.getType() == PreviewItem.TYPE_UNFOLDER) {

                                // Clamped at 0, so a row partly scrolled off the top does not give
                                // the shadow a negative top.
                                int top = Math.max(0, child.getBottom() - shadowDrawable.getIntrinsicHeight());
                                int bottom = child.getBottom();

                                shadowDrawable.setBounds(0, top, child.getRight(), bottom);
                                shadowDrawable.draw(c);
                            }
                        }

                    }

                    /**
                     * 2、绘制分割线
                     */

                    if (previewItem.isHasEndDivider()) {
                        // The line sits at the bottom of the offset gap. With child bottom 500,
                        // offset 12 and density 2, bottom is 524 and top is 523. Notice rows span
                        // the full width, and other rows are inset 15 dp on each side.
                        int bottom = (int) (child.getBottom() + previewItem.getOffsetBottom() * getResources().getDisplayMetrics().density);
                        int top = bottom - 1;

                        if (previewItem.getType() == PreviewItem.TYPE_NOTICE) {
                            colorDivider.setBounds(0, top, child.getRight(), bottom);
                        } else {
                            colorDivider.setBounds((int) (15 * getResources().getDisplayMetrics().density), top, child.getRight() - (int) (15 * getResources().getDisplayMetrics().density), bottom);
                        }

                        colorDivider.draw(c);
                    }


                }
            }
        });

        // 直播间事件监听
        observeRoomEvents(true);
        // If IM is not logged in yet, statusObserver, already registered above, enters the room
        // when the LOGINED status arrives.
        if (NIMClient.getStatus() == StatusCode.LOGINED && !inRoom) {
            enterChatRoom2();
        }

        requestData();

        updatePhoneButton();
    }

    /**
     * Hides the phone button for special courses or when the phone number or image URL is missing.
     * Otherwise it shows the button, makes a click dial the customer phone, and loads the image. A
     * null room leaves the button as it is.
     */
    private void updatePhoneButton() {
        if(room ==null){
            return;
        }

        if(presenter.isSpecialCourse()){
            phoneImg.setVisibility(View.GONE);
            return;
        }

        if(TextUtils.isEmpty(room.getCustomerPhone())||TextUtils.isEmpty(room.getCustomerURL())){
            phoneImg.setVisibility(View.GONE);
        }else {
            phoneImg.setVisibility(View.VISIBLE);

            phoneImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.callPhone(v.getContext(), room.getCustomerPhone());
                }
            });

            CommonUtils.loadImage(room.getCustomerURL(),phoneImg,0,320);
        }
    }


}
