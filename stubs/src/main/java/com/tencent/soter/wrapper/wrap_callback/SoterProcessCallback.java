// Stand-in for Tencent Soter (com.tencent.soter): biometric auth is not rebuilt; it reports "not supported".
package com.tencent.soter.wrapper.wrap_callback;

public interface SoterProcessCallback<T extends SoterProcessResultBase> {
    void onResult(T result);
}
