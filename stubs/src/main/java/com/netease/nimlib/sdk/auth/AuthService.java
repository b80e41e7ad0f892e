// Stand-in for the NetEase IM SDK (com.netease.nimlib): IM is not rebuilt; this does nothing and reports not signed in.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.FailedFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();

    /** No-op service: sign-in always fails. */
    class None implements AuthService {
        @Override
        public AbortableFuture<LoginInfo> login(LoginInfo info) {
            return new FailedFuture<>();
        }

        @Override
        public void logout() {
        }
    }
}
