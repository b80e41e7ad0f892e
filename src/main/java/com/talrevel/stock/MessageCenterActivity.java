package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.MessageData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.AskStockNavigator;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.resolver.impl.MessageParser;
import com.talrevel.stock.db.greendao.base.DaoUtil;
import com.talrevel.stock.db.greendao.entity.MessageCenterActivityCache;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.mystock.MystockReportListActivity;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends SystemBasicListActivity {
    private MessageAdapter adapter;
    private List<MessageData> messageList = new ArrayList<>();
    private int curPage = 1;
    private TextView emptyText;
    private RelativeLayout emptyLayout;
    private RelativeLayout networkUnavailableLayout;
    private TextView reloadButton;
    public static final int MessageType_NOREPLY = 7;
    private int deletePosition = -1;
    private boolean needRefresh = false;
    private boolean hasMore = false;
    private boolean firstLoad = true;
    private NewMessageReceiver receiver;

    @Override
    protected void setLayout() {
        setContentView(R.layout.base_listview);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        registerBroadcast();
        setEvent();
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        DaoUtil.init(this);
    }

    /**
     * 新消息监听
     */
    private final class NewMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("new_message".equals(intent.getAction())) {
                refresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DaoUtil.getMessageCenterActivityInstance().closeDataBase();
        unregisterReceiver(receiver);
    }

    /**
     * 各种事件响应
     */
    private void setEvent() {
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        settingsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                moveNextActivity(PushSettingsUniteActivity.class, null);

            }
        });

    }

    /**
     * 注册广播接收器，收新推送刷新消息中心
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("new_message");
        receiver = new NewMessageReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    /**
     * 按消息类型跳转到对应页面
     */
    @Override
    protected void itemClick(int position) {
        if (messageList.size() > 0 && position < messageList.size()) {
            String relationId = messageList.get(position).getRelationId();
            String messageType = messageList.get(position).getMessageType();
            if ("10704056".equals(relationId)) {
                RequestManager2.openQuantTacticsHome(UserSessionManager.getUserId(), 1);
                RequestManager2.openTalkRecordDefault(1, relationId, "", false);
                return;
            } else if ("1".equals(messageType) || "5".equals(messageType)) {
                openReplyOrLikeList(relationId);
            } else if ("2".equals(messageType)) {
                openLikeNotice(messageList, position, relationId);
            } else if ("3".equals(messageType)) {
                openNoticePage(messageList.get(position), messageType, relationId);
            } else if ("4".equals(messageType)) {
                AskStockNavigator.openMsgList(this);
            } else if ("6".equals(messageType)) {
                moveNextActivity(MystockReportListActivity.class, null);
            } else if ("7".equals(messageType)) {//未回复的提问
                openReplyDetail(messageList, position, relationId);
            }
            markAsRead(position);
        }
    }


    private void openLikeNotice(List<MessageData> msgList, int position, String relationId) {
        RequestManager2.openTalkRecordDefault(1, relationId, msgList.get(position).getRelationName(), true);
        if ("97".equals(relationId)) {
            ChannelEventReporter.reportEvent(this, "message_xiaoniu");
        }
    }

    /**
     * 未回复的提问消息入口 MessageType_NOREPLY = 7
     */
    private void openReplyDetail(List<MessageData> msgList, int position, String relationId) {
        RequestManager2.openServiceCenter(relationId, msgList.get(position).getRelationName(), MessageType_NOREPLY);
    }

    private void openNoticePage(MessageData msg, String messageType, String relationId) {
        String messageName = msg.getRelationName();
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setTitle(messageName);
        requestContext.setRelationId(relationId);
        requestContext.setType(Integer.parseInt(messageType));
        if ("11".equals(relationId)) {
            ChannelEventReporter.reportEvent(this, "message_alarm");
        } else if ("12".equals(relationId)) {
            ChannelEventReporter.reportEvent(this, "message_annouce");
        }
        if ("11".equals(relationId))
            moveNextActivity(StockNoticeActivity.class, requestContext);
        else
            moveNextActivity(MsgNoticeActivity.class, requestContext);
    }

    /**
     * 打开 点赞or回复 列表页
     */
    private void openReplyOrLikeList(String relationId) {
        if ("1".equals(relationId)) {
            moveNextActivity(ReplymeActivity.class, null);
            ChannelEventReporter.reportEvent(this, "message_reply");
        } else if ("2".equals(relationId)) {
            moveNextActivity(LikemeListActivity.class, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (messageList != null && messageList.size() > 0) {
            needRefresh = true;
            curPage = 1;
        } else {
            curPage = 1;
        }
        requestData();
    }

    @Override
    protected boolean hasNetworkUnavailableLayout() {
        return true;
    }


    private void requestData() {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(271);
        request.setCurPage(curPage);
        addRequestToRequestCache(request);
    }

    public void requestMessageList() {
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(271);
        request.setCurPage(curPage);
        addRequestToRequestCache(request);
    }

    public List<MessageData> getMsgList() {
        return messageList;
    }

    public void setMsgList(List<MessageData> messageList) {
        this.messageList = messageList;
        adapter.notifyDataSetChanged();
        setList();
    }

    public void addMsgList(List<MessageData> messageList) {
        this.messageList.addAll(messageList);
        adapter.notifyDataSetChanged();
        setList();
    }

    public void clearMsgList() {
        this.messageList.clear();
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        setList();
        curPage = 1;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public final class MessageViewHolder {
        ImageView userImage, unusedImage;
        ImageView image1, image2, image3, image4;
        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView unreadCountView;
        View dividerLine;
        View bottomLine;
    }

    private class MessageAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MessageAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageViewHolder holder = null;
            if (convertView == null) {
                holder = new MessageViewHolder();
                convertView = inflater.inflate(R.layout.item_msg_center, null);
                holder.userImage = (ImageView) convertView.findViewById(R.id.userImg);
                holder.titleView = (TextView) convertView.findViewById(R.id.noticeTitle);
                holder.contentView = (TextView) convertView.findViewById(R.id.noticeContent);
                holder.timeView = (TextView) convertView.findViewById(R.id.noticeTime);
                holder.unreadCountView = (TextView) convertView.findViewById(R.id.msgNum);
                holder.dividerLine = (View) convertView.findViewById(R.id.dividerLine);
                holder.bottomLine = (View) convertView.findViewById(R.id.bottomLine);
                holder.image1 = (ImageView) convertView.findViewById(R.id.img1);
                holder.image2 = (ImageView) convertView.findViewById(R.id.img2);
                holder.image3 = (ImageView) convertView.findViewById(R.id.img3);
                holder.image4 = (ImageView) convertView.findViewById(R.id.img4);
                convertView.setTag(holder);
            } else {
                holder = (MessageViewHolder) convertView.getTag();
            }
            MessageData msg = messageList.get(position);
            try {
                if (Integer.parseInt(msg.getUnread()) > 0)
                    holder.unreadCountView.setVisibility(View.VISIBLE);
                else
                    holder.unreadCountView.setVisibility(View.GONE);
            } catch (Exception ex) {
                holder.unreadCountView.setVisibility(View.GONE);
            }
            TopicHelper.bindUserIconsPrimary(msg.getUserIcons(), holder.image1, holder.image2, holder.image3, holder.image4);
            CommonUtils.loadImage(msg.getLogoPhotoUrl(), holder.userImage, R.drawable.user_male);
            holder.unreadCountView.setText(msg.getUnread());
            holder.titleView.setText(msg.getRelationName());
            if (!CommonUtils.isBlank(msg.getMsgContent()))
                holder.contentView.setText(EmojiUtils.createExpressionString(MessageCenterActivity.this, msg.getMsgContent(), holder.contentView.getTextSize()));
            else
                holder.contentView.setText("");
            if (!CommonUtils.isBlank(msg.getGetTime())) {
                holder.timeView.setVisibility(View.VISIBLE);
                holder.timeView.setText(msg.getGetTime());
            } else {
                holder.timeView.setVisibility(View.GONE);
            }

            if (position == messageList.size() - 1) {
                holder.dividerLine.setVisibility(View.GONE);
                holder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                holder.dividerLine.setVisibility(View.VISIBLE);
                holder.bottomLine.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    @Override
    public void updateViewData(int requestID, String result) {
        closeDialog(0);
        networkUnavailableLayout.setVisibility(View.GONE);
        if (requestID == 274) {
            if (deletePosition >= 0 && messageList.size() > deletePosition) {
                messageList.remove(deletePosition);
                adapter.notifyDataSetChanged();
                needRefresh = true;
                refresh();
            }
        } else if (requestID == 271) {//消息列表
            List<MessageData> tempList = MessageParser.parseMessageList(result);
            hasMore = MessageParser.hasUnread(result);
            if (tempList == null)
                return;
            handleLoadedMessages(tempList);
            if (curPage > 1) {
                addMsgList(tempList);
            } else {
                setStart();
                setMsgList(tempList);
                DaoUtil.getMessageCenterActivityInstance().clearMessageCache();
            }
            DaoUtil.getMessageCenterActivityInstance().saveMessageCache(271, this.getLocalClassName(), result, curPage);
            updateEmptyView();
        }
    }


    @Override
    public void onNetworkChanged(boolean isConnected) {
        super.onNetworkChanged(isConnected);
        if (isConnected) {
            if (!firstLoad && (messageList == null || messageList.size() == 0)) {
                firstLoad = false;
                refresh();
            }
        } else {
            firstLoad = false;
            if (messageList == null || messageList.size() == 0) {
                List<MessageCenterActivityCache> messageCenterActivityCacheList = DaoUtil.getMessageCenterActivityInstance().getMessageCache(271, this.getLocalClassName());
                if (messageCenterActivityCacheList != null) {
                    List<MessageData> tempList = new ArrayList<>();
                    for (MessageCenterActivityCache messageCenterActivityCache : messageCenterActivityCacheList) {
                        List<MessageData> parsed = MessageParser.parseMessageList(messageCenterActivityCache.getData());
                        if (parsed != null) {
                            tempList.addAll(parsed);
                        }
                        hasMore = hasMore ? true : MessageParser.hasUnread(messageCenterActivityCache.getData());
                    }
                    handleLoadedMessages(tempList);
                    setStart();
                    setMsgList(tempList);
                    updateEmptyView();
                    if (messageCenterActivityCacheList.size() == 0) {
                        networkUnavailableLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        }

    }

    private void initData() {
        networkUnavailableLayout = (RelativeLayout) findViewById(R.id.network_unavailable_layout);
        reloadButton = (TextView) findViewById(R.id.reload_btn);
        emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
        emptyText = (TextView) findViewById(R.id.emptytext);
        titleNameView.setText("我的消息");

        settingsBtn.setVisibility(View.VISIBLE);
        adapter = new MessageAdapter(this);
        listView.setDivider(null);
        listView.setPadding(0, 15, 0, 0);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(itemLongClickListener);
        showDialog(0);
    }

    private void updateEmptyView() {
        if (messageList == null || messageList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setText("暂无消息");
            pullRefreshList.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            pullRefreshList.setVisibility(View.VISIBLE);
        }
    }

    private void refresh() {
        curPage = 1;
        requestData();
    }

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MessageCenterActivity.this);
            final String[] options = {"删除", "取消"};
            builder.setItems(options, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        if (messageList != null && messageList.size() > 0) { //删除消息
                            ActivityRequestContext request = new ActivityRequestContext();
                            request.setRequestID(274);
                            request.setRelationId(messageList.get(position).getRelationId());
                            request.setBsType(messageList.get(position).getMessageType());
                            addRequestToRequestCache(request);
                            deletePosition = position;
                            dialog.dismiss();
                        }
                    } else if (which == 1) {
                        dialog.dismiss();
                    }

                }
            });
            builder.show();
            return true;
        }
    };

    private void checkUnreadMessages(boolean ishasMore, List<MessageData> tempList) {
        boolean hasUnread = false;
        for (MessageData messageData : tempList) {
            if (!"0".equals(messageData.getUnread())) {
                hasUnread = true;
            }
        }
        if (!hasUnread) {
            if (ishasMore) {
                saveNewMsgFlag(true);
            } else {
                saveNewMsgFlag(false);
            }
        } else {
            saveNewMsgFlag(true);
        }

    }

    @Override
    protected void refreshData() {
    }

    @Override
    protected void pullDownRefresh() {
        refresh();
    }

    @Override
    protected void pullUpRefresh() {
        curPage++;
        requestData();
    }

    private void handleLoadedMessages(List<MessageData> tempList) {
        if (tempList != null && tempList.size() > 0) {
            checkUnreadMessages(hasMore, tempList);
            if (needRefresh) {
                needRefresh = false;
            }
        } else {
            setEnd();
            updateEmptyView();
        }
    }

    private void markAsRead(int position) {
        MessageData data = messageList.get(position);
        data.setUnread("0");
        messageList.set(position, data);
        adapter.notifyDataSetChanged();
    }

    private void saveNewMsgFlag(boolean isNewMsgFlag) {
        SharedPreferences preferences = getSharedPreferences("newguwang_newmsg", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("newmsg_message", isNewMsgFlag);
        editor.apply();
        sendUnreadBroadcasts();
    }

    private void sendUnreadBroadcasts() {
        Intent intent = new Intent();
        intent.setAction("unreadmessage");
        sendBroadcast(intent);
        Intent intent2 = new Intent();
        intent2.setAction("unreadstate");
        sendBroadcast(intent2);
    }
}
