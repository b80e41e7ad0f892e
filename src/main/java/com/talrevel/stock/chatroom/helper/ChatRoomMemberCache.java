/*
 * Keeps a per-room, per-account cache of chat room members, filled from single-member fetches,
 * paged member fetches and pushed members, and kept current from notification messages received
 * while observeMessages(true) is active. Notifications change only members already cached,
 * updating their type, mute or blacklist flags and telling registered listeners about joins and
 * exits. Concurrent fetchMember calls for one account share a single server request through a list
 * of pending callbacks. All state lives in plain HashMaps and ArrayLists on one lazily created
 * singleton, with no locking.
 */
package com.talrevel.stock.chatroom.helper;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.constant.MemberType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.talrevel.stock.chatroom.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 聊天室成员缓存
 */
public class ChatRoomMemberCache {
    private final static String TAG = "ChatRoomMemberCache";
    /**
     * Room id to a map of account to member; an inner map is created when a room's first member is
     * cached and is removed only by removeRoom or clearAll.
     */
    private Map<String, Map<String, ChatRoomMember>> roomMemberMap = new HashMap<>();
    /**
     * Account to callbacks waiting on an in-flight fetchMember; a present key means a request for
     * that account is already running.
     */
    private Map<String, List<ResultCallback<ChatRoomMember>>> memberCallbacks = new HashMap<>();


    private List<MemberChangeListener> listeners = new ArrayList<>();

    /**
     * The holder class defers building the instance until getInstance first runs, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        static final ChatRoomMemberCache INSTANCE = new ChatRoomMemberCache();
    }

    public static ChatRoomMemberCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public interface MemberChangeListener {

        void onMemberIn(ChatRoomMember member);

        void onMemberExit(ChatRoomMember member);
    }

    /**
     * Join and exit only notify listeners, while the other listed types set member type, blacklist
     * or mute flags; every non-null member is then written back to the cache, including for types
     * the switch does not list.
     */
    private void dispatchMemberEvent(NotificationType event, ChatRoomMember member) {
        if (member == null) {
            return;
        }
        switch (event) {
            case ChatRoomMemberIn:
                for (MemberChangeListener listener : listeners) {
                    listener.onMemberIn(member);
                }
                break;
            case ChatRoomMemberExit:
                for (MemberChangeListener listener : listeners) {
                    listener.onMemberExit(member);
                }
                break;
            case ChatRoomManagerAdd:
                member.setMemberType(MemberType.ADMIN);
                break;
            case ChatRoomManagerRemove:
                member.setMemberType(MemberType.NORMAL);
                break;
            case ChatRoomMemberBlackAdd:
                member.setInBlackList(true);
                break;
            case ChatRoomMemberBlackRemove:
                member.setInBlackList(false);
                break;
            case ChatRoomMemberMuteAdd:
                member.setMuted(true);
                break;
            case ChatRoomMemberMuteRemove:
                member.setMuted(false);
                member.setMemberType(MemberType.GUEST);
                break;
            case ChatRoomCommonAdd:
                member.setMemberType(MemberType.NORMAL);
                break;
            case ChatRoomCommonRemove:
                member.setMemberType(MemberType.GUEST);
                break;
        }
        cacheMember(member);
    }

    /**
     * The attachment is cast to ChatRoomNotificationAttachment, so notification messages are
     * expected to carry that type. Each target is looked up in the cache for the message's room; a
     * target never cached yields null, which dispatchMemberEvent skips, so a join by an uncached
     * account reaches no listener.
     */
    private void onNotificationMessage(IMMessage message) {
        if (message.getAttachment() == null) {
            return;
        }
        String roomId = message.getSessionId();
        ChatRoomNotificationAttachment attachment = (ChatRoomNotificationAttachment) message.getAttachment();
        List<String> targets = attachment.getTargets();
        if (targets == null) {
            return;

        }
        for (String target : targets) {
            ChatRoomMember member = getMember(roomId, target);
            dispatchMemberEvent(attachment.getType(), member);
        }
    }

    /**
     * Members lacking a room id or account are ignored; a repeated account replaces the earlier
     * entry for that room.
     */
    private void cacheMember(ChatRoomMember member) {
        if (member == null) {
            return;
        }
        if (TextUtils.isEmpty(member.getRoomId()) || TextUtils.isEmpty(member.getAccount())) {
            return;
        }
        Map<String, ChatRoomMember> roomMembers = roomMemberMap.get(member.getRoomId());
        if (roomMembers == null) {
            roomMembers = new HashMap<>();
            roomMemberMap.put(member.getRoomId(), roomMembers);
        }
        roomMembers.put(member.getAccount(), member);
    }

    private void cacheMembers(List<ChatRoomMember> members) {
        if (members == null || members.isEmpty()) {
            return;
        }
        for (ChatRoomMember member : members) {
            cacheMember(member);
        }
    }

    /**
     * Listeners are dropped as well, so any listener must register again after this.
     */
    public void clearAll() {
        roomMemberMap.clear();
        memberCallbacks.clear();
        listeners.clear();
    }

    public void removeRoom(String roomId) {
        if (roomMemberMap.containsKey(roomId)) {
            roomMemberMap.remove(roomId);
        }
    }

    /**
     * The cache is not consulted first; the first call for an account creates the pending list and
     * sends one fetchRoomMembersByIds request, and later calls for that account before the reply
     * only append their callback. A reply with code 200 and a non-empty list caches every returned
     * member and hands the first to all waiters; any other reply gives each waiter (false, null).
     * The pending entry is removed afterwards, so the next call fetches again.
     */
    public void fetchMember(final String roomId, final String account, final ResultCallback<ChatRoomMember> callback) {
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(account)) {
            callback.onResult(false, null);
            return;
        }
        if (memberCallbacks.containsKey(account)) {
            if (callback != null) {
                memberCallbacks.get(account).add(callback);
            }
            return;
        }
        List<ResultCallback<ChatRoomMember>> callbacks = new ArrayList<>();
        // A null callback is not stored, yet the request still runs and its reply still fills the
        // cache.
        if (callback != null) {
            callbacks.add(callback);
        }
        memberCallbacks.put(account, callbacks);
        List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        NIMClient.getService(ChatRoomService.class).fetchRoomMembersByIds(roomId, accounts).setCallback(new RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int code, List<ChatRoomMember> members, Throwable exception) {
                boolean result = false;
                ChatRoomMember member = null;
                // Computed before results are handled; when only null callbacks were passed the
                // list is empty and nobody is notified.
                boolean response = !memberCallbacks.get(account).isEmpty();
                if (code == 200 && members != null && !members.isEmpty()) {
                    result = true;
                    // update cache
                    cacheMembers(members);
                    member = members.get(0);
                }

                if (response) {
                    for (ResultCallback<ChatRoomMember> cb : memberCallbacks.get(account)) {
                        cb.onResult(result, member);
                    }
                }
                memberCallbacks.remove(account);
            }
        });
    }

    /**
     * Passes type, timeTage and limit straight to fetchRoomMembers; a 200 reply is cached and
     * handed to the callback with true, while other codes pass false with whatever list the
     * service returned.
     */
    public void fetchMembers(String roomId, MemberQueryType type, long timeTage, int limit, final ResultCallback<List<ChatRoomMember>> callback) {
        if (TextUtils.isEmpty(roomId)) {
            callback.onResult(false, null);
            return;
        }
        RequestCallbackWrapper<List<ChatRoomMember>> callbackWrapper = new RequestCallbackWrapper<List<ChatRoomMember>>() {
            @Override
            public void onResult(int code, List<ChatRoomMember> members, Throwable exception) {
                boolean result = code == 200;
                if (result) {
                    cacheMembers(members);
                }
                if (callback != null) {
                    callback.onResult(result, members);
                }
            }
        };

        NIMClient.getService(ChatRoomService.class)
                .fetchRoomMembers(roomId, type, timeTage, limit)
                .setCallback(callbackWrapper);
    }

    /**
     * Reads only the cache; returns null when the room or the account has never been cached.
     */
    public ChatRoomMember getMember(String roomId, String account) {
        if (roomMemberMap.containsKey(roomId)) {
            return roomMemberMap.get(roomId).get(account);
        }
        return null;
    }

    /**
     * The same observer instance is passed for both true and false, so unregistering removes the
     * earlier registration.
     */
    public void observeMessages(boolean register) {
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(messageObserver, register);
    }

    /**
     * Only notification-type messages are acted on; null entries and every other message type in
     * the batch are skipped.
     */
    private Observer<List<ChatRoomMessage>> messageObserver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            for (IMMessage message : messages) {
                if (message == null) {
                    continue;
                }
                if (message.getMsgType() == MsgTypeEnum.notification) {
                    onNotificationMessage(message);
                }
            }
        }
    };

    /**
     * Registering the same listener twice keeps one copy; a null listener is ignored in both
     * directions.
     */
    public void registerListener(MemberChangeListener l, boolean register) {
        if (l == null) {
            return;
        }
        if (register) {
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        } else {
            listeners.remove(l);
        }
    }

    /**
     * Pushes a member obtained elsewhere into the cache under the same room and account rules as
     * fetched members.
     */
    public void updateMember(ChatRoomMember chatRoomMember) {
        cacheMember(chatRoomMember);
    }
}
