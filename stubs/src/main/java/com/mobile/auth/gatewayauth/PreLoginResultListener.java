// Stand-in for Aliyun phone-number auth (com.mobile.auth.gatewayauth): not rebuilt; every token request fails.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
