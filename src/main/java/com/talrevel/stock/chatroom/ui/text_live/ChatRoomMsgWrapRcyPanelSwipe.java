package com.talrevel.stock.chatroom.ui.text_live;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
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
import com.talrevel.stock.chatroom.common.recycler.RcyViewHolderFactory;
import com.talrevel.stock.chatroom.common.recycler.RecyclerScrollHelper;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;
import com.talrevel.stock.chatroom.session.module.ChatRoomContainer;
import com.talrevel.stock.chatroom.viewholder.recycler.ChatMsgRcyWrapViewHolderBase320;
import com.talrevel.stock.chatroom.viewholder.recycler.MsgViewHolderFactory;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.ToastTool;
import com.zentalia.futures.util.UIUtils;
import com.zhxh.xlibkit.rxbus.RxBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ChatRoomMsgWrapRcyPanelSwipe implements SwipeRefreshLayout.OnRefreshListener, RcyViewHolderFactory {

    private static final int MAX_CACHE_SIZE = 1000;
    private MessageRecyclerView messageList;
    private SwipeRefreshLayout refreshLayout;

    private RcyMsgWrapAdapter adapter;
    private LinkedList<MessageWrap> messages;
    private Handler handler;

    private ChatRoomContainer session;

    boolean isScrolling = false;

    private View newMsgLayout;
    private TextView newMsgText;
    private ImageView newMsgCloseImg;
    private int unreadCount = 0;

    private boolean refreshEnabled;
    private boolean loadingHistory = false;

    private Stack<AtMentionEntry> atMentions = new Stack<>();
    private View atLayout;
    private TextView atText;
    private ImageView atCloseImg;
    private MessageWrap pendingWrap;

    public void onPause() {
        observeMessages(false);
    }

    public boolean clearPending() {
        handler.removeCallbacks(null);
        return false;
    }

    private View rootView;

    private View backToNewestButton;
    private boolean toolbarHidden = false;
    private boolean showBackButton;

    public ChatRoomMsgWrapRcyPanelSwipe(ChatRoomContainer session, View container) {
        this(session, container, false, false);
    }

    public ChatRoomMsgWrapRcyPanelSwipe(ChatRoomContainer session, View container, boolean usePull, boolean hideBottom) {

        this.session = session;
        this.rootView = container;
        this.refreshEnabled = usePull;
        this.loadingHistory = hideBottom;

        init();
    }

    private void init() {
        initViews();

        handler = new Handler();

        observeMessages(true);
    }

    private void initViews() {
        // Created once and only changed in place (clear, add, addAll), so the reference passed to
        // the adapter stays current.
        messages = new LinkedList<>();

        adapter = new RcyMsgWrapAdapter(session.activity, messages, this);
        adapter.setEventListener(new MessageClickListener());
        messageList = rootView.findViewById(R.id.messageListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(session.activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 消息显示layoutManager

        messageList.setLayoutManager(layoutManager);


        refreshLayout = rootView.findViewById(R.id.messageRefreshLayout);

        backToNewestButton = rootView.findViewById(R.id.rlBackToNewest);
        backToNewestButton.setOnClickListener(view -> onBackToNewestClick(view));

        messageList.requestDisallowInterceptTouchEvent(true);
        messageList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        messageList.setAdapter(adapter);

        messageList.setListViewEventListener(new MessageRecyclerView.ScrollTopListener() {
            @Override
            public void onLoadMore() {
                loadHistory();
            }
        });


        // With pull enabled, the first history page is requested right away. Otherwise the refresh
        // gesture is disabled.
        if (refreshEnabled) {
            refreshLayout.setOnRefreshListener(this);
            loadHistory();
        } else {
            refreshLayout.setEnabled(false);
        }

        // new message
        newMsgLayout = rootView.findViewById(R.id.newMsgLayout);
        newMsgText = (TextView) newMsgLayout.findViewById(R.id.text);
        newMsgCloseImg = (ImageView) newMsgLayout.findViewById(R.id.closeImg);

        newMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unreadCount == 0) {
                    return;
                }

                newMsgLayout.setVisibility(View.GONE);
                // Jumps to the first unread row. For example, 120 rows and 5 unread scroll to
                // position 115.
                RecyclerScrollHelper.scrollToPosition(messageList, adapter.getCount() - unreadCount, 0);
                unreadCount = 0;
            }
        });

        newMsgCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newMsgLayout.setVisibility(View.GONE);
            }
        });

        // at
        atLayout = rootView.findViewById(R.id.atLayout);
        atText = (TextView) atLayout.findViewById(R.id.text);
        atCloseImg = (ImageView) atLayout.findViewById(R.id.closeImg);

        atLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (atMentions.isEmpty()) {
                    atLayout.setVisibility(View.GONE);
                    return;
                }
                // A stack, so the most recent @-mention is visited first. Each click consumes one
                // entry.
                AtMentionEntry entry = atMentions.pop();
                updateAtLayout();
                RecyclerScrollHelper.scrollToPosition(messageList, entry.position, 0);
            }
        });

        atCloseImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                atMentions.clear();
                updateAtLayout();
            }
        });

        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // toolbarHidden keeps the bar from animating out or in twice for the same drag or
                // idle state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && toolbarHidden) {
                    slideBottomBarIn();
                    toolbarHidden = false;
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING && !toolbarHidden) {
                    slideBottomBarOut();
                    toolbarHidden = true;
                }
                // isScrolling makes sure LIVE_SCOLL_START is posted once per gesture, and
                // LIVE_SCOLL_END is posted when the list is idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                    RxBus.getDefault().post("LIVE_SCOLL_END", "");
                } else if (!isScrolling) {
                    RxBus.getDefault().post("LIVE_SCOLL_START", "");

                    isScrolling = true;
                }

                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                    int last = layoutManager.findLastCompletelyVisibleItemPosition();
                    int first = layoutManager.findFirstVisibleItemPosition();
                    if (atMentions.isEmpty()) {
                        atLayout.setVisibility(View.GONE);
                        return;
                    }
                    // 已经滚动到可见区域的@消息移出提示栈
                    for (int i = atMentions.size() - 1; i >= 0; i--) {
                        AtMentionEntry at = atMentions.get(i);
                        if (at.position >= first && at.position <= last) {
                            atMentions.remove(at);
                            updateAtLayout();
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button stays hidden only while the newest item is the last child and its
                // bottom edge matches the list's bottom edge minus padding.
                if (showBackButton) {
                    View lastVisibleItem = recyclerView.getLayoutManager().getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
                    if (lastVisibleItem == null) {
                        return;
                    }

                    int bottom_ = lastVisibleItem.getBottom();

                    int listBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();

                    int lastItemPosition = recyclerView.getLayoutManager().getPosition(lastVisibleItem);

                    if (bottom_ == listBottom && lastItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        backToNewestButton.setVisibility(View.GONE);
                    } else {
                        backToNewestButton.setVisibility(View.VISIBLE);
                    }
                }

                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

                    if (messages == null || messages.isEmpty()) {
                        return;
                    }

                    int size = messages.size();
                    if (lastCompletelyVisibleItemPosition == size - 1) {
                        unreadCount = 0;
                        newMsgLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void onBackToNewestClick(View view) {
        // A synthetic ACTION_CANCEL ends the current touch sequence before jumping to the bottom.
        messageList.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0));
        RecyclerScrollHelper.scrollToBottom(messageList);
        backToNewestButton.setVisibility(View.GONE);
    }

    private LinearLayout bottomBar;

    public void setBottomBar(LinearLayout bottomBar) {
        this.bottomBar = bottomBar;
    }

    /**
     * Needs setBottomBar to have been called first. Slides 60 dp and fades to half alpha over 500
     * ms. slideBottomBarIn reverses this.
     */
    public void slideBottomBarOut() {
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(bottomBar, "translationX", 0, UIUtils.dp2px(60f));
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(bottomBar, "alpha", 1f, 0.5f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.play(outAnim).with(alphaAnim);
        set.start();
    }

    public void slideBottomBarIn() {
        ObjectAnimator outAnim = ObjectAnimator.ofFloat(bottomBar, "translationX", UIUtils.dp2px(60f), 0);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(bottomBar, "alpha", 0.5f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.play(outAnim).with(alphaAnim);
        set.start();
    }

    /**
     * Turning the option off also hides a button that is currently showing.
     */
    public void setShowBackButton(boolean showBackButton) {
        this.showBackButton = showBackButton;
        if (!showBackButton && backToNewestButton != null && backToNewestButton.getVisibility() == View.VISIBLE) {
            backToNewestButton.setVisibility(View.GONE);
        }
    }

    /**
     * Delayed by 200 ms so the scroll runs after the layout pass from the preceding data change.
     */
    public void scrollToBottomDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerScrollHelper.scrollToBottom(messageList);
            }
        }, 200);
    }

    public void smoothScrollToBottom() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RecyclerScrollHelper.smoothScrollToBottom(messageList);
            }
        }, 200);
    }


    public void onNewMessages(final List<ChatRoomMessage> incomingMessages) {
        if (incomingMessages == null || incomingMessages.isEmpty()) {
            return;
        }

        // Captured before the new rows are added. Once they are added the list would no longer
        // read as at-bottom.
        boolean isAutoScroll = RecyclerScrollHelper.isLastItemVisible(messageList);
        final List<IMMessage> messagesAll = new ArrayList<>(incomingMessages.size());
        boolean updated = false;
        for (IMMessage msg : incomingMessages) {
            if (msg.getMsgType() != MsgTypeEnum.custom) {
                // 不是自定义消息
                continue;
            }
            if (TextUtils.equals(msg.getFromAccount(), UserSessionManager.getUserIdOrDevice(true))) {
                // 排除自己发送的消息
                continue;
            }

            if (!isCurrentSession(msg)) {
                continue;
            }
            // 更新消息的缓存
            MessageWrap wrap = MessageWrap.getInstanceWithParse(msg);
            if (session.presenter.acceptMessage(wrap)) {
                addWrappedMessage(wrap, false);
            } else {
                return;
            }
            messagesAll.add(msg);
            updated = true;
        }

        if (messagesAll.isEmpty()) {
            return;
        }

        //更新时间戳
        if (updated) {
            updateTimestamps();
            adapter.notifyDataSetChanged();
        }

        if (isCurrentSession(incomingMessages.get(messagesAll.size() - 1)) && isAutoScroll) {
            RecyclerScrollHelper.scrollToBottom(messageList);
        } else {
            // update new message notify layout
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // new message
                    updateNewMsgTip(messagesAll);
                    // at message
                    showAtMention(messagesAll);
                }
            }, 300);
        }
    }

    public void onNewP2PMessages(final List<IMMessage> incomingMessages) {
        if (incomingMessages == null || incomingMessages.isEmpty()) {
            return;
        }
        boolean isAutoScroll = RecyclerScrollHelper.isLastItemVisible(messageList);
        final List<IMMessage> messagesAll = new ArrayList<>(incomingMessages.size());
        boolean updated = false;
        for (IMMessage msg : incomingMessages) {
            if (msg.getMsgType() != MsgTypeEnum.custom) {
                // 不是自定义消息
                continue;
            }
            if (TextUtils.equals(msg.getFromAccount(), UserSessionManager.getUserIdOrDevice(true))) {
                // 排除自己发送的消息
                continue;
            }

            // 更新消息的缓存
            MessageWrap wrap = MessageWrap.getP2PInstanceWithParse(msg);
            if (session.presenter.acceptMessage(wrap)) {
                addWrappedMessage(wrap, false);
            } else {
                return;
            }
            messagesAll.add(msg);
            updated = true;
        }

        if (messagesAll.isEmpty()) {
            return;
        }

        //更新时间戳
        if (updated) {
            updateTimestamps();
            adapter.notifyDataSetChanged();
        }

        if (isAutoScroll) {
            RecyclerScrollHelper.scrollToBottom(messageList);
        } else {
            // update new message notify layout
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // new message
                    updateNewMsgTip(messagesAll);
                    // at message
                    showAtMention(messagesAll);
                }
            }, 300);
        }
    }

    private void updateNewMsgTip(List<IMMessage> incomingMessages) {
        if (newMsgLayout == null) {
            return;
        }
        boolean isAutoScroll = RecyclerScrollHelper.isLastItemVisible(messageList);
        if (isAutoScroll) {
            unreadCount = 0;
            newMsgLayout.setVisibility(View.GONE);
            return;
        }
        if (incomingMessages == null || incomingMessages.isEmpty()) {
            return;
        }
        // A fresh tip is not started for a batch made only of @-me messages. Those are announced
        // by the @ layout instead.
        if (unreadCount == 0) {
            // 没有未读消息且新消息全部是@我的消息时不显示新消息提示
            boolean allAtMe = true;
            for (IMMessage m : incomingMessages) {
                if (!isAtMe(m)) {
                    allAtMe = false;
                    break;
                }
            }
            if (allAtMe) {
                return;
            }
        }
        // The label caps at "99+". For example, 98 unread plus 3 incoming gives 101, which shows
        // as 99+.
        unreadCount = unreadCount + incomingMessages.size();
        newMsgText.setText("" + (unreadCount > 99 ? "99+" : unreadCount) + "条新消息");
        newMsgLayout.setVisibility(View.VISIBLE);
    }

    private void showAtMention(List<IMMessage> incomingMessages) {
        if (incomingMessages == null || incomingMessages.isEmpty()) {
            return;
        }

        for (int i = 0; i < incomingMessages.size(); i++) {
            IMMessage message = incomingMessages.get(i);
            if (message.getRemoteExtension() == null) {
                continue;
            }
            Map<String, Object> extension = message.getRemoteExtension();
            if (extension == null) {
                continue;
            }
            if (extension != null && isAtMe(message)) {
                // Assumes the batch makes up the last rows of the adapter data. For example, 50
                // rows, a batch of 3 and i = 1 give position 48. Only the first @-me message of a
                // batch is pushed, because of the break.
                int position = adapter.getCount() - incomingMessages.size();
                position += i;
                AtMentionEntry entry = new AtMentionEntry(position, extension.get("userName") + "@了你");
                atMentions.push(entry);
                break;
            }
        }

        updateAtLayout();
    }

    private void updateAtLayout() {
        if (atMentions.isEmpty()) {
            atLayout.setVisibility(View.GONE);
            return;
        }
        AtMentionEntry entry = atMentions.peek();
        if (entry == null) {
            return;
        }
        // Always shows generic text. The stored entry text is not displayed.
        atText.setText("有人@了你");
        if (atLayout.getVisibility() != View.VISIBLE) {
            atLayout.setVisibility(View.VISIBLE);
        }
    }

    private void shiftAtPositions(int shift) {
        if (atMentions.isEmpty()) {
            return;
        }
        Iterator<AtMentionEntry> iterator = atMentions.iterator();
        while (iterator.hasNext()) {
            AtMentionEntry entry = iterator.next();
            entry.position += shift;
        }
    }

    private boolean isAtMe(IMMessage message) {
        if (message.getRemoteExtension() == null) {
            return false;
        }
        Map<String, Object> extension = message.getRemoteExtension();
        if (extension == null) {
            return false;
        }
        // True when sourceUserId equals the current user id, or when its string form is "-1". A
        // null value becomes "null" and matches neither.
        return (extension.containsKey("sourceUserId") && extension.get("sourceUserId") != null
                && TextUtils.equals(UserSessionManager.getUserIdOrDevice(true), String.valueOf(extension.get("sourceUserId")))) ||
                (TextUtils.equals("-1", String.valueOf(extension.get("sourceUserId"))));
    }

    public void appendMessage(MessageWrap wrap) {
        addWrappedMessage(wrap, false);
        updateTimestamps();
        adapter.notifyDataSetChanged();
        RecyclerScrollHelper.scrollToBottom(messageList);
    }

    public synchronized void addMessages(List<IMMessage> messages, boolean front) {
        if (messages == null || messages.isEmpty()) {
            return;
        }

        for (IMMessage msg : messages) {
            addMessage(msg, front);
        }
    }

    public synchronized void addMessage(IMMessage msg, boolean front) {
        if (msg == null) {
            return;
        }
        // Same cap as in addWrappedMessage, but there is no duplicate check here.
        if (messages.size() >= MAX_CACHE_SIZE) {
            messages.poll();
        }

        if (front) {
            messages.add(0, MessageWrap.getInstanceWithParse(msg));
        } else {
            messages.add(MessageWrap.getInstanceWithParse(msg));
        }
    }

    /**
     * Timestamps are recomputed once after the whole batch, not per item.
     */
    public synchronized void addWrappedMessages(List<MessageWrap> wrapList, boolean front) {
        if (wrapList == null || wrapList.isEmpty()) {
            return;
        }
        for (MessageWrap wrap : wrapList) {
            addWrappedMessage(wrap, front);
        }
        updateTimestamps();
    }

    /**
     * Skips any wrap whose custom message id is already in the list, so the same message arriving
     * again is not shown twice. If the list is non-empty, a wrap without a custom message is also
     * dropped. Stored entries are expected to have a custom message.
     */
    public synchronized void addWrappedMessage(MessageWrap wrap, boolean front) {
        if (wrap == null) {
            return;
        }
        if (!messages.isEmpty()) {
            // 重复消息判断
            for (MessageWrap messageWrap : messages) {
                if (wrap.getCustomMessage() == null) {
                    return;
                }
                String msgId = messageWrap.getCustomMessage().getMsgId();
                if (android.text.TextUtils.equals(msgId, wrap.getCustomMessage().getMsgId())) {
                    return;
                }
            }
        }
        // Caps the list at MAX_CACHE_SIZE by removing the head (position 0) before inserting.
        if (messages.size() >= MAX_CACHE_SIZE) {
            messages.poll();
        }

        if (front) {
            messages.add(0, wrap);
        } else {
            messages.add(wrap);
        }
    }

    /**
     * Kept for the next initial history load. It is appended now only if the list already has
     * items.
     */
    public synchronized void setPendingWrap(MessageWrap wrap) {
        this.pendingWrap = wrap;
        if (messages.size() == 0) {
            return;
        }

        addWrappedMessage(wrap, false);
    }

    // RcyViewHolderFactory

    @Override
    public int getViewType() {
        return MsgViewHolderFactory.getViewTypeCount();
    }

    @Override
    public int getFooterCount() {
        return 0;
    }

    @Override
    public boolean isFullSpan(int position) {
        return false;
    }

    @Override
    public TRcyViewHolder createViewHolder(Class<? extends TRcyViewHolder> viewHolderClazz) {
        return MsgViewHolderFactory.createViewHolder(viewHolderClazz, session.activity);
    }

    @Override
    public Class<? extends TRcyViewHolder> getViewHolderClass(int position) {
        return MsgViewHolderFactory.getViewHolderClass(messages.get(position));
    }


    // ----------------msg fetching--------------
    // 获取消息记录

    private boolean initialLoad = true;
    private String oldestMessageId = "0";

    public void setAutoScroll(boolean autoScroll) {
        this.initialLoad = autoScroll;
    }

    /**
     * An initial load clears the list and then re-adds pendingWrap, so the pending item survives
     * the reset.
     */
    public void setHistoryMessages(List<MessageWrap> wraps, boolean auto) {

        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        if (initialLoad) {
            messages.clear();

            if (pendingWrap != null) {
                addWrappedMessage(pendingWrap, false);
            }
        }

        // An empty result means there is no older history, so pull-to-refresh is turned off.
        if (wraps == null || wraps.isEmpty()) {
            shiftAtPositions(1);
            refreshLayout.setEnabled(false);
            if (adapter != null) {
                updateTimestamps();
                adapter.notifyDataSetChanged();
            }
        } else {
            prependHistory(wraps, auto);
        }
    }

    public void onLoadHistoryFailed() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }

        ToastTool.showToast("加载历史消息失败");
    }

    private int scrollOffset = 0;

    private void loadHistory() {
        saveScrollOffset();
        session.presenter.loadHistoryMessages(session.sessionId, oldestMessageId, -1, null);
    }

    /**
     * Records the top offset of the first visible view, to restore it after prepending. If the
     * check fails, the previous offset is kept.
     */
    private void saveScrollOffset() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) messageList.getLayoutManager();
        int toRefreshFirstVisible = layoutManager.findFirstVisibleItemPosition();
        if (toRefreshFirstVisible > 0 && messageList.getChildAt(toRefreshFirstVisible) != null) {
            View firstView = messageList.getChildAt(toRefreshFirstVisible);
            scrollOffset = firstView.getTop();
        }
    }


    /**
     * History batches are expected newest first. The last element is taken as the oldest and its
     * id becomes the cursor for the next fetch. addWrappedMessages(front=true) inserts each item
     * at index 0, which reverses the batch, so that oldest item ends up at position 0.
     */
    private void prependHistory(final List<MessageWrap> messages, boolean init) {
        oldestMessageId = messages.get(messages.size() - 1).getCustomMessage().getId();
        int storeSize = this.messages.size();
        // 去掉与历史消息重复的已有消息
        int shift = 0;
        // Only on the initial load are existing entries that match an incoming history item
        // removed. The count removed becomes shift, so the @-mention positions are not
        // over-shifted.
        if (this.messages.size() > 0 && initialLoad) {
            LinkedList<MessageWrap> linkedList = new LinkedList<>();
            linkedList.addAll(this.messages);
            for (MessageWrap wrap : messages) {
                for (MessageWrap storeWrap : this.messages) {
                    if (storeWrap.getCustomMessage() != null && storeWrap.getCustomMessage().isTheSame(wrap.getCustomMessage())) {
                        linkedList.remove(storeWrap);
                    }
                }
            }
            shift = storeSize - linkedList.size();
            this.messages.clear();
            this.messages.addAll(linkedList);
        }

        addWrappedMessages(messages, true);
        // Existing @-mention positions move down by the net number of rows added above them. For
        // example, 20 history items with 5 duplicates removed from the old list gives a shift of
        // 15.
        shiftAtPositions(messages.size() - shift);
        if (initialLoad) {
            adapter.notifyDataSetChanged();

            if (init) {
                smoothScrollToBottom();
                if (showBackButton) {
                    backToNewestButton.setVisibility(View.VISIBLE);
                }
            } else {
                scrollToBottomDelayed();
            }
        } else {
            // On later loads, the row that was at the top before the prepend sits at index
            // messages.size(). Scrolling there with the saved top offset keeps the user's place.
            RecyclerScrollHelper.scrollToPosition(messageList, messages.size(), scrollOffset + 50);
        }
        // Only the first history result clears the list and jumps to the bottom. Later pages keep
        // the current position.
        initialLoad = false;
    }

    @Override
    public void onRefresh() {
        loadHistory();
    }

    // ----------------message status observer--------------

    Observer<ChatRoomMessage> messageObserver = new Observer<ChatRoomMessage>() {
        @Override
        public void onEvent(ChatRoomMessage message) {
            if (isCurrentSession(message)) {
                onMessageStatusChanged(message);
            }
        }
    };

    Observer<AttachmentProgress> attachmentObserver = new Observer<AttachmentProgress>() {
        @Override
        public void onEvent(AttachmentProgress progress) {
            onAttachmentProgress(progress);
        }
    };


    /**
     * The same observer instances are used for registering and unregistering. onPause passes
     * false.
     */
    private void observeMessages(boolean enable) {
        ChatRoomServiceObserver service = NIMClient.getService(ChatRoomServiceObserver.class);
        service.observeMsgStatus(messageObserver, enable);
        service.observeAttachmentProgress(attachmentObserver, enable);
    }

    /**
     * Only status and attach status are copied onto the stored message. The attachment object is
     * replaced only for audio.
     */
    private void onMessageStatusChanged(IMMessage message) {
        int index = indexOfUuid(message.getUuid());
        if (index >= 0 && index < messages.size()) {
            IMMessage item = messages.get(index).getMessage();
            item.setStatus(message.getStatus());
            item.setAttachStatus(message.getAttachStatus());
            if (item.getAttachment() instanceof AudioAttachment) {
                item.setAttachment(message.getAttachment());
            }

            refreshItem(index);
        }
    }

    private void onAttachmentProgress(AttachmentProgress progress) {
        int index = indexOfUuid(progress.getUuid());
        if (index >= 0 && index < messages.size()) {
            IMMessage item = messages.get(index).getMessage();
            // Fraction of bytes transferred. For example, 512 of 2048 gives 0.25.
            float value = (float) progress.getTransferred() / progress.getTotal();
            adapter.setProgress(item, value);
            refreshItem(index);
        }
    }

    /**
     * Session type and session id must both match. A null session id never matches.
     */
    public boolean isCurrentSession(IMMessage message) {
        boolean effective = message.getSessionType() == session.sessionType
                && message.getSessionId() != null
                && message.getSessionId().equals(session.sessionId);
        return effective;
    }

    private class MessageClickListener implements RcyMsgWrapAdapter.WrapEventListener {

        @Override
        public boolean onMessageAction(View view, View clickView, IMMessage message) {
            return true;
        }

        @Override
        public void onMessageClick(IMMessage message) {
            // Failed outgoing messages are resent. Outgoing file messages with neither a local
            // path nor a thumbnail go to onFileMissing. Other outgoing messages are resent.
            // Incoming messages go to onFileMissing.
            if (message.getDirect() == MsgDirectionEnum.Out) {
                // 发送失败的，可以重发
                if (message.getStatus() == MsgStatusEnum.fail) {
                    resendMessage(message);
                } else if (message.getAttachment() instanceof FileAttachment) {
                    FileAttachment attachment = (FileAttachment) message.getAttachment();
                    if (TextUtils.isEmpty(attachment.getPath()) && TextUtils.isEmpty(attachment.getThumbPath())) {
                        onFileMissing(message);
                    }
                } else {
                    resendMessage(message);
                }
            } else {
                onFileMissing(message);
            }
        }

        /**
         * The item is marked sending before the request so its row updates immediately.
         */
        private void resendMessage(IMMessage message) {
            // 重置状态为sending
            int index = indexOfUuid(message.getUuid());
            if (index >= 0 && index < messages.size()) {
                IMMessage item = messages.get(index).getMessage();
                item.setStatus(MsgStatusEnum.sending);
                refreshItem(index);
            }
            // 重新发送消息到服务器
            NIMClient.getService(ChatRoomService.class).sendMessage((ChatRoomMessage) message, true);
        }

        private void onFileMissing(IMMessage message) {
        }

        @Override
        public void onWrapClick(MessageWrap messageWrap) {
        }

    }

    /**
     * Refreshes only a holder that is currently bound. Runs on the UI thread because it touches
     * views.
     */
    private void refreshItem(int index) {
        session.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (index < 0) {
                    return;
                }
                Object viewHolder = RecyclerScrollHelper.getViewHolder(messageList, index);
                if (viewHolder instanceof ChatMsgRcyWrapViewHolderBase320) {
                    ((ChatMsgRcyWrapViewHolderBase320) viewHolder).refresh();
                }
            }
        });
    }

    /**
     * Linear scan returning the first match by uuid, or -1 when absent.
     */
    private int indexOfUuid(String uuid) {
        String curUuid;
        IMMessage item;
        for (int i = 0; i < messages.size(); i++) {
            item = messages.get(i).getMessage();
            curUuid = item.getUuid();
            if (TextUtils.equals(curUuid, uuid)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * sendTime is in seconds and is converted to ms. A time label is shown only when more than 5
     * minutes (300000 ms) have passed since the last label shown. For example, 1000 s, 1200 s and
     * 1400 s show labels on the first and third only, since the gaps from the last label are
     * 200000 and 400000 ms. A sendTime that cannot be parsed counts as 0.
     */
    private void updateTimestamps() {
        long curTime = 0;
        long time;
        for (int i = 0; messages != null && i < messages.size(); ++i) {
            MessageWrap wrap = messages.get(i);
            // 处理显示时间
            try {
                time = Long.parseLong(wrap.getCustomMessage().getSendTime()) * 1000L;
            } catch (Exception e) {
                e.printStackTrace();
                time = 0;
            }
            if (time - curTime > (5 * 60 * 1000L)) {
                wrap.setShowDateTime(time);
                curTime = time;
            } else {
                wrap.setShowDateTime(0);
            }
        }
    }

    public void onDetach() {

    }

    public void onAttached() {

    }

    static class AtMentionEntry {
        int position;
        String text;

        public AtMentionEntry(int position, String text) {
            this.position = position;
            this.text = text;
        }
    }


}
