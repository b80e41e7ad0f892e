// Stand-in for Tencent Soter (com.tencent.soter): biometric auth is not rebuilt; it reports "not supported".
package com.tencent.soter.wrapper.wrap_callback;

public class SoterProcessResultBase<T> {
    /** Error code of every result here: Soter is not supported. */
    public static final int ERR_SOTER_NOT_SUPPORTED = 2;

    public int errCode;
    public String errMsg;
    private T extData;

    public SoterProcessResultBase(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    public boolean isSuccess() {
        return errCode == 0;
    }

    public T getExtData() {
        return extData;
    }

    @Override
    public String toString() {
        return "SoterProcessResult{errCode=" + errCode + ", errMsg=" + errMsg + "}";
    }
}
