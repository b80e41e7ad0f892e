/*
 * Decides which messages show a timestamp, keeps that as a set of message UUIDs, and also keeps a
 * progress value per UUID and a listener for clicks and actions. addMessages goes through a batch
 * in order and marks a message when it is five minutes or more after the last marked one.
 * removeMessage drops a row and can pass its mark to a neighbour. Both methods share
 * lastTimeAnchor, the newest marked message, so the next batch carries on from it.
 */
package com.talrevel.stock.chatroom.common.rcyAdapter;

import android.content.Context;
import android.view.View;

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.chatroom.common.recycler.RcyAdapterDelegate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RcyMsgAdapter extends TRcyAdapter<IMMessage> {
    // data
    private String anchorId;                       // 定位到某条消息
    private Set<String> shownUuids = new HashSet<>(); // 需要显示时间的消息(根据UUID关联)
    private IMMessage lastTimeAnchor;                 // 最后一个显示时间的消息项
    private Map<String, Float> progressMap = new HashMap<>();

    private MessageEventListener eventListener;          // 事件监听

    // 构造
    public RcyMsgAdapter(Context context, List<IMMessage> items, RcyAdapterDelegate delegate) {
        super(context, items, delegate);
    }

    /**
     * Records whether one message shows its time, measured from anchorItem. System messages never
     * show it, and with no anchor the message always does. Example: with an anchor at 10:00:00, a
     * message at 10:03:00 gives 180000 ms, under the 300000 ms limit, so it is hidden. One at
     * 10:06:00 gives 360000 ms and is shown. A message older than its anchor has a negative delta
     * and is also hidden.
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
        // An equal timestamp shows the time and stores this message as lastTimeAnchor right away,
        // whatever addMessages is told.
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

    /**
     * Every message of a chat room session counts as system here, whatever its type, so none of
     * them show a time; in other sessions only notification messages are excluded.
     */
    private boolean isSystemMessage(IMMessage message) {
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
     * Runs after the row has been removed, so removedPosition now holds the message that came
     * after it. Only a removed message that showed its time passes the mark on. Example: removing
     * index 2 of three items leaves a count of 2, so index 1 is picked.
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
                shouldShowTimeItem = getItem(removedPosition - 1);
            } else {
                shouldShowTimeItem = getItem(removedPosition);
            }

            // notification item cannot be show time
            if (isSystemMessage(shouldShowTimeItem)) {
                markTimeShown(shouldShowTimeItem, false);
                // reset LastShowTimeItem from end to start
                if (lastTimeAnchor != null && lastTimeAnchor.isTheSame(messageItem)) {
                    lastTimeAnchor = null;
                    for (int i = getCount() - 1; i >= 0; i--) {
                        IMMessage item = getItem(i);
                        if (isTimeShown(item)) {
                            lastTimeAnchor = item;
                            break;
                        }
                    }
                }
            } else {
                markTimeShown(shouldShowTimeItem, true);
                // The new holder becomes the anchor only when there was none or the removed
                // message was the anchor.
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
     * Only updates time marks; the messages are not put into the item list here. isFromStart
     * starts with no anchor, so the first non-system message shows its time. Each message that is
     * shown becomes the anchor for the next one.
     */
    public void addMessages(List<IMMessage> messages, boolean isFromStart, boolean isRemote) {
        IMMessage anchor = isFromStart ? null : lastTimeAnchor;
        for (IMMessage message : messages) {
            boolean showTime = updateTimeTag(message, anchor);
            if (showTime) {
                anchor = message;
            }
        }

        // Only remote batches store the final anchor back for later batches.
        if (isRemote) {
            lastTimeAnchor = anchor;
        }
    }

    public void removeMessage(IMMessage message, boolean relocate) {
        if (message == null) {
            return;
        }
        // Linear search by isTheSame; with no match, position ends equal to getCount and the check
        // below returns.
        int position = 0;
        for (IMMessage item : getItems()) {
            if (item.isTheSame(message)) {
                break;
            }
            position++;
        }

        if (position >= getCount()) {
            return;
        }
        getItems().remove(position);

        if (relocate) {
            relocateTimeAnchor(message, position);
        }

        notifyDataSetChanged();
    }

    // 获取显示时间的消息(根据UUID关联)
    public boolean isTimeShown(IMMessage message) {
        return shownUuids.contains(message.getUuid());
    }

    public float getProgress(IMMessage item) {
        // A UUID with no stored progress reads as 0.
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

    public MessageEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(MessageEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface MessageEventListener {

        void onMessageClick(IMMessage item);

        boolean onMessageAction(View itemView, View v, IMMessage item);
    }
}
