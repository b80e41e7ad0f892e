// Stand-in for Tencent Soter (com.tencent.soter): biometric auth is not rebuilt; it reports "not supported".
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessNoExtResult extends SoterProcessResultBase<Object> {
    public SoterProcessNoExtResult(int errCode, String errMsg) {
        super(errCode, errMsg);
    }
}
