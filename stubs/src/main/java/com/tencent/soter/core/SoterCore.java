// Stand-in for Tencent Soter (com.tencent.soter): biometric auth is not rebuilt; it reports "not supported".
package com.tencent.soter.core;

import android.content.Context;

public final class SoterCore {
    private SoterCore() {
    }

    public static boolean isSupportBiometric(Context context, int biometricType) {
        return false;
    }
}
