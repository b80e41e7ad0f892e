// Stand-in for the NetEase IM SDK (com.netease.nimlib): IM is not rebuilt; this does nothing and reports not signed in.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;

import java.util.HashMap;
import java.util.Map;

public final class NIMClient {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(AuthService.class, new AuthService.None());
        SERVICES.put(AuthServiceObserver.class, new AuthServiceObserver.None());
        SERVICES.put(ChatRoomService.class, new ChatRoomService.None());
        SERVICES.put(ChatRoomServiceObserver.class, new ChatRoomServiceObserver.None());
        SERVICES.put(MsgService.class, new MsgService.None());
        SERVICES.put(MsgServiceObserve.class, new MsgServiceObserve.None());
    }

    private NIMClient() {
    }

    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
    }

    public static void config(Context context, LoginInfo loginInfo, SDKOptions options) {
    }

    public static void initSDK() {
    }

    public static void toggleNotification(boolean on) {
    }

    public static StatusCode getStatus() {
        return StatusCode.UNLOGIN;
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        return (T) SERVICES.get(clazz);
    }
}
