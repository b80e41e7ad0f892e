// Stand-in for the NetEase IM SDK (com.netease.nimlib): IM is not rebuilt; this does nothing and reports not signed in.
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    undefined, ChatRoomMemberIn, ChatRoomMemberExit, ChatRoomMemberBlackAdd, ChatRoomMemberBlackRemove, ChatRoomMemberMuteAdd,
    ChatRoomMemberMuteRemove, ChatRoomManagerAdd, ChatRoomManagerRemove, ChatRoomCommonAdd, ChatRoomCommonRemove, ChatRoomClose,
    ChatRoomInfoUpdated, ChatRoomMemberKicked, ChatRoomMemberTempMuteAdd, ChatRoomMemberTempMuteRemove, ChatRoomMyRoomRoleUpdated,
    ChatRoomQueueChange, ChatRoomRoomMuted, ChatRoomRoomDeMuted, ChatRoomQueueBatchChange;

    public int getValue() {
        return ordinal();
    }
}
