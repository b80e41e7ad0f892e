// Stand-in for Tencent Soter (com.tencent.soter): biometric auth is not rebuilt; it reports "not supported".
package com.tencent.soter.wrapper.wrap_biometric;

public class SoterBiometricCanceller {
    /** Nothing is running, so there is nothing to cancel. */
    public boolean asyncCancelBiometricAuthentication() {
        return false;
    }
}
