/*
 * Lazily creates two Retrofit services for fixed hosts, each through its own AutoApiClient, and
 * keeps them in public static fields for reuse.
 */
package com.teldavan.library.network;

import com.teldavan.library.data.remote.EmotionService;
import com.teldavan.library.network.api.OpenTJZHKUSService;

/**
 * Description:服务提供类
 */
public class RemoteServices {

    public static EmotionService emotionService;
    public static OpenTJZHKUSService openAccountService;

    public static EmotionService getEmotionService() {
        if (emotionService == null) {
            // Building this client replaces AutoApiClient's shared Retrofit and resets its
            // autoFlag to "0". The returned service stays bound to its own host.
            emotionService = AutoApiClient.createWithUrl("https://strategy.service.example/").createService(EmotionService.class);
        }
        return emotionService;
    }

    public static OpenTJZHKUSService getOpenAccountService() {
        if (openAccountService == null) {
            openAccountService = AutoApiClient.createWithUrl("https://account.broker.example/").createService(OpenTJZHKUSService.class);
        }
        return openAccountService;
    }
}
