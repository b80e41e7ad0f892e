/*
 * Shows a chat room's message list for one room, configured from fragment arguments read in
 * onCreate. Once the activity is created, it registers a receiver for live chat room messages
 * (skipped for P2P sessions) and builds a single TextLiveMessageList over the inflated view. That
 * list then receives incoming, local, history and welcome messages through this fragment. Incoming
 * batches pass through the optional MessageInputListener filter, and history requests are handed
 * to that listener rather than loaded here. The observer and the list's observers are released in
 * onDestroy, and pause and resume are forwarded to the list.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.JsonSyntaxException;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.common.fragment.TFragment;
import com.talrevel.stock.chatroom.session.module.ChatRoomContainer;
import com.talrevel.stock.chatroom.session.module.MessageFragmentListener;
import com.talrevel.stock.chatroom.network.HistoryMessageUseCase;
import com.talrevel.stock.chatroom.model.entity.ChatRoomCustomMessage;
import com.talrevel.stock.chatroom.model.entity.HistoryMessage;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.chatroom.ChatRoomHolder;

import java.util.List;

/**
 * 聊天消息列表界面
 */
public class MessageFragment extends TFragment implements MessageFragmentListener
{
    protected TextLiveMessageList messageList;

    private MessageInputListener inputListener;
    /**
     * Read from the "bool" argument; when true the fragment is in history mode, so history
     * requests ask for teacher-only messages and locally received messages are not appended.
     */
    private boolean showHistory;
    private boolean welcomeShown = false;
    /**
     * Remembers the requested risk notice state, so a setRiskNoticeVisible call made before
     * onCreateView is applied when the view is inflated.
     */
    private boolean riskNoticeVisible = false;
    private View riskNoticeView;
    private boolean isVipRoom;
    private boolean isHkusRoom;
    /**
     * Last message id passed to onLoadHistory, recorded even when no input listener is set.
     */
    public String lastMessageId;
    /**
     * Created lazily by onQueueId, only once both the room id and a queue id are non-empty.
     */
    private QueueIdTracker messageQueue;
    private boolean isBoard;
    private boolean isP2p;

    private String roomId;
    private String userId;

    /**
     * The arguments are read back in onCreate under keys such as room_id, bool, isVipRoom,
     * is_hkus_room, userId, is_p2p and is_board.
     */
    public static MessageFragment newInstance(Bundle arguments)
    {
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Runs before the message list exists, so the observer may fire while messageList is still
     * null; the observer checks for that.
     */
    protected void prepareChat()
    {
        initListeners();
        registerObserver(true);
    }

    private void initListeners()
    {
    }

    // 注册/注销接收消息的观察者
    private void registerObserver(boolean register)
    {
        // P2P sessions never register, and because the same flag guards unregistering, onDestroy
        // skips the call for them as well.
        if (isP2p)
        {
            return;
        }
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, register);
    }

    Observer<List<ChatRoomMessage>> messageObserver = new Observer<List<ChatRoomMessage>>()
    {
        @Override
        public void onEvent(List<ChatRoomMessage> messageList)
        {
            // Drops null or empty batches, and also any batch that arrives before initChatList has
            // built messageList.
            if ((messageList == null || messageList.isEmpty()) || MessageFragment.this.messageList==null)
            {
                return;
            }
            if (inputListener == null) {
                showMessages(messageList);
            } else {
                // The listener decides which messages remain, given showHistory and isHkusRoom;
                // without a listener every message in the batch is shown.
                List<ChatRoomMessage> filterMessage = inputListener.filterMessage(messageList, showHistory, isHkusRoom);
                showMessages(filterMessage);
            }

        }
    };

    public void setInputListener(MessageInputListener inputListener)
    {
        this.inputListener = inputListener;
    }

    @Override
    public boolean canSend(IMMessage message)
    {
        return true;
    }

    @Override
    protected int getLayoutId()
    {
        return 0;
    }

    @Override
    protected void initView(View contentView)
    {

    }

    @Override
    public void requestData()
    {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Log.d("activities", "MessageFragment # onActivityCreated() # savedInstanceState == " + (savedInstanceState == null ? "null" : savedInstanceState));
        initChatList();
    }
    /**
     * Stored so that a setNeedBack call made before the list exists is applied when initChatList
     * creates it.
     */
    private boolean needBack=false;
    /**
     * Does nothing if the fragment is not attached. Each call re-registers the observer, but the
     * list and its ChatRoomContainer are created only on the first call, with the session type
     * (P2P or ChatRoom) chosen from isP2p.
     */
    private void initChatList(){
        if (!isAdded()) {
            return;
        }
        // prepare chat
        prepareChat();

        if (messageList == null) {      //只实例化一次
            ChatRoomContainer contactProvider;

            contactProvider = new ChatRoomContainer(getActivity(), roomId, isP2p ? SessionTypeEnum.P2P : SessionTypeEnum.ChatRoom,this,userId,isVipRoom);

            messageList = new TextLiveMessageList(contactProvider, getView(),true, showHistory,isBoard);
            messageList.setNeedBack(needBack);
        }
        if (getView() != null) {
            getView().setBackgroundColor(Color.WHITE);
        }
    }
    /**
     * Forwards the value to the list if it already exists; otherwise it waits in needBack.
     */
    public void setNeedBack(boolean needBack){
        this.needBack=needBack;
        if(this.messageList!=null){
            messageList.setNeedBack(needBack);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.d("activities", "MessageFragment # onCreate() # savedInstanceState == " + (savedInstanceState == null ? "null" : savedInstanceState));
        // Missing keys fall back to null strings and false flags; with no arguments at all, every
        // field keeps its default.
        Bundle bundle = getArguments();
        if (bundle != null) {
            roomId = bundle.getString("room_id");
            showHistory = bundle.getBoolean("bool", false);
            isVipRoom = bundle.getBoolean("isVipRoom", false);
            isHkusRoom = bundle.getBoolean("is_hkus_room", false);
            userId = bundle.getString("userId");
            isP2p = bundle.getBoolean("is_p2p", false);
            isBoard = bundle.getBoolean("is_board", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Log.d("activities", "MessageFragment # onCreateView() # savedInstanceState == " + (savedInstanceState == null ? "null" : savedInstanceState));
        View rootView = inflater.inflate(R.layout.chat_room_message_fragment3, container, false);

        if (rootView != null) {
            riskNoticeView = rootView.findViewById(R.id.msg_risk_notice);
            // The notice stays hidden unless setRiskNoticeVisible(true) was called earlier.
            if (riskNoticeView != null && !riskNoticeVisible){
                riskNoticeView.setVisibility(View.GONE);
            }
        }

        return rootView;
    }

    public void refreshList()
    {
        if (messageList != null) {
            messageList.scrollToBottomDelayed();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.d("activities", "MessageFragment # onDestroy()");
        // Pairs with the registration made in prepareChat.
        registerObserver(false);
        if (messageList!=null){
            messageList.unregisterObservers();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Log.d("activities", "MessageFragment # onPause()");
        if (messageList!=null){
            messageList.onPause();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d("activities", "MessageFragment # onResume()");
        if (messageList!=null){
            messageList.onResume();
        }
    }

    /**
     * Requires messageList, which is built in onActivityCreated.
     */
    public void addMessages(List<IMMessage> messages)
    {
        messageList.onIncomingMessages(messages);
    }

    // 更新消息并展示到ListView
    public void showMessages(List<ChatRoomMessage> messages)
    {
        messageList.onIncomingChatRoomMessages(messages);
    }

    @Override
    public boolean shouldShowMessage(MessageWrap messageWrap)
    {
        // With no global message handler every message is shown; otherwise the handler's result
        // for the wrapped custom message decides.
        return ChatRoomHolder.getMessageHandler() == null || ChatRoomHolder.getMessageHandler().handleMessage(messageWrap.getCustomMessage());
    }

    @Override
    public void refreshMessages()
    {
        refreshList();
    }

    @Override
    public void onLoadHistory(@NonNull String roomId, @NonNull String messageId, int direction, HistoryCallback messageLoader)
    {
        // A non-empty currentDate switches the request to date mode and sends msgId "0" with that
        // date. With the default empty string, the request carries messageId and an empty date
        // instead.
        lastMessageId = messageId;
        if (inputListener == null) {
            return;
        }
        HistoryMessageUseCase.HistoryRequestValues requestValues = new HistoryMessageUseCase.HistoryRequestValues();
        requestValues.setRoomId(roomId);
        requestValues.setMsgId(!TextUtils.isEmpty(currentDate) ? "0" : messageId);
        requestValues.setOnlyTeacherMsg(showHistory);
        requestValues.setDate(currentDate);
        requestValues.setDirection(direction);

        if (null != messageLoader) {
            requestValues.setMessageLoader(messageLoader);
        }
        inputListener.loadHistoryMessages(requestValues);
    }

    public void setRiskNoticeVisible(boolean visible)
    {
        riskNoticeVisible = visible;
        if (riskNoticeView != null) {
            riskNoticeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    @Override
    public void hideInput() {
        if (inputListener != null) {
            inputListener.hideFaceEmoj();
            inputListener.hideKeyboard();
        }
    }

    @Override
    public void onQueueId(String queueId) {
        // Empty room ids or queue ids are ignored, so no tracker is created for them.
        if (!TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(queueId)) {
            if (messageQueue == null) {
                messageQueue = new QueueIdTracker(roomId);
            }
            messageQueue.updateQueueId(queueId);
        }
    }

    public interface MessageInputListener
    {
        void loadHistoryMessages(HistoryMessageUseCase.HistoryRequestValues requestValues);
        void hideFaceEmoj();
        void hideKeyboard();
        List<ChatRoomMessage> filterMessage(List<ChatRoomMessage> messageWrapList, boolean showHistory, boolean isHkusRoom);
    }


    /**
     * Delegates to messageList.onHistoryLoadFailed, and like addHistory it requires the list to
     * exist.
     */
    public void scrollToBottom()
    {
        messageList.onHistoryLoadFailed();
    }

    public void addHistory(List<MessageWrap> messageWrapList, boolean isRefresh, HistoryMessage historyMessage)
    {
        messageList.onHistoryLoaded(messageWrapList, isRefresh, historyMessage);
    }

    public void onMessageReceived(String roomId,MessageWrap message)
    {
        // Ignored when the fragment is detached, before the list exists, for a different room, or
        // in history mode.
        if (!isAdded() || messageList == null)
        {
            return;
        }
        if(!TextUtils.equals(roomId,this.roomId)){
            return;
        }
        if(showHistory){
            return;
        }
        messageList.appendLocalMessage(message);
    }
    /**
     * Returns false before the list exists; otherwise returns the result of clearing the list's
     * pending callbacks.
     */
    public boolean isScrollable()
    {
        return messageList != null && messageList.clearPendingCallbacks();
    }

    /**
     * Empty by default, which keeps history requests keyed by message id rather than by date.
     */
    private String currentDate = "";
    public void setCurrentDate(String currDate){
        currentDate = currDate;
    }
    public void enableAutoScroll(){
        messageList.setFirstLoad(true);
    }
    /**
     * The welcome comes from the room extension's "welcome" entry and is shown at most once per
     * fragment. welcomeShown is set before parsing, so a malformed entry is not retried either.
     */
    public void showWelcomeMessage(ChatRoomInfo chatRoomInfo) {
        if (chatRoomInfo == null || messageList == null) {
            return;
        }
        if (welcomeShown) {
            return;
        }
        if (chatRoomInfo.getExtension() != null && chatRoomInfo.getExtension().containsKey("welcome")) {
            welcomeShown = true;
            Object wel = chatRoomInfo.getExtension().get("welcome");
            // The entry is re-serialised to JSON and parsed as a ChatRoomCustomMessage, whose user
            // id becomes the sender of a locally built custom message marked as successful.
            String welcome = JsonHelper.getInstance().toJson(wel).toString();
            IMMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(roomId, null);
            message.setStatus(MsgStatusEnum.success);
            try {
                ChatRoomCustomMessage customMessage = JsonHelper.getInstance().fromJson(welcome, ChatRoomCustomMessage.class);
                message.setFromAccount(customMessage.getUserId());
                MessageWrap messageWrap = MessageWrap.getInstance(message, customMessage);
                // Handed to the list as a pending message rather than appended directly.
                messageList.setPendingMessage(messageWrap);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                Log.e("chat", "欢迎语json解析异常");
            }
        }
    }

    /**
     * Requires messageList, which is built in onActivityCreated.
     */
    public void setMenus(LinearLayout llMenus) {
        messageList.setMenuLayout(llMenus);
    }
}
