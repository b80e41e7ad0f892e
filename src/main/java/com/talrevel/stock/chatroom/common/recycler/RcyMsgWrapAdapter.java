/*
 * Adapter for MessageWrap rows with the same timestamp bookkeeping as the plain message adapter,
 * applied to the IMMessage inside each wrap. A set of UUIDs marks which messages show their time,
 * lastTimeAnchor holds the newest marked one, and a map keyed by UUID holds progress values.
 * addMessages marks a batch, and removeMessage takes a wrap out of the item list and can pass its
 * mark on. The listener adds a wrap click and an optional bound callback to the message events.
 */
package com.talrevel.stock.chatroom.common.recycler;

import android.content.Context;
import android.view.View;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.chatroom.common.rcyAdapter.TRcyAdapter;
import com.talrevel.stock.chatroom.model.entity.MessageWrap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RcyMsgWrapAdapter extends TRcyAdapter<MessageWrap> {
    // data
    private String anchorId;                       // 定位到某条消息
    private Set<String> shownUuids = new HashSet<>(); // 需要显示时间的消息(根据UUID关联)
    private IMMessage lastTimeAnchor;                 // 最后一个显示时间的消息项
    private Map<String, Float> progressMap = new HashMap<>();

    private WrapEventListener eventListener;          // 事件监听

    // 构造
    public RcyMsgWrapAdapter(Context context, List<MessageWrap> items, RcyAdapterDelegate delegate) {
        super(context, items, delegate);
    }

    /**
     * A message shows its time when it is not a system message and either has no anchor or comes
     * 300000 ms or more after it. Example: with an anchor at 12:00:00, a message at 12:04:59 gives
     * 299000 ms and is hidden, and one at 12:05:00 gives exactly 300000 ms and is shown.
     */
    private boolean updateTimeTag(IMMessage message, IMMessage anchorItem) {
        if (isSystemMessage(message)) {
            markTimeShown(message, false);
            return false;
        } else if (anchorItem == null) {
            markTimeShown(message, true);
            return true;
        }
        long anchorTime = anchorItem.getTime();
        long delta = message.getTime() - anchorTime;
        // A message at the same time as the anchor is shown and stored as lastTimeAnchor at once.
        if (delta == 0) {
            markTimeShown(message, true);
            lastTimeAnchor = message;
            return true;
        }
        if (delta < 5 * 60 * 1000) {
            markTimeShown(message, false);
            return false;
        } else {
            markTimeShown(message, true);
            return true;
        }
    }

    private boolean isSystemMessage(IMMessage message) {
        // Chat room sessions count as system for every message, so none of them get a time; other
        // sessions exclude only notifications.
        if (message.getSessionType() == SessionTypeEnum.ChatRoom) {
            return true;
        }

        MsgTypeEnum type = message.getMsgType();
        switch (type) {
            case notification:
                return true;
            default:
                return false;
        }
    }

    /**
     * Called after removal, with removedPosition pointing at the next wrap or one past the end; a
     * removed message that did not show its time changes nothing.
     */
    private void relocateTimeAnchor(IMMessage messageItem, int removedPosition) {
        if (!isTimeShown(messageItem)) {
            return;
        }
        markTimeShown(messageItem, false);

        if (getCount() > 0) {
            IMMessage shouldShowTimeItem;
            if (removedPosition == getCount()) {
                // remove the last item
                shouldShowTimeItem = getItem(removedPosition - 1).getMessage();
            } else {
                shouldShowTimeItem = getItem(removedPosition).getMessage();
            }

            // notification item cannot be show time
            if (isSystemMessage(shouldShowTimeItem)) {
                markTimeShown(shouldShowTimeItem, false);
                // reset LastShowTimeItem from end to start
                if (lastTimeAnchor != null && lastTimeAnchor.isTheSame(messageItem)) {
                    lastTimeAnchor = null;
                    for (int i = getCount() - 1; i >= 0; i--) {
                        IMMessage item = getItem(i).getMessage();
                        if (isTimeShown(item)) {
                            lastTimeAnchor = item;
                            break;
                        }
                    }
                }
            } else {
                markTimeShown(shouldShowTimeItem, true);
                if (lastTimeAnchor == null || lastTimeAnchor.isTheSame(messageItem)) {
                    lastTimeAnchor = shouldShowTimeItem;
                }
            }
        } else {
            lastTimeAnchor = null;
        }

    }

    // UUID标记显示时间
    private void markTimeShown(IMMessage message, boolean show) {
        if (show) {
            shownUuids.add(message.getUuid());
        } else {
            shownUuids.remove(message.getUuid());
        }
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    /**
     * Marks only: the wraps are not added to the item list here.
     */
    public void addMessages(List<IMMessage> messages, boolean isFromStart, boolean isRemote) {
        IMMessage anchor = isFromStart ? null : lastTimeAnchor;
        for (IMMessage message : messages) {
            boolean showTime = updateTimeTag(message, anchor);
            if (showTime) {
                anchor = message;
            }
        }

        // Local batches leave lastTimeAnchor as it was, except where a message at the same time
        // already set it.
        if (isRemote) {
            lastTimeAnchor = anchor;
        }
    }

    public void removeMessage(MessageWrap messageWrap, boolean relocate) {
        if (messageWrap == null) {
            return;
        }
        int position = 0;
        // Matches the wrapped messages by isTheSame, not the wraps themselves; with no match,
        // position stays at getCount.
        for (MessageWrap item : getItems()) {
            if (item.getMessage().isTheSame(messageWrap.getMessage())) {
                break;
            }
            position++;
        }

        if (position >= getCount()) {
            return;
        }
        getItems().remove(position);

        if (relocate) {
            relocateTimeAnchor(messageWrap.getMessage(), position);
        }

        // The whole list is bound again, not just the removed row.
        notifyDataSetChanged();
    }

    // 获取显示时间的消息(根据UUID关联)
    public boolean isTimeShown(IMMessage message) {
        return shownUuids.contains(message.getUuid());
    }

    public float getProgress(IMMessage item) {
        // A UUID with no stored value reads as 0.
        Float progress = progressMap.get(item.getUuid());
        if (progress == null) {
            return 0.0f;
        }

        return progress;
    }

    public void setProgress(IMMessage item, float progress) {
        progressMap.put(item.getUuid(), progress);
    }


    public String getAnchorId() {
        return anchorId;
    }

    public WrapEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(WrapEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface WrapEventListener {

        void onMessageClick(IMMessage item);

        boolean onMessageAction(View itemView, View v, IMMessage item);

        void onWrapClick(MessageWrap messageWrap);

        /** A row has just shown the wrap. */
        default void onMessageBound(MessageWrap messageWrap) {
        }
    }
}
