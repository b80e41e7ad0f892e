// Stand-in for UMeng Share (com.umeng.socialize): sharing is not rebuilt; every share reports "not available" through onError.
// Sign-in through a platform (getPlatformInfo) answers with the platform account signed in on this phone: none unless a
// test's own call (setPlatformAccount) gives one, so it refuses (the platform's app is not installed).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }

    private static final Map<SHARE_MEDIA, String[]> ACCOUNTS = new EnumMap<>(SHARE_MEDIA.class);

    /** For a test: the platform's app on this phone is signed in with this account (an empty id: none). */
    public static synchronized void setPlatformAccount(SHARE_MEDIA platform, String openId, String name) {
        if (openId == null || openId.isEmpty()) {
            ACCOUNTS.remove(platform);
        } else {
            ACCOUNTS.put(platform, new String[]{openId, name});
        }
    }

    /** The platform user's profile when its app is signed in on this phone; otherwise onError. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String[] account;
        synchronized (UMShareAPI.class) {
            account = ACCOUNTS.get(platform);
        }
        listener.onStart(platform);
        if (account == null) {
            listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Throwable(platform == SHARE_MEDIA.WEIXIN ? "未安装微信" : "未安装该应用"));
            return;
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", account[0]);
        data.put("openid", account[0]);
        data.put("unionid", account[0]);
        data.put("name", account[1]);
        data.put("iconurl", "");
        listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
    }

    /** The app keeps no platform authorization here, so there is nothing to remove. */
    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
    }
}
