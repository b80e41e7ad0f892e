// Stand-in for AnyChat (com.bairuitech.anychat): video chat is not rebuilt; the SDK object does nothing.
package com.bairuitech.anychat;

import android.content.Context;

public class AnyChatCoreSDK {
    private static AnyChatCoreSDK instance;

    public static synchronized AnyChatCoreSDK getInstance(Context context) {
        if (instance == null) {
            instance = new AnyChatCoreSDK();
        }
        return instance;
    }
}
