/*
 * Logs out of the auth service, blanks the stored token and account, clears the in-memory account,
 * drops the member cache and its message observer, then resets login sync.
 */
package com.talrevel.stock.chatroom.helper;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.talrevel.stock.chatroom.LoginSyncManager;
import com.talrevel.stock.chatroom.NimSessionState;
import com.talrevel.stock.chatroom.prefs.SessionPrefs;

/**
 * 清理缓存与注销帮助类
 */
public class ChatRoomLogoutHelper {

    /**
     * 注销
     */
    public static void logout2() {
        // 清理缓存&清空状态
        NIMClient.getService(AuthService.class).logout();

        SessionPrefs.setToken("");
        SessionPrefs.setAccount("");
        NimSessionState.clearAccount();
        clearCaches();

        LoginSyncManager.getInstance().reset();
    }

    public static void clearCaches() {
        // Unregistering the observer before clearAll keeps incoming notifications from refilling
        // the cache as it is emptied.
        ChatRoomMemberCache.getInstance().observeMessages(false);
        ChatRoomMemberCache.getInstance().clearAll();
    }
}
