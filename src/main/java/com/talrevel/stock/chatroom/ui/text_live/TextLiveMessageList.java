package com.talrevel.stock.chatroom.ui.text_live;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.AttachmentProgress;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.common.rcyAdapter.TRcyViewHolder;
import com.talrevel.stock.chatroom.common.recycler.MessageRecyclerView;
import com.talrevel.stock.chatroom.common.recycler.RcyMsgWrapAdapter;
import com.talrevel.stock.chatroom.common.recycler.RcyAdapterDelegate;
import com.talrevel.stock.chatroom.common.recycler.RecyclerScrollHelper;
import com.talrevel.stock.chatroom.session.module.ChatRoomContainer;
import com.talrevel.stock.chatroom.live.room.holder.BaseListMessageHolder;
import com.talrevel.stock.chatroom.model.entity.HistoryMessage;
import com.talrevel.stock.chatroom.model.entity.MessageButtonModel;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.viewholder.recycler.MsgViewHolderFactory;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zentalia.futures.util.UIUtils;
import com.zhxh.xlibkit.rxbus.RxBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

/**
 * Message list for a text-live chat room. It merges paged history with live chat-room messages,
 * caps the list at MAX_MESSAGES, and drives the new-message, unread-history, @-mention and
 * back-to-newest overlays.
 */
public class TextLiveMessageList implements RcyAdapterDelegate, OnRefreshLoadMoreListener {

    /**
     * 聊天室页面
     */
    private View rootView;
    private MessageRecyclerView messageListView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout menuLayout;
    boolean scrolling = false;
    private Handler handler;
    private View newMessageLayout;
    private ImageView newMessageClose;
    private TextView newMessageText;
    private int newMessageCount = 0;
    private int historyMessageCount = 0;
    private String mentionQueueId = null;
    private boolean onlyTeacherMsg = false;
    private View atMessageLayout;
    private ImageView atMessageClose;
    private TextView atMessageText;
    private Stack<MentionEntry> mentionStack = new Stack<>();
    private View backToNewestView;
    private boolean menusHidden = false;
    private MessageButtonModel buttonModel = null;

    private boolean loadHistory;

    /**
     * Upper bound on messageWraps. Adds beyond it remove the head row.
     */
    private static final int MAX_MESSAGES = 10000;

    private MessageWrap pendingMessage; // 待发送的消息
    private RcyMsgWrapAdapter adapter;
    private LinkedList<MessageWrap> messageWraps;

    private ChatRoomContainer container;
    private  boolean  boardMode =false;
    private boolean needBack = false;
    /**
     * History paging cursor: the id of the last message from the most recent page, starting at
     * "0".
     */
    private String lastMessageId = "0";

    private boolean firstLoad = true;
    private int scrollOffset = 0;


    /**
     * A mention to jump to. It holds either a server queueId, for a message possibly not loaded
     * yet, or a list position, for a live message already in the list.
     */
    static class MentionEntry {
        public MentionEntry(int position, String name) {
            this.position = position;
            this.name = name;
        }

        public MentionEntry(String queueId, String name) {
            this.queueId = queueId;
            this.name = name;
        }

        String queueId;
        int position;
        String name;
    }

    public TextLiveMessageList(ChatRoomContainer container, View rootView) {
        this(container, rootView, false, false);
    }

    public TextLiveMessageList(ChatRoomContainer container, View rootView, boolean isLoadHistory, boolean isOnlyTeacherMsg) {
        this(container, rootView, isLoadHistory, isOnlyTeacherMsg, false);
    }

    public TextLiveMessageList(ChatRoomContainer container, View rootView, boolean isLoadHistory, boolean isOnlyTeacherMsg, boolean isBoard) {
        this.container = container;
        this.rootView = rootView;
        this.loadHistory = isLoadHistory;
        this.onlyTeacherMsg = isOnlyTeacherMsg;
        this.boardMode = isBoard;
        init();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Saves the top offset of the first visible row so renderHistory can restore the view after
     * older messages are prepended.
     */
    private void rememberScrollOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) messageListView.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstPosition > 0 && layoutManager.findViewByPosition(firstPosition) != null) {
            scrollOffset = layoutManager.findViewByPosition(firstPosition).getTop();
        }

    }

    /**
     * sendTime is read as seconds and scaled to milliseconds. A timestamp is shown only when more
     * than 5 minutes have passed since the last shown one. Sends at 1000 s, 1200 s and 1400 s show
     * times on the first and third, since 400,000 ms > 300,000 ms but 200,000 ms is not. An
     * unparseable time counts as 0 and never shows.
     */
    private void updateShowDateTimes() {
        long lastShowTimeTag = 0;
        for (int i = 0; messageWraps != null && i < messageWraps.size(); i++) {
            MessageWrap wrap = messageWraps.get(i);
            long curTimeTag = 0;
            try {
                curTimeTag = (Long.parseLong(wrap.getCustomMessage().getSendTime()) * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if ((curTimeTag - lastShowTimeTag) > 5 * 60 * 1000) { // 超过5分钟，显示时间
                wrap.setShowDateTime(curTimeTag);
                lastShowTimeTag = curTimeTag;
            } else {
                wrap.setShowDateTime(0);
            }
        }
    }

    /**
     * Returns an index for queueId, or a code when there is no exact match: -1 when the list is
     * empty or the target is older than the first loaded message, -2 when it falls inside the
     * loaded range with no later message found, and -3 when it is newer than the last one. It
     * expects message ids to increase along the list. With ids 100, 105, 110: target 105 gives 1,
     * target 107 gives 2 (the next newer message), target 90 gives -1 and target 120 gives -3.
     */
    private int findQueueIndex(List<MessageWrap> messages, String queueId) {
        if (TextUtils.isEmpty(queueId) || CommonUtils.isListEmpty(messages)) {
            return -1;
        }
        long tagretQueueId = CommonUtils.parseLongValue(queueId);

        int index = -1;
        int nextIndex = -1;

        for (int i = 0, size = messageWraps.size(); i < size; i++) {
            MessageWrap wrap = messageWraps.get(i);
            if (wrap == null||wrap.getCustomMessage() == null) {
                continue;
            }
            long wrapQueueId = CommonUtils.parseLongValue(wrap.getCustomMessage().getId());
            if (tagretQueueId < wrapQueueId) {
                nextIndex = i;
                break;
            } else if (tagretQueueId == wrapQueueId) {
                index = i;
                break;
            }
        }

        if (index == -1) {
            long firstQueueId = CommonUtils.parseLongValue(messageWraps.get(0).getCustomMessage().getId());
            long lastQueueId = CommonUtils.parseLongValue(messageWraps.get(messageWraps.size() - 1).getCustomMessage().getId());
            if (firstQueueId <= tagretQueueId && tagretQueueId <= lastQueueId) {
                return nextIndex != -1 ? nextIndex : -2;
            } else if (tagretQueueId > lastQueueId) {
                return -3;
            }
        }

        return index;
    }

    private boolean isAddressedToMe(IMMessage message) {
        Map<String, Object> remoteExtension = message.getRemoteExtension();
        if (remoteExtension == null) return false;
        Map<String, Object> localExtension = message.getRemoteExtension();
        return localExtension != null && (
                (localExtension.containsKey("sourceUserId") && localExtension.get("sourceUserId") != null && TextUtils.equals(UserSessionManager.getUserIdOrDevice(true), String.valueOf(localExtension.get("sourceUserId"))))
                        ||
                        TextUtils.equals("-1",String.valueOf(localExtension.get("sourceUserId")))
        );
    }

    private int indexOfUuid(String uuid) {
        for (int i = 0; i < messageWraps.size(); i++) {
            if (TextUtils.equals(messageWraps.get(i).getMessage().getUuid(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    // 初始化
    private void init() {
        initViews();
        handler = new Handler();
        registerObservers(true);
    }

    private void initViews() {
        messageWraps = new LinkedList<>();
        adapter = new RcyMsgWrapAdapter(container.activity, messageWraps, this);
        adapter.setEventListener(new MessageClickListener());
        messageListView = (MessageRecyclerView) rootView.findViewById(R.id.messageListView);
        LinearLayoutManager manager = new LinearLayoutManager(container.activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Board mode lays the list out reversed and sizes it to its content.
        if (boardMode) {
            manager.setReverseLayout(true);
            messageListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        messageListView.setLayoutManager(manager);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.messageRefreshLayout);

        backToNewestView = rootView.findViewById(R.id.rlBackToNewest);
        backToNewestView.setOnClickListener(this::scrollToNewest);

        messageListView.requestDisallowInterceptTouchEvent(true);
        messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        messageListView.setAdapter(adapter);
        messageListView.setListViewEventListener(new MessageRecyclerView.UserScrollListener() {
            @Override
            public void onUserScroll() {
                container.presenter.onMessageListScroll();
            }
        });

        if (boardMode) {
            messageListView.setEmptyView(rootView.findViewById(R.id.empty_chat_view));
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setOnRefreshLoadMoreListener(this);
            requestHistory();
        } else {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(false);
            if (loadHistory) {
                refreshLayout.setOnRefreshListener(this);
                requestHistory();
            } else {
                refreshLayout.setEnabled(false);
            }
        }
        newMessageLayout = rootView.findViewById(R.id.newMsgLayout);
        newMessageText = newMessageLayout.findViewById(R.id.text);
        newMessageClose = newMessageLayout.findViewById(R.id.closeImg);
        newMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newMessageCount == 0 && historyMessageCount == 0) {
                    return;
                }

                newMessageLayout.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(mentionQueueId)) {
                    scrollToQueueId(mentionQueueId);
                    mentionQueueId = null;
                } else if (newMessageCount > 0) {
                    // The first unseen message is counted back from the end: 50 rows with 5 new
                    // jumps to row 45.
                    RecyclerScrollHelper.scrollToPosition(messageListView, adapter.getCount() - newMessageCount, 0);
                    newMessageCount = 0;
                } else if (historyMessageCount > 0) {
                    RecyclerScrollHelper.scrollToPosition(messageListView, adapter.getCount() - historyMessageCount, 0);
                    historyMessageCount = 0;
                }

            }
        });
        newMessageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMessageLayout.setVisibility(View.GONE);
            }
        });

        atMessageLayout = rootView.findViewById(R.id.atLayout);
        atMessageText = atMessageLayout.findViewById(R.id.text);
        atMessageClose = atMessageLayout.findViewById(R.id.closeImg);
        atMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mentionStack.isEmpty()) {
                    refreshAtLayout();
                    return;
                }

                MentionEntry entry = mentionStack.pop();
                refreshAtLayout();

                if (!TextUtils.isEmpty(entry.queueId)) {
                    scrollToQueueId(entry.queueId);
                } else {
                    RecyclerScrollHelper.scrollToPosition(messageListView, entry.position, 0);
                }

            }
        });
        atMessageClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mentionStack.clear();
                refreshAtLayout();
            }
        });

        messageListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int scrollState = -1;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                scrollState = newState;

                // 聊天消息隐藏菜单
                if (newState == RecyclerView.SCROLL_STATE_IDLE && menusHidden) {
                    showMenus();
                    menusHidden = false;
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !menusHidden) {
                    hideMenus();
                    menusHidden = true;
                }

                // scrolling makes the start event post once per scroll, with the end event posted
                // on idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolling = false;
                    RxBus.getInstance().post("LIVE_SCOLL_END", "");

                } else if (!scrolling) {
                    RxBus.getInstance().post("LIVE_SCOLL_START", "");
                    scrolling = true;
                }

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    int lastPosition = manager.findLastCompletelyVisibleItemPosition();
                    int firstPosition = manager.findFirstVisibleItemPosition();

                    if (mentionStack.isEmpty()) {
                        refreshAtLayout();
                        return;
                    }

                    // remove mentions that have been scrolled into view
                    for (int i = mentionStack.size() - 1; i >= 0; --i) {
                        MentionEntry entry = mentionStack.get(i);
                        if (!TextUtils.isEmpty(entry.queueId)) {
                            MessageWrap firstVisible = adapter.getItem(firstPosition);
                            if (firstVisible!= null&&firstVisible.getCustomMessage() !=null && !TextUtils.isEmpty(firstVisible.getCustomMessage().getId()) && CommonUtils.parseLongValue(entry.queueId) >= CommonUtils.parseLongValue(firstVisible.getCustomMessage().getId())) {
                                mentionStack.remove(entry);
                                refreshAtLayout();
                            }
                        }else if (entry.position >= firstPosition && entry.position <= lastPosition) {
                            mentionStack.remove(entry);
                            refreshAtLayout();
                        }
                    }
                }


            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

                if (layoutManager instanceof LinearLayoutManager) {
                    if (atMessageLayout.getVisibility() != View.VISIBLE && newMessageLayout.getVisibility() != View.VISIBLE) {

                        // The back-to-newest button shows only when 11 or more rows sit from the
                        // first visible one to the end, never in board mode, and only while
                        // neither banner is shown: with 100 rows and the first visible at 92, it
                        // is hidden.
                        int firstVisiblePostion = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        if (recyclerView.getLayoutManager().getItemCount() - firstVisiblePostion < 11) {
                            backToNewestView.setVisibility(View.GONE);
                        } else if (!boardMode){
                            backToNewestView.setVisibility(View.VISIBLE);

                        }
                    }
                }

                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    int lastPosition = manager.findLastCompletelyVisibleItemPosition();

                    // A pending unread-history banner clears once the user scrolls above the
                    // mentioned message. Otherwise, reaching the last row clears the new-message
                    // count.
                    if (historyMessageCount != 0 && !TextUtils.isEmpty(mentionQueueId)) {
                        int firstPosition = manager.findFirstVisibleItemPosition();
                        MessageWrap firstView = adapter.getItem(firstPosition);
                        if (firstView != null && firstView.getCustomMessage() != null && !TextUtils.isEmpty(firstView.getCustomMessage().getId()) && CommonUtils.parseLongValue(mentionQueueId) > CommonUtils.parseLongValue(firstView.getCustomMessage().getId())) {
                            mentionQueueId = null;
                            historyMessageCount = 0;
                            newMessageLayout.setVisibility(View.GONE);
                        }
                    } else if (messageWraps != null && !messageWraps.isEmpty() && lastPosition == messageWraps.size() - 1) {
                        newMessageCount = 0;
                        newMessageLayout.setVisibility(View.GONE);
                    }
                }


                scrollState = -1;
            }
        });
    }

    private void scrollToNewest(View view) {
        // A synthetic ACTION_CANCEL ends any drag in progress before the jump, so a finger still
        // on the list does not fight the scroll.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        messageListView.dispatchTouchEvent(event);
        RecyclerScrollHelper.scrollToBottom(messageListView);
        backToNewestView.setVisibility(View.GONE);
    }

    private void requestHistory() {
        rememberScrollOffset();
        container.presenter.loadHistoryMessages(container.sessionId , lastMessageId, -1, null);
    }

    private void renderHistory(final List<MessageWrap> messages, boolean isLast) {
        // The last element of the page becomes the cursor for the next history request. The page
        // must not be empty, which onHistoryLoaded checks before calling this.
        MessageWrap lastMessage = messages.get(messages.size() - 1);
        lastMessageId = lastMessage.getCustomMessage().getId();

        // On the first load, local rows that also appear in the history page are dropped before
        // the page is prepended, so no message shows twice. removeCount lets mention positions
        // shift by the net growth: a page of 20 holding 2 local duplicates shifts them by 18.
        int removeCount = 0;
        if (messageWraps.size() > 0 && firstLoad) {
            LinkedList<MessageWrap> kept = new LinkedList<>();
            kept.addAll(messageWraps);

            for (MessageWrap wrap : messages) {
                for (MessageWrap localWrap : messageWraps) {
                    if (localWrap.getCustomMessage() != null && localWrap.getCustomMessage().isTheSame(wrap.getCustomMessage())) {
                        kept.remove(localWrap);
                    }
                }
            }
            removeCount = messageWraps.size() - kept.size();
            messageWraps.clear();
            messageWraps.addAll(kept);
        }

        addMessageWraps(messages, true);
        int position = messages.size() - removeCount;
        shiftMentionPositions(position);
        if (firstLoad) {
            adapter.notifyDataSetChanged();
            if (isLast) {
                scrollToTopDelayed();
                if (needBack && !boardMode) {
                    backToNewestView.setVisibility(View.VISIBLE);
                }
            } else {
                scrollToBottomDelayed();
            }
        } else {
            adapter.notifyDataSetChanged();
            RecyclerScrollHelper.scrollToPosition(messageListView, messages.size(), scrollOffset + 50);
        }

        firstLoad = false;

    }

    private void onAttachmentProgress(AttachmentProgress progress) {
        int index = indexOfUuid(progress.getUuid());
        if (index < 0 || index >= messageWraps.size()) {
            return;
        }

        IMMessage message = messageWraps.get(index).getMessage();
        float value = (float) progress.getTransferred() / progress.getTotal();
        adapter.setProgress(message, value);
        refreshItem(index);
    }

    // 状态变化通知
    private void onMessageStatusChanged(IMMessage message) {
        int index = indexOfUuid(message.getUuid());
        if (index < 0 || index >= messageWraps.size()) {
            return;
        }
        IMMessage item = messageWraps.get(index).getMessage();
        item.setStatus(message.getStatus());
        item.setAttachStatus(message.getAttachStatus());

        if (item.getAttachment() instanceof AudioAttachment) {
            item.setAttachment(message.getAttachment());
        }
        refreshItem(index);
    }

    /**
     * Only the first message in the batch that is addressed to this user becomes a position
     * mention. Its index assumes the batch was just appended at the tail: with 40 rows and a batch
     * of 3, i = 1 gives position 38.
     */
    private void showMentionIfNeeded(List<IMMessage> messages) {

        if (messages == null || messages.isEmpty()) {
            return;
        }

        for (int i = 0; i < messages.size(); ++i) {
            IMMessage message = messages.get(i);
            if (message.getRemoteExtension() == null) {
                continue;
            }
            Map<String, Object> content = message.getRemoteExtension();
            if (content == null || !isAddressedToMe(message)) {
                continue;
            }

            MentionEntry entry = new MentionEntry(adapter.getCount() - messages.size() + i, content.get("userName") + "@了你");
            // A queueId entry from the server stays on top of the stack, so the new position entry
            // goes just beneath it. When the top is already a position entry, nothing is added.
            if (!mentionStack.isEmpty() && !TextUtils.isEmpty(mentionStack.peek().queueId)) {
                mentionStack.add(mentionStack.size() - 1, entry);
            } else if (mentionStack.isEmpty()) {
                mentionStack.push(entry);
            }
            break;

        }

        refreshAtLayout();
    }

    private void refreshAtLayout() {
        if (!mentionStack.isEmpty()) {
            MentionEntry entry = mentionStack.peek();
            if (entry == null) {
                return;
            }

            atMessageText.setText("老师@你");
            if (atMessageLayout.getVisibility() != View.VISIBLE) {
                atMessageLayout.setVisibility(View.VISIBLE);
            }
            if (newMessageLayout.getVisibility() == View.VISIBLE) {
                newMessageLayout.setVisibility(View.GONE);
            }

            ImageView arrowImg = atMessageLayout.findViewById(R.id.arrow_message_icon);
            if (arrowImg != null) {
                // An up arrow marks a queueId mention in earlier history. A down arrow marks a
                // live mention below the view.
                arrowImg.setImageResource((!TextUtils.isEmpty(entry.queueId)) ? R.drawable.message_arrow_up_white_icon : R.drawable.message_arrow_down_white_icon);
            }
            if (backToNewestView.getVisibility() == View.VISIBLE) {
                backToNewestView.setVisibility(View.GONE);
            }
        } else {
            atMessageLayout.setVisibility(View.GONE);
        }
    }

    // 显示新消息/未读消息提示条
    private void showNewMessageBanner(int count, boolean history) {
        if (history) {
            historyMessageCount = count;
        } else {
            newMessageCount += count;
            if (historyMessageCount > 0) {
                historyMessageCount += count;
            }
            count = newMessageCount;
        }
        newMessageText.setText("" + ((count > 99) ? "99+" : count) + (history ? "条未读消息" : "条新消息"));

        ImageView arrowImg = newMessageLayout.findViewById(R.id.arrow_message_icon);
        if (arrowImg != null) {
            arrowImg.setImageResource((!TextUtils.isEmpty(mentionQueueId)) ? R.drawable.message_arrow_up_red_icon : R.drawable.message_arrow_down_red_icon);
        }
        if (atMessageLayout.getVisibility() != View.VISIBLE) {
            newMessageLayout.setVisibility(View.VISIBLE);
        }
        if (backToNewestView.getVisibility() == View.VISIBLE) {
            backToNewestView.setVisibility(View.GONE);
        }
    }


    private void updateNewMessageBanner(List<IMMessage> messages) {
        if (newMessageLayout == null) {
            return;
        }

        if (RecyclerScrollHelper.isLastItemVisible(messageListView)) {
            newMessageCount = 0;
            newMessageLayout.setVisibility(View.GONE);
            return;
        }

        if (messages == null || messages.isEmpty()) {
            return;
        }

        if (newMessageCount == 0) {
            boolean allMentionMessages = true;
            for (IMMessage message : messages)
                if (!isAddressedToMe(message)) {
                    allMentionMessages = false;
                    break;
                }

            if (allMentionMessages)
                return;
        }
        showNewMessageBanner(messages.size(),false);

    }

    /**
     * Each result code maps to a scroll: an exact or next-newer hit jumps to that row, -3 jumps to
     * the newest row, and -2 jumps to the top. On -1 another history page is fetched and the
     * search repeats until the id is found or a page comes back empty.
     */
    private void scrollToQueueId(final String queueId) {
        if (TextUtils.isEmpty(queueId)) {
            return;
        }
        int index = findQueueIndex(messageWraps, queueId);
        if (index >= 0) {
            RecyclerScrollHelper.scrollToPosition(messageListView, index, 0);
        } else if (index == -1) {
            // At the MAX_MESSAGES cap, further history would push rows off the head of the list,
            // so the search stops and jumps to the top instead.
            if (!CommonUtils.isListEmpty(messageWraps) && messageWraps.size() >= MAX_MESSAGES) {
                RecyclerScrollHelper.scrollToPosition(messageListView, 0, 0);
                return;
            }
            // 目标消息不在本地列表中，继续加载历史后重新定位
            container.presenter.loadHistoryMessages(container.sessionId, lastMessageId, -1, new HistoryLoadCallback() {
                @Override
                public void onLoadFailed() {
                    RecyclerScrollHelper.scrollToPosition(messageListView, 0, 0);
                }

                @Override
                public void onLoadSuccess(HistoryMessage historyMessage, List<MessageWrap> wraps) {
                    if (!CommonUtils.isListEmpty(wraps)) {
                        lastMessageId = wraps.get(wraps.size() - 1).getCustomMessage().getId();
                        int sizeBefore = messageWraps.size();
                        addMessageWraps(wraps, true);
                        shiftMentionPositions(messageWraps.size() - sizeBefore);
                        adapter.notifyDataSetChanged();
                        scrollToQueueId(queueId);
                    } else {
                        RecyclerScrollHelper.scrollToPosition(messageListView, 0, 0);
                    }
                }
            });
        } else if (index == -3) {
            RecyclerScrollHelper.scrollToPosition(messageListView, messageWraps.size() - 1, 0);
        } else {
            RecyclerScrollHelper.scrollToPosition(messageListView, 0, 0);
        }
    }

    /** 加载消息历史，查询更多 **/

    public void onHistoryLoadFailed() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore(0);
            refreshLayout.finishRefresh(0);
        }
        ToastTool.showToast("加载历史消息失败");
    }

    /**
     * The server button model is taken only once, and a queueId that is empty or "0" is ignored.
     * Type 1 pushes an up-arrow mention. Any other type with unread messages shows the unread
     * banner pointing back to that queueId.
     */
    public void onHistoryLoaded(List<MessageWrap> messages, boolean isLast, HistoryMessage model) {

        if (buttonModel == null && model !=null && model.getButtonmodel() != null && !TextUtils.isEmpty(model.getButtonmodel().queueId) && !"0".equals(model.getButtonmodel().queueId)) {
            buttonModel = model.getButtonmodel();
            MessageButtonModel button = model.getButtonmodel();
            if (button.buttonType == 1) {
                MentionEntry entry = new MentionEntry(button.queueId, "老师@了你");
                mentionStack.push(entry);
                refreshAtLayout();
            } else {
                if (button.unreadCount > 0) {
                    mentionQueueId = button.queueId;
                    showNewMessageBanner(button.unreadCount,true);
                }
            }
        }

        if (refreshLayout != null) {
            refreshLayout.finishLoadMore(0);
            refreshLayout.finishRefresh(0);
        }

        // The first load replaces the list outright and keeps only the pending outgoing message.
        if (firstLoad) {
            messageWraps.clear();
            if (pendingMessage != null) {
                addMessageWrap(pendingMessage, false);
            }
        }



        if (messages == null || messages.isEmpty()) {
            // 都没有消息了，下拉到头了，禁用掉刷新控件
            refreshLayout.setEnabled(false);
            if (adapter != null) {
                updateShowDateTimes();
                adapter.notifyDataSetChanged();
            }
            return;
        }

        renderHistory(messages, isLast);
    }

    /**
     * Keeps position mentions on the same messages after rows are inserted at the head.
     */
    private void shiftMentionPositions(int delta) {
        if (mentionStack.isEmpty()) {
            return;
        }

        Iterator<MentionEntry> iter = mentionStack.iterator();
        while (iter.hasNext()) {
            iter.next().position += delta;
        }
    }

    /** 接收 IM 消息处理 **/


    public void onIncomingMessages(final List<IMMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // This is read before the batch is added, so the list follows new messages only if the
        // user was already at the bottom.
        boolean atLastItem = RecyclerScrollHelper.isLastItemVisible(messageListView);
        int addedListItemLimit = messages.size();
        List<IMMessage> addedListItems = new ArrayList<>(addedListItemLimit);
        boolean needScroll = false;
        for (IMMessage msg : messages) {
            // Non-custom messages and this user's own echoes are skipped. Own messages enter
            // through appendLocalMessage.
            if (msg.getMsgType() != MsgTypeEnum.custom) {
                continue;
            }

            if (TextUtils.equals(msg.getFromAccount(), UserSessionManager.getUserIdOrDevice(true))) {
                continue;
            }


            MessageWrap messageWrap = MessageWrap.getP2PInstanceWithParse(msg);
            if (!container.presenter.acceptMessage(messageWrap)) {
               continue;
            }

            addMessageWrap(messageWrap, false);
            addedListItems.add(msg);
            needScroll = true;
        }

        if (addedListItems.isEmpty()) {
            return;
        }
        if (needScroll) {
            updateShowDateTimes();
            adapter.notifyDataSetChanged();
        }
        if (atLastItem) {
            RecyclerScrollHelper.scrollToBottom(messageListView);
        } else {
            // The banner and mention checks run 300 ms later, after the list has laid out the new
            // rows.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateNewMessageBanner(addedListItems);
                    showMentionIfNeeded(addedListItems);
                }
            }, 300);
        }


    }

    //收到消息通知
    public void onIncomingChatRoomMessages(final List<ChatRoomMessage> messages){

        if (messages == null || messages.isEmpty()) {
            return;
        }
        boolean atLastItem = RecyclerScrollHelper.isLastItemVisible(messageListView);
        int addedListItemLimit = messages.size();
        List<IMMessage> addedListItems = new ArrayList<>(addedListItemLimit);
        boolean needScroll = false;
        // Same flow as onIncomingMessages, with messages from other sessions also filtered out.
        for (IMMessage msg : messages) {
            if (msg.getMsgType() != MsgTypeEnum.custom) {
                continue;
            }

            if (TextUtils.equals(msg.getFromAccount(), UserSessionManager.getUserIdOrDevice(true))) {
                continue;
            }
            if (!isCurrentSession(msg)) {
                continue;
            }

            MessageWrap messageWrap = MessageWrap.getInstanceWithParse(msg);
            if (!container.presenter.acceptMessage(messageWrap)) {
                continue;
            }
            addMessageWrap(messageWrap, false);
            addedListItems.add(msg);
            needScroll = true;
        }

        if (addedListItems.isEmpty()) {
            return;
        }
        if (needScroll) {
            updateShowDateTimes();
            adapter.notifyDataSetChanged();
        }
        if (isCurrentSession(addedListItems.get(addedListItems.size() - 1)) && atLastItem) {
            RecyclerScrollHelper.scrollToBottom(messageListView);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateNewMessageBanner(addedListItems);
                    showMentionIfNeeded(addedListItems);
                }
            }, 300);
        }

    }


    /**
     * A message belongs here only when both the session type and the non-null session id match the
     * container's.
     */
    public  boolean isCurrentSession(IMMessage message) {
        return message.getSessionType() == container.sessionType
                && message.getSessionId() != null
                && message.getSessionId().equals(container.sessionId);
    }


    /**
     * Drops every delayed banner and scroll task still queued on the handler. It always returns
     * false.
     */
    public boolean clearPendingCallbacks() {
        handler.removeCallbacksAndMessages(null);

        return false;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public void setMenuLayout(LinearLayout llMenus) {
        this.menuLayout = llMenus;
    }

    public void setNeedBack(boolean needBack) {
        this.needBack = needBack;
        if (!needBack) {
            if (backToNewestView != null && backToNewestView.getVisibility() == View.VISIBLE) {
                backToNewestView.setVisibility(View.GONE);
            }
        }
    }

    // 加入自己的消息到列表中
    public void appendLocalMessage(MessageWrap message) {
        addMessageWrap(message, false);
        updateShowDateTimes();
        adapter.notifyDataSetChanged();

        // update ui
        RecyclerScrollHelper.scrollToBottom(messageListView); // scroll to bottom
    }

    /**
     * When the list is still empty, the message is only stored. The first history load clears the
     * list and re-adds it, so it is not lost or duplicated.
     */
    public void setPendingMessage(final MessageWrap message) {
        // 确保消息添加不在界面初始化之前
        synchronized (this) {
            this.pendingMessage = message;


            if (messageWraps.size() == 0) {
                return;
            }
            addMessageWrap(message, false);

        }

    }

    /**
     * ***************************** implements RcyAdapterDelegate
     * ***********************************
     */

    @Override
    public Class<? extends TRcyViewHolder> viewHolderAtPosition(int position) {
        return MsgViewHolderFactory.resolveViewHolderClass(messageWraps.get(position),boardMode);
    }

    @Override
    public TRcyViewHolder createViewHolder(Class<? extends TRcyViewHolder> holderType) {
        return MsgViewHolderFactory.createViewHolder(holderType, container.activity);
    }

    @Override
    public int getViewTypeCount() {
        return MsgViewHolderFactory.getViewTypeCount();
    }

    @Override
    public boolean isItemEnabled(int position) {
        return false;
    }

    @Override
    public int getExtraItemCount() {
        return 0;
    }

    /**
     * ***************************** add messages
     * ***********************************
     */

    // 刷新指定消息列表项
    private void refreshItem(final int position) {
        container.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (position < 0) {
                    return;
                }
                Object viewHolder = RecyclerScrollHelper.getViewHolder(messageListView, position);
                if (viewHolder instanceof BaseListMessageHolder) {
                    // 注意：这里要使用 UI 线程的activity
                    ((BaseListMessageHolder) viewHolder).refreshCurrentItem();
                }
            }
        });
    }

    /**
     * ***************************** 观察者 ********************************
     */

    private void registerObservers(boolean register) {
        ChatRoomServiceObserver service = NIMClient.getService(ChatRoomServiceObserver.class);
        service.observeMsgStatus(messageStatusObserver, register);
        service.observeAttachmentProgress(attachmentProgressObserver, register);
    }

    public void unregisterObservers() {
        registerObservers(false);
    }


    Observer<ChatRoomMessage> messageStatusObserver = new Observer<ChatRoomMessage>() {
        @Override
        public void onEvent(ChatRoomMessage message) {
            if (isCurrentSession(message)) {
                onMessageStatusChanged(message);
            }
        }
    };

    Observer<AttachmentProgress> attachmentProgressObserver = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress progress) {
            onAttachmentProgress(progress);
        }
    };

    /**
     * ***************************** 消息收发 ***********************************
     */

    // 发送消息后，更新本地消息列表
    public synchronized void addMessage(final IMMessage message, boolean infront) {
        if (message == null) {
            return;
        }

        if (messageWraps.size() >= MAX_MESSAGES) {
            messageWraps.poll();
        }
        if (infront) {
            messageWraps.add(0, MessageWrap.getInstanceWithParse(message));
        } else {
            messageWraps.add(MessageWrap.getInstanceWithParse(message));
        }

    }

    public synchronized void addMessages(final List<IMMessage> messageList, boolean infront) {
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        for (IMMessage message : messageList) {
            addMessage(message, infront);
        }

    }

    /**
     * Messages are de-duplicated by msgId, at a cost linear in the list size. At MAX_MESSAGES the
     * head row is removed before the new one is added.
     */
    public synchronized void addMessageWrap(final MessageWrap message, boolean inFront) {
        if (message == null) {
            return;
        }
        for (MessageWrap m : messageWraps) {
            if (message.getCustomMessage() == null) {
                return;
            }
            if (TextUtils.equals(m.getCustomMessage().getMsgId(),message.getCustomMessage().getMsgId()) ) {
                return;
            }
        }
        if (messageWraps.size() >= MAX_MESSAGES) {
            messageWraps.poll();
        }
        if (inFront) {
            messageWraps.add(0, message);
        } else {
            messageWraps.add(message);
        }
    }

    public synchronized  void addMessageWraps(final List<MessageWrap> messageList, boolean inFront) {
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        for (MessageWrap m : messageList) {
            addMessageWrap(m, inFront);
        }
        updateShowDateTimes();

    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        requestHistory();

    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        requestHistory();
    }

    /**
     * 菜单隐藏
     */
    public void hideMenus() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(menuLayout, "translationX", 0, UIUtils.dp2px(60.0f));
        ObjectAnimator animatorT = ObjectAnimator.ofFloat(menuLayout, "alpha", 1, 0.5f);

        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        animatorSet.setDuration(500);
        animatorSet.play(animator).with(animatorT);

        animatorSet.start();
    }

    /**
     * 菜单显示
     */
    public void showMenus() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(menuLayout, "translationX", UIUtils.dp2px(60.0f), 0);
        ObjectAnimator animatorT = ObjectAnimator.ofFloat(menuLayout, "alpha", 0.5f, 1);

        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        animatorSet.setDuration(500);
        animatorSet.play(animator).with(animatorT);

        animatorSet.start();
    }

    /**
     * The 200 ms delay lets the adapter change lay out before scrolling.
     */
    public void scrollToBottomDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerScrollHelper.scrollToBottom(messageListView);
            }
        }, 200);
    }

    public void scrollToTopDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerScrollHelper.scrollToTop(messageListView);

            }
        }, 200);
    }

    private class MessageClickListener implements RcyMsgWrapAdapter.WrapEventListener {


        @Override
        public void onMessageClick(IMMessage message) {
            if (message.getDirect() == MsgDirectionEnum.Out) {
                if (message.getStatus() == MsgStatusEnum.fail) {
                    resend(message);
                } else {
                    if (message.getAttachment() instanceof FileAttachment) {
                        FileAttachment attachment = (FileAttachment) message.getAttachment();
                        if (TextUtils.isEmpty(attachment.getPath()) && TextUtils.isEmpty(attachment.getThumbPath())) {
                            downloadAttachment(message);
                        }
                    } else if (message.getStatus() != MsgStatusEnum.success) {
                        resend(message);
                    }
                }
            } else {
                downloadAttachment(message);
            }

        }

        @Override
        public boolean onMessageAction(View clickView, View viewHolderView, IMMessage attachInMessage) {
            return true;
        }

        @Override
        public void onWrapClick(MessageWrap messageWrap) {
        }

        // 重发消息到服务器
        private void resend(IMMessage message) {
            final int index = indexOfUuid(message.getUuid());
            if (index >= 0 && index < messageWraps.size()) {
                IMMessage item = messageWraps.get(index).getMessage();
                item.setStatus(MsgStatusEnum.sending);
                refreshItem(index);
            }
            NIMClient.getService(ChatRoomService.class).sendMessage((ChatRoomMessage)message, true);
        }

        private void downloadAttachment(final IMMessage message) {
        }

    }
}
