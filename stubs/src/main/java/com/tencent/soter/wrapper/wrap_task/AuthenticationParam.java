// Stand-in for Tencent Soter (com.tencent.soter): biometric auth is not rebuilt; it reports "not supported".
package com.tencent.soter.wrapper.wrap_task;

import android.content.Context;

import com.tencent.soter.wrapper.wrap_biometric.SoterBiometricCanceller;
import com.tencent.soter.wrapper.wrap_biometric.SoterBiometricStateCallback;

public class AuthenticationParam {
    private int scene;
    private int biometricType;
    private Context context;
    private SoterBiometricCanceller canceller;
    private String prefilledChallenge;
    private SoterBiometricStateCallback stateCallback;

    public int getScene() {
        return scene;
    }

    public int getBiometricType() {
        return biometricType;
    }

    public SoterBiometricStateCallback getSoterBiometricStateCallback() {
        return stateCallback;
    }

    public static class AuthenticationParamBuilder {
        private final AuthenticationParam param = new AuthenticationParam();

        public AuthenticationParamBuilder setScene(int scene) {
            param.scene = scene;
            return this;
        }

        public AuthenticationParamBuilder setBiometricType(int biometricType) {
            param.biometricType = biometricType;
            return this;
        }

        public AuthenticationParamBuilder setContext(Context context) {
            param.context = context;
            return this;
        }

        public AuthenticationParamBuilder setSoterBiometricCanceller(SoterBiometricCanceller canceller) {
            param.canceller = canceller;
            return this;
        }

        public AuthenticationParamBuilder setPrefilledChallenge(String challenge) {
            param.prefilledChallenge = challenge;
            return this;
        }

        public AuthenticationParamBuilder setSoterBiometricStateCallback(SoterBiometricStateCallback callback) {
            param.stateCallback = callback;
            return this;
        }

        public AuthenticationParam build() {
            return param;
        }
    }
}
