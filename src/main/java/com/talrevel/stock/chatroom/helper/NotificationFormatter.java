package com.talrevel.stock.chatroom.helper;

import android.text.TextUtils;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomNotificationAttachment;

import java.util.List;

/**
 * Builds the line shown in the message list for a chat room notification, e.g. "张三 进入了直播间".
 */
public final class NotificationFormatter {

    private NotificationFormatter() {
    }

    /** The line for the attachment; an empty string for a null attachment. */
    public static String getNotificationText(ChatRoomNotificationAttachment attachment) {
        if (attachment == null || attachment.getType() == null) {
            return "";
        }
        String targets = joinTargets(attachment);
        switch (attachment.getType()) {
            case ChatRoomMemberIn:
                return targets + " 进入了直播间";
            case ChatRoomMemberExit:
                return targets + " 离开了直播间";
            case ChatRoomMemberBlackAdd:
                return targets + " 被加入黑名单";
            case ChatRoomMemberBlackRemove:
                return targets + " 被移出黑名单";
            case ChatRoomMemberMuteAdd:
            case ChatRoomMemberTempMuteAdd:
                return targets + " 被禁言";
            case ChatRoomMemberMuteRemove:
            case ChatRoomMemberTempMuteRemove:
                return targets + " 被解除禁言";
            case ChatRoomManagerAdd:
                return targets + " 成为管理员";
            case ChatRoomManagerRemove:
                return targets + " 被取消管理员";
            case ChatRoomCommonAdd:
                return targets + " 成为普通成员";
            case ChatRoomCommonRemove:
                return targets + " 被取消普通成员";
            case ChatRoomClose:
                return "直播间已关闭";
            case ChatRoomInfoUpdated:
                return "直播间信息已更新";
            case ChatRoomMemberKicked:
                return targets + " 被踢出直播间";
            case ChatRoomRoomMuted:
                return "全体禁言";
            case ChatRoomRoomDeMuted:
                return "解除全体禁言";
            default:
                return "";
        }
    }

    /** Same as {@link #getNotificationText}. */
    public static String buildNotificationText(ChatRoomNotificationAttachment attachment) {
        return getNotificationText(attachment);
    }

    /** Nicknames of the targets joined by "、"; accounts stand in for missing nicknames. */
    private static String joinTargets(ChatRoomNotificationAttachment attachment) {
        List<String> nicks = attachment.getTargetNicks();
        List<String> accounts = attachment.getTargets();
        StringBuilder sb = new StringBuilder();
        int count = Math.max(nicks == null ? 0 : nicks.size(), accounts == null ? 0 : accounts.size());
        for (int i = 0; i < count; i++) {
            String name = nicks != null && i < nicks.size() ? nicks.get(i) : null;
            if (TextUtils.isEmpty(name) && accounts != null && i < accounts.size()) {
                name = accounts.get(i);
            }
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(name);
        }
        return sb.toString();
    }
}
