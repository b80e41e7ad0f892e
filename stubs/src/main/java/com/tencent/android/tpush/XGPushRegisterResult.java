// Stand-in for Tencent XG push (com.tencent.android.tpush): push is not rebuilt; registration fails and no message ever arrives.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
    private String token;

    public String getToken() {
        return token;
    }
}
